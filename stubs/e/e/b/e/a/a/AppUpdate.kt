// Stand-in for the store's in-app update service. The store's version of the app is the system
// property store.versionCode; unset, the app is not listed.
package e.e.b.e.a.a

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import e.e.b.e.a.g.e_2

// r(): 1 none, 2 available, 3 its screen was started and it is not installed yet
class a_2(private val status: Int, val version: Int) {
    fun r() = status

    fun n(type: Int) = type == 1 && status > 1
}

class b_2(private val context: Context) {
    fun a(): e_2<a_2> {
        val published = System.getProperty("store.versionCode")?.toInt() ?: return e_2(null)
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        val started = store(context).getInt("started", 0) == published
        return e_2(a_2(if (installed >= published) 1 else if (started) 3 else 2, published))
    }

    fun b(info: a_2, type: Int, activity: Activity, requestCode: Int): Boolean {
        if (!info.n(type)) return false
        activity.startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)), requestCode)
        store(activity).edit().putInt("started", info.version).apply()
        return true
    }

    private fun store(context: Context) = context.getSharedPreferences("store", 0) // the store's record
}

object c_2 {
    fun a(context: Context) = b_2(context)
}
