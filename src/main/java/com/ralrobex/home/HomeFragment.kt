/*
 * Wires the home screen's entries so that each one opens its screen only from inside the callback
 * of `checkPermission`. The four cleaning entries nest a second check that carries a request code
 * from 1001 to 1004. `onActivityResult` maps those same codes back to the same screens, gated
 * there by `requireAllFilesAccess`. The "isFirst1" setting is shared between `initHomeViews`,
 * which sets it true, and `onResume`, which clears it and then makes one `loadGGNative` call into
 * the `fl_n_a` container.
 */
package com.ralrobex.home

import android.content.Intent
import android.graphics.Paint
import android.widget.TextView

import com.ralrobex.app.base.BaseFragment
import com.caldeto.hwkhekxax.cookbook.CookbookActivity
import com.ralrobex.app.mine.MineActivity
import com.xc.clear.onemajor.R

import app.util.file.AppSettings
import app.util.file.CleanManager
import app.util.file.ViewAnimator
import app.storage.permission.checkPermission
import app.storage.permission.requireAllFilesAccess
import app.storage.permission.loadGGNative
import app.storage.permission.storagePermissions
import common.web.ui.page.WebActivity
import org.jetbrains.anko.internals.AnkoInternals

class HomeFragment : BaseFragment() {

    /**
     * This layout must contain every view id looked up in `initHomeViews` and `onResume`, since
     * `findViewById` is called on it directly with no null handling.
     */
    override fun getLayoutId() = R.layout.fragment_home

    override fun onDataReady() {
    }

    override fun initHomeViews() {
        // This arms the one-shot load in `onResume`, which reads and clears this same key.
        AppSettings.put("isFirst1", true)
        CleanManager.applyTopBar(requireActivity(), requireView().findViewById(R.id.ll_home_top))
        ViewAnimator.bindClick(requireView().findViewById(R.id.iv_setting)) {
            // Even the settings, cookbook and filing-link entries go through
            // checkPermission, so none of them opens until that check lets the block run.
            requireActivity().checkPermission(storagePermissions, 0, 0) {
                AnkoInternals.internalStartActivity(requireActivity(), MineActivity::class.java, arrayOf())
            }
        }
        ViewAnimator.bindClick(requireView().findViewById(R.id.rl_cookbook)) {
            requireActivity().checkPermission(storagePermissions, 0, 0) {
                AnkoInternals.internalStartActivity(requireActivity(), CookbookActivity::class.java, arrayOf())
            }
        }
        // Each cleaning entry requests the permissions first; the request code is handled in onActivityResult
        ViewAnimator.bindClick(requireView().findViewById(R.id.im_fun_ljql)) {
            // The outer check with 0, 0 has to pass before the inner one runs. The inner call's
            // third argument, 1001, is the code that `onActivityResult` matches, so changing it
            // here means changing that case too.
            requireActivity().checkPermission(storagePermissions, 0, 0) {
                requireActivity().checkPermission(
                    storagePermissions,
                    1,
                    1001
                ) {
                    AnkoInternals.internalStartActivity(requireActivity(), RubbishCleanActivity::class.java, arrayOf())
                }
            }
        }
        ViewAnimator.bindClick(requireView().findViewById(R.id.im_fun_dsql)) {
            requireActivity().checkPermission(storagePermissions, 0, 0) {
                requireActivity().checkPermission(
                    storagePermissions,
                    1,
                    1002
                ) {
                    // Unlike the other entries, this one launches with a plain `Intent` and
                    // `startActivity`. Like the Anko calls given an empty array, it passes no
                    // extras.
                    startActivity(Intent(requireActivity(), CleanHomeActivity::class.java))
                }
            }
        }
        ViewAnimator.bindClick(requireView().findViewById(R.id.im_fun_tpql)) {
            requireActivity().checkPermission(storagePermissions, 0, 0) {
                requireActivity().checkPermission(
                    storagePermissions,
                    1,
                    1003
                ) {
                    // The extra `file_type` = 2 is repeated in the 1003 case of
                    // `onActivityResult`, so both places must carry the same value for the screen
                    // to open the same way on either path.
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        WasteCleanActivity2::class.java,
                        arrayOf<Pair<String, Any?>>("file_type" to 2)
                    )
                }
            }
        }
        ViewAnimator.bindClick(requireView().findViewById(R.id.im_fun_wxql)) {
            requireActivity().checkPermission(storagePermissions, 0, 0) {
                requireActivity().checkPermission(
                    storagePermissions,
                    1,
                    1004
                ) {
                    AnkoInternals.internalStartActivity(requireActivity(), RubbishCleanActivity2::class.java, arrayOf())
                }
            }
        }
        // This view is looked up only to set its paint. The click binding below finds the same
        // view again by id.
        val tvView: TextView = requireView().findViewById(R.id.tv_home_bah)
        // Underline the filing link text
        tvView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ViewAnimator.bindClick(requireView().findViewById(R.id.tv_home_bah)) {
            requireActivity().checkPermission(storagePermissions, 0, 0) {
                WebActivity.start(
                    requireActivity(),
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "ICP/IP地址/域名信息备案管理系统"
                )
            }
        }
    }

    /**
     * The cases here must use the same request codes and open the same screens as the click
     * handlers in initHomeViews (1001 to 1004). Each launch still runs only through
     * requireAllFilesAccess, and any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // `super` is called before matching, so the base implementation receives every result
        // whatever its code.
        super.onActivityResult(requestCode, resultCode, data)
        // `resultCode` and `data` are never read. Only the request code decides which screen may
        // open.
        when (requestCode) {
            1001 -> {
                requireAllFilesAccess {
                    AnkoInternals.internalStartActivity(requireActivity(), RubbishCleanActivity::class.java, arrayOf())
                }
            }
            1002 -> {
                requireAllFilesAccess {
                    startActivity(Intent(requireActivity(), CleanHomeActivity::class.java))
                }
            }
            1003 -> {
                requireAllFilesAccess {
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        WasteCleanActivity2::class.java,
                        arrayOf<Pair<String, Any?>>("file_type" to 2)
                    )
                }
            }
            1004 -> {
                requireAllFilesAccess {
                    AnkoInternals.internalStartActivity(requireActivity(), RubbishCleanActivity2::class.java, arrayOf())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reading and then clearing the flag before loading means later resumes skip
        // `loadGGNative`, for example when returning from a screen launched above. This lasts
        // until `initHomeViews` sets the flag again.
        if (AppSettings.getBoolean("isFirst1")) {
            AppSettings.put("isFirst1", false)
            // `requireView` throws if the fragment has no view, so this lookup relies on
            // `onResume` running while the view exists.
            requireActivity().loadGGNative(
                requireView().findViewById(R.id.fl_n_a)
            )
        }
    }

    /**
     * This only calls `super`; the fragment releases nothing of its own here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
