/*
 * Draws a progress ring and turns touches into a progress value between 0 and max. Every touch
 * event, including down, move and up, becomes an angle measured clockwise from the top. That angle
 * is scaled to max and passed to update, which clamps it, redraws and tells the listener. Setting
 * progress from code takes the same path with fromUser false. onDraw sweeps the arc from the
 * clamped value.
 */
package com.pelsaza.mubert.utils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.min

/** A round seek bar: the progress (0..[max]) runs clockwise from the top; touching or dragging the ring sets it. */
class CircularSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnSeekBarChangeListener {
        fun onStartTrackingTouch(seekBar: CircularSeekBar?)

        fun onProgressChanged(seekBar: CircularSeekBar?, progress: Float, fromUser: Boolean)

        fun onStopTrackingTouch(seekBar: CircularSeekBar?)
    }

    /**
     * Progress is clamped against this only when progress is set, so set max before assigning
     * progress.
     */
    var max = 120f

    private var current = 0f

    var progress: Float
        get() = current
        set(value) = update(value, false)

    private var listener: OnSeekBarChangeListener? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 6 * resources.displayMetrics.density
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        this.listener = listener
    }

    private fun update(value: Float, fromUser: Boolean) {
        // The value is clamped before it is stored and reported, so listeners never see a value
        // outside 0..max.
        current = value.coerceIn(0f, max)
        invalidate()
        listener?.onProgressChanged(this, current, fromUser)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Stops an enclosing scrolling parent from taking over the drag once the ring has been
            // touched.
            parent?.requestDisallowInterceptTouchEvent(true)
            listener?.onStartTrackingTouch(this)
        }
        val degrees = Math.toDegrees(atan2((event.x - width / 2f).toDouble(), (height / 2f - event.y).toDouble()))
        update(((degrees + 360) % 360 / 360 * max).toFloat(), true)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            listener?.onStopTrackingTouch(this)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is centred on the circle, so the radius is inset by the stroke width to keep
        // the ring inside the view.
        val radius = min(width, height) / 2f - paint.strokeWidth
        val x = width / 2f
        val y = height / 2f
        paint.color = 0x33FFFFFF
        canvas.drawCircle(x, y, radius, paint)
        paint.color = Color.WHITE
        // -90 starts the arc at twelve o'clock. For example, progress 60 of 120 sweeps 180
        // degrees.
        canvas.drawArc(x - radius, y - radius, x + radius, y + radius, -90f, current / max * 360, false, paint)
    }
}
