/*
 * Static helpers that start and describe animations on canvas items. setViewAnim maps an animation
 * type to a player method. The player derives the swing from a percent value through
 * getFuduByPercent, starts an ObjectAnimator or a per-view ColorChangeAnim, and then registers it
 * with the target through addAnim. Other helpers turn item views and stored ViewAnimObj lists into
 * list rows, chosen-type flags, animator collections and display names, and pick the next chosen
 * entry in a type list.
 */
package com.talviria.app.beautifulwords.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.talviria.app.beautifulwords.anims.ColorChangeAnim;
import com.talviria.app.beautifulwords.obj.AnimItemObj;
import com.talviria.app.beautifulwords.obj.AnimTypeItemObj;
import com.talviria.app.beautifulwords.obj.ViewAnimObj;
import com.talviria.app.beautifulwords.widgt.SingleTouchView;

import drawn.lltvcn.com.textdemo.AnimDateObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnimUtils {
    public static final long aniDurationMillis = 1;
    //动画
    public static void shake(Context context, View view) {
        Animation shakeAni = new TranslateAnimation(0, 10, 0, 0);
        shakeAni.setDuration(1000);
        shakeAni.setInterpolator(
                new CycleInterpolator(7));
        view.startAnimation(shakeAni);
    }


    /**
     * Gives a pressed look. ACTION_DOWN shrinks the view to 95% around its centre, and fillAfter
     * holds it there; ACTION_UP or ACTION_CANCEL grows it back over 200 ms. Only ACTION_UP calls
     * clickListener, so a cancelled gesture gives no click, and a null listener is allowed.
     */
    public static boolean setClickAnim(View view, MotionEvent event,
                                       View.OnClickListener clickListener) {
        ScaleAnimation scaleAnim = new ScaleAnimation(1, 0.95f, 1, 0.95f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleAnim2 = new ScaleAnimation(0.95f, 1, 0.95f, 1
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(200);
        scaleAnim.setFillAfter(true);
        scaleAnim.setFillEnabled(true);
        scaleAnim2.setDuration(200);
        scaleAnim2.setFillAfter(true);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                view.startAnimation(scaleAnim2);
                view.invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                view.startAnimation(scaleAnim);
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                view.startAnimation(scaleAnim2);
                view.invalidate();
                if (clickListener != null)
                    clickListener.onClick(view);
                break;
        }
        // Every event is consumed. Consuming ACTION_DOWN keeps the rest of the gesture coming to
        // this view, and actions other than the three above pass through the switch with no
        // animation.
        return true;
    }

    /**
     * True for the six text color animation types; the AnimTypeItemObj overload below checks the
     * same set, so the two must be changed together.
     */
    public static boolean isTextColorAnim(ViewAnimObj animObj) {
        return animObj.animType == ConventValues.ANIM_TYPE_TEXT_RANDOMCOLOR || animObj.animType == ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR
                || animObj.animType == ConventValues.ANIM_TYPE_TEXT_QUEUECOLOR || animObj.animType == ConventValues.ANIM_TYPE_TEXT_ALLCOLOR
                || animObj.animType == ConventValues.ANIM_TYPE_TEXT_TOGETHERCOLOR || animObj.animType == ConventValues.ANIM_TYPE_TEXT_NIHONG;
    }

    /**
     * Same six types as the ViewAnimObj overload, read from the type field instead of animType.
     */
    public static boolean isTextColorAnim(AnimTypeItemObj animObj) {
        return animObj.type == ConventValues.ANIM_TYPE_TEXT_RANDOMCOLOR || animObj.type == ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR
                || animObj.type == ConventValues.ANIM_TYPE_TEXT_QUEUECOLOR || animObj.type == ConventValues.ANIM_TYPE_TEXT_ALLCOLOR
                || animObj.type == ConventValues.ANIM_TYPE_TEXT_TOGETHERCOLOR || animObj.type == ConventValues.ANIM_TYPE_TEXT_NIHONG;
    }

    //播放缩放的动画
    public static void playScaleView(View view, int type, int duration,
                                     int valuePercent, int repeatCount,
                                     int repeatMode) {

        // The property name must match a View setter; SCALEX and SCALEY pick scaleX or scaleY, and
        // any other type keeps the default name.
        String scaleType = "scale";
        if (type == ConventValues.ANIM_TYPE_SCALEX)
            scaleType = "scaleX";
        else if (type == ConventValues.ANIM_TYPE_SCALEY)
            scaleType = "scaleY";
        // Keyframes 1, then the amplitude, then 1 make each cycle start and end at normal size;
        // for example, percent 50 gives 1.95, so the view grows to about twice its size and back.
        ObjectAnimator animatorSet = ObjectAnimator.ofFloat(view, scaleType, 1,
                getFuduByPercent(view, type, valuePercent), 1);
        AnimatorSet scaleAnimDuration = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setRepeatCount(repeatCount);
        animatorSet.setRepeatMode(repeatMode);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        // The animator is started first and then handed to the view with its percent and type; the
        // view must be an SEditText or else a SingleTouchView, because the else branch casts
        // without checking.
        if (view instanceof SEditText)
            ((SEditText) view).addAnim(animatorSet, valuePercent, type);
        else
            ((SingleTouchView) view).addAnim(animatorSet, valuePercent, type);
    }

    //播放移动的动画
    public static void playTranslateAnimation(View view, int type, int duration,
                                              int valuePercent, int repeatCount,
                                              int repeatMode) {

        // Defaults to vertical movement; only TRANLASATEX switches to translationX.
        String scaleType = "translationY";
        if (type == ConventValues.ANIM_TYPE_TRANLASATEX)
            scaleType = "translationX";
        else if (type == ConventValues.ANIM_TYPE_TRANLASATEY)
            scaleType = "translationY";
        // Offsets run 0, then the amplitude, then 0 pixels, so each cycle returns to the original
        // position; the amplitude scales with view height.
        ObjectAnimator animatorSet = ObjectAnimator.ofFloat(view, scaleType, 0,
                getFuduByPercent(view, type, valuePercent), 0);
        animatorSet.setDuration(duration);
        animatorSet.setRepeatCount(repeatCount);
        animatorSet.setRepeatMode(repeatMode);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        if (view instanceof SEditText)
            ((SEditText) view).addAnim(animatorSet, valuePercent, type);
        else
            ((SingleTouchView) view).addAnim(animatorSet, valuePercent, type);
    }

    //播放旋转的动画
    public static void playRotateAnimation(View view, int type, long duration,
                                           int valuePercent, int repeatCount,
                                           int repeatMode) {
        String rotateType = "rotation";

        if (type == ConventValues.ANIM_TYPE_ROTATEX)
            rotateType = "rotationX";
        else if (type == ConventValues.ANIM_TYPE_ROTATEY)
            rotateType = "rotationY";
        // The animation swings between -fudu and +fudu degrees twice per run and begins by setting
        // the view to -fudu rather than its current angle.
        float fudu = getFuduByPercent(view, type, valuePercent);
        ObjectAnimator animatorSet = ObjectAnimator.ofFloat(view, rotateType,
                -fudu, fudu, -fudu, fudu);
        animatorSet.setDuration(duration);
        animatorSet.setRepeatCount(3000);
        animatorSet.setRepeatMode(repeatMode);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        if (view instanceof SEditText)
            ((SEditText) view).addAnim(animatorSet, valuePercent, type);
        else
            ((SingleTouchView) view).addAnim(animatorSet, valuePercent, type);
    }

    //播放textview文字的动画
    public static void playTextColorAnimation(Context context, SEditText sEdittext, int type,
                                              long duration,
                                              int valuePercent, int repeatCount,
                                              int repeatMode) {
        ColorChangeAnim colorChangeAnim;
        // One ColorChangeAnim is kept per SEditText: it is created on first use and stored on the
        // view, so repeated calls restart the same object with a new type instead of stacking
        // animations. The context must be an Activity because of the cast.
        if (sEdittext.colorChangeAnim == null) {
            colorChangeAnim = new ColorChangeAnim(((Activity)context), sEdittext);
            sEdittext.colorChangeAnim = colorChangeAnim;
        } else colorChangeAnim = sEdittext.colorChangeAnim;
        // Setting the START state for the given type is what plays the color effect.
        colorChangeAnim.setAnimState(type, ConventValues.COLOR_CHANGE_ANIMSTATE_START);
        if (sEdittext instanceof SEditText)
            sEdittext.addAnim(colorChangeAnim, valuePercent, type);

    }

    /**
     * Dispatches on animType. Rotations run 6 s per cycle with infinite repeats; translations run
     * 3 s; scales run 3 s with 3000 repeats. The six color types apply only when the view is an
     * SEditText, and any other type does nothing. valuePercent is passed on unchanged, and the
     * player converts it.
     */
    public static void setViewAnim(Context context, View choosedView, int valuePercent, int animType) {
        switch (animType) {
            case ConventValues.ANIM_TYPE_ROTATE:
                playRotateAnimation(choosedView, animType, 6 * 1000,
                        valuePercent, ValueAnimator.INFINITE,
                        ValueAnimator.REVERSE);
                break;
            case ConventValues.ANIM_TYPE_TRANLASATEX:
            case ConventValues.ANIM_TYPE_TRANLASATEY:
                // The movement repeats until it is cancelled.
                playTranslateAnimation(choosedView, animType, 3000,
                        valuePercent, ValueAnimator.INFINITE,
                        ValueAnimator.REVERSE);
                break;
            case ConventValues.ANIM_TYPE_SCALEY:
            case ConventValues.ANIM_TYPE_SCALEX:
                playScaleView(choosedView, animType,
                        3000, valuePercent, 3 * 1000, ValueAnimator.REVERSE);
                break;
            case ConventValues.ANIM_TYPE_ROTATEX:
            case ConventValues.ANIM_TYPE_ROTATEY:
                playRotateAnimation(choosedView, animType, 6000, valuePercent, ValueAnimator.INFINITE, ValueAnimator.REVERSE);
                break;
            case ConventValues.ANIM_TYPE_TEXT_RANDOMCOLOR:
            case ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR:
            case ConventValues.ANIM_TYPE_TEXT_QUEUECOLOR:
            case ConventValues.ANIM_TYPE_TEXT_ALLCOLOR:
            case ConventValues.ANIM_TYPE_TEXT_TOGETHERCOLOR:
            case ConventValues.ANIM_TYPE_TEXT_NIHONG:
                if (choosedView instanceof SEditText)
                    AnimUtils.playTextColorAnimation(context, (SEditText) choosedView,
                            animType,
                            3000, valuePercent, 3 * 1000,
                            ValueAnimator.REVERSE);
                break;
        }
    }


    /**
     * Flattens the canvas items into one list in a fixed order: images, then GIFs, then texts.
     * Each row carries the source view's ID, and a null source list is skipped.
     */
    public static List<AnimItemObj> getListByItems(Context context, List<SingleTouchView>
            singleTouchViews,
                                                   List<SingleTouchView> GIFList,
                                                   List<SEditText> textList) {
        List<AnimItemObj> animItemObjList = new ArrayList<>();
        if (singleTouchViews != null) {
            for (int k = 0; k < singleTouchViews.size(); k++) {
                AnimItemObj animItemObj = new AnimItemObj();
                animItemObj.id = singleTouchViews.get(k).ID;
                // A positive resource id is stored as the image; otherwise the row takes the image
                // path.
                if (singleTouchViews.get(k).getResourceImgId().resourceId > 0)
                    animItemObj.resourceId = singleTouchViews.get(k).getResourceImgId().resourceId;
                else animItemObj.path = singleTouchViews.get(k).getResourceImgId().imgPath;
                animItemObj.resourceId = singleTouchViews.get(k).getResourceImgId().resourceId;
                animItemObj.type = ConventValues.ANIM_ITEM_TYPE_IMAGE;
                animItemObjList.add(animItemObj);
            }
        }
        if (GIFList != null) {
            for (int k = 0; k < GIFList.size(); k++) {
                AnimItemObj animItemObj = new AnimItemObj();
                animItemObj.id = GIFList.get(k).ID;
                if (GIFList.get(k).getResourceImgId().resourceId > 0)
                    animItemObj.resourceId = GIFList.get(k).getResourceImgId().resourceId;
                else animItemObj.path = GIFList.get(k).getResourceImgId().imgPath;
                // GIF rows reuse the image type, so they cannot be told apart from images by type
                // alone.
                animItemObj.type = ConventValues.ANIM_ITEM_TYPE_IMAGE;
                animItemObjList.add(animItemObj);
            }
        }
        if (textList != null) {
            for (int k = 0; k < textList.size(); k++) {
                AnimItemObj animItemObj = new AnimItemObj();
                animItemObj.id = textList.get(k).ID;
                // An empty text falls back to the hint, so the row still has a label; for example,
                // text "" with hint "Title" gives "Title".
                if (ToolUtils.isNullOrEmpty(textList.get(k).getText().toString()))
                    animItemObj.text = textList.get(k).getHint().toString();
                else animItemObj.text = textList.get(k).getText().toString();
                animItemObj.type = ConventValues.ANIM_ITEM_TYPE_TEXT;
                animItemObjList.add(animItemObj);
            }
        }
        return animItemObjList;
    }

    //获取动画的列表
    public static List<AnimDateObj> getAnimTypeItemList(Context context,
                                                                SEditText sEdittText,
                                                                int currentPos) {
        // Builds the ten preset text animations for sEdittText once and keeps them on its
        // animValues.
        List<AnimDateObj> animTypeItemObjList = new ArrayList<>();
        // A null target shows a toast and yields an empty list that is not stored.
        if (sEdittText == null) {
            ToolUtils.showToasta(context, "目标的输入行为空");
            return animTypeItemObjList;
        }
        // Later calls return the stored list itself, so changes a caller makes to it persist on
        // the view.
        if (sEdittText.animValues.animDataList != null)
            return sEdittText.animValues.animDataList;
        // The presets come in a fixed order: three UnSameAnim variants, then seven OneToOne
        // variants built from this view.
        animTypeItemObjList.add(EditAnimUtils.UnSameAnimRound());
        animTypeItemObjList.add(EditAnimUtils.UnSameAnimNoTrans());
        animTypeItemObjList.add(EditAnimUtils.UnSameAnimTrans());
        animTypeItemObjList.add(EditAnimUtils.OneToOneAnimObj(sEdittText));
        animTypeItemObjList.add(EditAnimUtils.OneToOneAnimObj2(sEdittText));
        animTypeItemObjList.add(EditAnimUtils.OneToOneAnimObj3(sEdittText));
        animTypeItemObjList.add(EditAnimUtils.OneToOneAnimObj4(sEdittText));
        animTypeItemObjList.add(EditAnimUtils.OneToOneAnimObj5(sEdittText));
        animTypeItemObjList.add(EditAnimUtils.OneToOneAnimObj6(sEdittText));
        animTypeItemObjList.add(EditAnimUtils.OneToOneAnimObj7(sEdittText));
        // The stored list is a separate copy. On the first call the caller gets a different list
        // object than later calls, though both hold the same preset objects.
        sEdittText.animValues.animDataList = new ArrayList<>();
        sEdittText.animValues.animDataList.addAll(animTypeItemObjList);
        return animTypeItemObjList;
    }


    /**
     * Builds one row per type index, from 0 to TAOAL_ANIM_SIZE-1, and sets isChoosed on each row
     * whose index equals some ViewAnimObj's animType. A null input yields an empty list, not a
     * list of unchosen rows.
     */
    public static List<AnimTypeItemObj> getAnimTypeListByViewAnim(List<ViewAnimObj>
                                                                          viewAnimObjList) {
        List<AnimTypeItemObj> animTypeItemObjList = new ArrayList<>();
        if(viewAnimObjList != null){
            for(int k = 0;k < ConventValues.TAOAL_ANIM_SIZE;k++){
                AnimTypeItemObj typeItemObj = new AnimTypeItemObj();
                // A row's type equals its position, so the match below works only when animation
                // type constants are these indices; a type outside that range marks nothing.
                typeItemObj.type = k;
                animTypeItemObjList.add(typeItemObj);
            }
            for(int j = 0;j < viewAnimObjList.size();j++){
                for(int k = 0;k < animTypeItemObjList.size();k++){
                    if(animTypeItemObjList.get(k).type == viewAnimObjList.get(j).animType){
                        animTypeItemObjList.get(k).isChoosed = true;
                        // Stops at the first match; a type listed twice simply marks the same row
                        // again.
                        break;
                    }
                }

            }
        }

        return animTypeItemObjList;
    }

    public static Collection<Animator> getAnimObjectListByViewAnim(List<ViewAnimObj>
                                                                           viewAnimObjList){
        // Collects each ViewAnimObj's objectAnimator in list order with no filtering, so null
        // entries pass through; a null list gives an empty collection.
        Collection<Animator> animatorList = new ArrayList<>();
        if(viewAnimObjList != null){
            for(int k = 0;k < viewAnimObjList.size();k++){
                animatorList.add(viewAnimObjList.get(k).objectAnimator);
            }
        }
        return animatorList;
    }

    /**
     * Converts a percent value into an amplitude in the unit each type animates: degrees for
     * rotations, pixels for translations, a scale factor for scales, and a plain value for two
     * pairs of color types.
     */
    public static float getFuduByPercent(View choosedView, int typeAnim, int valuePercent) {
        switch (typeAnim) {
            case ConventValues.ANIM_TYPE_ROTATEX:
            case ConventValues.ANIM_TYPE_ROTATEY:
            case ConventValues.ANIM_TYPE_ROTATE:
                // Linear in the percent: 100 gives the full ROTATE_FUDU, and 50 gives about half
                // of it.
                return valuePercent * ConventValues.ROTATE_FUDU / 100;
            case ConventValues.ANIM_TYPE_TRANLASATEX:
            case ConventValues.ANIM_TYPE_TRANLASATEY:
                //通过高度适配
                float stepPx = choosedView.getHeight() * 3 * valuePercent / 100;
                // Anything below 1 px, including a view not yet laid out with height 0, falls back
                // to a fixed 100 px.
                if (stepPx < 1)
                    return 100;
                else return stepPx;
            case ConventValues.ANIM_TYPE_SCALEY:
            case ConventValues.ANIM_TYPE_SCALEX:
                // Ranges from 0.3 at percent 0 to 3.6 at percent 100; percent 50 gives 0.3 + 1.65
                // = 1.95.
                return (float) 0.3 + valuePercent * (float) 3.3 / 100;
            case ConventValues.ANIM_TYPE_TEXT_RANDOMCOLOR:
            case ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR:
                // Ten units per percent, minus 10, with a floor of 5: percent 50 gives 490, and
                // percent 1 gives 0, so it returns 5.
                stepPx = valuePercent * 1000f / 100 - 10;
                if (stepPx < 5)
                    return 5;
                return stepPx;
            case ConventValues.ANIM_TYPE_TEXT_ALLCOLOR:
            case ConventValues.ANIM_TYPE_TEXT_TOGETHERCOLOR:
                // Twice the step of the case above: percent 50 gives 990, and percent 0 gives -10,
                // so it returns 5.
                stepPx = valuePercent * 2000f / 100 - 10;
                if (stepPx < 5)
                    return 5;
                return stepPx;
            // QUEUECOLOR, NIHONG and unknown types get 0.
            default:
                return 0;
        }
    }

    /**
     * Returns the index of the next isChoosed entry after choosePosition, wrapping to the start,
     * or -1 when there is none; choosePosition itself is never returned. It first clears
     * isAnimSetting on every entry and sets none back.
     */
    public static int getChoosedAnimSetting(List<AnimTypeItemObj> animList, int choosePosition) {
        for(int k = 0;k < animList.size();k++){
            animList.get(k).isAnimSetting = false;
        }
        // At or before the start there is nothing to wrap to: -1 scans from index 0, and 0 scans
        // from index 1. An empty list gives -1.
        if (choosePosition <= 0) {
            int choosePos = -1;
            for (int k = choosePosition + 1; k < animList.size(); k++) {
                if (animList.get(k).isChoosed) {
                    choosePos = k;
                    break;
                }
            }
            if (choosePos >= 0) return choosePos;
        } else if (choosePosition < animList.size() - 1) {
            for (int k = choosePosition + 1; k < animList.size(); k++) {
                if (animList.get(k).isChoosed) {
                    return k;
                }
            }
            for (int k = 0; k < choosePosition; k++) {
                if (animList.get(k).isChoosed) {
                    return k;
                }
            }
        } else {
            // From the last position only the wrap scan applies, over the indices before it.
            for (int k = 0; k < choosePosition; k++) {
                if (animList.get(k).isChoosed) {
                    return k;
                }
            }
        }
        return -1;
    }

    /**
     * Maps a type to its display label, and unknown types get the generic label; TRANLASATEX and
     * TRANLASATEY each have their own label.
     */
    public static String getAnimNameByType(int animType) {
        String animName;
        switch (animType) {
            case ConventValues.ANIM_TYPE_ROTATE:
                animName = "旋转动画";
                break;
            case ConventValues.ANIM_TYPE_TRANLASATEY:
                animName = "垂直位移";
                break;
            case ConventValues.ANIM_TYPE_SCALEX:
                animName = "水平缩放";
                break;
            case ConventValues.ANIM_TYPE_SCALEY:
                animName = "垂直缩放";
                break;
            case ConventValues.ANIM_TYPE_ROTATEX:
                animName = "水平旋转";
                break;
            case ConventValues.ANIM_TYPE_ROTATEY:
                animName = "垂直旋转";
                break;
            case ConventValues.ANIM_TYPE_TRANLASATEX:
                animName = "水平位移";
                break;
            case ConventValues.ANIM_TYPE_TEXT_RANDOMCOLOR:
                animName = "随机颜色";
                break;
            case ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR:
                animName = "单字颜色";
                break;
            case ConventValues.ANIM_TYPE_TEXT_QUEUECOLOR:
                animName = "循环颜色";
                break;
            case ConventValues.ANIM_TYPE_TEXT_ALLCOLOR:
                animName = "同变颜色";
                break;
            case ConventValues.ANIM_TYPE_TEXT_TOGETHERCOLOR:
                animName = "双色循环";
                break;
            case ConventValues.ANIM_TYPE_TEXT_NIHONG:
                animName = "霓虹效果";
                break;
            default:
                animName = "动画";
                break;
        }
        return animName;
    }
}
