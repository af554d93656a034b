/*
 * Hosts a Flutter engine and answers a method channel with two calls: one reports which mobile
 * service stacks were detected, the other starts an update check. onCreate probes both services
 * once and builds appUpdateManager only when the GMS probe returned 0, so later handlers read the
 * stored flags instead of probing again. A checkUpdate call parks its Flutter reply in
 * pendingResult, and requestUpdate or onActivityResult later completes it and clears the field.
 * onResume starts the flow again with the same request code whenever r() reports
 * UPDATE_IN_PROGRESS.
 */
package mcom.com.mcom.spacenet

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.google.android.gms.common.f_2
import com.huawei.hms.api.HuaweiApiAvailability

import e.e.b.e.a.a.b_2
import e.e.b.e.a.a.c_2
import e.e.b.e.a.g.a_2
import e.e.b.e.a.g.e_2

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {

    private val CHANNEL = "mcom.com.mcom/native_channel"
    private var appUpdateManager: b_2? = null
    /**
     * Holds the one outstanding checkUpdate reply between the channel handler and the async
     * callback or onActivityResult; it is nulled after each reply so the same Result is not
     * answered twice.
     */
    private var pendingResult: MethodChannel.Result? = null
    /**
     * Routes the update flow's outcome to onActivityResult; any other request code goes to the
     * superclass.
     */
    private val MY_REQUEST_CODE: Int = 1234

    private var hmsAvailable: Boolean = false
    private var gmsAvailable: Boolean = false

    private fun requestUpdate() {
        val appUpdateInfoTask = appUpdateManager?.a()

        appUpdateInfoTask?.a(object : a_2<e.e.b.e.a.a.a_2> {
            override fun a(task: e_2<e.e.b.e.a.a.a_2>) {
                // When task.i() is false the check still answers success(true), so Flutter sees no
                // error, only that no update ran.
                if (task.i()) {
                    val result = task.g()

                    // The flow starts only if r() equals UPDATE_AVAILABLE (2) and n(IMMEDIATE) is
                    // true; pendingResult then stays set until onActivityResult answers it.
                    if (result.r() == UPDATE_AVAILABLE
                        && result.n(IMMEDIATE)
                    ) {

                        appUpdateManager?.b(
                            result,
                            IMMEDIATE,
                            this@MainActivity,
                            MY_REQUEST_CODE
                        )
                    } else {
                        pendingResult?.success(true)
                        pendingResult = null
                    }

                } else {
                    pendingResult?.success(true)
                    pendingResult = null
                }

            }
        })
    }

    /**
     * Any exception while probing counts as unavailable, so onCreate does not fail here.
     */
    private fun checkGmsAvailable(context: Context): Boolean {
        try {
            val resultCode = f_2
                .h()
                .i(context)

            // 0 means the services are available
            if (resultCode == 0) {
                return true
            }

            return false

        } catch (e: Exception) {
            return false
        }

    }

    private fun checkHmsAvailable(context: Context): Boolean {
        try {
            val resultCode = HuaweiApiAvailability
                .getInstance()
                .isHuaweiMobileServicesAvailable(context)

            // 0 means the services are available
            if (resultCode == 0) {
                return true
            }

            return false

        } catch (e: Exception) {
            return false
        }

    }

    /**
     * Uses the channel id "DEFAULT_CHANNEL" with high importance; onCreate calls this only on API
     * 26 and above, where NotificationChannel exists.
     */
    private fun createNotificationChannel() {
        val name: CharSequence = getString(R.string.channel_name)
        val description = getString(R.string.channel_description)
        val importance: Int = NotificationManager.IMPORTANCE_HIGH

        val channel = NotificationChannel("DEFAULT_CHANNEL", name, importance)
        channel.description = description

        val notificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        notificationManager.createNotificationChannel(channel)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        val messenger = flutterEngine.dartExecutor.binaryMessenger
        val channel =
            MethodChannel(messenger, CHANNEL)

        channel.setMethodCallHandler { call, result ->

            if(call.method == "checkUpdate")
            {
                // Without GMS appUpdateManager stays null, so the call fails at once with code "0"
                // instead of waiting for a reply that would never come.
                if(!gmsAvailable)
                    result.error("0", "Update Failed", "Service Unavailable !")
                else
                {
                    pendingResult = result
                    requestUpdate()
                }

            }else if (call.method == "isAvailable")
                // Replies with a map of two booleans, e.g. {gms: true, hms: false} on a device
                // where only the GMS probe returned 0.
                result.success(mapOf("gms" to gmsAvailable, "hms" to hmsAvailable))

            else
                result.notImplemented()


        }

        super.configureFlutterEngine(flutterEngine)

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

        if (requestCode == MY_REQUEST_CODE) {

            // Any result code other than RESULT_OK is reported to Flutter as an error with code
            // "0" and the numeric code in the message.
            if (resultCode != Activity.RESULT_OK) {
                val message = "Update flow failed! Result code: $resultCode";

                print(message)
                pendingResult?.error("0", "Update Failed", message);
            }else{
                pendingResult?.success(true)
            }
            pendingResult = null
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The probes run once per creation; onResume reads these flags without refreshing them.
        hmsAvailable = checkHmsAvailable(this)
        gmsAvailable = checkGmsAvailable(this)

        if (gmsAvailable)
            appUpdateManager = c_2.a(this)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            createNotificationChannel()
        }



    }

    override fun onResume() {
        super.onResume()

        if (gmsAvailable) {
            // Only onSuccess is overridden, so this path reacts only to a delivered result.
            appUpdateManager?.a()?.d(object :
                e.e.b.e.a.g.c_2<e.e.b.e.a.a.a_2> {
                override fun onSuccess(result: e.e.b.e.a.a.a_2) {
                    // Resume an update that was already started
                    if (result.r() == UPDATE_IN_PROGRESS) {
                        appUpdateManager?.b(
                            result,
                            IMMEDIATE,
                            this@MainActivity,
                            MY_REQUEST_CODE
                        )
                    }
                }
            })
        }

    }

    /**
     * These values are compared against r() and passed as the update type to n and b.
     */
    companion object {
        private const val UPDATE_AVAILABLE = 2
        private const val UPDATE_IN_PROGRESS = 3
        private const val IMMEDIATE = 1
    }

}
