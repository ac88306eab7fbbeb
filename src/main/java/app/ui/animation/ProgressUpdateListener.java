/*
 * Forwards each animation frame to a ProgressAnimationTarget, pairing the current values of
 * separate width and height animators and tagging them with the platform progress id.
 */
package app.ui.animation;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator heightAnimator;
    public final ProgressAnimationTarget target;
    public final ValueAnimator widthAnimator;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Objects.requireNonNull(target);
        // Both animators must hold Float values or the casts throw; the animation argument is
        // ignored.
        target.applyAnimatedValues(android.R.id.progress, (Float) widthAnimator.getAnimatedValue(), (Float) heightAnimator.getAnimatedValue());
    }

    public ProgressUpdateListener(ProgressAnimationTarget target, ValueAnimator widthAnimator, ValueAnimator heightAnimator) {
        this.target = target;
        this.widthAnimator = widthAnimator;
        this.heightAnimator = heightAnimator;
    }
}
