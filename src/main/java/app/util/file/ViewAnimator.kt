package app.util.file

import android.view.View

/**
 * The screens' click helper: binds a view's clicks to a [Callback].
 */
object ViewAnimator {

    fun interface Callback {
        fun onClick()
    }

    fun bindClick(view: View, callback: Callback) {
        view.setOnClickListener { callback.onClick() }
    }
}
