/*
 * Helpers for the status bar: measure its height, switch its foreground between light and dark
 * icons, and make it transparent with content laid out beneath it. All of them work on an
 * Activity's window and the decor view's visibility flags. makeStatusBarTransparent replaces those
 * flags outright, so a later setLightStatusBar call changes only the light-status-bar bit of that
 * result.
 */
@file:JvmName("WindowUtil")

package app.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

/**
 * 获取状态栏高度
 * @return 状态栏高度（像素px）
 */
fun Activity.getStatusBarHeight(): Int {
    return when {
        // On API 30+ the top inset of the status bars is used; 30 px is returned when the window
        // manager or insets are unavailable.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> { // Android 11+ (API 30+)
            val windowMetrics =
                (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
                    ?.currentWindowMetrics
            val insets = windowMetrics?.windowInsets
            insets?.getInsetsIgnoringVisibility(
                WindowInsets.Type.statusBars()
            )?.top ?: 30 // 保底值
        }

        else -> {
            val resources = this.resources
            // Below API 30 the height comes from the platform dimen resource; getIdentifier gives
            // 0 when it is absent, which leads to -1.
            val resourceId = resources?.getIdentifier("status_bar_height", "dimen", "android") ?: 0
            if (resourceId > 0) {
                resources?.getDimensionPixelSize(resourceId) ?: 0
            } else {
                -1
            }
        }
    }
}

/**
 * 设置状态栏深色模式
 * @param isDark 是否启用深色前景色（间接控制字体颜色）
 */
fun setLightStatusBar(activity: Activity, isDark: Boolean) {
    val window = activity.window
    var flags = window.decorView.systemUiVisibility

    if (isDark) {
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        // Masking with inv() keeps every other flag, e.g. 0x2000 or 0x400 becomes 0x400.
        flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
    window.decorView.systemUiVisibility = flags
}

/**
 * 设置状态栏透明
 */
fun AppCompatActivity.makeStatusBarTransparent() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // Assigns rather than ORs, so earlier visibility flags are dropped and dark icons are
    // requested.
    window.decorView.systemUiVisibility =
        (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
}
