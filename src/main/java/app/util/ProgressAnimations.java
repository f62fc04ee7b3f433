/*
 * Builds ValueAnimators that drive the progress of a set of ProgressBars together. The primary
 * animator counts linearly from 0 to 150 over six seconds, repeats without end and sets each bar's
 * progress. The secondary animator is the same animator with a second listener that also sets
 * secondary progress at 1.25 times the value. Callers must start and cancel the returned animator
 * themselves.
 */
package app.util;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

public class ProgressAnimations {
    /**
     * The private constructor keeps the class static-only.
     */
    private ProgressAnimations() {

    }

    public static ValueAnimator createSecondaryAnimator(final ProgressBar[] progressBars) {
        // The returned animator already drives primary progress, so starting it moves both
        // progress values.
        final ValueAnimator valueAnimator = createProgressAnimator(progressBars);

        // Make the secondary progress bar increase at 125% the rate of the primary one
        valueAnimator.addUpdateListener(animation -> {
            // For an animated value of 80 the secondary progress is 100. At 150 it is round(187.5)
            // = 188, and ProgressBar clamps any value above its max.
            int progress = Math.round(1.25f * ((Integer) animation.getAnimatedValue()));

            for (ProgressBar pb : progressBars) {
                pb.setSecondaryProgress(progress);
            }
        });

        return valueAnimator;
    }

    public static ValueAnimator createProgressAnimator(final ProgressBar[] progressBars) {
        // The range overshoots a default max of 100, so each cycle ends with the bars held at
        // their limit before the value restarts from 0.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 150);

        // Animate for 6 seconds
        valueAnimator.setDuration(6000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(animation -> {
            // Both listeners read the same int animated value, so primary and secondary progress
            // change on the same frames.
            int value = (int) animation.getAnimatedValue();

            for (ProgressBar bar : progressBars) {
                bar.setProgress(value);
            }
        });

        return valueAnimator;
    }
}
