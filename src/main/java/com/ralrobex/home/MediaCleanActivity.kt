/*
 * Shows a list of either audio or video files found by FileScanManager, chosen by the "mediaType"
 * intent extra, and lets the user open, share, sort, select and delete them. initView reads the
 * type, wires the buttons and starts loadMedia. loadMedia scans on an IO thread and then, on the
 * main thread, swaps the loading panel for the content and calls setupList. setupList builds the
 * matching adapter over the scanned list. Selection toggles, the bulk delete button and the
 * per-row popup all lead to removeMusics or removeVideos, which delete files and refresh the list,
 * the total text and the selection count.
 */
package com.ralrobex.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrobex.app.base.BaseActivity
import com.dialog.common.StorageStats
import app.util.file.ViewAnimator
import app.util.file.FileOpener
import app.util.file.ShareUtils
import common.file.scan.FileScanManager
import app.util.file.CleanManager
import com.media.common.MediaItem as MusicItem
import com.media.common.MediaItem as VideoItem
import com.github.promeg.pinyinhelper.Pinyin
import app.storage.permission.loadGGNative
import app.storage.permission.deleteFileDialog
import com.media.adapter.MusicAdapter
import com.media.adapter.MusicAdapter as VideoAdapter
import app.util.file.AppSettings as AppPrefs
import com.widget.dialog.SortDialog
import com.xc.clear.onemajor.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList

class MediaCleanActivity : BaseActivity() {
    private var sortDialog: SortDialog? = null
    /**
     * Null until the scan finishes and setupList runs; only the adapter for the current mediaType
     * is ever created.
     */
    var musicAdapter: MusicAdapter? = null
    var videoAdapter: VideoAdapter? = null
    /**
     * Holds the scan subscription so it can be disposed on back press or in onDestroy.
     */
    var disposable: Disposable? = null
    /**
     * Replaced by the scan result on the background thread, then given to the adapter and sorted
     * in place by the sort methods.
     */
    private var musics: MutableList<MusicItem> = ArrayList()
    private var videos: MutableList<VideoItem> = ArrayList()
    /**
     * Any value other than 1 is treated as video throughout the class.
     */
    private var mediaType = 1 // 1=音频 2=视频

    override fun getLayoutId(): Int = R.layout.activity_media_clean

    override fun onBackPressed() {
        // Disposing stops the background load, so its completion callback will not touch this
        // screen's views after it closes. onDestroy disposes it too.
        disposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        AppPrefs.put("isFirst", true)
        AppPrefs.put("isFirst1", true)
        CleanManager.applyTopBar(this, findViewById(R.id.rl_waste))
        CleanManager.setStatusBarDark(this, true)
        // A missing extra and a null intent both fall back to 1, so the screen shows audio by
        // default.
        mediaType = intent?.getIntExtra("mediaType", 1) ?: 1
        val titleText = if (mediaType == 1) "音频" else "视频"
        (findViewById<View>(R.id.tv_title) as TextView).text = titleText
        ViewAnimator.bindClick(findViewById(R.id.iv_back), object : ViewAnimator.Callback {
            override fun onClick() {
                this@MediaCleanActivity.onBackPressed()
            }
        })
        loadGGNative(findViewById(R.id.fl_g_a))
        // Collects the rows whose isSelected flag is set and passes their count to
        // deleteFileDialog. If the adapter is not built yet, the count passed is 0 and the list is
        // null, which the remove methods ignore.
        ViewAnimator.bindClick(findViewById(R.id.tv_file_delete), object : ViewAnimator.Callback {
            override fun onClick() {
                if (mediaType == 1) {
                    val filter = musicAdapter?.data?.filter { it.isSelected }
                    deleteFileDialog(filter?.size ?: 0) {
                        removeMusics(filter)
                    }
                } else {
                    val filter1 = videoAdapter?.data?.filter { it.isSelected }
                    deleteFileDialog(filter1?.size ?: 0) {
                        removeVideos(filter1)
                    }
                }
            }
        })

        // loadMedia runs after the click handlers are bound, so those handlers can fire while both
        // adapters are still null.
        loadMedia()
        ViewAnimator.bindClick(findViewById(R.id.tv_sort), object : ViewAnimator.Callback {
            override fun onClick() {
                // The dialog is created once and reused; its listener is set again on every open.
                if (sortDialog == null) {
                    sortDialog = SortDialog(this@MediaCleanActivity)
                }
                sortDialog!!.show()
                sortDialog!!.setOnSortListener(object : SortDialog.Listener {
                    // Positions 1, 2 and 3 pick name, date and size order; any other value leaves
                    // the list as it is.
                    override fun onSort(showPos: Int) {
                        when (showPos) {
                            1 -> sortByName()
                            2 -> sortByDate()
                            3 -> sortBySize()
                        }
                    }
                })
            }
        })
    }

    override fun initData() {}

    /**
     * The scan result is written to musics or videos inside subscribe, which runs on an IO thread
     * because of subscribeOn. observeOn moves the completion step to the main thread, where views
     * may be changed.
     */
    private fun loadMedia(){
        disposable = Flowable.create(object : FlowableOnSubscribe<Int> {
            override fun subscribe(emitter: FlowableEmitter<Int>) {
                if (mediaType == 1) {
                    musics = FileScanManager.getInstance(this@MediaCleanActivity).musics
                } else {
                    videos = FileScanManager.getInstance(this@MediaCleanActivity).videos
                }
                emitter.onComplete()
            }
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Flowable.empty())
            .doOnComplete(object : Action {
                // An error is replaced by an empty stream before this step, so a failed scan still
                // completes here. The content is then shown with whatever list is held, which is
                // the initial empty list if the scan never assigned one.
                override fun run() {
                    findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                    setupList()
                }
            })
            .subscribe()
    }

    @SuppressLint("SetTextI18n")
    private fun setupList() {
        if (mediaType == 1) {
            (findViewById<View>(R.id.tv_file_number) as TextView).text = "所有音频" + musics.size
            musicAdapter = MusicAdapter()
            (findViewById<View>(R.id.recycler_view) as RecyclerView).adapter = musicAdapter
            musicAdapter!!.setEmptyView(R.layout.item_empty)
            musicAdapter!!.setNewData(musics)
            // A row tap opens the file at the row's path with FileOpener.
            musicAdapter!!.setOnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as MusicItem
                FileOpener.openFile(this@MediaCleanActivity, item.path)
            }
            musicAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.data[position] as MusicItem
                // A new list is made for each child click, so a delete from the popup passes
                // exactly this one item.
                var items: MutableList<MusicItem> = mutableListOf()
                if (view.id == R.id.iv_more) {
                    val contentView = LayoutInflater.from(this@MediaCleanActivity).inflate(R.layout.layout_media_more, null, false)
                    val popup = PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true)
                    popup.isTouchable = true
                    // Shows the popup below the more icon, shifted 50 px right and 20 px up.
                    popup.showAsDropDown(view, 50, -20)
                    val ll_delete = contentView.findViewById<LinearLayout>(R.id.ll_delete)
                    val ll_share = contentView.findViewById<LinearLayout>(R.id.ll_share)
                    ll_delete.setOnClickListener {
                        items.add(item)
                        removeMusics(items)
                        popup.dismiss()
                    }
                    ll_share.setOnClickListener {
                        val file = File(item.path)
                        ShareUtils.shareFile(this@MediaCleanActivity, file)
                        popup.dismiss()
                    }
                } else if (view.id == R.id.iv_select) {
                    // Flips the flag and redraws only this row, so the rest of the list stays put;
                    // updateSelectionCount then recounts across all rows.
                    item.isSelected = !item.isSelected
                    adapter.notifyItemChanged(position)
                    updateSelectionCount()
                }
            }
        } else {
            (findViewById<View>(R.id.tv_file_number) as TextView).text = "所有视频" + videos.size
            videoAdapter = VideoAdapter()
            (findViewById<View>(R.id.recycler_view) as RecyclerView).adapter = videoAdapter
            videoAdapter!!.setEmptyView(R.layout.item_empty)
            videoAdapter!!.setNewData(videos)
            videoAdapter!!.setOnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as VideoItem
                FileOpener.openFile(this@MediaCleanActivity, item.path)
            }
            // Repeats the audio wiring, using videoAdapter and removeVideos.
            videoAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.data[position] as VideoItem
                var items: MutableList<VideoItem> = mutableListOf()
                if (view.id == R.id.iv_more) {
                    val contentView = LayoutInflater.from(this@MediaCleanActivity).inflate(R.layout.layout_media_more, null, false)
                    val popup = PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true)
                    popup.isTouchable = true
                    popup.showAsDropDown(view, 50, -20)
                    val ll_delete = contentView.findViewById<LinearLayout>(R.id.ll_delete)
                    val ll_share = contentView.findViewById<LinearLayout>(R.id.ll_share)
                    ll_delete.setOnClickListener {
                        items.add(item)
                        removeVideos(items)
                        popup.dismiss()
                    }
                    ll_share.setOnClickListener {
                        val file = File(item.path)
                        ShareUtils.shareFile(this@MediaCleanActivity, file)
                        popup.dismiss()
                    }
                } else if (view.id == R.id.iv_select) {
                    item.isSelected = !item.isSelected
                    adapter.notifyItemChanged(position)
                    updateSelectionCount()
                }
            }
        }
        updateSelectionCount()
    }

    /**
     * Counts the selected rows in the adapter for the current type. A null count (adapter not
     * built yet) and 0 both show "已选择0个" and disable the delete button; 3 selected rows show
     * "已选择3个" and enable it.
     */
    private fun updateSelectionCount() {
        val count = if (mediaType == 1) {
            musicAdapter?.data?.filter { it.isSelected }?.size
        } else {
            videoAdapter?.data?.filter { it.isSelected }?.size
        }
        if (count != null && count > 0) {
            (findViewById<View>(R.id.tv_select_count) as TextView).text = "已选择${count}个"
            (findViewById<View>(R.id.tv_file_delete) as TextView).isEnabled = true
        } else{
            (findViewById<View>(R.id.tv_select_count) as TextView).text = "已选择0个"
            (findViewById<View>(R.id.tv_file_delete) as TextView).isEnabled = false
        }
    }

    // Orders by the pinyin of the first character of the name
    private fun sortByName() {
        if (mediaType == 1) {
            // sortWith is stable, so names that share a first character keep their previous
            // relative order. notifyDataSetChanged then redraws every row.
            musics.sortWith(compareBy { Pinyin.toPinyin(it.name[0]) })
            musicAdapter!!.notifyDataSetChanged()
        } else {
            videos.sortWith(compareBy { Pinyin.toPinyin(it.name[0]) })
            videoAdapter!!.notifyDataSetChanged()
        }
    }

    private fun sortByDate() {
        if (mediaType == 1) {
            // Sorts ascending by dateModified, so the oldest file comes first, then redraws the
            // whole list.
            musics.sortWith(compareBy { it.dateModified })
            musicAdapter!!.notifyDataSetChanged()
        } else {
            videos.sortWith(compareBy { it.dateModified })
            videoAdapter!!.notifyDataSetChanged()
        }
    }

    private fun sortBySize() {
        if (mediaType == 1) {
            // Sorts ascending by size, so the smallest file comes first.
            musics.sortWith(compareBy { it.size })
            musicAdapter!!.notifyDataSetChanged()
        } else {
            videos.sortWith(compareBy { it.size })
            videoAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Deletes each item through FileScanManager and drops it from the adapter's data only when
     * that delete returns true, so a file that fails to delete stays listed. For example, 4 items
     * with one failure leave that one item in the list. After the loop the list is redrawn, the
     * selection count and the total are recomputed from the adapter data, and StorageStats is
     * shown.
     */
    private fun removeMusics(items: List<MusicItem>?) {
        // With nothing to delete, the method returns early. The list, count text and the
        // StorageStats notice are all left untouched.
        if (items == null || items.isEmpty()) {
            return
        }
        for (item in items) {
            if (FileScanManager.getInstance(this).delete(item)) {
                if (musicAdapter != null) {
                    val data = musicAdapter?.data
                    data?.remove(item)
                }
            }
        }
        musicAdapter?.notifyDataSetChanged()
        updateSelectionCount()
        (findViewById<View>(R.id.tv_file_number) as TextView).text = "所有音频" + musicAdapter?.data?.size
        StorageStats(this@MediaCleanActivity).show()
    }

    /**
     * Follows the same steps as removeMusics but for videos. A null or empty list returns at once.
     * Only items whose delete succeeds leave the adapter's data. The list is then redrawn, the
     * count and the "所有视频" total are recomputed, and StorageStats is shown.
     */
    private fun removeVideos(items: List<VideoItem>?) {
        if (items == null || items.isEmpty()) {
            return
        }
        for (item in items) {
            if (FileScanManager.getInstance(this).delete(item)) {
                if (videoAdapter != null) {
                    val data = videoAdapter?.data
                    data?.remove(item)
                }
            }
        }
        videoAdapter?.notifyDataSetChanged()
        updateSelectionCount()
        (findViewById<View>(R.id.tv_file_number) as TextView).text = "所有视频" + videoAdapter?.data?.size
        StorageStats(this@MediaCleanActivity).show()
    }
}
