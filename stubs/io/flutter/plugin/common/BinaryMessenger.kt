// Stand-in for the Flutter engine's messenger: it keeps each channel's handler by name and
// delivers the Dart side's calls to it. A channel with no handler answers notImplemented.
package io.flutter.plugin.common

/**
 * Flutter's BinaryMessenger is an interface sending ByteBuffer messages, not MethodCalls.
 */
class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler) {
        handlers[channel] = handler
    }

    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
    }
}
