// Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener (com.chad.library), which Maven Central does not serve.
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** Called when a row of a [BaseQuickAdapter] is clicked. */
fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
