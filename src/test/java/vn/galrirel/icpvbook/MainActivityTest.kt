/*
 * Robolectric tests that start MainActivity and drive its method channels through the dart helper,
 * checking each handler's answer. Every test sets its device state (system features, installed
 * packages, build tags or fingerprint, the token provider) before starting the activity. Answers
 * arrive as Kotlin values, or as the "error CODE message" and "notImplemented" strings that dart
 * builds.
 */
package vn.galrirel.icpvbook

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Channel shared by the token, delete, openApp and unknown-method tests.
     */
    private val data = "com.jalrolix.vts.csdl/channel"
    /**
     * Shadowing this application's package manager sets the features and packages the started
     * activity sees.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The cast throws, failing the test, if the root channel answers with an error or
     * notImplemented string instead of a map.
     */
    private fun rootRisk() = start().dart("com.jalrolix.vts.vpqh/root_detection", "detectRootRisk") as Map<*, *>

    @Test
    fun biometricTypeTellsDeclaredFeatures() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        // Only FEATURE_FINGERPRINT is declared, so the expected map has face false.
        assertEquals(mapOf("fingerprint" to true, "face" to false), start().dart("biometric/type", "getBiometricType"))
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        // Expects the data channel to answer notImplemented for a method it has no case for.
        assertEquals("notImplemented", start().dart(data, "getToken"))
    }

    @Test
    fun plainDeviceIsSafe() {
        assertEquals(
            mapOf("riskLevel" to "SAFE", "groupAReasons" to listOf<String>(), "groupBReasons" to listOf<String>(), "isEmulator" to false),
            rootRisk()
        )
    }

    @Test
    fun rootManagerAppBlocks() {
        // One installed root-manager package is enough for BLOCK, and groupAReasons holds the
        // package name itself.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        val risk = rootRisk()
        assertEquals("BLOCK", risk["riskLevel"])
        assertEquals(listOf("com.topjohnwu.magisk"), risk["groupAReasons"])
    }

    @Test
    fun testKeysWarns() {
        // test-keys is a group B sign, so it warns rather than blocks, and the reason carries
        // RootDetector's "Build.TAGS: " prefix.
        ShadowBuild.setTags("test-keys")
        val risk = rootRisk()
        assertEquals("WARNING", risk["riskLevel"])
        assertEquals(listOf("Build.TAGS: test-keys"), risk["groupBReasons"])
    }

    @Test
    fun emulatorWarns() {
        // The fingerprint starts with "generic", which RootDetector's emulator check matches.
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64a:15")
        val risk = rootRisk()
        assertEquals(true, risk["isEmulator"])
        assertEquals("WARNING", risk["riskLevel"])
    }

    @Test
    fun shareIcpvDataAnswersTokenOfClientId() {
        storeTokens(listOf("app1" to "tokA"))
        val activity = start()
        assertEquals("tokA", activity.dart(data, "getShareICPVData", "clientId" to "app1"))
        // app3 was never stored, so the answer is an empty string rather than an error.
        assertEquals("", activity.dart(data, "getShareICPVData", "clientId" to "app3"))
    }

    @Test
    fun shareIcpvDataWithoutProviderIsAppNotInstall() {
        // No provider is registered here, and the handler reports that as error code
        // APP_NOT_INSTALL.
        assertEquals("error APP_NOT_INSTALL Error", start().dart(data, "getShareICPVData", "clientId" to "app1"))
    }

    @Test
    fun deleteShareIcpvDataRemovesOnlyAStoredToken() {
        storeTokens(listOf("app1" to "tokA"))
        val activity = start()
        // Deleting answers true only when a token was removed; afterwards app1 reads as empty, and
        // an unknown clientId answers false.
        assertEquals(true, activity.dart(data, "deleteShareIcpvData", "clientId" to "app1"))
        assertEquals("", activity.dart(data, "getShareICPVData", "clientId" to "app1"))
        assertEquals(false, activity.dart(data, "deleteShareIcpvData", "clientId" to "app3"))
    }

    @Test
    fun openAppStartsViewIntent() {
        val activity = start()
        assertEquals(true, activity.dart(data, "openApp", "url" to "https://example.org/x"))
        // nextStartedActivity takes the intent the handler started so its action and URI can be
        // checked.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/x", intent.dataString)
    }

    @Test
    fun openAppWithNothingToHandleItAnswersFalse() {
        // checkActivities(true) makes Robolectric refuse intents that no activity resolves, so
        // starting the view intent fails and the test expects false.
        shadowOf(app).checkActivities(true)
        assertEquals(false, start().dart(data, "openApp", "url" to "https://example.org/x"))
    }
}
