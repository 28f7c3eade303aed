/*
 * Shows scanned videos, photos or both in a four-column grid, where the user selects up to ten
 * items to delete or share; the file_type extra chooses which. initView sets up the bars and
 * buttons, then starts loadFileList. That method fills selectedItems on an io thread, and
 * setupRecyclerView builds the adapter over that list only once the scan completes on the main
 * thread. Selection lives in each MediaItem's isSelected flag, and updateSelectionState recounts
 * it after every change to set the counter text and the enabled state of the clear, share and
 * cancel buttons. Tapping an item opens a preview with request 111, and an OK result removes that
 * item from the grid.
 */
package com.ralrobex.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ralrobex.app.base.BaseActivity
import com.dialog.common.StorageStats
import app.storage.permission.deleteFileDialog
import com.media.common.MediaItem
import common.file.scan.FileScanManager
import com.photo.adapter.PhotoGridAdapter
import app.util.file.AppSettings as AppPrefs
import app.util.file.ViewAnimator
import app.util.file.ShareUtils
import app.util.file.ToastUtil as MessageUtil
import app.util.file.CleanManager
import com.xc.clear.onemajor.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.io.File

class WasteCleanActivity2 : BaseActivity() {
    /**
     * Item last opened in preview; onActivityResult removes it from the grid when request 111
     * returns OK.
     */
    private var currentItem: MediaItem? = null
    /**
     * Subscription of the scan, disposed on back and on destroy so its completion callback does
     * not run after leaving the screen.
     */
    private var largeFiles: Disposable? = null
    /**
     * Defaults to 1 when the extra is absent; any value other than 1, 2 or 3 leaves the title
     * unchanged and loads nothing.
     */
    private var fileType: Int? = null
    /**
     * Despite its name, this holds every scanned item rather than the selection, and it becomes
     * the adapter's data in setupRecyclerView.
     */
    private val selectedItems = mutableListOf<MediaItem>()
    /**
     * Stays null until the scan completes, so button taps before then find no data.
     */
    private var adapter: PhotoGridAdapter?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_waste_clean
    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 111 matches the request code used when launching PhotoPreviewActivity from a grid tap.
        if(requestCode==111&&resultCode==RESULT_OK){
            adapter?.data?.remove(currentItem)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onBackPressed() {
        largeFiles?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        largeFiles?.dispose()
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val status_bar = findViewById<RelativeLayout>(R.id.rl_waste)
        CleanManager.applyTopBar(this, status_bar)
        CleanManager.setStatusBarDark(this, true)

        // Sets three preference flags to true each time this screen is created.
        AppPrefs.put("isFirst",true)
        AppPrefs.put("isFirst1",true)
        AppPrefs.put("isFirst2",true)
        fileType = intent?.getIntExtra("file_type", 1)
        when (fileType) {
            1 -> findViewById<TextView>(R.id.tv_title).text = "视频、图片专清"
            2 -> findViewById<TextView>(R.id.tv_title).text = "图片"
            3 -> findViewById<TextView>(R.id.tv_title).text = "短视频专清"
        }

        ViewAnimator.bindClick(findViewById<ImageView>(R.id.iv_back),
            object : ViewAnimator.Callback {
                override fun onClick() {
                    onBackPressed()
                }
            })

        ViewAnimator.bindClick(findViewById<TextView>(R.id.tv_cancel),
            object : ViewAnimator.Callback {

                override fun onClick() {
                    // Clears every selection flag and refreshes the grid and buttons; with nothing
                    // selected, nothing changes.
                    val selected = adapter?.data?.filter { it.isSelected }
                    val selectedCount = selected?.size
                    if (selectedCount!! > 0) {
                        selected?.forEach { it.isSelected = false }
                        adapter?.notifyDataSetChanged()
                        updateSelectionState()
                    }
                }
            })

        ViewAnimator.bindClick(findViewById<TextView>(R.id.tv_clear),
            object : ViewAnimator.Callback {

                override fun onClick() {
                    //获取已选择的文件列表
                    val selected = adapter?.data?.filter { it.isSelected }
                    // The dialog receives the selected count, or 0 while the adapter is unset, and
                    // deleteFiles as its callback with the list captured at the tap.
                    deleteFileDialog(
                        selected?.size ?: 0
                    ) { deleteFiles(selected) }
                }
            })
        ViewAnimator.bindClick(findViewById<TextView>(R.id.tv_share),
            object : ViewAnimator.Callback {

                override fun onClick() {
                    //获取已选择的文件列表
                    val selected = adapter?.data?.filter { it.isSelected }
                    // Returns early when nothing is selected; otherwise each selected path becomes
                    // a File for sharing.
                    if (selected?.size!! <= 0){
                        return
                    }
                    ShareUtils.shareFiles(this@WasteCleanActivity2,selected!!.map { it.path }.map { File(it) })
                }
            })
        loadFileList()
    }


    fun setupRecyclerView() {
        adapter = PhotoGridAdapter(this)
        // Four items per row, scrolling vertically.
        val layoutManager = GridLayoutManager(this, 4).apply {
            this.orientation = RecyclerView.VERTICAL
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter!!.setEmptyView(R.layout.empty_view)

        // The grid shows the list that loadFileList filled.
        adapter!!.setNewData(selectedItems)
        adapter!!.setOnItemClickListener(
            OnItemClickListener { adapter, view, position ->
                currentItem=adapter.data[position] as MediaItem
                val intent = Intent(this@WasteCleanActivity2,
                    PhotoPreviewActivity::class.java)
                intent.putExtra("photo",currentItem)
                startActivityForResult(intent,111)
            })
        adapter?.setOnItemChildClickListener { adapter, view, position ->
                //检查是否达到最大选择数量
                val selectedCount = this@WasteCleanActivity2.adapter?.data?.count { it.isSelected }
                val item=adapter.data[position] as MediaItem
                if (selectedCount != null && selectedCount >= 10&&!item.isSelected) {
                    MessageUtil.show("一次最多删除10个文件")
                    return@setOnItemChildClickListener
                }

                // Flips the flag and redraws only this cell, then recounts for the buttons.
                item.isSelected = !item.isSelected
                adapter.notifyItemChanged(position)

                updateSelectionState()
            }

        // Syncs the counter and buttons with whatever flags the items carry when the grid first
        // appears.
        updateSelectionState()
    }

    fun updateSelectionState() {
        // A null count, meaning no adapter yet, is handled the same as zero.
        val count = adapter?.data?.count { it.isSelected }
        if (count != null && count>0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${count}张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_share).isEnabled = true
            findViewById<TextView>(R.id.tv_cancel).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0张"
            findViewById<TextView>(R.id.tv_clear).isEnabled =false
            findViewById<TextView>(R.id.tv_share).isEnabled =false
            findViewById<TextView>(R.id.tv_cancel).isEnabled =false
        }
    }

    @SuppressLint("SetTextI18n")
    fun loadFileList() {
        // The Flowable emits no items; it only signals completion after the chosen lists have been
        // appended to selectedItems on an io thread.
        largeFiles = Flowable.create<Int>({ emitter ->
            when (fileType) {
                // Mixed mode lists videos before photos.
                1 -> {
                    val videos = FileScanManager.getInstance(this).videos
                    val photos = FileScanManager.getInstance(this).photos
                    selectedItems.addAll(videos)
                    selectedItems.addAll(photos)
                }

                2 -> {
                    val photos = FileScanManager.getInstance(this).photos
                    selectedItems.addAll(photos)
                    // Only photo mode sets the file-number text, posting it to the UI thread
                    // because this block runs on io.
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_file_number).text = "所有图片" + selectedItems.size
                    }
                }

                3 -> {
                    val videos = FileScanManager.getInstance(this).videos
                    selectedItems.addAll(videos)
                }
            }
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Flowable.empty())
            .doOnComplete(object : Action {
                // Runs on the main thread because of observeOn: it hides the scanning panel, shows
                // the content and builds the grid.
                override fun run() {
                    findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                    setupRecyclerView()
                }
            })
            .subscribe()
    }

    /**
     * Null or empty input does nothing. An item leaves the grid only when delete reports true for
     * it, so others stay listed with their selection. The StorageStats dialog is shown after every
     * non-empty call.
     */
    fun deleteFiles(list: List<MediaItem>?) {
        if (list.isNullOrEmpty()) return
        for (item in list) {
            if (FileScanManager.getInstance(this).delete(item)) {
                adapter?.data?.remove(item)
            }
        }
        // One full refresh after the loop, then a recount so the buttons reflect selections left
        // on items that failed to delete.
        adapter?.notifyDataSetChanged()
        updateSelectionState()
        StorageStats(this).show()
    }
}
