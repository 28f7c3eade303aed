/*
 * Shows five junk categories with sizes in a grid, lets the user pick which to include, and passes
 * the picked amount on to CleanResultActivity. generateItems draws every category size at random
 * and sets total and totalTemp. buildItems turns those stored sizes into adapter rows that share
 * one checked flag. The header toggle, the item taps and the commit button all read or change
 * totalTemp, and updateSizeText redraws the labels from it. initView must run before initData,
 * because initData uses the adapter that initRecyclerView creates.
 */
package com.ralrobex.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.scan.data.SimpleCollectionCacheManager
import app.ui.dialog.ExitDialog
import app.util.file.CleanManager
import app.util.file.FileSizeFormatter
import app.util.file.ViewAnimator
import com.adapter.list.RubbishAdapter
import com.ralrobex.app.base.BaseActivity
import com.data.bean.RubbishItem
import com.widgets.anim.CleanAnimView
import com.xc.clear.onemajor.R
import org.jetbrains.anko.startActivity

class RubbishCleanActivity : BaseActivity() {
    var rubbishAdapter: RubbishAdapter? = null
    /**
     * Sum of the five category sizes in bytes, set by generateItems and not changed afterwards.
     */
    var total: Long = 0
    var cacheSize: Long = 0
    var adSize: Long = 0
    var uninstallSize: Long = 0
    var apkSize: Long = 0
    var otherSize: Long = 0
    /**
     * Bytes currently selected, from 0 up to total; it starts equal to total and is kept in step
     * by the header toggle and by each item tap.
     */
    var totalTemp: Long = 0

    // layout resource id
    override fun getLayoutId(): Int =
        2131427360

    /**
     * The system back press and the back icon both open the same confirmation dialog instead of
     * closing at once.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Sets up the header, the buttons and the grid; initRecyclerView runs last and creates the
     * adapter that initData and the click handlers dereference with !!.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val topBar = findViewById<LinearLayout>(R.id.ll_clear_rubbish_top)
        CleanManager.applyTopBar(this, topBar)
        CleanManager.setStatusBarDark(this, true)
        val select = findViewById<ImageView>(R.id.iv_clear_rubbish_select)
        select.isSelected = true
        val back = findViewById<ImageView>(R.id.iv_clear_rubbish_back)
        ViewAnimator.bindClick(back, object : ViewAnimator.Callback {

            override fun onClick() {
                showExitDialog()
            }
        })
        val selectHit = findViewById<ImageView>(R.id.iv_clear_rubbish_select)
        ViewAnimator.bindClick(selectHit, object : ViewAnimator.Callback {

            override fun onClick() {
                val selectInner = findViewById<ImageView>(R.id.iv_clear_rubbish_select)
                // Turning the header off drops the selection to zero and turning it on restores
                // the full total; the rows are rebuilt from the stored sizes, so only their
                // checked flags change.
                if (selectInner.isSelected) {
                    totalTemp = 0
                    val selectFlip = findViewById<ImageView>(R.id.iv_clear_rubbish_select)
                    selectFlip.isSelected = false
                } else {
                    totalTemp = total
                    val selectFlip = findViewById<ImageView>(R.id.iv_clear_rubbish_select)
                    selectFlip.isSelected = true
                }
                val selectState = findViewById<ImageView>(R.id.iv_clear_rubbish_select)
                rubbishAdapter!!.setNewData(buildItems(selectState.isSelected))
                updateSizeText()
            }
        })
        val commit = findViewById<TextView>(R.id.tv_clean_commit)
        ViewAnimator.bindClick(commit, object : ViewAnimator.Callback {

            override fun onClick() {
                // Stores the unselected remainder in the shared manager, e.g. total 150 MB with 40
                // MB selected stores 110 MB, and sends the formatted selected amount as the result
                // extra; finish keeps this screen out of the back stack.
                SimpleCollectionCacheManager.getInstance().totalSize = (total - totalTemp).toDouble()
                this@RubbishCleanActivity.startActivity<CleanResultActivity>(
                    Pair("rubbishNumber", FileSizeFormatter.formatAuto(totalTemp))
                )
                finish()
            }
        })
        initRecyclerView()
    }

    @SuppressLint("SetTextI18n")
    fun updateSizeText() {
        // With the header on, the label uses total; with it off, it uses totalTemp, the sum of the
        // checked rows.
        val statusBar = findViewById<ImageView>(R.id.iv_clear_rubbish_select)
        sizeText =
            if (statusBar.isSelected) FileSizeFormatter.formatAuto(
                total
            ) else FileSizeFormatter.formatAuto(
                totalTemp
            )
        val sizeStr: Array<String>
        var unitStr = ""
        // Assumes formatAuto output carries one unit letter after the number, e.g. "150.32MB".
        // Splitting on "M" leaves "150.32" in sizeStr[0]. K is tested before M, G and T, and
        // anything with none of them is shown as "0" B.
        if (sizeText.contains("K")) {
            sizeStr = sizeText.split("K").toTypedArray()
            unitStr = "KB"
        } else if (sizeText.contains("M")) {
            sizeStr = sizeText.split("M").toTypedArray()
            unitStr = "MB"
        } else if (sizeText.contains("G")) {
            sizeStr = sizeText.split("G").toTypedArray()
            unitStr = "GB"
        } else if (sizeText.contains("T")) {
            sizeStr = sizeText.split("T").toTypedArray()
            unitStr = "TB"
        } else {
            unitStr = "B"
            sizeStr = sizeText.split("B").toTypedArray()
            sizeStr[0] = "0"
        }
        // The top label always shows the full total, while the split number and unit fill the
        // selected-size labels.
        val statusInfo = findViewById<CleanAnimView>(R.id.tv_clear_rubbish_size)
        statusInfo.text = FileSizeFormatter.formatAuto(total)
        findViewById<CleanAnimView>(R.id.tv_clear_rubbish_size1).text = sizeStr[0]
        val clearRubbish = findViewById<TextView>(R.id.tv_clear_rubbish_sizeunit1)
        clearRubbish.text = unitStr
        findViewById<CleanAnimView>(R.id.tv_clear_rubbish_size2).text =
            "已选择" + sizeStr[0] + unitStr
    }

    /**
     * The starting "0K" goes through the K branch if the labels are drawn before initData.
     */
    private var sizeText: String = "0K"
    var loadingDialog: ExitDialog? = null

    /**
     * Records the full total as the shared size before any change in selection; commit later
     * replaces it with the unselected remainder.
     */
    override fun initData() {
        rubbishAdapter!!.setNewData(generateItems())
        SimpleCollectionCacheManager.getInstance().totalSize = total.toDouble()
        updateSizeText()
    }

    fun initRecyclerView() {
        rubbishAdapter = RubbishAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.rc_clear_rubbish)
        recyclerView.adapter = rubbishAdapter
        val gridView = findViewById<RecyclerView>(R.id.rc_clear_rubbish)
        val gridManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        gridView.layoutManager = gridManager
        // A tap flips the row's flag and adds or subtracts that category's size. With every row
        // checked, unchecking the ad row lowers totalTemp by adSize. A name that matches none of
        // the five branches flips the flag but leaves totalTemp unchanged.
        rubbishAdapter!!.setOnItemChecked { itemBean ->
            itemBean.checked = !itemBean.checked
            when (itemBean.name) {
                "缓存垃圾" -> if (itemBean.checked) totalTemp += cacheSize else totalTemp -= cacheSize
                "广告垃圾" -> if (itemBean.checked) totalTemp += adSize else totalTemp -= adSize
                "卸载残留" -> if (itemBean.checked) totalTemp += uninstallSize else totalTemp -= uninstallSize
                "安装包" -> if (itemBean.checked) totalTemp += apkSize else totalTemp -= apkSize
                "其他垃圾" -> if (itemBean.checked) totalTemp += otherSize else totalTemp -= otherSize
            }
            rubbishAdapter!!.notifyDataSetChanged()
            val selectInfo = findViewById<ImageView>(R.id.iv_clear_rubbish_select)
            // The header turns on only when every row is checked; an empty list counts as all
            // checked.
            var isAllChecked = true
            for (itemBean2 in rubbishAdapter!!.data) {
                if (!itemBean2.checked) {
                    isAllChecked = false
                    break
                }
            }
            selectInfo.isSelected = isAllChecked
            updateSizeText()
        }
    }

    fun generateItems(
        isChecked: Boolean = true
    ): List<RubbishItem> {
        val items = ArrayList<RubbishItem>()
        items.clear()
        // Each size is a random byte count. The cache size falls in [104857600, 110100480), which
        // is 100 to 105 MiB. The other four fall in [10485760, 15728640), which is 10 to 15 MiB,
        // so total lies between 146800640 and 173015040. Setting totalTemp to total matches the
        // default isChecked of true.
        cacheSize = ((100 shl 20) + Math.random() * (5 shl 20)).toLong()
        adSize = ((10 shl 20) + Math.random() * (5 shl 20)).toLong()
        uninstallSize = ((10 shl 20) + Math.random() * (5 shl 20)).toLong()
        apkSize = ((10 shl 20) + Math.random() * (5 shl 20)).toLong()
        otherSize = ((10 shl 20) + Math.random() * (5 shl 20)).toLong()
        total = 0
        total = cacheSize + adSize + uninstallSize + apkSize + otherSize
        totalTemp = total
        return buildItems(isChecked)
    }

    /**
     * Builds the five rows in a fixed order from the sizes already stored, without drawing new
     * ones; the names must match those in the item-tap handler or the totals stop tracking.
     */
    private fun buildItems(isChecked: Boolean): List<RubbishItem> {
        val result = ArrayList<RubbishItem>()
        result.clear()
        result.add(
            RubbishItem(
                2131493045,
                "缓存垃圾",
                "",
                cacheSize,
                isChecked
            )
        )
        result.add(
            RubbishItem(
                2131493044,
                "广告垃圾",
                "",
                adSize,
                isChecked
            )
        )
        result.add(
            RubbishItem(
                2131493048,
                "卸载残留",
                "",
                uninstallSize,
                isChecked
            )
        )
        result.add(
            RubbishItem(
                2131493047,
                "安装包",
                "",
                apkSize,
                isChecked
            )
        )
        result.add(
            RubbishItem(
                2131493046,
                "其他垃圾",
                "",
                otherSize,
                isChecked
            )
        )
        return result
    }

    /**
     * The dialog is created once and reused, but its callback is set again on every call, and
     * confirming it finishes the activity. Showing is skipped while the activity is finishing, so
     * the dialog never opens over a closing window.
     */
    private fun showExitDialog() {
        if (loadingDialog == null) {
            loadingDialog = ExitDialog(this)
        }
        loadingDialog!!.callback = object : ExitDialog.Callback {
            override fun onClick() {
                finish()
            }
        }
        if (!isFinishing) {
            loadingDialog!!.show()
        }
    }

}
