/*
 * One animation applied to a view: its type, percent amplitude and repeat mode, plus its
 * ObjectAnimator and ColorChangeAnim handles.
 */
package com.talviria.app.beautifulwords.obj;

import android.animation.ObjectAnimator;

import com.talviria.app.beautifulwords.anims.ColorChangeAnim;

public class ViewAnimObj {
    public int animType;
    public int percent;
    public int repeatMode;
    public ObjectAnimator objectAnimator;
    public ColorChangeAnim colorChangeAnim;
}
