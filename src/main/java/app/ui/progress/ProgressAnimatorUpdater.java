/*
 * Drives ProgressDrawable's arc from the animator's current value, writing trims and rotation into
 * the ProgressState that ProgressAnimatorListener snapshots on each repeat. In a normal pass the
 * arc's start moves during the first half of the value range and its end during the second. Each
 * moves by 0.8 minus a minimum arc, while the state rotation advances by 0.25 and the drawable's
 * own rotation follows the repeat counter. In a finishing pass the start is pulled toward the
 * fixed end and the rotation eased to a target derived from the starting rotation.
 */
package app.ui.progress;

import android.animation.ValueAnimator;

/**
 * ValueAnimator listener which updates the progress drawable based on the corresponding
 * animation progress.
 */
public class ProgressAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressDrawable.ProgressState state;
    public final ProgressDrawable drawable;


    public ProgressAnimatorUpdater(final ProgressDrawable progressDrawable, final ProgressDrawable.ProgressState progressState) {
        this.drawable = progressDrawable;
        state = progressState;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {

        final float progress = (float) animation.getAnimatedValue();
        if (drawable.finishing) {
            // finishing pass: pull the start of the arc up to its end
            drawable.updateColor(progress, state);
            // The target is one more than the floor of startingRotation / 0.8: a starting rotation
            // of 1.0 gives floor(1.25) + 1 = 2.
            final float targetRotation = (float) (Math.floor(state.startingRotation / 0.8F) + 1.0);
            // strokeWidth is divided by the circumference 2π·radius and passed through
            // Math.toRadians: width 4 and radius 10 give 4 / 62.83 ≈ 0.0637, then about 0.00111.
            final float minArc = (float) Math.toRadians(state.strokeWidth / (state.radius * 6.283185307179586));
            final float startingStartTrim = state.startingStartTrim;

            // Linear in progress: at 0 the start stays at startingStartTrim, and at 1 it reaches
            // startingEndTrim minus minArc, so a sliver of arc remains.
            state.startTrim = (state.startingEndTrim - minArc - startingStartTrim) * progress + startingStartTrim;
            state.invalidate();
            state.endTrim = state.startingEndTrim;
            state.invalidate();
            final float startingRotation = state.startingRotation;
            state.rotation = (targetRotation - startingRotation) * progress + startingRotation;
            state.invalidate();
        } else {
            final float minArc = (float) Math.toRadians(state.strokeWidth / (state.radius * 6.283185307179586));
            final float startingEndTrim = state.startingEndTrim;
            final float startingStartTrim = state.startingStartTrim;
            final float startingRotation = state.startingRotation;

            drawable.updateColor(progress, state);
            // first half moves the start of the arc
            if (progress <= 0.5f) {
                // progress / 0.5 maps 0..0.5 onto 0..1, so at progress 0.25 the interpolator
                // receives 0.5.
                state.startTrim = ProgressDrawable.arcInterpolator.getInterpolation(progress / 0.5f) * (0.8f - minArc) + startingStartTrim;
                state.invalidate();
            }
            // second half moves the end of the arc
            if (progress > 0.5f) {
                // (progress - 0.5) / 0.5 maps 0.5..1 onto 0..1; a value of exactly 0.5 takes only
                // the first branch.
                state.endTrim = ProgressDrawable.arcInterpolator.getInterpolation((progress - 0.5f) / 0.5f) * (0.8f - minArc) + startingEndTrim;
                state.invalidate();
            }
            state.rotation = 0.25f * progress + startingRotation;
            state.invalidate();

            // With rotationCount 2 and progress 0.5, this gives 2 / 5 * 1080 + 108 = 540.
            drawable.rotation = drawable.rotationCount / 5.0f * 1080.0f + progress * 216.0f;
            drawable.invalidateSelf();
        }

    }
}
