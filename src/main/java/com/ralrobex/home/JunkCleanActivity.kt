/*
 * Scans storage for large files or installation packages, lists them for selection, and deletes
 * the chosen ones. The mode comes from the intent in initView, and loadData then scans on an IO
 * thread. When the scan completes, setupList builds the list on the main thread, and each row
 * toggle recomputes the size labels through updateView. The clean button checks storage
 * permission, counts the selection and asks for confirmation before deleting and opening
 * CleanResultActivity. Back presses stop any running scan and offer to continue or exit.
 */
package com.ralrobex.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrobex.app.base.BaseActivity
import com.widgets.anim.CleanAnimView
import com.data.model.FileItem
import com.ui.adapter.JunkAdapter
import com.xc.clear.onemajor.R
import common.dialog.confirm.ConfirmDialog
import app.storage.permission.loadGGNative
import app.storage.permission.checkPermission
import app.storage.permission.storagePermissions
import app.storage.permission.deleteFileDialog
import common.file.scan.ApkInfo
import common.file.scan.FileScanManager
import app.util.file.FileSizeFormatter
import app.util.file.AppSettings
import common.util.tools.ButtonAnimator
import app.util.file.CleanManager
import app.util.file.StorageStats
import app.util.file.ToastUtil
import app.util.file.ViewAnimator
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.internals.AnkoInternals

class JunkCleanActivity : BaseActivity(), View.OnClickListener {

    // 2: large files, 3: installation packages
    var type = 2
        /**
         * Only initView assigns this, from the intent extra, so it stays fixed for the life of the
         * screen.
         */
        private set
    /**
     * Holds the running scan, which is disposed both on back press and on destroy.
     */
    private var disposable: Disposable? = null
    private var adapter: JunkAdapter? = null
    /**
     * Rows shown and summed by totalSize; in mode 2 setupList makes this the very same list object
     * as largeFiles.
     */
    private var items: MutableList<FileItem> = mutableListOf()
    /**
     * Filled by loadData on the IO thread and read by setupList only after the scan completes on
     * the main thread.
     */
    private var apkFiles = mutableListOf<ApkInfo>()
    private var largeFiles: MutableList<FileItem> = mutableListOf()

    override fun getLayoutId(): Int = 2131427365

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        AppSettings.put("isFirst", true)
        AppSettings.put("isFirst1", true)
        val rlWaste = findViewById<RelativeLayout>(R.id.rl_waste)
        CleanManager.applyTopBar(this, rlWaste)
        CleanManager.setStatusBarDark(this,false)
        // Defaults to 2 when the extra is missing; any other value gets the package title and exit
        // text, but setupList fills rows only for 2 or 3.
        type = intent.getIntExtra("type", 2)
        setupButtons()
        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.text = if (type == 2) "大文件清理" else "安装包清理"

        // Must follow the type assignment, because the scan chooses its source from type.
        loadData()
        val tv_commit = findViewById<TextView>(R.id.tv_commit)
        ButtonAnimator.start(tv_commit)
    }

    private fun setupButtons() {
        val tv_commit = findViewById<TextView>(R.id.tv_commit)
        ViewAnimator.bindClick(tv_commit, object : ViewAnimator.Callback {
            override fun onClick() {
                // cleanSelected runs only from the permission callback, so nothing is deleted
                // without storage access.
                checkPermission(storagePermissions, 0, 0){
                    cleanSelected()
                }
            }
        })
        val im_finish = findViewById<ImageView>(R.id.im_finish)
        ViewAnimator.bindClick(im_finish, object : ViewAnimator.Callback {
            override fun onClick() {
                onBackPressed()
            }
        })
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
            }
        }
    }

    override fun onBackPressed() {
        // Disposing first stops an unfinished scan, so its completion cannot build the list while
        // the exit dialog is open.
        disposable?.dispose()
        showExitDialog("123GB")
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    private fun showExitDialog(size: String) {
        val title = "确认要退出吗"
        val content = if (type == 2) "清理无用的大文件节省存储空间" else "清理无用的安装包文件节省存储空间"
        val dialog = ConfirmDialog(this, title, content, "继续清理", "确认退出")
        dialog.setDialogListener(object: ConfirmDialog.DialogListener {
            override fun onConfirm() {
                AppSettings.put("isFirst", true)
                dialog.dismiss()
                finish()
            }

            // The "继续清理" button maps to onCancel, so it starts cleaning instead of just closing
            // the dialog, or restarts the scan that onBackPressed cut short.
            override fun onCancel() {
                // A null adapter means setupList never ran, so the scan was cut short and is
                // started again; otherwise the current selection is cleaned.
                if (adapter == null) loadData() else cleanSelected()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Runs at the end of setupList and after every row toggle, so the empty panel and both labels
     * track the current selection.
     */
    private fun updateView() {
        if (items.size == 0) {
            findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.rl_empty).visibility = View.GONE
        }
        val size = totalSize(false)
        val formatSize = FileSizeFormatter.formatAuto(size)
        findViewById<TextView>(R.id.tv_commit).text = "立即清理$formatSize"
        findViewById<TextView>(R.id.tv_select_number).text = "已选择$formatSize"
    }

    fun cleanSelected() {
        // Reads the selection from the adapter's data; before setupList the adapter is null, so
        // the count is 0 and only the toast appears.
        val selectedData = adapter?.data?.filter {
            (it as FileItem).isSelect
        }?.map { it as FileItem }
        val num = selectedData?.size ?: 0
        if (num == 0) {
            ToastUtil.show("请先选择文件哦")
            return
        }
        // The count goes into the confirmation, and deletion happens only inside its callback.
        deleteFileDialog(num){
            deleteFiles(selectedData)
        }
    }

    private fun deleteFiles(files: List<FileItem>?) {
        if (files.isNullOrEmpty()) return
        // Types 1 to 5 are all deleted the same way by path; items with any other type are
        // skipped.
        files.forEach {
            when (it.type) {
                1 -> FileScanManager.getInstance(this)
                    .deleteFile(it.path)

                2 -> FileScanManager.getInstance(this)
                    .deleteFile(it.path)

                3 -> FileScanManager.getInstance(this)
                    .deleteFile(it.path)

                4, 5 -> FileScanManager.getInstance(this)
                    .deleteFile(it.path)
            }
        }
        // Items still carry their selection flags after deletion, so this records the selected
        // bytes, e.g. selected items of 3 and 5 bytes add 8.0.
        if (type == 3) {
            StorageStats.addUsage(0.0, totalSize(false).toDouble(), 0.0)
        }
        AnkoInternals.internalStartActivity(
            this,
            CleanResultActivity::class.java,
            arrayOf(
                Pair("type", type),
                Pair(
                    "rubbishNumber",
                    FileSizeFormatter.formatAuto(totalSize(false))
                )
            )
        )
        // Finishing after the start removes this screen, so going back from the result does not
        // return to the deleted list.
        finish()
    }

    /**
     * isAll true sums every row for the header score; false sums only selected rows for the
     * button, selection label and result. With sizes 10, 20, 30 and only 20 selected, true gives
     * 60 and false gives 20.
     */
    private fun totalSize(isAll: Boolean): Long {
        var size = 0L
        items.forEach {
            size += if (isAll) it.size else {
                if (it.isSelect) it.size else 0L
            }
        }
        return size
    }

    private fun setupList() {
        val fl_n_a = findViewById<FrameLayout>(R.id.fl_n_a)
        loadGGNative(fl_n_a)
        // Clearing first keeps a rebuilt list from duplicating package rows.
        items.clear()
        when (type) {
            3 -> {
                apkFiles.forEach {
                    // Each package row starts selected and gets item type 1, so a fresh package
                    // list offers its full size for cleaning.
                    items.add(
                        FileItem(
                            it.name,
                            it.size,
                            it.path,
                            true,
                            it.time,
                            type = 1
                        )
                    )
                }
            }
            2 -> {
                // Large files are taken as they are, not copied, so selection flags come from the
                // scan results.
                items = largeFiles
            }
        }
        adapter = JunkAdapter(this, type)
        findViewById<RecyclerView>(R.id.recycle).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        adapter?.setNewData(items)
        // Flips the flag in place on the shared item, redraws only that row, then refreshes the
        // totals.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as FileItem
            item.isSelect = !item.isSelect
            adapter.notifyItemChanged(position)
            updateView()
        }
        findViewById<CleanAnimView>(R.id.tv_opt_score).text =
            FileSizeFormatter.formatToJustNumber(totalSize(true))
        findViewById<TextView>(R.id.tv_unit).text =
            FileSizeFormatter.getUnitSpan(totalSize(true))
        updateView()
    }

    private fun loadData() {
        // Emits no items; it only runs the scan on an IO thread and completes, so all the work
        // happens in doOnComplete.
        disposable = Flowable.create<Int>({
            when (type) {
                3 -> {
                    apkFiles =
                        FileScanManager.getInstance(this).loadFiles(1)
                }
                2 -> {
                    largeFiles = FileScanManager.getInstance(this).largeFile
                }
            }
            it.onComplete()
        }, BackpressureStrategy.ERROR
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Flowable.empty())
            .doOnComplete {
                // Swaps the scanning panel for the content before the list is built.
                findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.cl_content).visibility = View.VISIBLE
                setupList()
            }.subscribe()
    }
}
