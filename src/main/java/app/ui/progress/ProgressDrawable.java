/*
 * Draws an indeterminate spinner as one arc on a circle centred in the bounds, with its geometry
 * and colour held in a ProgressState. A single repeating ValueAnimator drives it through listeners
 * that receive this drawable and the state, and draw reads that state on every frame. start either
 * runs a short pass that shrinks a visible arc or begins a fresh cycle from the first colour. stop
 * resets everything to an empty arc.
 */
package app.ui.progress;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Material circular spinner: an arc whose ends chase each other (ProgressAnimatorUpdater) while
 * the whole ring turns and the colour steps on every cycle (ProgressAnimatorListener).
 */
public class ProgressDrawable extends Drawable implements Animatable {
    public static final Interpolator arcInterpolator = new FastOutSlowInInterpolator();

    public final ProgressState state = new ProgressState();
    public final ValueAnimator animator;
    public final int size;
    public float rotationCount;
    public boolean finishing;
    public float rotation;

    public ProgressDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2 the intrinsic size is 80 px, the arc radius 17.5 px and the stroke
        // 5 px.
        size = (int) (40 * density);
        state.strokeWidth = 2.5f * density;
        state.radius = 8.75f * density;
        state.paint.setStrokeWidth(state.strokeWidth);
        // colors must be set before anything reads colorIndex, since setColorIndex indexes into
        // the array.
        setColors(new int[]{0xFF000000});

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        // 1332 ms is one full cycle; start switches between this duration and half of it.
        animator.setDuration(1332L);
        animator.addUpdateListener(new ProgressAnimatorUpdater(this, state));
        animator.addListener(new ProgressAnimatorListener(this, state));
    }

    public void setColors(int[] colors) {
        state.colors = colors;
        state.setColorIndex(0);
    }

    /** In the last quarter of a cycle the colour blends into the next one. */
    public void updateColor(float progress, ProgressState state) {
        int current = state.colors[state.colorIndex];
        if (progress > 0.75f) {
            // The modulo wraps the last colour back to the first; with a single colour, the colour
            // blends into itself.
            int next = state.colors[(state.colorIndex + 1) % state.colors.length];
            // Example: progress 0.875 gives (0.875 - 0.75) / 0.25 = 0.5, halfway between the two
            // colours.
            state.color = (Integer) new ArgbEvaluator().evaluate((progress - 0.75f) / 0.25f, current, next);
        } else {
            state.color = current;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        RectF arc = new RectF(cx - state.radius, cy - state.radius, cx + state.radius, cy + state.radius);
        int saveCount = canvas.save();
        // The drawable's own rotation, in degrees, turns the whole canvas; the state values below
        // are fractions of a turn, scaled by 360.
        canvas.rotate(rotation, cx, cy);
        float startAngle = (state.startTrim + state.rotation) * 360f;
        // Example: startTrim 0.1, state.rotation 0.25 and endTrim 0.6 give a start of 126 degrees
        // and a sweep of 180; equal trims give a sweep of 0.
        float sweepAngle = (state.endTrim - state.startTrim) * 360f;
        state.paint.setColor(state.color);
        canvas.drawArc(arc, startAngle, sweepAngle, false, state.paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void start() {
        // Cancelling first stops the running cycle before the duration and flags change.
        animator.cancel();
        state.storeOriginals();
        if (state.endTrim != state.startTrim) {
            // an arc is still shown: shrink it first during one short pass
            finishing = true;
            animator.setDuration(666L);
        } else {
            // No arc is visible, so the cycle begins from the first colour with zeroed starting
            // values and the full duration.
            state.setColorIndex(0);
            state.resetOriginals();
            animator.setDuration(1332L);
        }
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
        // Rotation, counters, colour and trims are all reset, and invalidateSelf redraws with
        // equal trims, which leaves no visible arc.
        rotation = 0f;
        rotationCount = 0f;
        finishing = false;
        state.setColorIndex(0);
        state.resetOriginals();
        state.startTrim = 0f;
        state.endTrim = 0f;
        state.rotation = 0f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        state.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        state.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because only the arc is painted and the rest of the bounds stays clear.
        return PixelFormat.TRANSLUCENT;
    }

    /** The arc: trims as fractions of the circle, the colours it steps through. */
    public class ProgressState {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public float startTrim;
        public float endTrim;
        public float rotation;
        public float startingStartTrim;
        public float startingEndTrim;
        public float startingRotation;
        public float strokeWidth;
        public float radius;
        public int[] colors;
        public int colorIndex;
        public int color;

        ProgressState() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.SQUARE);
        }

        public void setColorIndex(int index) {
            colorIndex = index;
            color = colors[index];
        }

        void storeOriginals() {
            startingStartTrim = startTrim;
            startingEndTrim = endTrim;
            startingRotation = rotation;
        }

        void resetOriginals() {
            startingStartTrim = 0f;
            startingEndTrim = 0f;
            startingRotation = 0f;
        }

        /**
         * As an inner class it reaches the enclosing drawable, so code outside the drawable can
         * redraw the spinner through the state.
         */
        public void invalidate() {
            invalidateSelf();
        }
    }
}
