/*
 * Drives the scanner module as JavaScript would, under Robolectric. Two service intents are first
 * wired to local service objects, then the package builds its module on a React context whose
 * device-event emitter prints each event with its map. The test calls init and getSerialNumber
 * with promises that print their outcome, gives the scanner one read and one failed read, then
 * pauses and destroys the host. The main looper is idled where the module posts work, so the calls
 * run in order.
 */
package com.solvidor.examples

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.honeywell.aidc.ScannerService
import com.honeywell.osservice.OSServiceStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.seldero.HoneywellMobilityModule
import uk.co.seldero.HoneywellMobilityPackage

/**
 * React Native's part for the scanner module: make the package and its module on the host's
 * context, call its methods as JavaScript would, and hear its events. The scanner and the OS
 * service are the device stand-ins, bound through Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
class ScannerExample {

    /**
     * A promise that only prints which method resolved or rejected, and with what, so each call
     * shows its outcome.
     */
    private class PrintingPromise(val method: String) : Promise {
        override fun resolve(value: Any?) = println("$method resolved: $value")
        override fun reject(message: String) = println("$method rejected: $message")
        override fun reject(reason: Throwable) = println("$method rejected: $reason")
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val scanner = ScannerService()
        val scannerComponent = ComponentName("com.intermec.datacollectionservice", "com.intermec.datacollectionservice.DataCollectionService")
        // Bind requests for this intent now get the scanner object under this component, so the
        // module's bind reaches it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.honeywell.decode.DecodeService").setComponent(scannerComponent), scannerComponent, scanner)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.honeywell.osservice.HOS").setPackage("com.honeywell.osservice"),
            ComponentName("com.honeywell.osservice", "com.honeywell.osservice.HOS"), OSServiceStandIn("21350B4F12"))

        val host = ReactApplicationContext(app)
        host.registerJSModule(RCTDeviceEventEmitter::class.java, RCTDeviceEventEmitter { name, data ->
            println("JavaScript hears $name ${(data as? WritableMap)?.toHashMap() ?: ""}")
        })
        // single() throws unless the package makes exactly one native module, and the cast throws
        // if that module is of another class.
        val module = HoneywellMobilityPackage().createNativeModules(host).single() as HoneywellMobilityModule
        println("module: ${module.name}")
        shadowOf(Looper.getMainLooper()).idle()

        module.init(PrintingPromise("init"))
        // Work that init posted to the main looper runs here, before the serial number is asked
        // for.
        shadowOf(Looper.getMainLooper()).idle()
        module.getSerialNumber(PrintingPromise("getSerialNumber"))

        scanner.read("https://example.invalid/item/42", "]Q1")
        scanner.failRead()
        host.onHostPause()
        // barcodeReader is read from the module class, not the instance, so these checks see state
        // the class holds.
        println("after pause the scanner is free: ${!scanner.isClaimedBy(HoneywellMobilityModule.barcodeReader)}")
        host.onHostDestroy()
        println("after destroy the reader is closed: ${HoneywellMobilityModule.barcodeReader == null}")
    }
}
