/*
 * Fade-out effect for a view, built on the animator set it inherits.
 */
package view.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.sollero.gg.view.dialog.animation.BaseAnimatorSet;

public class FadeOutAnimation extends BaseAnimatorSet {

    @Override
    public void animate(View view) {
        // Alpha runs from 1.0 (opaque) to 0.0 (invisible) over the inherited duration;
        // playTogether only schedules the animator, it does not start it.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F}).setDuration(duration)
        );
    }

}
