// Stand-in for Google Play services' availability check: 0 when com.google.android.gms is installed, else 1.
package com.google.android.gms.common

import android.content.Context
import android.content.pm.PackageManager.NameNotFoundException

object f_2 {
    fun h() = this

    fun i(context: Context) =
        try { context.packageManager.getPackageInfo("com.google.android.gms", 0); 0 } catch (e: NameNotFoundException) { 1 }
}
