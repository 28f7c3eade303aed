/*
 * Shows cookbook entries by name and content and reports taps on their delete and edit icons.
 * ばおばきおおおぼお hands those taps on to a listener, and ばぼぼきば replaces the list that is shown.
 */
package com.caldeto.hwkhekxax.cookbook

import android.content.Context
import app.feature.tools.cookbook.CookbookItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xc.clear.onemajor.R
import u307cu304au304au307cu3070u304au304d.u304du304au304du304du304d.u304du3070u304au307cu3070u3070u3070u304a.u304du3070u304au307cu3070u3070u3070u304a.u304du3070u304au307cu3070u3070u3070u304a.u307cu304au304au307cu3070u304au304d.u304au304au304du304au307cu307cu3070u307cu304d

/**
 * The cookbook list: name and content of each entry, with edit and delete icons.
 */
class CookbookAdapter(context: Context) : BaseQuickAdapter<CookbookItem, BaseViewHolder>(R.layout.item_cookbook) {

    init {
        // Only the views registered here fire the child click listener set in ばおばきおおおぼお.
        addChildClickViewIds(R.id.iv_delete, R.id.iv_edit)
    }

    override fun convert(holder: BaseViewHolder, item: CookbookItem) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_content, item.content)
    }

    @Suppress("UNCHECKED_CAST")
    fun ばおばきおおおぼお(listener: u304au304au304du304au307cu307cu3070u307cu304d) {
        // Each tap on a registered icon passes this adapter, the tapped view and the row position
        // to きばおぼばばばお. The view's id tells which of the two icons was tapped.
        setOnItemChildClickListener { _, view, position ->
            listener.きばおぼばばばお(this as BaseQuickAdapter<Any?, BaseViewHolder?>, view, position)
        }
    }

    fun ばぼぼきば(list: List<CookbookItem>) {
        // setNewData replaces the shown entries with list and refreshes the whole list.
        setNewData(list)
    }
}
