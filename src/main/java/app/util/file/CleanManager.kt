package app.util.file

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Status bar helper of the screens: lays a top view out below the status bar and picks the status bar text colour.
 */
object CleanManager {

    /** Pads [view]'s top by the status bar height (a fixed height grows by the same amount). */
    fun applyTopBar(activity: Activity, view: View) {
        val statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
        val params = view.layoutParams
        if (params != null && params.height > 0) {
            params.height += statusBarHeight
            view.layoutParams = params
        }
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    /** Transparent status bar with dark ([dark] true) or light text. */
    fun setStatusBarDark(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity)
            .transparentStatusBar()
            .statusBarDarkFont(dark)
            .init()
    }
}
