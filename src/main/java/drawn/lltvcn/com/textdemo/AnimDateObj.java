/*
 * Holds the settings for an animation as public fields: translate, alpha, scale and rotate ranges,
 * a value computer and a duration, each in a primary set and a second set whose names end in 2.
 * The setters only copy their arguments into the matching fields, so they can be called in any
 * order, and callers may also write the fields directly. Alpha and scale default to 1 and
 * translate and rotate to 0, so a range left unset goes from a value to the same value.
 */
package drawn.lltvcn.com.textdemo;

import android.view.animation.Animation;

import com.lltvcn.freefont.core.animation.TAnimation;

public class AnimDateObj {
    public float fromX;
    public float fromY;
    public float fromAlpha = 1f;
    public float fromScaleX = 1f;
    public float fromScaleY = 1f;
    public float toDegree;
    public float toX;
    public float toY = 0f;
    public float toAlpha = 1f;
    public float toScaleX = 1f;
    public float toScaleY = 1f;
    public float fromDegree;
    public float fromDegree2;
    public float toDegree2;
    public float fromX2;
    public float toX2;
    public float fromY2;
    public float toY2;
    public float fromAlpha2 = 1f;
    public float toAlpha2 = 1f;
    public float fromScaleX2 = 1f;
    public float toScaleX2 = 1f;
    public float fromScaleY2 = 1f;
    public float toScaleY2 = 1f;
    public boolean isPercent;
    public boolean isFullAnim;
    public String animName;
    public long animID;
    /**
     * Both sets start with TAnimation.REVERSE; assign either field to change how that set's values
     * are computed.
     */
    public TAnimation.ValueComputer valueComputer = TAnimation.REVERSE;
    public TAnimation.ValueComputer valueComputer2 = TAnimation.REVERSE;
    public int duration = 800;
    public int duration2 = 800;
    /**
     * Android's Animation.REVERSE makes each repeat run backwards instead of restarting from the
     * beginning.
     */
    public int repeatMode = Animation.REVERSE;
    public boolean isChoosed;
    public int unsameAnimType;
    public boolean isOutAnimOpen;

    /**
     * Arguments go from-then-to for X, then for Y, which is not the order the fields are declared
     * in.
     */
    public void setTranslate(float fromX,float toX,float fromY,float toY){
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }
    public void setTranslate2(float fromX,float toX,float fromY,float toY){
        fromX2 = fromX;
        toX2 = toX;
        fromY2 = fromY;
        toY2 = toY;
    }
    public void setAlpha(float fromAlphav,float toAlphav){
        fromAlpha = fromAlphav;
        toAlpha = toAlphav;
    }
    public void setAlpha2(float fromAlphav,float toAlphav){
        fromAlpha2 = fromAlphav;
        toAlpha2 = toAlphav;
    }
    public void setScale(float fromScaleX,float toScaleX,float fromScaleY,float toScaleY){
        this.fromScaleX = fromScaleX;
        this.toScaleX = toScaleX;
        this.fromScaleY = fromScaleY;
        this.toScaleY = toScaleY;
    }
    public void setScale2(float fromScaleX,float toScaleX,float fromScaleY,float toScaleY){
        fromScaleX2 = fromScaleX;
        toScaleX2 = toScaleX;
        fromScaleY2 = fromScaleY;
        toScaleY2 = toScaleY;
    }
    public void setRotate(float fromDegree,float toDegree){
        this.fromDegree = fromDegree;
        this.toDegree = toDegree;
    }
    public void setRotate2(float fromDegree,float toDegree){
        fromDegree2 = fromDegree;
        toDegree2 = toDegree;
    }
}
