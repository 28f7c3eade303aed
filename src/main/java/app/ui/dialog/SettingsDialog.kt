/*
 * Tells the user a permission is missing and, on confirm, opens this app's details page in the
 * system settings. Source 1 swaps in the all-files-access text. Any other source keeps the text
 * from the layout.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import com.xc.clear.onemajor.R

/**
 * Shown when a permission was refused: "去设置" opens the app's details screen in the system settings.
 */
class SettingsDialog(activity: Activity, source: Int) : Dialog(activity, R.style.AppDialog) {

    init {
        setContentView(R.layout.dialog_settings)
        if (source == 1) {
            findViewById<TextView>(R.id.tv_content).text = "没有所有文件访问权限，无法使用该功能，请前往设置开启权限。"
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            // The "package:" URI points ACTION_APPLICATION_DETAILS_SETTINGS at this app. The
            // activity is started from an Activity, so no new-task flag is needed.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            activity.startActivity(intent)
        }
    }
}
