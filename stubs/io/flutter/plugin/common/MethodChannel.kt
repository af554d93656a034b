// Stand-in for Flutter's method channels: the messenger hands a call from Dart to its channel's handler.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)

class BinaryMessenger {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /**
     * Passes the call object itself to the handler, where Flutter's messenger sends encoded bytes.
     */
    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) =
        handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.handlers[name] = handler
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}
