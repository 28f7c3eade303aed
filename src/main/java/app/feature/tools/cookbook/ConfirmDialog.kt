package app.feature.tools.cookbook

import android.app.Activity
import android.widget.TextView
import app.ui.dialog.DeleteFileDialog
import com.xc.clear.onemajor.R

/**
 * Asks before a cookbook entry is deleted: the delete dialog with the recipe's question.
 */
class ConfirmDialog(activity: Activity) : DeleteFileDialog(activity, 1) {

    interface OnConfirm : DeleteFileDialog.Callback

    init {
        findViewById<TextView>(R.id.tv_title).text = "删除菜谱"
        findViewById<TextView>(R.id.tv_content).text = "确定删除该菜谱吗？"
    }
}
