package com.eltevan.apps.zhhn.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Rows come in like cards dealt onto the list: each rises from below the list while tilting back
 * flat.
 */
public class CardsAnimationAdapter extends AnimationAdapter {
    private static final float TILT_DEGREES = 15f;

    public CardsAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        return new Animator[] {
                ObjectAnimator.ofFloat(view, "translationY", parent.getHeight() / 2f, 0),
                ObjectAnimator.ofFloat(view, "rotationX", TILT_DEGREES, 0)
        };
    }
}
