package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.xc.clear.onemajor.R

/**
 * Asks before leaving with junk not yet cleaned: "继续清理" stays, "退出" hands on to [callback].
 */
class ExitDialog(context: Context) : Dialog(context, R.style.AppDialog) {

    interface Callback {
        fun onClick()
    }

    var callback: Callback? = null

    init {
        setContentView(R.layout.dialog_exit)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            callback?.onClick()
        }
    }
}
