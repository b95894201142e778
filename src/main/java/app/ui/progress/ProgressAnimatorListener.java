/*
 * Resets and advances the drawable's per-cycle state when its animator starts or repeats. On each
 * repeat it stores the current trims and rotation as the next cycle's starting values and moves to
 * the next color. It then either ends a finishing pass, restoring a 1332 ms duration, or steps the
 * rotation counter.
 */
package app.ui.progress;

import android.animation.Animator;

/**
 * Animation listener for the ProgressDrawable animation
 */
public class ProgressAnimatorListener implements Animator.AnimatorListener {
    public final ProgressDrawable.ProgressState state;
    public final ProgressDrawable drawable;

    public ProgressAnimatorListener(final ProgressDrawable progressDrawable, final  ProgressDrawable.ProgressState progressState){
        this.drawable = progressDrawable;
        state = progressState;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        drawable.rotationCount = 0.0f;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
        state.startingStartTrim = state.startTrim;
        state.startingEndTrim = state.endTrim;
        state.startingRotation = state.rotation;
        // The index wraps around the palette: with three colors, index 2 moves back to 0.
        state.setColorIndex((state.colorIndex + 1) % state.colors.length);

        // The new start is placed at the old end, after the old start has been saved as
        // startingStartTrim.
        state.startTrim = state.endTrim;
        state.invalidate();
        if (drawable.finishing) {
            drawable.finishing = false;
            animation.setDuration(1332L);
        } else {
            // The counter cycles 0, 1, 2, 3, 4 and back to 0; ProgressAnimatorUpdater turns it
            // into the drawable's base rotation.
            drawable.rotationCount = (drawable.rotationCount + 1.0f) % 5.0f;
        }
    }
}
