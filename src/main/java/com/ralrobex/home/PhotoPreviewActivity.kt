/*
 * Shows one photo full screen, taken from the serializable "photo" extra and drawn with Glide,
 * with back, share and delete actions. Delete removes the item through FileScanManager and hands
 * the same item back as a RESULT_OK result, so the calling screen knows which photo is gone.
 */
package com.ralrobex.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R
import java.io.File
import app.util.file.CleanManager
import app.util.file.ShareUtils
import app.util.file.ViewAnimator
import com.media.common.MediaItem as Photo
import common.file.scan.FileScanManager

class PhotoPreviewActivity : BaseActivity() {

    override fun getLayoutId() = 2131427366

    override fun initData() {
    }

    /**
     * Set once in initView and read later by the share and delete click handlers.
     */
    private var photo: Photo? = null

    override fun initView(savedInstanceState: Bundle?) {
        val llTop = findViewById<LinearLayout>(R.id.ll_top)

        CleanManager.applyTopBar(this, llTop)

        // The nullable cast means a missing extra leaves photo null and does not throw here.
        photo = intent.getSerializableExtra("photo") as Photo?
        Glide.with(this).load(photo?.path).into(findViewById<ImageView>(R.id.iv_photo))

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ViewAnimator.bindClick(ivBack, object : ViewAnimator.Callback {
            override fun onClick() {
                finish()
            }
        })

        val tvShare = findViewById<TextView>(R.id.tv_share)
        ViewAnimator.bindClick(tvShare, object : ViewAnimator.Callback {
            override fun onClick() {
                val file = File(photo?.path)
                ShareUtils.shareFile(this@PhotoPreviewActivity, file)
            }
        })

        val llDelete = findViewById<LinearLayout>(R.id.ll_delete)
        ViewAnimator.bindClick(llDelete, object : ViewAnimator.Callback {
            override fun onClick() {
                // The block runs only when photo is non-null, so without a photo the delete button
                // does nothing. Inside run, this is the Photo, which is what gets passed to
                // delete.
                photo?.run {
                    FileScanManager.getInstance(this@PhotoPreviewActivity).delete(this)

                    val intent = Intent()
                    // The deleted item goes back under the same "photo" key it arrived with.
                    intent.putExtra("photo", photo)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
    }
}
