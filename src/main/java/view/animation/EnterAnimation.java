package view.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.sollero.gg.view.dialog.animation.BaseAnimatorSet;

public class EnterAnimation extends BaseAnimatorSet {

    @Override
    public void animate(View view) {
        // Alpha runs from fully transparent to fully opaque, so the view fades in.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}).setDuration(duration)
        );
    }

}
