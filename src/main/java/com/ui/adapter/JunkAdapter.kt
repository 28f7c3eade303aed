/*
 * Binds file items to list rows: an icon chosen by the adapter's type, the name, the size via
 * FileSizeFormatter, the date in the device's date format and the check mark from isSelect.
 */
package com.ui.adapter

import android.content.Context
import android.text.format.DateFormat
import android.widget.ImageView
import app.util.file.FileSizeFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.FileItem
import com.xc.clear.onemajor.R
import java.util.Date

/** Rows of the large-file (type 2) / installation-package (type 3) list: icon, name, size, date and a check. */
class JunkAdapter(private val ctx: Context, private val type: Int) :
    BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_junk) {

    override fun convert(holder: BaseViewHolder, item: FileItem) {
        // Only type 3 gets the package icon; every other type, 2 included, gets the generic one.
        holder.setImageResource(R.id.iv_icon, if (type == 3) R.mipmap.ic_junk_apk else R.mipmap.ic_junk_other)
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_size, FileSizeFormatter.formatAuto(item.size))
            .setText(R.id.tv_date, DateFormat.getDateFormat(ctx).format(Date(item.time)))
        // Set on each bind because rows are reused.
        holder.getView<ImageView>(R.id.iv_check).isSelected = item.isSelect
    }
}
