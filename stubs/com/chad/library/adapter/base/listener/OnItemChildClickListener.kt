// Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener (com.chad.library), which Maven Central does not serve.
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** Called when a view registered through addChildClickViewIds in a row of a [BaseQuickAdapter] is clicked. */
fun interface OnItemChildClickListener {
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
