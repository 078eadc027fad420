/*
 * Builds text-animation descriptors (AnimDateObj) and applies them to an SEditText by rebuilding
 * its text, or its hint when the text is empty, as spans that each carry a running
 * TAnimationQueen. The preset factories fill one descriptor and most store it as
 * animValues.currentAnimObj, while the list builders make one random or circular descriptor per
 * character. setAnimText ends the old queues, then attaches one LayerSpan to the whole string or
 * one per character through generalSpan or generalListSpan, and records every queue it starts in
 * animValues. pauseEditTextAnim, endEditTextAnim and startEditTextAnim act only on those recorded
 * queues, and only while animValues.currentChoosePos is above -1, which stopAnimText resets to -1.
 */
package com.talviria.app.beautifulwords.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import androidx.core.content.ContextCompat;

import com.lltvcn.freefont.core.animation.TAnimation;
import com.lltvcn.freefont.core.animation.TAnimationQueen;
import com.lltvcn.freefont.core.data.DrawData;
import com.lltvcn.freefont.core.data.IndexParam;
import com.lltvcn.freefont.core.data.LayerData;
import com.lltvcn.freefont.core.layer.ILayer;
import com.lltvcn.freefont.core.layer.ImgLayer;
import com.lltvcn.freefont.core.layer.LayerDataFactory;
import com.lltvcn.freefont.core.layer.LayerSpan;
import com.lltvcn.freefont.core.layer.PaintHandler;
import com.lltvcn.freefont.core.layer.TxtLayer;
import com.share.cool.PreferenceUtil;
import com.talviria.app.movetext.R;

import drawn.lltvcn.com.textdemo.AnimDateObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only: the class keeps no state of its own, and all animation state lives in the
 * field's animValues (currentAnimObj, tAnimationQueen, tAnimationQueenList, currentChoosePos).
 */
public class EditAnimUtils {

    /**
     * Sets only the name and unsameAnimType and touches no field. In setAnimText, with isCurrent
     * false and a type above zero, getAnimDateListByType maps this type to getGradientTransList,
     * so each character starts from its own point on a circle.
     */
    public static AnimDateObj UnSameAnimRound() {//单个字过渡
        AnimDateObj obj = new AnimDateObj();
        obj.animName = "天女散花";
        obj.unsameAnimType = ConventValues.UNSAME_ANIM_TYPE_ROUND;
        return obj;
    }

    /**
     * Carries only a name and a type, which getAnimDateListByType maps to getRandomNoTransList:
     * random start alpha, scale and rotation per character, with no offset.
     */
    public static AnimDateObj UnSameAnimNoTrans() {
        AnimDateObj obj = new AnimDateObj();
        obj.animName = "若隐若现";
        obj.unsameAnimType = ConventValues.UNSAME_ANIM_TYPE_NOTRANSRANDOM;
        return obj;
    }

    /**
     * Carries only a name and a type, which getAnimDateListByType maps to getRandomTransList: each
     * character starts from a random offset and moves back to 0.
     */
    public static AnimDateObj UnSameAnimTrans() {//行迹不定
        AnimDateObj obj = new AnimDateObj();
        obj.animName = "行迹不定";
        obj.unsameAnimType = ConventValues.UNSAME_ANIM_TYPE_TRANSRANDOM;
        return obj;
    }

    /**
     * Fills an in phase and an out phase, stores the result as
     * sEditText.animValues.currentAnimObj, and returns it. With a null field, a bare default
     * AnimDateObj is returned and nothing is stored. Here the in phase fades alpha 0 to 1 and
     * scales 0 to 1 over 1000, and the out phase runs the reverse over another 1000.
     */
    public static AnimDateObj OneToOneAnimObj(SEditText sEditText) {
        AnimDateObj obj = new AnimDateObj();
        if (sEditText == null) {
            return obj;
        }
        obj.animName = "单字渐变缩放";
        //in
        obj.setAlpha(0, 1);
        obj.setScale(0, 1, 0, 1);
        obj.duration = 1000;
        //out
        obj.setAlpha2(1, 0);
        obj.setScale2(1, 0, 1, 0);
        obj.duration2 = 1000;
        // generalSpan appends the second TAnimation to the queue only when this flag is true, so
        // without it the out phase values are ignored.
        obj.isOutAnimOpen = true;//输出动画
        sEditText.animValues.currentAnimObj = obj;
        return obj;
    }

    /**
     * Like OneToOneAnimObj, but the in phase also moves from an offset of -8 to 0 and rotates 0 to
     * 360 degrees, and the out phase moves from 0 to 8 while it fades and shrinks.
     */
    public static AnimDateObj OneToOneAnimObj2(SEditText sEditText) {
        AnimDateObj obj = new AnimDateObj();
        if (sEditText == null) {
            return obj;
        }
        obj.animName = "渐变位移旋转缩放";
        //in
        obj.setAlpha(0, 1);
        obj.setTranslate(-8, 0, -8, 0);
        obj.setScale(0, 1, 0, 1);
        obj.setRotate(0, 360);
        //out
        obj.setTranslate2(0, 8, 0, 8);
        obj.duration = 1000;
        obj.setAlpha2(1, 0);
        obj.setScale2(1, 0, 1, 0);
        obj.duration2 = 1000;
        obj.isOutAnimOpen = true;//输出动画
        sEditText.animValues.currentAnimObj = obj;
        return obj;
    }

    /**
     * Horizontal only: the in phase moves from -8 to 0 and fades in over 300, and the out phase
     * moves 0 to 8 and fades out over 1000. Both phases pass a SquenceComputer(300) to the
     * TAnimation.Builder as their value computer.
     */
    public static AnimDateObj OneToOneAnimObj3(SEditText sEditText) {
        AnimDateObj obj = new AnimDateObj();
        if (sEditText == null) {
            return obj;
        }
        obj.animName = "水平渐变位移";
        //in
        obj.setAlpha(0, 1);
        obj.setTranslate(-8, 0, 0, 0);
        obj.setTranslate2(0, 8, 0, 0);
        obj.duration = 300;
        obj.valueComputer = new TAnimation.SquenceComputer(300);
        obj.setAlpha2(1, 0);
        obj.duration2 = 1000;
        obj.valueComputer2 = new TAnimation.SquenceComputer(300);
        obj.isOutAnimOpen = true;//输出动画
        sEditText.animValues.currentAnimObj = obj;
        return obj;
    }

    /**
     * Same values as OneToOneAnimObj5 except both durations are 300 instead of 1000. The in phase
     * moves vertically from 8 to 0 and the out phase from 0 to -8.
     */
    public static AnimDateObj OneToOneAnimObj4(SEditText sEditText) {
        AnimDateObj obj = new AnimDateObj();
        if (sEditText == null) {
            return obj;
        }
        obj.animName = "垂直渐变位移";
        //in
        obj.setAlpha(0, 1);
        obj.setTranslate(0, 0, 8, 0);
        obj.setTranslate2(0, 0, 0, -8);
        obj.duration = 300;
        obj.valueComputer = new TAnimation.SquenceComputer(300);
        obj.setAlpha2(1, 0);
        obj.duration2 = 300;
        obj.valueComputer2 = new TAnimation.SquenceComputer(300);
        obj.isOutAnimOpen = true;//输出动画
        sEditText.animValues.currentAnimObj = obj;
        return obj;
    }

    /**
     * Vertical move and fade as in OneToOneAnimObj4, with 1000 for each phase while the
     * SquenceComputer stays at 300.
     */
    public static AnimDateObj OneToOneAnimObj5(SEditText sEditText) {
        AnimDateObj obj = new AnimDateObj();
        if (sEditText == null) {
            return obj;
        }
        obj.animName = "垂直渐变位移";
        //in
        obj.setAlpha(0, 1);
        obj.setTranslate(0, 0, 8, 0);
        obj.setTranslate2(0, 0, 0, -8);
        obj.duration = 1000;
        obj.valueComputer = new TAnimation.SquenceComputer(300);
        obj.setAlpha2(1, 0);
        obj.duration2 = 1000;
        obj.valueComputer2 = new TAnimation.SquenceComputer(300);
        obj.isOutAnimOpen = true;//输出动画
        sEditText.animValues.currentAnimObj = obj;
        return obj;
    }

    /**
     * Same offsets, fades and durations as OneToOneAnimObj5, but both phases use TAnimation.SAME
     * as the value computer instead of a SquenceComputer.
     */
    public static AnimDateObj OneToOneAnimObj6(SEditText sEditText) {
        AnimDateObj obj = new AnimDateObj();
        if (sEditText == null) {
            return obj;
        }
        obj.animName = "整体垂直渐变位移";
        //in
        obj.setAlpha(0, 1);
        obj.setTranslate(0, 0, 8, 0);
        obj.setTranslate2(0, 0, 0, -8);
        obj.duration = 1000;
        obj.valueComputer = TAnimation.SAME;
        obj.setAlpha2(1, 0);
        obj.duration2 = 1000;
        obj.valueComputer2 = TAnimation.SAME;
        obj.isOutAnimOpen = true;//输出动画
        sEditText.animValues.currentAnimObj = obj;
        return obj;
    }

    /**
     * Like OneToOneAnimObj6 with TAnimation.SAME, but both axes move: 8 to 0 on the way in and 0
     * to -8 on the way out.
     */
    public static AnimDateObj OneToOneAnimObj7(SEditText sEditText) {
        AnimDateObj obj = new AnimDateObj();
        if (sEditText == null) {
            return obj;
        }
        obj.animName = "整体垂直渐变位移";
        //in
        obj.setAlpha(0, 1);
        obj.setTranslate(8, 0, 8, 0);
        obj.setTranslate2(0, -8, 0, -8);
        obj.duration = 1000;
        obj.valueComputer = TAnimation.SAME;
        obj.setAlpha2(1, 0);
        obj.duration2 = 1000;
        obj.valueComputer2 = TAnimation.SAME;
        obj.isOutAnimOpen = true;//输出动画
        sEditText.animValues.currentAnimObj = obj;
        return obj;
    }

    /**
     * Setting currentChoosePos to -1 turns the pause, end and start helpers below into no-ops
     * until something raises it again. The queues are ended but kept, and setAnimText ends and
     * drops them before it builds new ones.
     */
    public static void stopAnimText(Context context, SEditText editText) {
        editText.animValues.currentChoosePos = -1;
        if (editText.animValues.tAnimationQueen != null) {
            editText.animValues.tAnimationQueen.end();
        }
        if (editText.animValues.tAnimationQueenList != null) {
            for (int i = 0; i < editText.animValues.tAnimationQueenList.size(); i++) {
                editText.animValues.tAnimationQueenList.get(i).end();
            }
        }
    }

    /**
     * One descriptor per character, each starting on a circle of radius 8 and moving to 0. The
     * angle step is 360/size degrees: with size 4 the step is 90, so i=1 gives (≈0, 8) and i=2
     * gives (-8, ≈0). With size 0 the loop never runs and the list is empty. The size comes from
     * getEditSize, so it matches the builder length in setAnimText and keeps index i in range in
     * generalListSpan.
     */
    public static List<AnimDateObj> getGradientTransList(SEditText editText) {
        int size = getEditSize(editText);
        List<AnimDateObj> listData = new ArrayList<>();
        float ajust = 360.f / size;
        for (int i = 0; i < size; i++) {
            AnimDateObj obj = new AnimDateObj();
            // The angle ajust*i is converted from degrees to radians before cos and sin. The out
            // phase fields are left at AnimDateObj defaults.
            obj.fromX = (float) (8 * Math.cos(ajust * Math.PI / 180 * i));
            obj.toX = 0;
            obj.fromY = (float) (8 * Math.sin(ajust * Math.PI / 180 * i));
            obj.toY = 0;
            obj.valueComputer = new TAnimation.SquenceComputer(300);
            listData.add(obj);
        }
        return listData;
    }

    /**
     * Each character gets an independent start offset drawn by ToolUtils.getRandomF between -4 and
     * 4 on each axis, moving back to 0. Nothing else changes from the defaults.
     */
    public static List<AnimDateObj> getRandomTransList(SEditText editText) {
        int size = getEditSize(editText);
        List<AnimDateObj> listData = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AnimDateObj obj = new AnimDateObj();
            obj.fromX = ToolUtils.getRandomF(-4, 4);
            obj.toX = 0;
            obj.fromY = ToolUtils.getRandomF(-4, 4);
            obj.toY = 0;
            obj.valueComputer = new TAnimation.SquenceComputer(300);
            listData.add(obj);
        }
        return listData;
    }

    /**
     * Four independent coin flips per character. Translation is never set here.
     */
    public static List<AnimDateObj> getRandomNoTransList(SEditText editText) {
        int size = getEditSize(editText);
        List<AnimDateObj> listData = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AnimDateObj obj = new AnimDateObj();
            if (ToolUtils.getRandomBoolean()) {//50%
                obj.fromAlpha = ToolUtils.getRandomF(0, 0.2f);
            }
            // If the next flip is also true, it overwrites whichever axis was set here and draws
            // the other axis too. So a character ends with either one random scale axis or both.
            if (ToolUtils.getRandomBoolean()) {//50%
                obj.fromScaleX = ToolUtils.getRandomF(0, 2);
            } else {
                obj.fromScaleY = ToolUtils.getRandomF(0, 2);
            }
            if (ToolUtils.getRandomBoolean()) {//50%
                obj.fromScaleX = ToolUtils.getRandomF(0, 2);
                obj.fromScaleY = ToolUtils.getRandomF(0, 2);
            }
            if (ToolUtils.getRandomBoolean()) {//50%
                obj.fromDegree = ToolUtils.getRandomF(-180, 180);
            }
            obj.valueComputer = new TAnimation.SquenceComputer(300);
            listData.add(obj);
        }
        return listData;
    }

    /**
     * Reads the same source setAnimText puts into its builder, the text or the hint when the text
     * is empty, so list sizes equal span counts. When the text is empty a hint must be set, since
     * its toString() is called.
     */
    private static int getEditSize(SEditText editText) {
        if (ToolUtils.isNullOrEmpty(editText.getText().toString())) {
            return editText.getHint().toString().length();
        } else {
            return editText.getText().toString().length();
        }
    }

    /**
     * Any type other than the three constants returns null, and setAnimText then falls back to one
     * generalSpan per character built from the single descriptor.
     */
    private static List<AnimDateObj> getAnimDateListByType(SEditText editText, int unsameAnimType) {
        if (unsameAnimType == ConventValues.UNSAME_ANIM_TYPE_ROUND) {
            return getGradientTransList(editText);
        } else if (unsameAnimType == ConventValues.UNSAME_ANIM_TYPE_TRANSRANDOM) {
            return getRandomTransList(editText);
        } else if (unsameAnimType == ConventValues.UNSAME_ANIM_TYPE_NOTRANSRANDOM) {
            return getRandomNoTransList(editText);
        }
        return null;
    }

    /**
     * The old queues must be ended before new spans are made, because each new span starts its own
     * queue and the old ones would otherwise keep running unreferenced. The list is cleared, or
     * created if null, because generalSpan and generalListSpan append to it only when it is
     * non-null.
     */
    public static void setAnimText(Context context, SEditText editText, boolean anim, AnimDateObj obj, boolean isCurrent) {
        //anim是否创建动画 obj动画对象 isCurrent是否整段文字共用一个动画
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (ToolUtils.isNullOrEmpty(editText.getText().toString())) {
            builder.append(editText.getHint().toString());
        } else {
            builder.append(editText.getText().toString());
        }
        editText.setRandomBlurryFilter();
        editText.removeEmbossMaskFilter();
        // The shared queue is nulled after ending, so a per-character run leaves no stale
        // whole-text queue for the pause, end and start helpers.
        if (editText.animValues.tAnimationQueen != null) {
            editText.animValues.tAnimationQueen.end();
            editText.animValues.tAnimationQueen = null;
        }
        if (editText.animValues.tAnimationQueenList != null) {
            for (int i = 0; i < editText.animValues.tAnimationQueenList.size(); i++) {
                editText.animValues.tAnimationQueenList.get(i).end();
            }
            editText.animValues.tAnimationQueenList.clear();
        } else {
            editText.animValues.tAnimationQueenList = new ArrayList<>();
        }
        // Whole-text mode: one span covers 0 to length and its queue becomes
        // animValues.tAnimationQueen. In this branch unsameAnimType is ignored.
        if (isCurrent) {
            builder.setSpan(generalSpan(context, editText, anim, obj, isCurrent),
                    0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (obj.unsameAnimType > 0) {
            // The field has not been rewritten yet, so getEditSize still reads the same string,
            // and the list has exactly builder.length() entries.
            List<AnimDateObj> listData = getAnimDateListByType(editText, obj.unsameAnimType);
            if (listData == null) {
                // Each character gets its own TAnimationQueen built from the same descriptor, and
                // each queue is appended to tAnimationQueenList.
                for (int i = 0; i < builder.length(); i++) {
                    builder.setSpan(generalSpan(context, editText, anim, obj, isCurrent),
                            i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } else {
                // Per-character descriptors: the span at index i uses listData.get(i).
                for (int i = 0; i < builder.length(); i++) {
                    builder.setSpan(generalListSpan(context, editText, listData, i, isCurrent),
                            i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        } else {
            // Descriptor without a positive unsameAnimType and not shared: each character gets its
            // own span and queue, all with identical values.
            for (int i = 0; i < builder.length(); i++) {
                builder.setSpan(generalSpan(context, editText, anim, obj, isCurrent),
                        i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        // Still tests the original text, since nothing has been written back yet, so the spans
        // return to the same place they were read from (hint or text).
        if (ToolUtils.isNullOrEmpty(editText.getText().toString())) {
            editText.setHint(builder);
        } else {
            editText.setText(builder);
        }
        if (!editText.isSecondColor && !editText.isThirdColor) {//都是关闭的状态
        }
        // Resources.getColor with a Theme argument exists from API level 23 (M), and the
        // one-argument form serves older releases. A stored "editTextColor" preference takes
        // precedence over the resource default.
        if (ToolUtils.isMoreSDKVersion(Build.VERSION_CODES.M)) {
            editText.setSTextColor(
                    PreferenceUtil.getInstance(context).getInt("editTextColor", context.getResources().getColor(R.color.edit_default_color, null)));
        } else {
            editText.setSTextColor(PreferenceUtil.getInstance(context).getInt("editTextColor", context.getResources().getColor(R.color.edit_default_color)));
        }
    }

    /**
     * Builds one LayerSpan with letter spacing 20. When anim is true it also builds, starts and
     * records a TAnimationQueen as its canvas transform; when anim is false the span has no
     * transform and nothing is recorded. The drawing layers come from data.layers further down.
     */
    private static LayerSpan generalSpan(Context context, SEditText editText, boolean anim, AnimDateObj obj, boolean isCurrent) {
        //layers
        LayerSpan span = new LayerSpan(1, 1);
        span.setLetterSpace(20);
        if (anim) {
            //动画
            TAnimationQueen animation = new TAnimationQueen(editText);
            // The in phase is always the first item in the queue and the optional out phase the
            // second, so they play in that order.
            animation.addAnimation(new TAnimation.Builder(editText)
                    .translate(obj.fromX, obj.toX, obj.fromY, obj.toY)
                    .itemDuration(obj.duration)
                    .alpha(obj.fromAlpha, obj.toAlpha)
                    .rotate(obj.fromDegree, obj.toDegree)
                    .scale(obj.fromScaleX, obj.toScaleX, obj.fromScaleY, obj.toScaleY)
                    .valueComputer(obj.valueComputer)
                    .create());
            // Built even when the out phase is disabled, but it is queued only when isOutAnimOpen
            // is true.
            TAnimation animation2 = new TAnimation.Builder(editText)
                    .translate(obj.fromX2, obj.toX2, obj.fromY2, obj.toY2)
                    .itemDuration(obj.duration2)
                    .alpha(obj.fromAlpha2, obj.toAlpha2)
                    .rotate(obj.fromDegree2, obj.toDegree2)
                    .scale(obj.fromScaleX2, obj.toScaleX2, obj.fromScaleY2, obj.toScaleY2)
                    .valueComputer(obj.valueComputer2)
                    .create();
            if (obj.isOutAnimOpen) {//输出动画
                animation.addAnimation(animation2);
            }
            span.setCanvasTransform(animation);
            animation.start();
            // Repeat count and mode are set after start() and are not part of the Builder.
            // Any repeatMode other than RESTART means REVERSE.
            animation.setRepeatCount(ValueAnimator.INFINITE);
            animation.setupEndValues();
            if (obj.repeatMode == ValueAnimator.RESTART) {
                animation.setRepeatMode(ValueAnimator.RESTART);
            } else {
                animation.setRepeatMode(ValueAnimator.REVERSE);
            }
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Whole-text callers replace the single shared queue. Per-character callers append,
            // and setAnimText always creates the list before calling, so each per-character queue
            // stays reachable for later pause, end or start.
            if (isCurrent) {//是单个的
                editText.animValues.tAnimationQueen = animation;
            } else if (editText.animValues.tAnimationQueenList != null) {
                editText.animValues.tAnimationQueenList.add(animation);
            }
        }

        //色彩
        DrawData data = new DrawData();
        data.layers = new ArrayList<>();
        LayerDataFactory.createImgLayer(new String[]{"icon-1"}, IndexParam.Rule.Normal);
        LayerDataFactory.createTxtLayerBuilder()
                .stoke(0.2f, Paint.Join.ROUND)
                .color(ContextCompat.getColor(context, R.color.writing_time))
                .shadow(0.2f, 0, 0, Color.parseColor("#baffffff"))
                .scale(1.0f)
                .create();
        LayerDataFactory.createTxtLayerBuilder()
                .stoke(0.5f, Paint.Join.ROUND)
                .color(ContextCompat.getColor(context, R.color.dialogplus_card_shadow))
                .shadow(0.2f, 0, 0, Color.parseColor("#ba0000ff"))
                .scale(1.0f)
                .create();
        LayerData layerData4 = LayerDataFactory.createTxtLayerBuilder().create();
        LayerDataFactory.createTxtLayerBuilder()
                .color(Color.parseColor("#baffffff"))
                .create();
        data.layers.add(layerData4);

        // Each LayerData becomes an ILayer: type 1 becomes an image layer whose loader returns no
        // drawable, and any other type becomes a text layer. Transforms are applied only when they
        // differ from neutral: an offset only if one of its components is positive (so negative
        // offsets are skipped), a scale only if it is positive and not 1, and a rotation only if
        // it is nonzero.
        if (data.layers != null && data.layers.size() > 0) {
            for (LayerData layerDa : data.layers) {
                ILayer layer = null;
                if (layerDa.type == 1) {//图片图层
                    layer = new ImgLayer(new ImgLayer.DrawableLoader() {
                        @Override
                        public Drawable getDrawable(int resId) {
                            return null;
                        }
                    });
                } else {//文字图层
                    layer = new TxtLayer();
                }
                if (layerDa.paintParam != null) {
                    layer.setPaintHandler(new PaintHandler(layerDa.paintParam));
                }
                if (layerDa.offsetX > 0 || layerDa.offsetY > 0) {
                    layer.offset(layerDa.offsetX, layerDa.offsetY);
                }
                if (layerDa.scale > 0 && layerDa.scale != 1) {
                    layer.scale(layerDa.scale);
                }
                if (layerDa.degree != 0) {
                    layer.rotate(layerDa.degree);
                }
                span.addLayer(layer);
            }
        }
        return span;
    }

    /**
     * Same span, animation and layer build as generalSpan with anim always true, but the values
     * come from listData.get(i). The caller must keep i below listData.size(). setAnimText passes
     * isCurrent false here, so every queue is appended to the list.
     */
    private static LayerSpan generalListSpan(Context context, SEditText editText, List<AnimDateObj> listData, int i, boolean isCurrent) {
        LayerSpan span = new LayerSpan(1, 1);
        span.setLetterSpace(20);
        //动画
        TAnimationQueen animation = new TAnimationQueen(editText);
        // The descriptors from the list builders set only in-phase fields, so their out phase is
        // queued only if AnimDateObj defaults isOutAnimOpen to true.
        animation.addAnimation(new TAnimation.Builder(editText)
                .translate(listData.get(i).fromX, listData.get(i).toX, listData.get(i).fromY, listData.get(i).toY)
                .itemDuration(listData.get(i).duration)
                .alpha(listData.get(i).fromAlpha, listData.get(i).toAlpha)
                .rotate(listData.get(i).fromDegree, listData.get(i).toDegree)
                .scale(listData.get(i).fromScaleX, listData.get(i).toScaleX, listData.get(i).fromScaleY, listData.get(i).toScaleY)
                .valueComputer(listData.get(i).valueComputer)
                .create());
        TAnimation animation2 = new TAnimation.Builder(editText)
                .translate(listData.get(i).fromX2, listData.get(i).toX2, listData.get(i).fromY2, listData.get(i).toY2)
                .itemDuration(listData.get(i).duration2)
                .alpha(listData.get(i).fromAlpha2, listData.get(i).toAlpha2)
                .rotate(listData.get(i).fromDegree2, listData.get(i).toDegree2)
                .scale(listData.get(i).fromScaleX2, listData.get(i).toScaleX2, listData.get(i).fromScaleY2, listData.get(i).toScaleY2)
                .valueComputer(listData.get(i).valueComputer2)
                .create();
        if (listData.get(i).isOutAnimOpen) {//输出动画
            animation.addAnimation(animation2);
        }
        span.setCanvasTransform(animation);
        // Started right away, so every character animates independently from the moment
        // setAnimText builds its span.
        animation.start();
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setupEndValues();
        if (listData.get(i).repeatMode == ValueAnimator.RESTART) {
            animation.setRepeatMode(ValueAnimator.RESTART);
        } else {
            animation.setRepeatMode(ValueAnimator.REVERSE);
        }
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        if (isCurrent) {//是单个的
            editText.animValues.tAnimationQueen = animation;
        } else if (editText.animValues.tAnimationQueenList != null) {
            editText.animValues.tAnimationQueenList.add(animation);
        }

        //色彩
        DrawData data = new DrawData();
        data.layers = new ArrayList<>();
        // The layer loop below sees only layerData4, exactly as in generalSpan.
        LayerDataFactory.createImgLayer(new String[]{"icon-1"}, IndexParam.Rule.Normal);
        LayerDataFactory.createTxtLayerBuilder()
                .stoke(0.2f, Paint.Join.ROUND)
                .color(Color.parseColor("#ffffff"))
                .shadow(0.2f, 0, 0, Color.parseColor("#baffffff"))
                .scale(1.0f)
                .create();
        LayerDataFactory.createTxtLayerBuilder()
                .stoke(0.5f, Paint.Join.ROUND)
                .color(Color.parseColor("#0000ff"))
                .shadow(0.2f, 0, 0, Color.parseColor("#ba0000ff"))
                .scale(1.0f)
                .create();
        LayerData layerData4 = LayerDataFactory.createTxtLayerBuilder().create();
        LayerDataFactory.createTxtLayerBuilder()
                .color(Color.parseColor("#baffffff"))
                .create();
        data.layers.add(layerData4);
        // Same LayerData-to-ILayer conversion and neutral-value checks as in generalSpan.
        if (data.layers != null && data.layers.size() > 0) {
            for (LayerData layerDa : data.layers) {
                ILayer layer = null;
                if (layerDa.type == 1) {//图片图层
                    layer = new ImgLayer(new ImgLayer.DrawableLoader() {
                        @Override
                        public Drawable getDrawable(int resId) {
                            return null;
                        }
                    });
                } else {//文字图层
                    layer = new TxtLayer();
                }
                if (layerDa.paintParam != null) {
                    layer.setPaintHandler(new PaintHandler(layerDa.paintParam));
                }
                if (layerDa.offsetX > 0 || layerDa.offsetY > 0) {
                    layer.offset(layerDa.offsetX, layerDa.offsetY);
                }
                if (layerDa.scale > 0 && layerDa.scale != 1) {
                    layer.scale(layerDa.scale);
                }
                if (layerDa.degree != 0) {
                    layer.rotate(layerDa.degree);
                }
                span.addLayer(layer);
            }
        }
        return span;
    }

    /**
     * Acts only while currentChoosePos is above -1. The pause calls run only above API level 18,
     * the level from which android.animation.Animator offers pause(). Both the shared queue and
     * every per-character queue are paused.
     */
    public static void pauseEditTextAnim(Context context, SEditText mEdit) {
        if (mEdit.animValues.currentChoosePos > -1) {
            if (mEdit.animValues.tAnimationQueen != null && ToolUtils.getAndroidSDKVersion() > 18) {
                mEdit.animValues.tAnimationQueen.pause();
            }
            if (mEdit.animValues.tAnimationQueenList != null) {
                for (int i = 0; i < mEdit.animValues.tAnimationQueenList.size(); i++) {
                    if (ToolUtils.getAndroidSDKVersion() > 18) {
                        mEdit.animValues.tAnimationQueenList.get(i).pause();
                    }
                }
            }
        }
    }

    /**
     * Ends every recorded queue while currentChoosePos is above -1, then invalidates the field so
     * it redraws in its ended state. Unlike stopAnimText, it leaves currentChoosePos as it was.
     */
    public static void endEditTextAnim(Context context, SEditText mEdit) {
        if (mEdit.animValues.currentChoosePos > -1) {
            if (mEdit.animValues.tAnimationQueen != null) {
                mEdit.animValues.tAnimationQueen.end();
            }
            if (mEdit.animValues.tAnimationQueenList != null) {
                for (int i = 0; i < mEdit.animValues.tAnimationQueenList.size(); i++) {
                    mEdit.animValues.tAnimationQueenList.get(i).end();
                }
            }
            mEdit.invalidate();
        }
    }

    /**
     * Nothing is rebuilt here: start() is called again on the queues recorded by the last
     * setAnimText. After stopAnimText the guard stays false, so this does nothing until
     * currentChoosePos is raised above -1 again.
     */
    public static void startEditTextAnim(Context context, SEditText mEdit) {
        if (mEdit.animValues.currentChoosePos > -1) {
            if (mEdit.animValues.tAnimationQueen != null) {
                mEdit.animValues.tAnimationQueen.start();
            }
            if (mEdit.animValues.tAnimationQueenList != null) {
                for (int i = 0; i < mEdit.animValues.tAnimationQueenList.size(); i++) {
                    mEdit.animValues.tAnimationQueenList.get(i).start();
                }
            }
        }
    }

}
