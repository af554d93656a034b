/*
 * Robolectric tests of MainActivity's native method channel. Each test launches the activity with
 * chosen packages installed, sends calls, and asserts the full order and count of answers
 * collected as strings. The store's listed version comes from the store.versionCode property,
 * which is cleared after each test. Update screens are popped with screen() or answered with
 * back(), and pause/resume restarts a pending flow.
 */
package mcom.com.mcom.spacenet

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.NotificationManager.IMPORTANCE_HIGH
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val answers = mutableListOf<String>()
    private val gms = "com.google.android.gms"

    private fun App.ask(method: String) = call(method) { answers += it }

    private fun store(version: String) = System.setProperty("store.versionCode", version)

    @After
    fun clearStore() {
        System.clearProperty("store.versionCode")
    }

    @Test
    fun startUp() {
        val app = launch()
        val channel = app.channel()
        assertEquals("Notifications", channel.name)
        assertEquals("News and alerts from the app", channel.description)
        assertEquals(IMPORTANCE_HIGH, channel.importance)
        app.ask("isAvailable")
        launch(gms, "com.huawei.hwid").ask("isAvailable")
        // The bare launch has neither package, so both checks are false; the second launch
        // installs both, so both are true.
        assertEquals(listOf("{gms=false, hms=false}", "{gms=true, hms=true}"), answers)
    }

    @Test
    fun checkUpdateWithoutGms() {
        launch().ask("checkUpdate")
        assertEquals(listOf("error 0 \"Update Failed\" \"Service Unavailable !\""), answers)
    }

    @Test
    fun updateScreenResult() {
        for ((version, code) in listOf("2" to RESULT_OK, "3" to RESULT_CANCELED)) { // 3: 2's screen stays in progress
            store(version)
            val app = launch(gms)
            app.ask("checkUpdate")
            // checkUpdate adds nothing until its screen returns: for "2" the list is empty (2 - 2
            // = 0), and for "3" it holds only the first round's "true" (3 - 2 = 1).
            assertEquals(version.toInt() - 2, answers.size)
            repeat(2) {
                assertEquals(1234, app.back(code).requestCode)
                app.pause().resume()
            }
        }
        // Each round answers once, although its screen comes back twice; the cancel carries result
        // code 0, the value of RESULT_CANCELED.
        assertEquals(listOf("true", "error 0 \"Update Failed\" \"Update flow failed! Result code: 0\""), answers)
    }

    @Test
    fun checkUpdateWithNoUpdate() {
        for (version in listOf(null, "1")) {
            version?.let(::store)
            val app = launch(gms)
            app.ask("checkUpdate")
            // screen() pops the next activity started for result, so null means no update screen
            // was started.
            assertNull(app.screen())
        }
        assertEquals(listOf("true", "true"), answers)
    }

    @Test
    fun resumeRestartsUpdate() {
        store("2")
        val app = launch(gms)
        assertNull(app.screen())
        app.ask("checkUpdate")
        app.screen()
        app.ask("checkUpdate")
        app.pause().resume()
        assertEquals(1234, app.back(RESULT_OK).requestCode)
        assertEquals(listOf("true"), answers)
    }

    @Test
    fun unknownMethod() {
        launch().ask("nothing")
        assertEquals(listOf("not implemented"), answers)
    }
}
