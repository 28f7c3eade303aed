package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.xc.clear.onemajor.R

/**
 * Explains why the app asks for storage access (source 0) or all-files access (source 1) before it asks;
 * "去授权" closes it and hands on to [Callback.onConfirm].
 */
class PermissionDialog(activity: Activity, source: Int) : Dialog(activity, R.style.AppDialog) {

    interface Callback {
        fun onConfirm()
    }

    private var callback: Callback? = null

    init {
        setContentView(R.layout.dialog_permission)
        if (source == 1) {
            findViewById<TextView>(R.id.tv_title).text = "所有文件访问权限"
            findViewById<TextView>(R.id.tv_content).text = "扫描和清理手机中的文件需要开启“所有文件访问权限”，请在接下来的设置页中允许。"
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            callback?.onConfirm()
        }
    }

    fun setCallback(cb: Callback) {
        callback = cb
    }
}
