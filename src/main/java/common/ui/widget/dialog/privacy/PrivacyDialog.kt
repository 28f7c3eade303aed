/*
 * Consent dialog that show builds anew on each call. Two links open the user agreement and privacy
 * policy in WebActivity, with URLs read from AppSettings. The agree and disagree buttons close the
 * dialog and report the choice to the listener.
 */
package common.ui.widget.dialog.privacy

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.util.file.AppSettings
import com.xc.clear.onemajor.R
import common.web.ui.page.WebActivity

/**
 * First-run privacy consent dialog: links to the user agreement and privacy policy, agree / disagree.
 */
class PrivacyDialog private constructor(activity: Activity, listener: Listener) :
    Dialog(activity, R.style.AppDialog) {

    interface Listener {
        fun onAgree()
        fun onDisagree()
    }

    companion object {
        fun show(activity: Activity, listener: Listener) {
            PrivacyDialog(activity, listener).show()
        }
    }

    init {
        setContentView(R.layout.dialog_privacy)
        // Back press and outside touch are both blocked, so the dialog ends only through agree or
        // disagree.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.tv_user_agreement).setOnClickListener {
            // The URL is read at tap time; the dialog stays open underneath the page.
            WebActivity.start(activity, AppSettings.getString("user_agreement"), "用户协议")
        }
        findViewById<View>(R.id.tv_privacy_agreement).setOnClickListener {
            WebActivity.start(activity, AppSettings.getString("privacy_agreement"), "隐私政策")
        }
        findViewById<View>(R.id.tv_disagree).setOnClickListener {
            // Dismissed before the listener runs, so the listener sees the dialog already closed.
            dismiss()
            listener.onDisagree()
        }
        findViewById<View>(R.id.tv_agree).setOnClickListener {
            dismiss()
            listener.onAgree()
        }
    }
}
