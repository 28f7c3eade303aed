package com.dialog.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.xc.clear.onemajor.R

/**
 * The short "删除成功" notice shown after files were deleted; it closes itself after a second.
 */
class StorageStats(private val owner: Context) : Dialog(owner, R.style.AppDialog) {

    init {
        setContentView(R.layout.dialog_deleted)
    }

    override fun show() {
        super.show()
        Handler(Looper.getMainLooper()).postDelayed({
            if (isShowing && (owner as? Activity)?.isFinishing != true) dismiss()
        }, 1000)
    }
}
