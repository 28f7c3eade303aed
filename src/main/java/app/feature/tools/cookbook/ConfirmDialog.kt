package app.feature.tools.cookbook

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.xc.clear.onemajor.R

/**
 * Asks before a cookbook entry is deleted; "删除" closes it and hands on to [OnConfirm.onConfirm].
 */
class ConfirmDialog(activity: Activity) : Dialog(activity, R.style.AppDialog) {

    interface OnConfirm {
        fun onConfirm()
    }

    private var callback: OnConfirm? = null

    fun setCallback(cb: OnConfirm) {
        callback = cb
    }

    init {
        setContentView(R.layout.dialog_delete_file)
        findViewById<TextView>(R.id.tv_title).text = "删除菜谱"
        findViewById<TextView>(R.id.tv_content).text = "确定删除该菜谱吗？"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            callback?.onConfirm()
        }
    }
}
