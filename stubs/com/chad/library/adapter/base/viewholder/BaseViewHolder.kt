// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library), which Maven Central does not serve.
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row's view holder that finds and caches its child views by id. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = HashMap<Int, View>()

    fun <T : View> getView(id: Int): T {
        @Suppress("UNCHECKED_CAST")
        return views.getOrPut(id) {
            itemView.findViewById(id) ?: throw IllegalStateException("No view with id $id in the row")
        } as T
    }

    fun setText(id: Int, text: CharSequence?): BaseViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setImageResource(id: Int, resId: Int): BaseViewHolder {
        getView<ImageView>(id).setImageResource(resId)
        return this
    }
}
