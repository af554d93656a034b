// Stand-in for Huawei Mobile Services' availability check: 0 when com.huawei.hwid is installed, else 1.
package com.huawei.hms.api

import android.content.Context
import android.content.pm.PackageManager.NameNotFoundException

object HuaweiApiAvailability {
    fun getInstance() = this

    fun isHuaweiMobileServicesAvailable(context: Context) =
        try { context.packageManager.getPackageInfo("com.huawei.hwid", 0); 0 } catch (e: NameNotFoundException) { 1 }
}
