/*
 * Registers one HoneywellMobilityModule with React Native and no view managers, handing it a
 * properties map the package owns. The module writes its scanner settings into that same map, so
 * they also show up in the package's public field.
 */
package uk.co.seldero;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HoneywellMobilityPackage implements ReactPackage {

  public Map<String, Object> properties;

  public HoneywellMobilityPackage() {
      properties = new HashMap<>();
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Arrays.<NativeModule>asList(new HoneywellMobilityModule(reactContext, properties));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
