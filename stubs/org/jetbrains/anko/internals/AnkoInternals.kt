// Stand-in for Anko's AnkoInternals (org.jetbrains.anko), a retired library that Maven Central does not serve for Android.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Builds and starts an activity intent carrying the given extras. */
object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        fillIntentArguments(intent, params)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    private fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
        for ((key, value) in params) {
            when (value) {
                is Int -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value?.javaClass?.name}")
            }
        }
    }
}
