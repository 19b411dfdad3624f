package com.sollero.gg.view.dialog.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * Base of the dialog show and dismiss animations: a subclass fills {@link #animatorSet} in
 * {@link #animate(View)}, using {@link #duration}.
 */
public abstract class BaseAnimatorSet {
    protected AnimatorSet animatorSet = new AnimatorSet();
    protected long duration = 300;

    /**
     * Adds the animators for the given view to {@link #animatorSet}.
     */
    public abstract void animate(View view);

    /**
     * Builds a fresh set for the view and starts it; the listener (may be null) hears its end.
     */
    public void playOn(View view, Animator.AnimatorListener listener) {
        animatorSet = new AnimatorSet();
        animate(view);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }
}
