package com.adapter.list

import android.widget.ImageView
import app.util.file.FileSizeFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.bean.RubbishItem
import com.xc.clear.onemajor.R

/**
 * The junk categories grid: icon, name, size and a check mark; a tap on a row hands its item to [setOnItemChecked].
 */
class RubbishAdapter : BaseQuickAdapter<RubbishItem, BaseViewHolder>(R.layout.item_rubbish) {

    private var onItemChecked: ((RubbishItem) -> Unit)? = null

    fun setOnItemChecked(listener: (RubbishItem) -> Unit) {
        onItemChecked = listener
    }

    override fun convert(holder: BaseViewHolder, item: RubbishItem) {
        holder.setImageResource(R.id.iv_rubbish_icon, item.iconRes)
            .setText(R.id.tv_rubbish_name, item.name)
            .setText(R.id.tv_rubbish_size, FileSizeFormatter.formatAuto(item.size))
        holder.getView<ImageView>(R.id.iv_rubbish_check).isSelected = item.checked
        holder.itemView.setOnClickListener { onItemChecked?.invoke(item) }
    }
}
