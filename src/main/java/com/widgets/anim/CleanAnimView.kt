package com.widgets.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * A text view that counts a number up (or down) to its target, e.g. "0.00MB" … "150.32MB": the unit after the
 * number and the decimals are those of the target, a postfix follows the number, and a listener hears the end.
 */
class CleanAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun interface OnEndListener {
        fun onEnd()
    }

    /** Length of the count in milliseconds. */
    @set:JvmName("setDurationMillis")
    var duration: Long = 1000

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    private var postfix = ""
    private var onEndListener: OnEndListener? = null
    private var animator: ValueAnimator? = null

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setOnEndLisenter(l: OnEndListener) {
        onEndListener = l
    }

    /** Counts from the number in [from] to the number in [to]; [to] is shown as given (plus the postfix) at the end. */
    fun animateNumber(to: String, from: String) {
        animator?.cancel()
        val target = NUMBER.find(to)
        val start = NUMBER.find(from)?.value?.toDoubleOrNull() ?: 0.0
        val end = target?.value?.toDoubleOrNull()
        val decimals = target?.value?.substringAfter('.', "")?.length ?: 0
        val unit = target?.let { to.substring(it.range.last + 1) } ?: ""
        val prefix = target?.let { to.substring(0, it.range.first) } ?: ""

        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = duration
        anim.interpolator = LinearInterpolator()
        anim.addUpdateListener {
            text = if (end == null) {
                to + postfix
            } else {
                val value = start + (end - start) * (it.animatedValue as Float)
                prefix + String.format(Locale.US, "%.${decimals}f", value) + unit + postfix
            }
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            private var canceled = false

            override fun onAnimationCancel(animation: Animator) {
                canceled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (animator === animation) animator = null
                if (canceled) return
                text = to + postfix
                onEndListener?.onEnd()
            }
        })
        animator = anim
        anim.start()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        val NUMBER = Regex("-?\\d+(\\.\\d+)?")
    }
}
