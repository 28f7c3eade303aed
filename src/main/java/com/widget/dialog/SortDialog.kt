/*
 * Dialog offering three sort orders. onCreate binds each option view to its number, and a tap
 * reports that number to the listener set by setOnSortListener, then closes the dialog.
 */
package com.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.xc.clear.onemajor.R

/** Sort choice for the media list: by name (1), date (2) or size (3). */
class SortDialog(context: Context) : Dialog(context, R.style.AppDialog) {

    interface Listener {
        /**
         * showPos is 1 for name, 2 for date, 3 for size.
         */
        fun onSort(showPos: Int)
    }

    private var listener: Listener? = null

    fun setOnSortListener(l: Listener) {
        listener = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sort)
        // Bound in onCreate, which runs the first time the dialog is shown.
        bind(R.id.tv_sort_name, 1)
        bind(R.id.tv_sort_date, 2)
        bind(R.id.tv_sort_size, 3)
    }

    private fun bind(id: Int, pos: Int) {
        findViewById<View>(id).setOnClickListener {
            // The listener is read at tap time; with none set, a tap only closes the dialog.
            listener?.onSort(pos)
            dismiss()
        }
    }
}
