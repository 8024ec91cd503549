/*
 * Draws a determinate progress ring: a light grey track circle, an accent arc running clockwise
 * from the top for progress out of max, and a caption centred inside.
 */
package brivefen.com.mathpuzzles.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ProgressBar
import brivefen.com.mathpuzzles.R

/**
 * A ProgressBar drawn as a ring: the arc shows progress of max, with an optional text inside.
 */
class CircleProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 10f }
    private var text = ""

    init {
        isIndeterminate = false
    }

    fun setMaxValue(max: Float) {
        this.max = max.toInt()
    }

    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // Insetting by the stroke width keeps the stroke inside the view's edges.
        val inset = paint.strokeWidth
        val oval = RectF(inset, inset, width - inset, height - inset)
        paint.style = Paint.Style.STROKE
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = resources.getColor(R.color.colorAccent)
        // Starting at -90 degrees puts the start at twelve o'clock; progress 3 of max 10 sweeps
        // 108 degrees.
        canvas.drawArc(oval, -90f, 360f * progress / max, false, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = height / 3f
        paint.textAlign = Paint.Align.CENTER
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the glyphs vertically.
        canvas.drawText(text, width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
