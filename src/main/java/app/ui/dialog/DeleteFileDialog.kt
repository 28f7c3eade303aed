/*
 * Confirmation dialog for deleting files. It puts the file count into its question and closes on
 * cancel. On confirm it closes and then calls the callback set through setCallback, if there is
 * one. The class is open, and a subclass's init runs after this one, so subclasses can overwrite
 * the texts.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.xc.clear.onemajor.R

/**
 * Asks before [count] files are deleted; "删除" closes it and hands on to [Callback.onConfirm].
 */
open class DeleteFileDialog(activity: Activity, count: Int) : Dialog(activity, R.style.AppDialog) {

    interface Callback {
        fun onConfirm()
    }

    private var callback: Callback? = null

    init {
        setContentView(R.layout.dialog_delete_file)
        // With count 3, the text reads "确定删除3个文件吗？".
        findViewById<TextView>(R.id.tv_content).text = "确定删除${count}个文件吗？"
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
