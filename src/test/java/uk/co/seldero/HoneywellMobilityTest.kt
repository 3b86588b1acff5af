/*
 * Checks the module's name and the package's properties. It also checks how the barcode reader is
 * claimed and released through the host's lifecycle, with scan events sent to JavaScript, and that
 * a scanner held by another client is refused. The serial number lookup is tested with its error
 * codes. Before each test the static singletons are reset and both services are bound to their
 * intents through Robolectric's shadow. The package then builds the module on a fresh host context
 * whose event emitter records every event. The main looper is idled after steps that post work, so
 * bindings and callbacks have run before anything is asserted.
 */
package uk.co.seldero

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.honeywell.aidc.`AidcManager$2`
import com.honeywell.aidc.ScannerService
import com.honeywell.osservice.OSServiceStandIn
import com.honeywell.osservice.sdk.DeviceManager
import com.honeywell.osservice.sdk.HonOSException
import com.honeywell.osservice.sdk.OSSDKManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The scanner module as React Native hosts it: the package makes the module on the host's
 * context, JavaScript calls its methods and hears its events, the devices are stand-ins bound
 * through Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
class HoneywellMobilityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val scanner = ScannerService()
    private val osService = OSServiceStandIn("SN-20261217")
    /**
     * Each event the module emits, held as its name and map, with null when no map was sent.
     */
    private val events = mutableListOf<Pair<String, Any?>>()
    private lateinit var host: ReactApplicationContext
    private lateinit var pkg: HoneywellMobilityPackage
    private lateinit var module: HoneywellMobilityModule

    /**
     * A Promise that keeps its resolved value or its rejection, whether a message or a throwable,
     * for later assertions.
     */
    private class Settled : Promise {
        var value: Any? = null
        var rejection: Any? = null
        override fun resolve(value: Any?) { this.value = value }
        override fun reject(message: String) { rejection = message }
        override fun reject(reason: Throwable) { rejection = reason }
    }

    @Before
    fun host() {
        // These statics outlive a single test, so clearing them makes each test bind and claim
        // from the start.
        DeviceManager.sInstance = null
        OSSDKManager.sInstance = null
        HoneywellMobilityModule.barcodeReader = null
        // Binding the HOS intent now connects to osService, and binding the decode service intent
        // connects to scanner, under the given component names.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.honeywell.osservice.HOS").setPackage("com.honeywell.osservice"),
            ComponentName("com.honeywell.osservice", "com.honeywell.osservice.HOS"), osService
        )
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.honeywell.decode.DecodeService").setComponent(SCANNER), SCANNER, scanner
        )
        host = ReactApplicationContext(app)
        host.registerJSModule(RCTDeviceEventEmitter::class.java, RCTDeviceEventEmitter { name, data ->
            events += name to (data as? WritableMap)?.toHashMap()
        })
        pkg = HoneywellMobilityPackage()
        module = pkg.createNativeModules(host).single() as HoneywellMobilityModule
        // This lets the bindings started while the module was built connect before any test runs.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * init settles its promise on the main looper, so the looper is idled before the Settled is
     * read.
     */
    private fun init(): Settled = Settled().also {
        module.init(it)
        idle()
    }

    @Test
    fun theModuleComesWithItsReaderProperties() {
        assertEquals("HoneywellMobilityModule", module.name)
        // The package exposes these reader properties and makes no view managers.
        assertEquals(mapOf("TRIG_CONTROL_MODE" to "autoControl", "NTF_BAD_READ_ENABLED" to true), pkg.properties)
        assertTrue(pkg.createViewManagers(host).isEmpty())
    }

    @Test
    fun initClaimsTheReaderAndScansAreHeardUntilTheHostPausesAndEnds() {
        // A successful claim resolves init and leaves the reader claimed with the package's
        // trigger mode set.
        assertEquals("HoneywellMobility.BarcodeClaimSuccess", init().value)
        val reader = HoneywellMobilityModule.barcodeReader
        assertTrue(scanner.isClaimedBy(reader))
        assertEquals("autoControl", reader.properties["TRIG_CONTROL_MODE"])

        // One good read and one failed read give a success event carrying data and type, then a
        // failure event with no map, in that order.
        scanner.read("4006381333931", "]E0")
        scanner.failRead()
        assertEquals(
            listOf(
                "HoneywellMobility.BarcodeScanSuccess" to hashMapOf<String, Any>("data" to "4006381333931", "type" to "EAN_13"),
                "HoneywellMobility.BarcodeScanFailure" to null
            ), events
        )

        // pausing releases the scanner for other apps; claiming again takes it back
        host.onHostPause()
        assertFalse(scanner.isClaimedBy(reader))
        module.claimBarcodeReader(Settled())
        assertTrue(scanner.isClaimedBy(reader))

        // Destroying the host closes and drops the reader, releases the scanner, clears the
        // manager's connection and unbinds its service connection.
        host.onHostDestroy()
        assertNull(HoneywellMobilityModule.barcodeReader)
        assertTrue(reader.mBarcodeReaderClosed)
        assertFalse(scanner.isClaimedBy(reader))
        assertNull(module.manager.mConnection)
        assertTrue(shadowOf(app).unboundServiceConnections.any { it is `AidcManager$2` })
    }

    @Test
    fun aScannerHeldByAnotherClientIsNotClaimed() {
        // another app's reader holds the scanner
        `AidcManager$2`(app) { it.createBarcodeReader().claim() }.onServiceConnected(SCANNER, scanner)
        val settled = init()
        assertTrue(settled.rejection.toString().contains("ScannerUnavailableException"))
        assertEquals(listOf("HoneywellMobility.BarcodeClaimFailure" to null), events)
    }

    @Test
    fun theSerialNumberComesFromTheOsServiceOrItsErrorRejects() {
        val serial = Settled().also { module.getSerialNumber(it) }
        assertEquals("SN-20261217", serial.value)

        // An error set on osService makes the lookup reject with a HonOSException carrying that
        // code.
        osService.setError(10003, "No permission to call this method")
        val refused = Settled().also { module.getSerialNumber(it) }
        assertEquals(10003, (refused.rejection as HonOSException).errorCode)

        // an error reply without its message is not a JSON-RPC error
        osService.setError(-32000, null)
        val malformed = Settled().also { module.getSerialNumber(it) }
        assertEquals(10004, (malformed.rejection as HonOSException).errorCode)
    }

    companion object {
        /**
         * The component that the decode service intent is bound to in the host setup.
         */
        val SCANNER = ComponentName("com.intermec.datacollectionservice", "com.intermec.datacollectionservice.DataCollectionService")
    }
}
