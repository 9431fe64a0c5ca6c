/*
 * Supplies the animators to play on a given item view.
 */
package com.eltevan.apps.zhhn.ui.main.recycle.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
