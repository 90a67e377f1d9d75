/*
 * Slides the first child of a container view vertically by that child's measured height, either
 * down out of place or up into place, using an AnimatorSet over a given duration. The passed view
 * must be a ViewGroup with at least one child, because both methods cast it and read child 0.
 * Callers are told through the two nested interfaces: the down slide reports its end, and the up
 * slide reports its start.
 */
package com.solvatix.xiaomocamera.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 生成动画
 *
 */

public class AnimationUtils {
    /**
     * Each call creates a new set, so only that call's animator and listener run.
     */
    private AnimatorSet animatorSetDown;
    private AnimatorSet animatorSetUp;

    //下移
    public void startDownpAnimation(final View view, final int animationTime, final AnimationEndLisnter animationEndLisnter){
        // No measure call is made here, so this uses the height from the last layout pass. A child
        // that was never measured gives 0, and the slide then does not move.
        int height = ((ViewGroup)view).getChildAt(0).getMeasuredHeight();
        ObjectAnimator objectAnimator = new ObjectAnimator();
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(((ViewGroup)view).getChildAt(0), "translationY", 0, height);

        animatorSetDown = new AnimatorSet();
        animatorSetDown.playTogether(animator);
        animatorSetDown.setDuration(animationTime);
        animatorSetDown.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup)view).getChildAt(0).clearAnimation();
                // The listener is called without a null check, so callers must pass one.
                animationEndLisnter.endAnimation();
            }
        });
    }

    //上移

    public void startUpAnimation(final View view, final int animationTime, final AnimationStartLisnter animationStartLisnter){
        ((ViewGroup)view).getChildAt(0).measure(0,0);
        // Measuring with 0,0 (unspecified specs) gives the child's own wanted height. For example,
        // a 120 px tall child starts 120 px lower and slides up to 0.
        int height = ((ViewGroup)view).getChildAt(0).getMeasuredHeight();
        ObjectAnimator objectAnimator = new ObjectAnimator();
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(((ViewGroup)view).getChildAt(0), "translationY", height, 0);

        animatorSetUp = new AnimatorSet();
        animatorSetUp.playTogether(animator);
        animatorSetUp.setDuration(animationTime);
        // The listener is added before start(), which starts the zero-delay animator at once.
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animationStartLisnter.startAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup)view).getChildAt(0).clearAnimation();
            }
        });
        animatorSetUp.start();
    }

    public interface AnimationStartLisnter{
        void startAnimation();

    }

    public interface AnimationEndLisnter{
        void endAnimation();
    }
}
