/*
 * Draws a progress indicator centred over a host ViewGroup and runs its animation. The constructor
 * takes the indicator from the styled attributes or builds a ProgressDrawable. Its colors come
 * from a color array, else a single color attribute, else the theme's colorAccent, else the
 * colorAccent resource. setRunning starts or stops an Animatable indicator, and while running,
 * drawIndicator posts an invalidation after each draw so the host keeps redrawing. Indicators that
 * are not Animatable are stepped through their level instead. drawIndicator relies on the bounds
 * and scroll offsets last stored by updateBounds.
 */
package app.ui.progress;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import io.moreapps.app.R;

public class ProgressLayoutHelper {

    public final ViewGroup host;
    public boolean running;
    public Drawable indicator;
    public int scrollX;
    public int scrollY;

    public ProgressLayoutHelper(final ViewGroup host, final AttributeSet attrs) {
        this.host = host;

        final Context context = host.getContext();
        final Resources res = context.getResources();
        // progressLayoutStyle is the default style attribute, so a style set in the theme supplies
        // values the layout attributes omit.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressLayout,
            R.attr.progressLayoutStyle, 0);

        // In edit mode no indicator is created and the field stays null.
        if (!host.isInEditMode()) {
            // attribute 2: indicator drawable, 1: color array, 0: single color
            indicator = array.getDrawable(R.styleable.ProgressLayout_progressIndicator);
            if (indicator == null) {
                indicator = new ProgressDrawable(context);

                // -1 is returned when the attribute is absent, which selects the single-color
                // path.
                final int arrayResId = array.getResourceId(R.styleable.ProgressLayout_progressColors, -1);
                if (arrayResId != -1) {
                    final int[] colors = res.getIntArray(arrayResId);
                    ((ProgressDrawable) indicator).setColors(colors);
                } else {
                    final int fallbackColor = ContextCompat.getColor(context, R.color.colorAccent);
                    final TypedValue themeColor = new TypedValue();
                    // The default passed to getColor is the theme's colorAccent when the theme
                    // resolves it, and the colorAccent resource otherwise.
                    final int color = array.getColor(R.styleable.ProgressLayout_progressColor,
                        context.getTheme().resolveAttribute(R.attr.colorAccent, themeColor, true) ? themeColor.data : fallbackColor);

                    final ProgressDrawable drawable = (ProgressDrawable) indicator;
                    final ProgressDrawable.ProgressState state = drawable.state;
                    state.colors = new int[]{color};
                    state.setColorIndex(0);
                    drawable.state.setColorIndex(0);
                }
            }
        }
        // Recycling must come after every read from the TypedArray.
        array.recycle();
    }

    public void setRunning(final boolean running) {
        // Repeating the current state returns early, so start or stop is not reissued and no
        // redraw is posted.
        if (this.running == running) {
            return;
        }

        this.running = running;
        if (running) {
            startAnimation();
        } else {
            stopAnimation();
        }
        // A redraw is posted in both directions, so a stop still gets one frame that reflects it.
        ViewCompat.postInvalidateOnAnimation(host);
    }

    public final void startAnimation() {
        if (indicator instanceof Animatable) {
            final Animatable animatable = (Animatable) indicator;
            if (!animatable.isRunning()) {
                // The callback is attached before start so the drawable's invalidations reach the
                // host; stopAnimation detaches it only after stopping.
                indicator.setCallback(host);
                animatable.start();
            }
        }
    }

    public final void stopAnimation() {
        if (indicator instanceof Animatable) {
            final Animatable animatable = (Animatable) indicator;
            if (animatable.isRunning()) {
                animatable.stop();
                indicator.setCallback(null);
            }
        }
    }

    public void setColor(int color) {
        if (indicator instanceof ProgressDrawable) {
            final ProgressDrawable drawable = (ProgressDrawable) indicator;
            final ProgressDrawable.ProgressState state = drawable.state;
            state.colors = new int[]{color};
            state.setColorIndex(0);
            drawable.state.setColorIndex(0);
        }
    }

    public void setColorRes(int colorResId) {
        if (indicator instanceof ProgressDrawable) {
            final ProgressDrawable drawable = (ProgressDrawable) indicator;
            // A single color resource is resolved to a color int and becomes a one-color palette.
            final int[] colors = {ContextCompat.getColor(host.getContext(), colorResId)};
            final ProgressDrawable.ProgressState state = drawable.state;
            state.colors = colors;
            state.setColorIndex(0);
            drawable.state.setColorIndex(0);
        }
    }

    public void setColorArrayRes(int colorResId) {
        if (indicator instanceof ProgressDrawable) {
            final int[] colors = host.getResources().getIntArray(colorResId);
            ((ProgressDrawable) indicator).setColors(colors);
        }
    }

    public void setColors(int[] colors) {
        if (indicator instanceof ProgressDrawable) {
            // Each entry is treated as a color resource id and resolved; setColorsDirect instead
            // stores the given color ints and keeps the caller's array itself.
            final int[] resolvedColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                resolvedColors[i] = ContextCompat.getColor(host.getContext(), colors[i]);
            }
            final ProgressDrawable drawable = (ProgressDrawable) indicator;
            final ProgressDrawable.ProgressState state = drawable.state;
            state.colors = resolvedColors;
            state.setColorIndex(0);
            drawable.state.setColorIndex(0);
        }
    }

    public void setColorsDirect(int[] colors) {
        if (indicator instanceof ProgressDrawable) {
            final ProgressDrawable drawable = (ProgressDrawable) indicator;
            final ProgressDrawable.ProgressState state = drawable.state;
            state.colors = colors;
            state.setColorIndex(0);
            drawable.state.setColorIndex(0);
        }
    }

    public void updateBounds() {
        // Bounds start at the origin with the intrinsic size; drawIndicator's translation then
        // positions the indicator.
        indicator.setBounds(0, 0, indicator.getIntrinsicWidth(), indicator.getIntrinsicHeight());

        scrollX = host.getScrollX();
        scrollY = host.getScrollY();
    }

    public void drawIndicator(final Canvas canvas) {
        final boolean useIndeterminate = !(indicator instanceof Animatable);
        // drawables that do not animate themselves are advanced through their level
        if (useIndeterminate) {
            final int level = indicator.getLevel();
            // wrap the level around once it passes the maximum
            indicator.setLevel((level > 10000 ? 0 : level) + 50);
        }

        final int pw = host.getWidth();
        final int ph = host.getHeight();
        // Saving first lets the restore undo the translation, so later drawing on this canvas is
        // not shifted.
        final int saveCount = canvas.save();

        // Integer centring: a host 200 wide with a 48-wide indicator gives 100 - 24 = 76, plus the
        // scroll offset so the indicator stays in view when the host scrolls.
        final int cx = pw / 2 - indicator.getIntrinsicWidth() / 2 + scrollX;
        final int cy = ph / 2 - indicator.getIntrinsicHeight() / 2 + scrollY;

        canvas.translate(cx, cy);

        indicator.draw(canvas);
        canvas.restoreToCount(saveCount);

        // Each draw posts the next frame while running, which keeps the animation advancing until
        // setRunning(false).
        if (running) {
            ViewCompat.postInvalidateOnAnimation(host);
        }
    }
}
