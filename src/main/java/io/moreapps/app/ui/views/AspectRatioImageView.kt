/*
 * An image view whose height follows its width. It measures the width the usual image-view way,
 * then sets the height to that width divided by aspectRatio, which comes from XML or from code.
 */
package io.moreapps.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import io.moreapps.app.R

class AspectRatioImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatImageView(context, attrs, defStyle) {

    var aspectRatio: Float = 1f
        set(value) {
            field = value
            // Asks for a new layout pass so a changed ratio takes effect right away.
            requestLayout()
        }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0)
        aspectRatio = ta.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 1f)
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)

        super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthSize, widthMode), View.MeasureSpec.makeMeasureSpec(heightSize, heightMode))
        val width: Int = measuredWidth
        // The height is truncated to an int. For example, width 300 with ratio 1.5 gives 200, and
        // ratio 0.5 gives 600.
        setMeasuredDimension(width, (width / aspectRatio).toInt())
    }
}
