/*
 * Test-side helpers plus one runnable test that plays the Dart side against MainActivity. dart
 * pushes a MethodCall through the engine's messenger and captures what the handler reports, and
 * storeTokens registers the token provider. Start.call reads system properties, applies them to
 * the Robolectric device, starts the activity, then prints the answer and any activity it
 * launched.
 */
package vn.galrirel.icpvbook

import android.content.ContentValues
import android.content.pm.PackageInfo
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vn.galrirel.icpv.SharedTokenProvider

/** Sends one call from the Dart side; the answer is the value, "error CODE message" or "notImplemented". */
fun MainActivity.dart(channel: String, method: String, vararg args: Pair<String, Any?>): Any? {
    var answer: Any? = null
    flutterEngine.dartExecutor.binaryMessenger.send(channel, MethodCall(method, mapOf(*args)), object : MethodChannel.Result {
        override fun success(result: Any?) { answer = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error $errorCode $errorMessage" }
        override fun notImplemented() { answer = "notImplemented" }
    })
    // The answer is read right after send returns, so a handler that answers only later leaves
    // null here.
    return answer
}

/** Registers the other app's provider holding these clientId to token pairs. */
fun storeTokens(tokens: List<Pair<String, String>>) {
    // setupContentProvider registers the provider under this authority, so resolver calls for it
    // reach this instance.
    val provider = Robolectric.setupContentProvider(SharedTokenProvider::class.java, "vn.galrirel.icpv.provider")
    tokens.forEach { (clientId, token) -> provider.insert(Uri.EMPTY, ContentValues().apply { put("clientId", clientId); put("token", token) }) }
}

/** The start: plays the Dart side against MainActivity; README.md gives its command. */
@RunWith(RobolectricTestRunner::class)
class Start {
    /**
     * Reads a comma-separated property; an unset or empty property gives an empty list, and empty
     * items from doubled commas are dropped.
     */
    private fun list(name: String) = System.getProperty(name, "").split(",").filter { it.isNotEmpty() }

    /**
     * Splits at the first "=": "app1=a=b" gives app1 to "a=b", and an item without "=" pairs the
     * whole item with itself.
     */
    private fun pairs(name: String) = list(name).map { it.substringBefore("=") to it.substringAfter("=") }

    @Test
    fun call() {
        val app = RuntimeEnvironment.getApplication()
        list("features").forEach { shadowOf(app.packageManager).setSystemFeature(it, true) }
        list("packages").forEach { shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = it }) }
        // Tests for null, not emptiness: an empty tokens property still registers an empty
        // provider, while leaving it out gives the APP_NOT_INSTALL path.
        if (System.getProperty("tokens") != null) storeTokens(pairs("tokens"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Argument values stay strings, since pairs never converts them.
        println(activity.dart(System.getProperty("channel"), System.getProperty("method"), *pairs("args").toTypedArray()))
        // Prints only if the call started an activity, as openApp does.
        shadowOf(activity).nextStartedActivity?.let { println("started ${it.action} ${it.data}") }
    }
}
