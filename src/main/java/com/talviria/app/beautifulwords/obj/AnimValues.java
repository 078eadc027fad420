/*
 * Mutable per-view animation state; AnimUtils.getAnimTypeItemList stores its built preset list in
 * animDataList and returns it on later calls.
 */
package com.talviria.app.beautifulwords.obj;

import com.lltvcn.freefont.core.animation.TAnimationQueen;

import drawn.lltvcn.com.textdemo.AnimDateObj;

import java.util.List;

public class AnimValues {
    public TAnimationQueen tAnimationQueen;
    public List<TAnimationQueen> tAnimationQueenList;
    public AnimDateObj currentAnimObj;
    public List<AnimDateObj> animDataList;
    /**
     * Starts at -1.
     */
    public int currentChoosePos = -1;
}
