/*
 * Binds each media item to a grid cell: Glide loads the file at its path as a centre-cropped
 * thumbnail, and the select mark follows isSelected. Taps on the mark reach the adapter's child
 * click listener.
 */
package com.photo.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.media.common.MediaItem
import com.xc.clear.onemajor.R
import java.io.File

/** Grid cells of photos / videos: a thumbnail and a select mark (child click on iv_select). */
class PhotoGridAdapter(private val ctx: Context) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_photo_grid) {

    init {
        addChildClickViewIds(R.id.iv_select)
    }

    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        // Glide.with(ctx) ties the load to ctx's lifecycle.
        Glide.with(ctx).load(File(item.path)).centerCrop().into(holder.getView<ImageView>(R.id.iv_photo))
        // Set on each bind because cells are reused.
        holder.getView<ImageView>(R.id.iv_select).isSelected = item.isSelected
    }
}
