// Stand-in for the Flutter engine's host activity, which can't be had here: onCreate creates
// the engine and hands it to configureFlutterEngine; the Dart side reaches it through flutterEngine.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine

/**
 * Extends plain Activity, unlike Flutter's, which extends FragmentActivity.
 */
open class FlutterFragmentActivity : Activity() {
    lateinit var flutterEngine: FlutterEngine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine()
        configureFlutterEngine(flutterEngine)
    }

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}
}
