package com.lg.newbackend.support.libs.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 提示动画的种类：左右抖动、上下抖动、弹跳
 */
public enum Techniques {

    /**左右抖动，提示输入有误*/
    Shake {
        @Override
        Animator create(View target) {
            return ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        }
    },
    /**上下抖动*/
    ShakeY {
        @Override
        Animator create(View target) {
            return ObjectAnimator.ofFloat(target, "translationY", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        }
    },
    /**弹跳*/
    Bounce {
        @Override
        Animator create(View target) {
            return ObjectAnimator.ofFloat(target, "translationY", 0, 0, -30, 0, -15, 0, 0);
        }
    };

    /**
     * The animator that plays this technique on target; it ends where the view started.
     */
    abstract Animator create(View target);
}
