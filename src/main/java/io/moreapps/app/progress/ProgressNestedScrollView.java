/*
 * Uses the same wiring as ProgressFrameLayout for a NestedScrollView. Loading state lives in a
 * ProgressLayoutHelper, and the draw, size, drawable-check and detach overrides all call into it.
 */
package io.moreapps.app.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import app.ui.progress.ProgressLayoutHelper;

/**
 * NestedScrollView that draws a centred spinner over its children while loading.
 */
public class ProgressNestedScrollView extends NestedScrollView {
    public final ProgressLayoutHelper helper;

    public ProgressNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new ProgressLayoutHelper(this, attrs);
        setWillNotDraw(false);
    }

    public void setLoading(boolean loading) {
        helper.setRunning(loading);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the scrolling content, so the indicator covers it. A null indicator means
        // there is nothing to draw.
        if (helper.running && helper.indicator != null) {
            helper.drawIndicator(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The indicator's bounds follow the view's size, so they are recomputed on every size
        // change.
        if (helper.indicator != null) {
            helper.updateBounds();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this check the indicator's own invalidations would be ignored and its animation
        // would not show.
        return who == helper.indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onDetachedFromWindow() {
        helper.stopAnimation();
        super.onDetachedFromWindow();
    }
}
