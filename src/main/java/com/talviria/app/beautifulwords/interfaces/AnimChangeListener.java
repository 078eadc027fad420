/*
 * Contract for editing animations on the chosen view: pick one by id, set duration, interpolator
 * and repeat mode for the current animation or a given id, and start, stop, pause or cancel
 * playback.
 */
package com.talviria.app.beautifulwords.interfaces;

import android.view.View;
import android.view.animation.Interpolator;

public interface AnimChangeListener {
    void setAnim(int id);
    void setAnimDurtation(int duration);
    void setAnimDurtation(int id, int duration);
    void setAnimFudu(View choosedView,int id,int pos);
    void setAnimInterpolator(Interpolator interpolator);
    void setAnimInterpolator(int id,Interpolator interpolator);
    void setAnimRepeatMode(int repeatMode);
    void setAnimRepeatMode(int id,int repeatMode);
    void startAnimCurrentView();
    void stopAnimCurrentView();
    void cancelAAnim(int id);
    void pauseAnimCurrentView();
}
