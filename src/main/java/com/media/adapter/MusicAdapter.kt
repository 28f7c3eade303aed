/*
 * Binds each media item to a list row: its name, its size as formatted by FileSizeFormatter, its
 * modification time and the select mark's state. Taps on the more and select views reach the
 * adapter's child click listener.
 */
package com.media.adapter

import android.widget.ImageView
import app.util.file.FileSizeFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.media.common.MediaItem
import com.xc.clear.onemajor.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Rows of the audio / video list: name, size, date, a select mark and a "more" button (both child clicks). */
class MusicAdapter : BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_media) {

    /**
     * One formatter per adapter, in the device locale; dateModified is read as milliseconds since
     * the epoch.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    init {
        addChildClickViewIds(R.id.iv_more, R.id.iv_select)
    }

    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_size, FileSizeFormatter.formatAuto(item.size))
            .setText(R.id.tv_date, dateFormat.format(Date(item.dateModified)))
        // Set on every bind because rows are recycled.
        holder.getView<ImageView>(R.id.iv_select).isSelected = item.isSelected
    }
}
