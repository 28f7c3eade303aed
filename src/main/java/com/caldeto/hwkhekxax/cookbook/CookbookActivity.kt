/*
 * Shows CookbookItem entries from CookbookRepository in a RecyclerView, and shows an empty-state
 * layout instead when the repository has none. Row delete and edit taps and the add button each go
 * through checkPermission with storagePermissions, then open ConfirmDialog or ItemDialog. The
 * callbacks of those dialogs call updateEmptyState, which re-reads the repository. A stored
 * "isFirst2" flag is set in initData and cleared in onResume, so loadGGNative runs once for each
 * time the flag is set.
 */
package com.caldeto.hwkhekxax.cookbook

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feature.tools.cookbook.ConfirmDialog
import app.feature.tools.cookbook.CookbookItem
import app.feature.tools.cookbook.CookbookRepository
import app.feature.tools.cookbook.ItemDialog
import app.storage.permission.checkPermission
import app.storage.permission.loadGGNative
import app.storage.permission.storagePermissions
import app.util.file.AppSettings as AppPrefs
import app.util.file.CleanManager
import app.util.file.DateUtils
import app.util.file.ViewAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R
import java.util.HashMap
import u307cu304au304au307cu3070u304au304d.u304du304au304du304du304d.u304du3070u304au307cu3070u3070u3070u304a.u304du3070u304au307cu3070u3070u3070u304a.u304du3070u304au307cu3070u3070u3070u304a.u307cu304au304au307cu3070u304au304d.u304au304au304du304au307cu307cu3070u307cu304d

class CookbookActivity : BaseActivity() {
    /**
     * Nullable because only initView assigns it, so updateEmptyState checks it before use.
     */
    private var cookbookAdapter: CookbookAdapter? = null
    override fun getLayoutId(): Int {
        return 2131427362
    }

    override fun initView(savedInstanceState: Bundle?) {
        CleanManager.applyTopBar(this, findCachedView(R.id.rl_top))
        CleanManager.setStatusBarDark(this, false)
        (findCachedView(R.id.iv_back) as ImageView)
            .setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View) {
                    finish()
                }
            })
        (findCachedView(R.id.tv_time) as TextView).setText("时间："+
                DateUtils.getRecentDate(0, "yyyy-MM-dd"))

        (findCachedView(R.id.rv_cookbook) as RecyclerView).setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        // The adapter is created and attached before updateEmptyState runs, so the first call
        // already pushes the repository list into it.
        cookbookAdapter = CookbookAdapter(this)
        (findCachedView(R.id.rv_cookbook) as RecyclerView)
            .setAdapter(cookbookAdapter)
        updateEmptyState()
        // The listener gets the adapter, the tapped child view and the row position. It casts the
        // row to CookbookItem and branches on the child view id, and ids other than iv_delete and
        // iv_edit do nothing.
        cookbookAdapter?.ばおばきおおおぼお(object : u304au304au304du304au307cu307cu3070u307cu304d {
            public override fun きばおぼばばばお(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder?>,
                view: View,
                position: Int
            ) {
                val item = adapter.getItem(position) as CookbookItem
                val id = view.getId()
                if (id == R.id.iv_delete) {
                    // The confirm dialog is built only inside the block given to checkPermission.
                    // The item is deleted only on confirm, and the screen is refreshed afterwards.
                    checkPermission(storagePermissions, 0, 0) {
                        val dialog = ConfirmDialog(this@CookbookActivity)
                        dialog.setCallback(object : ConfirmDialog.OnConfirm {
                            public override fun onConfirm() {
                                CookbookRepository.delete(item)
                                updateEmptyState()
                            }
                        })
                        dialog.show()
                    }
                } else if (id == R.id.iv_edit) {
                    checkPermission(storagePermissions, 0, 0) {
                        val dialog = ItemDialog(this@CookbookActivity, item)
                        dialog.setCallback(object : ItemDialog.OnAction {
                            public override fun onAction() {
                                updateEmptyState()
                            }
                        })
                        dialog.show()
                    }
                }
            }
        })

        ViewAnimator.bindClick(
            findCachedView(R.id.iv_add) as ImageView,
            object : ViewAnimator.Callback {
                public override fun onClick() {
                    checkPermission(storagePermissions, 0, 0) {
                        val dialog = ItemDialog(this@CookbookActivity)
                        dialog.setCallback(object : ItemDialog.OnAction {
                            public override fun onAction() {
                                updateEmptyState()
                            }
                        })
                        dialog.show()
                    }
                }
            })
    }

    override fun initData() {
        // Setting the flag true here is what lets the next onResume call loadGGNative.
        AppPrefs.put("isFirst2", true)
    }

    // The guide is shown only on the first resume after the screen was set up.
    public override fun onResume() {
        super.onResume()
        if (AppPrefs.getBoolean("isFirst2")) {
            // The flag is cleared before loadGGNative is called, so later resumes skip it until
            // initData sets it again.
            AppPrefs.put("isFirst2", false)
            loadGGNative(findCachedView(R.id.fl_n) as FrameLayout)
        }
    }

    private fun updateEmptyState() {
        // getAll is read once for the size check and again for the adapter. Zero entries hide the
        // list and show ll_empty, and any positive count shows the list with fresh data.
        if (CookbookRepository.getAll().size > 0) {
            (findCachedView(R.id.ll_empty) as LinearLayout).setVisibility(View.GONE)
            (findCachedView(R.id.rv_cookbook) as RecyclerView).setVisibility(View.VISIBLE)
            // The adapter is null only before initView assigns it.
            if (cookbookAdapter != null) {
                cookbookAdapter!!.ばぼぼきば(CookbookRepository.getAll())
            }
        } else {
            (findCachedView(R.id.ll_empty) as LinearLayout).setVisibility(View.VISIBLE)
            (findCachedView(R.id.rv_cookbook) as RecyclerView).setVisibility(View.GONE)
        }
    }

    /**
     * Created lazily on the first lookup, and its entries last as long as this activity instance.
     */
    private var viewCache: HashMap<Int, View>? = null

    // Looks a view up once and keeps it by id for later calls.
    fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!!.get(id)
        if (v == null) {
            v = findViewById<View>(id)
            // Whatever findViewById returns is stored, so each id is searched in the view tree
            // only on its first request.
            viewCache!!.put(id, v)
        }
        return v
    }
}
