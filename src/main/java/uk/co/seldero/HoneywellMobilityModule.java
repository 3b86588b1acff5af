/*
 * Bridges a Honeywell barcode scanner to React Native JavaScript. init binds to the decode
 * service, and its created callback stores the AidcManager and calls claimBarcodeReader, which
 * builds one shared static BarcodeReader with the configured properties and claims it. Scans and
 * scan failures become device events, while claim problems become a rejected promise plus a
 * claim-failure event. Host pause releases the scanner and host destroy disconnects it and unbinds
 * the service, so init has to run before a claim can work. A separate method reads the device
 * serial number through the OS SDK.
 */
package uk.co.seldero;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.AidcManager$2;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.DcsJsonRpcHelper;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.osservice.sdk.DeviceManager;
import com.honeywell.osservice.sdk.HonOSException;

import java.util.Map;

public class HoneywellMobilityModule extends ReactContextBaseJavaModule implements LifecycleEventListener, BarcodeReader.BarcodeListener {

    private static final String BARCODE_CLAIM_SUCCESS = "HoneywellMobility.BarcodeClaimSuccess";
    private static final String BARCODE_CLAIM_FAILURE = "HoneywellMobility.BarcodeClaimFailure";
    private static final String BARCODE_SCAN_SUCCESS = "HoneywellMobility.BarcodeScanSuccess";
    private static final String BARCODE_SCAN_FAILURE = "HoneywellMobility.BarcodeScanFailure";

    public AidcManager manager;
    /**
     * Static, so all module instances share one reader; onHostDestroy and the RuntimeException
     * branch null it so the next claim builds a fresh one.
     */
    public static BarcodeReader barcodeReader;
    private Map<String, Object> properties;
    private DeviceManager mDeviceManager;

    public HoneywellMobilityModule(ReactApplicationContext reactContext, Map<String, Object> properties) {
        super(reactContext);

        // Takes the class lock so that getInstance calls from module instances built on different
        // threads run one at a time.
        synchronized (DeviceManager.class) {
            mDeviceManager = DeviceManager.getInstance(reactContext, null);
        }

        reactContext.addLifecycleEventListener(this);

        /* Set properties */
        this.properties = properties;
        // Writes into the map passed in, which is the package's map, so the package sees these
        // settings too; they reach the scanner only when claimBarcodeReader first creates the
        // reader.
        this.properties.put("TRIG_CONTROL_MODE", "autoControl");
        // Set the properties
        this.properties.put("NTF_BAD_READ_ENABLED", true);
    }

    @Override
    public String getName() {
        return "HoneywellMobilityModule";
    }

    private void emitBarcodeClaimFailure() {
        // Clears the manager before telling JavaScript that the claim failed.
        if (manager != null) manager = null;
        getReactApplicationContext()
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(BARCODE_CLAIM_FAILURE, null);
    }

    /**
     * Inits and claims the barcode reader
     * If the barcode reader has already been inited before, claims it
     * If we get a runtime error, we reset the barcodeReader and start from scratch
     * @param promise
     */
    public void claimBarcodeReader(Promise promise) {
        // When barcodeReader is null, manager must already be set by init's callback; if it is
        // null, createBarcodeReader throws a NullPointerException, and the RuntimeException branch
        // recovers by rebinding through init.
        try {
            // barcodeReader is created only once
            if (barcodeReader == null) {

                // create the barcode reader instance from aidc manager
                barcodeReader =  manager.createBarcodeReader();
                barcodeReader.addBarcodeListener(this);

                // Apply the settings
                barcodeReader.setProperties(properties);
            }
            // Claim runs on every call, even when the reader already exists, for example after
            // onHostPause released it.
            barcodeReader.claim();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("status", BARCODE_CLAIM_SUCCESS);
            promise.resolve(BARCODE_CLAIM_SUCCESS);
        }
        // This can happen if another application using the barcode reader registers first
        catch (ScannerUnavailableException e) {
            emitBarcodeClaimFailure();
            promise.reject(e.toString());
        }
        catch (RuntimeException e) {
            // Resets both the manager and the shared reader and restarts from init with the same
            // promise, which the new created callback settles.
            manager = null;
            barcodeReader = null;
            this.init(promise);
        }
        catch (Exception e) {
            emitBarcodeClaimFailure();
            promise.reject(e.toString());
        }

    }

    @ReactMethod
    public void getSerialNumber(Promise promise) {
        try {
            String serialNumber;
            synchronized (mDeviceManager) {
                // Asks the OS service for the serialNumber field of DEVICE, passing 6000 as the
                // timeout argument; the lock keeps this module's SDK calls on the manager one at a
                // time.
                serialNumber = (String) mDeviceManager.mOSSDKManager.executeMethodForSingleResult("DEVICE", "getSerialNumber", null, 6000, "serialNumber");
            }
            promise.resolve(serialNumber);
        } catch (HonOSException e) {
            // Logs the SDK error code alongside the message before rejecting.
            Log.e("HoneywellMobility", e.errorCode + " " + e.getMessage());
            promise.reject(e);
        }
    }

    /**
     * Creates an aidcManager for communicating with the scanner
     * @param promise
     */
    @ReactMethod
    public void init(final Promise promise) {
        Context context = getReactApplicationContext();
        // Runs asynchronously once the service connection is made, so the promise is settled here
        // through claimBarcodeReader, never by init itself.
        AidcManager.CreatedCallback callback = new AidcManager.CreatedCallback(){
            @Override
            public void onCreated(AidcManager manager){
                HoneywellMobilityModule.this.manager = manager;
                claimBarcodeReader(promise);
            }
        };

        if (context == null) {
            throw new IllegalArgumentException("The parameters cannot be null.");
        }

        // Bind to the barcode decode service
        Context applicationContext = context.getApplicationContext();
        // The explicit component makes the bind reach that data collection service package, not
        // whatever else handles the action.
        Intent intent = new Intent("com.honeywell.decode.DecodeService");
        ComponentName component = new ComponentName("com.intermec.datacollectionservice", "com.intermec.datacollectionservice.DataCollectionService");
        intent.setComponent(component);

        // AidcManager$2 is the ServiceConnection, built on the application context so the binding
        // is not tied to an activity; BIND_AUTO_CREATE starts the service if it is not running.
        applicationContext.bindService(intent, new AidcManager$2(applicationContext, callback), Context.BIND_AUTO_CREATE);
    }


    /**
     * BarcodeListener methods
     */
    @Override
    public void onBarcodeEvent(BarcodeReadEvent barcodeReadEvent) {
        // ScanResult turns the AIM id into the type string sent to JavaScript alongside the raw
        // data.
        ScanResult scanResult = new ScanResult(barcodeReadEvent.mData, barcodeReadEvent.mAimId);

        DeviceEventManagerModule.RCTDeviceEventEmitter jsModule =
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("data", scanResult.barcode);
        writableMap.putString("type", scanResult.getTypeFromAimId(scanResult.aimID));
        jsModule.emit(BARCODE_SCAN_SUCCESS, writableMap);
    }

    @Override
    public void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent) {
        DeviceEventManagerModule.RCTDeviceEventEmitter jsModule =
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        // Failure events carry no payload, only the event name.
        jsModule.emit(BARCODE_SCAN_FAILURE, null);
    }

    /**
     * LifecycleEventListener methods
     */
    @Override
    public void onHostResume() {
    }

    /**
     * Sends scanner.release rather than closing, so the same reader can be claimed again later; a
     * closed reader throws and every exception is swallowed, so pause never fails. onHostResume
     * does not reclaim, so JavaScript must claim again.
     */
    @Override
    public void onHostPause() {
        try {
            // Release barcode reader because someone else may need it (another scanner using the same library)
            if (barcodeReader != null) {

                if (barcodeReader.mBarcodeReaderClosed) {
                    throw new IllegalStateException("BarcodeReader is closed");
                }
                else {
                    DcsJsonRpcHelper.checkRuntimeError(barcodeReader.execute(DcsJsonRpcHelper.build("scanner.release")));
                }
            }
        }
        catch(Exception e) {
        }
    }

    /**
     * Two independent try blocks, so an error closing the reader still lets the service be
     * unbound.
     */
    @Override
    public void onHostDestroy() {
        try {
            if (barcodeReader != null) {
                // unregister barcode event listener
                barcodeReader.removeBarcodeListener(this);

                // close the barcode reader
                if (barcodeReader.mBarcodeReaderClosed) {
                    throw new IllegalStateException("BarcodeReader is closed");
                }
                // Marked closed before scanner.disconnect is sent, and the static is nulled on
                // success and on failure, so the next claim creates a new reader.
                barcodeReader.mBarcodeReaderClosed = true;
                DcsJsonRpcHelper.checkRuntimeError(barcodeReader.execute(DcsJsonRpcHelper.build("scanner.disconnect")));
                barcodeReader = null;
            }
        }
        catch(Exception e) {
            barcodeReader = null;
        }
        try {
            // unbind from the barcode service
            if (manager != null) {
                // Only a live connection is unbound, and it is cleared afterwards so a repeated
                // destroy does not unbind it again.
                ServiceConnection connection = manager.mConnection;
                if (connection != null) {
                    manager.mContext.unbindService(connection);
                    manager.mConnection = null;
                }
            }
        }
        catch(Exception e) {
            // On an unbind error the whole manager is dropped, so init must create a new one.
            manager = null;
        }
    }
}
