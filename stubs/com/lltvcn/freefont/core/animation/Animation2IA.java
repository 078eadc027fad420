// Stand-in for the freefont text library (com.lltvcn.freefont.core): a text animation played as a view Animation.
package com.lltvcn.freefont.core.animation;

import android.view.View;
import android.view.animation.Animation;

public class Animation2IA implements TA<Animation> {
    private final View view;
    private final Animation animation;

    public Animation2IA(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void start() {
        view.startAnimation(animation);
    }

    @Override
    public void stop() {
        animation.cancel();
        view.clearAnimation();
    }

    @Override
    public Animation getValue() {
        return animation;
    }
}
