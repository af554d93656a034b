// The start (README) and the helpers that the tests share.
package mcom.com.mcom.spacenet

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.NotificationManager
import android.content.pm.PackageInfo
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

typealias App = ActivityController<MainActivity>

/**
 * Packages are installed on the shadow package manager before setup(), which runs create, start
 * and resume, so they are present from the first lifecycle call.
 */
fun launch(vararg installed: String): App {
    val app = Robolectric.buildActivity(MainActivity::class.java)
    installed.forEach { shadowOf(app.get().packageManager).installPackage(PackageInfo().apply { packageName = it }) }
    return app.setup()
}

fun App.channel() = get().getSystemService(NotificationManager::class.java)!!.getNotificationChannel("DEFAULT_CHANNEL")

/**
 * Robolectric removes the entry it returns, so each started screen is seen once; it gives null
 * when none is pending.
 */
fun App.screen() = shadowOf(get()).nextStartedActivityForResult

fun App.back(code: Int) = screen().also { shadowOf(get()).receiveResult(it.intent, code, null) }

/**
 * Sends the method with null arguments on the native channel, and each outcome becomes one string:
 * a success map prints as its toString, such as {gms=false, hms=false}, and an error prints as its
 * code and two quoted texts.
 */
fun App.call(method: String, answer: (String) -> Unit) = get().flutterEngine.dartExecutor.binaryMessenger.send(
    "mcom.com.mcom/native_channel", MethodCall(method, null), object : MethodChannel.Result {
        override fun success(result: Any?) = answer("$result")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            answer("error $errorCode \"$errorMessage\" \"$errorDetails\"")
        override fun notImplemented() = answer("not implemented")
    })

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        // split gives [""] for an empty property, hence the filter: with installed unset, the app
        // launches with no packages.
        val app = launch(*System.getProperty("installed", "").split(",").filter { it != "" }.toTypedArray())
        app.channel().run { println("channel $id: $name, $description, importance $importance") }
        for (step in System.getProperty("calls", "").split(",")) {
            if (step == "resume") app.pause().resume() else app.call(step) { println("$step: $it") }
            val screen = app.screen() ?: continue
            println("update screen: ${screen.intent}, request ${screen.requestCode}")
            // Only "ok" or "cancel" answers the screen; any other flow, or none, leaves it pending
            // and moves on to the next step.
            val code = mapOf("ok" to RESULT_OK, "cancel" to RESULT_CANCELED)[System.getProperty("flow")] ?: continue
            shadowOf(app.get()).receiveResult(screen.intent, code, null)
        }
    }
}
