// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which Maven Central does not serve:
// only the members this app calls, written from its callers.
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A RecyclerView adapter over [data] that inflates [layoutResId] per row and binds it in [convert]. */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder?>(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: ArrayList()

    private var emptyLayoutResId = 0
    private val childClickViewIds = LinkedHashSet<Int>()
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null

    protected abstract fun convert(holder: VH, item: T)

    fun setNewData(list: List<T>?) {
        @Suppress("UNCHECKED_CAST")
        data = if (list == null) ArrayList() else (list as? MutableList<T>) ?: ArrayList(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = data[position]

    fun setEmptyView(@LayoutRes layoutResId: Int) {
        emptyLayoutResId = layoutResId
        notifyDataSetChanged()
    }

    fun addChildClickViewIds(vararg ids: Int) {
        ids.forEach { childClickViewIds.add(it) }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    private fun showsEmptyView() = emptyLayoutResId != 0 && data.isEmpty()

    override fun getItemCount(): Int = if (showsEmptyView()) 1 else data.size

    override fun getItemViewType(position: Int): Int = if (showsEmptyView()) EMPTY_VIEW else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH & Any {
        val layout = if (viewType == EMPTY_VIEW) emptyLayoutResId else layoutResId
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // Always builds a plain BaseViewHolder and casts it. The library instead creates the
        // adapter's own holder type, so an adapter declared with a BaseViewHolder subclass gets a
        // holder of the wrong class here.
        val holder = BaseViewHolder(view)
        if (viewType != EMPTY_VIEW) bindClicks(holder)
        @Suppress("UNCHECKED_CAST")
        return holder as (VH & Any)
    }

    private fun bindClicks(holder: BaseViewHolder) {
        holder.itemView.setOnClickListener { v ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, v, position)
        }
        for (id in childClickViewIds) {
            holder.itemView.findViewById<View>(id)?.setOnClickListener { v ->
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemChildClickListener?.onItemChildClick(this, v, position)
            }
        }
    }

    override fun onBindViewHolder(holder: VH & Any, position: Int) {
        if (getItemViewType(position) == EMPTY_VIEW) return
        convert(holder, data[position])
    }

    companion object {
        private const val EMPTY_VIEW = 0x10000555
    }
}
