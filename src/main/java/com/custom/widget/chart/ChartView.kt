/*
 * Draws a line chart from a list of points. setMData copies the list and asks for a redraw. onDraw
 * spreads the points evenly across the width and scales each value against the largest. It joins
 * the points with one path, then draws a dot at each point with the point's text above it and its
 * date below it.
 */
package com.custom.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.chart.model.bean.MDate

/**
 * Line chart of the daily cleaned amounts: a line through the points scaled to the largest value,
 * a dot and the date under each point, the point's text above it.
 */
class ChartView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var mData: List<MDate> = emptyList()
    private val density = resources.displayMetrics.density

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1E88E5")
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1E88E5")
        style = Paint.Style.FILL
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 11 * density
        textAlign = Paint.Align.CENTER
    }

    /** Sets the points (oldest first) and redraws. */
    fun setMData(list: List<MDate>) {
        // Copied, so later changes to the caller's list only appear after the next setMData.
        mData = ArrayList(list)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mData.isEmpty()) return
        val textHeight = textPaint.textSize
        // Two text heights are kept above the highest point and below the lowest so the value text
        // and the date have room.
        val top = paddingTop + textHeight * 2
        val bottom = height - paddingBottom - textHeight * 2
        val left = paddingLeft.toFloat()
        // Each point gets an equal slot and sits at its centre: with 300 px width, no padding and
        // 3 points, slot is 100 and x is 50, 150, 250.
        val slot = (width - paddingLeft - paddingRight).toFloat() / mData.size
        val max = mData.maxOf { it.value.toDouble() }

        val path = Path()
        mData.forEachIndexed { i, point ->
            val x = left + slot * (i + 0.5f)
            // The largest value reaches top; when the largest is zero or less, every point lies on
            // bottom and no division happens.
            val ratio = if (max > 0) point.value.toDouble() / max else 0.0
            val y = (bottom - (bottom - top) * ratio).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, linePaint)

        // A second pass, so dots and labels are drawn over the line.
        mData.forEachIndexed { i, point ->
            val x = left + slot * (i + 0.5f)
            val ratio = if (max > 0) point.value.toDouble() / max else 0.0
            val y = (bottom - (bottom - top) * ratio).toFloat()
            canvas.drawCircle(x, y, 3 * density, dotPaint)
            canvas.drawText(point.text, x, y - textHeight * 0.8f, textPaint)
            canvas.drawText(point.date, x, bottom + textHeight * 1.6f, textPaint)
        }
    }
}
