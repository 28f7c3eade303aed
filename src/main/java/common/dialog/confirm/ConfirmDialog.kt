/*
 * Two-button question dialog. The constructor fills the title, content and button texts. Each
 * button closes the dialog and then calls the listener set with setDialogListener: the left button
 * calls onCancel, the right one onConfirm.
 */
package common.dialog.confirm

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.xc.clear.onemajor.R

/**
 * A two-button question: the right button hands on to [DialogListener.onConfirm], the left one to
 * [DialogListener.onCancel]; either closes the dialog.
 */
class ConfirmDialog(
    context: Context,
    title: String,
    content: String,
    leftText: String,
    rightText: String,
) : Dialog(context, R.style.AppDialog) {

    interface DialogListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Read at click time, so it may be set after construction, even after show; while null, the
     * buttons only close the dialog.
     */
    private var listener: DialogListener? = null

    init {
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_left).apply {
            text = leftText
            setOnClickListener {
                // Closed first, so the dialog is already gone when the callback runs; closing it
                // by back press calls neither method.
                dismiss()
                listener?.onCancel()
            }
        }
        findViewById<TextView>(R.id.tv_right).apply {
            text = rightText
            setOnClickListener {
                dismiss()
                listener?.onConfirm()
            }
        }
    }

    fun setDialogListener(l: DialogListener) {
        listener = l
    }
}
