/*
 * Creates or edits a cookbook entry. With an item, it fills both fields from that item and saves
 * by updating its row. Without one, it inserts a new row. OnAction fires after the write and after
 * dismiss, so a reload at that point already sees the change.
 */
package app.feature.tools.cookbook

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.xc.clear.onemajor.R

/**
 * Add / edit dialog of a cookbook entry: a new one when item is null, else that item changed in place.
 */
class ItemDialog(activity: Activity, private val item: CookbookItem? = null) : Dialog(activity, R.style.AppDialog) {

    interface OnAction {
        fun onAction()
    }

    private var callback: OnAction? = null

    fun setCallback(cb: OnAction) {
        callback = cb
    }

    init {
        setContentView(R.layout.dialog_cookbook_item)
        val etName = findViewById<EditText>(R.id.et_name)
        val etContent = findViewById<EditText>(R.id.et_content)
        if (item != null) {
            etName.setText(item.name)
            etContent.setText(item.content)
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_save).setOnClickListener {
            // Both fields are trimmed, and empty text is saved as an empty string.
            val name = etName.text.toString().trim()
            val content = etContent.text.toString().trim()
            if (item == null) {
                CookbookRepository.add(name, content)
            } else {
                // copy keeps the item's id, which update uses to find the row to change.
                CookbookRepository.update(item.copy(name = name, content = content))
            }
            dismiss()
            callback?.onAction()
        }
    }
}
