/*
 * Holds scale, rotation, alpha and duration values for animating one TextView; the constructor
 * sets only the target, leaving every other value zero.
 */
package drawn.lltvcn.com.textdemo.data;

import android.widget.TextView;

public class TextAnimObj {
    public TextView targetTextView;
    public float fromScaleX;
    public float toScaleX;
    public float fromScaleY;
    public float toScaleY;
    public float toRotate;
    public float fromRotate;
    public float toAlpha;
    public float formAlpha;
    public int duration;

    public TextAnimObj(TextView tt){
        targetTextView = tt;
    }
}
