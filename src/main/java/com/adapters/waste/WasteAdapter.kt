package com.adapters.waste

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appdata.model.WasteItem
import com.xc.clear.onemajor.R

/**
 * List of apps or speed-up steps: icon and name, a spinner while a step runs
 * (package_name "success", not yet isSelect) and a done mark once isSelect.
 */
class WasteAdapter(private val context: Context) : RecyclerView.Adapter<WasteAdapter.Holder>() {
    private val items = mutableListOf<WasteItem>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_waste_icon)
        val name: TextView = view.findViewById(R.id.tv_waste_name)
        val progress: ProgressBar = view.findViewById(R.id.pb_waste)
        val done: View = view.findViewById(R.id.tv_waste_done)
    }

    /** Shows all of [list] at once. */
    fun setData(list: List<WasteItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Reveals [item] as row [index]: replaces that row if it is shown, else appends it. */
    fun showItem(index: Int, item: WasteItem) {
        if (index < items.size) {
            items[index] = item
            notifyItemChanged(index)
        } else {
            items.add(item)
            notifyItemInserted(items.size - 1)
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_waste, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.icon.setImageDrawable(item.icon)
        holder.icon.visibility = if (item.icon == null) View.GONE else View.VISIBLE
        holder.progress.visibility = if (item.package_name == "success" && !item.isSelect) View.VISIBLE else View.GONE
        holder.done.visibility = if (item.isSelect) View.VISIBLE else View.GONE
    }
}
