/*
 * Drives six text color animations on one SEditText: per-character random colors, a single
 * highlight walking along the text, a rotating color queue, a toggle wave, whole-text recoloring,
 * and a moving neon gradient. setAnimState is the public entry point and dispatches to one start
 * method per mode. Each start method calls resumeAllAnim, sets its own running flag, draws a first
 * frame and posts a self-reposting Runnable on a shared Handler. The ticks share animState,
 * percents, delayTime and currentPos. A loop ends itself when animState becomes stop or
 * edit-pause, or when another mode's flag is set.
 */
package com.talviria.app.beautifulwords.anims;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.obj.ColorListObj;
import com.talviria.app.beautifulwords.util.AnimUtils;
import com.talviria.app.beautifulwords.util.ColorUtil;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.SEditText;
import com.talviria.app.beautifulwords.util.ToolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColorChangeAnim {
    Activity context;
    /**
     * Each tick reads this field to recompute delayTime, so assigning it while a loop runs changes
     * the speed from the next frame on; setAnimState passes it back in as the start percent.
     */
    public int percents=50;
    //分层时间 0-100(快-慢)
    int delayTime;
    SEditText targetView;
    /**
     * Created lazily by the first start call with the no-argument constructor, so it is bound to
     * that thread's Looper and every tick runs there; all modes share it, which lets resumeAllAnim
     * cancel any of them.
     */
    Handler handler;

    //停止动画
    public static interface OnSTopListener{
        public void onStoped();
    }




    public ColorChangeAnim(Activity context,SEditText targetView) {
        this.context = context;

        this.targetView = targetView;
    }
    //随机变化情况下的变色
    private void setRandomAnim(int dalayTime) {
        // A stopped or paused state skips the frame, so a tick that is still pending paints
        // nothing.
        if (animState == ConventValues.COLOR_CHANGE_ANIMSTATE_STOP || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_ISEDITPAUSE) {
            return;
        }

        // A shader on the text Paint takes precedence over its color, so the neon gradient must be
        // removed or the span colors would not show.
        if (mPaint != null) {
            mPaint.setShader(null);
        }

        //占位文字
        String hintStr = targetView.getHint().toString();
        SpannableStringBuilder spStr = new SpannableStringBuilder(hintStr);
        // One span per character, each with its own random color, so every character changes
        // independently on every tick.
        for (int i = 0; i < hintStr.length(); i++) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ToolUtils.getRandomColor());
            spStr.setSpan(colorSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        targetView.setHint(spStr);


        //用户输入的文字
        String textStr = targetView.getText().toString();
        // Empty text gets no spans, so while nothing is typed only the hint is recolored.
        if (!ToolUtils.isNullOrEmpty(textStr)) {
            SpannableStringBuilder spTextStr = new SpannableStringBuilder(textStr);
            for (int i = 0; i < textStr.length(); i++) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ToolUtils.getRandomColor());
                spTextStr.setSpan(colorSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            }
            setTextKeepCursor(spTextStr);
        }
    }

    // setText puts the cursor at the start: keep it where the user is typing.
    private void setTextKeepCursor(CharSequence text) {
        // The cursor position is clamped to the new length; for example, a cursor at 5 with new
        // text of length 3 lands at 3, and a missing selection (-1) lands at 0.
        int cursor = targetView.getSelectionEnd();
        targetView.setText(text);
        targetView.setSelection(Math.max(0, Math.min(cursor, targetView.length())));
    }
    //全变色情况下的变色
    private void setAllChangeColorAnim(String currentStr, List<Integer> colors, boolean isHint, int dalayTime) {
        if (animState == ConventValues.COLOR_CHANGE_ANIMSTATE_STOP || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_ISEDITPAUSE) {
            return;
        }

        if (mPaint != null) {
            mPaint.setShader(null);
        }

        SpannableStringBuilder spStr = new SpannableStringBuilder(currentStr);
        // Character i gets colors.get(i), so the list must not be longer than currentStr; the
        // change* methods size their lists from the same text they return.
        for (int i = 0; i < colors.size(); i++) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(colors.get(i));
            spStr.setSpan(colorSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        // The color list was built from the hint when the text was empty, so the spans go back to
        // the same field they were measured from.
        if (isHint) {
            targetView.setHint(spStr);
        } else {
            setTextKeepCursor(spStr);
        }
    }
    private void startAnim(int percent) {
        // Runs only when this mode is not already flagged. After stopAnim the flag stays set until
        // the pending tick clears it, so a restart inside that window returns here, while
        // setAnimState has already set START and the pending tick therefore keeps looping.
        if (isRandomAniming) {
            return;
        }
        // Cancels any pending tick of the previous mode and clears all flags before this mode's
        // flag is set.
        resumeAllAnim();
        targetView.removeSecondorThirdColor();
        isRandomAniming = true;
        this.percents = percent;
        animState = ConventValues.COLOR_CHANGE_ANIMSTATE_START;
        // The first delay comes from the random-color setting for this percent; each tick
        // recomputes it from percents.
        delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_RANDOMCOLOR,percent);
        setRandomAnim(-1);
        if (handler == null) {
            handler = new Handler();
        }
        // Each tick redraws first, then either clears its flag and stops, or reposts itself with
        // the freshly computed delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_RANDOMCOLOR,percents);
                setRandomAnim(-1);
                // The frame is drawn before this check, so pausing still yields one last update.
                if (isNiHongAniming || isQueueChangeAniming || isTogetherTextAniming||isAllTextAniming||isAllChangeAniming
                        || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_STOP || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_ISEDITPAUSE) {
                    isRandomAniming = false;
                }else{
                    handler.postDelayed(this, delayTime);
                }

            }
        }, delayTime);
    }
    private void startAllChangeColorAnim(int percent) {
        if (isAllChangeAniming) {
            return;
        }
        resumeAllAnim();
        targetView.removeSecondorThirdColor();
        // The reset call rebuilds the list with the highlight at position 0 and performs one swap;
        // the call below swaps again. The first visible frame therefore already has the highlight
        // at index 2 (for text of length 4 or more).
        changeoneColor(true);
        isAllChangeAniming = true;
        this.percents = percent;
        animState = ConventValues.COLOR_CHANGE_ANIMSTATE_START;
        delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_RANDOMCOLOR,percent);
        ColorListObj obj = changeoneColor(false);
        setAllChangeColorAnim(obj.data, obj.listColor, obj.isHint, -1);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Later ticks take their delay from the scroll-color setting rather than the one
                // used for the first frame.
                delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR,percents);
                ColorListObj obj = changeoneColor(false);
                setAllChangeColorAnim(obj.data, obj.listColor, obj.isHint, -1);
                // The other modes' flags are normally already cleared by resumeAllAnim, so in
                // practice the stop or pause state ends this loop.
                if (isNiHongAniming || isTogetherTextAniming || isAllTextAniming || isQueueChangeAniming || isRandomAniming
                        || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_STOP || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_ISEDITPAUSE) {
                    isAllChangeAniming = false;

                }else{
                    handler.postDelayed(this, delayTime);
                }

            }
        }, delayTime);
    }
    private void startTogetherColorAnim(int percent) {
        if (isTogetherTextAniming) {
            return;
        }
        resumeAllAnim();
        targetView.removeSecondorThirdColor();
        // Forces a fresh list of the default color and a new random alternate color, regardless of
        // whether the length changed.
        changeTogetherTextColor(true);
        isTogetherTextAniming = true;
        this.percents = percent;
        animState = ConventValues.COLOR_CHANGE_ANIMSTATE_START;
        delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_TOGETHERCOLOR,percent);
        ColorListObj obj = changeTogetherTextColor(false);
        setAllChangeColorAnim(obj.data, obj.listColor, obj.isHint, -1);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR,percents);
                ColorListObj obj = changeTogetherTextColor(false);
                setAllChangeColorAnim(obj.data, obj.listColor, obj.isHint, -1);
                if (isNiHongAniming || isAllChangeAniming || isAllTextAniming || isQueueChangeAniming || isRandomAniming
                        || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_STOP || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_ISEDITPAUSE) {
                    isTogetherTextAniming = false;
                }else{
                    handler.postDelayed(this, delayTime);
                }

            }
        }, delayTime);
    }
    private void startQueueColorAnim(int percent) {
        if (isQueueChangeAniming) {
            return;
        }
        resumeAllAnim();
        targetView.removeSecondorThirdColor();
        isQueueChangeAniming = true;
        this.percents = percent;
        animState = ConventValues.COLOR_CHANGE_ANIMSTATE_START;
        delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_RANDOMCOLOR,percent);
        // There is no reset call here; the queue is rebuilt only when the text length differs from
        // the last queue run.
        ColorListObj obj = changeQueueColor();
        setAllChangeColorAnim(obj.data, obj.listColor, obj.isHint, -1);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR,percents);
                ColorListObj obj = changeQueueColor();
                setAllChangeColorAnim(obj.data, obj.listColor, obj.isHint, -1);
                if (isNiHongAniming || isTogetherTextAniming || isAllTextAniming || isAllChangeAniming || isRandomAniming
                        || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_STOP || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_ISEDITPAUSE) {
                    isQueueChangeAniming = false;
                }else{
                    handler.postDelayed(this, delayTime);
                }

            }
        }, delayTime);
    }
    private void startALLColorAnim(int percent) {
        if (isAllTextAniming) {
            return;
        }
        resumeAllAnim();
        isAllTextAniming = true;
        this.percents = percent;
        animState = ConventValues.COLOR_CHANGE_ANIMSTATE_START;
        delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_ALLCOLOR,percent);
        // Per-character color spans of another mode would cover the whole-text color.
        targetView.setHint(targetView.getHint().toString());
        if (!ToolUtils.isNullOrEmpty(targetView.getText().toString())) {
            setTextKeepCursor(targetView.getText().toString());
        }
        // This mode colors the whole view through its text colors instead of spans, drawing a new
        // highlight color for text and hint on every tick.
        targetView.setTextColor(ColorUtil.getRandomHighlightColor());//初始化字体颜色
        targetView.setHintTextColor(ColorUtil.getRandomHighlightColor());

        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR,percents);
                targetView.setTextColor(ColorUtil.getRandomHighlightColor());
                targetView.setHintTextColor(ColorUtil.getRandomHighlightColor());
                if (isNiHongAniming ||isTogetherTextAniming || isQueueChangeAniming || isAllChangeAniming || isRandomAniming
                        || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_STOP || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_ISEDITPAUSE) {
                    isAllTextAniming = false;
                }else{
                    handler.postDelayed(this, delayTime);
                }

            }
        }, delayTime);
    }
    private void startNiHongAnim(int percent) {
        if (isNiHongAniming) {
            return;
        }
        resumeAllAnim();
        // The size is measured once and cached. A zero width, as before layout, is measured again
        // on the next neon start.
        if (mViewWidth == 0) {
            mViewWidth = targetView.getMeasuredWidth();
            mViewHeight = targetView.getMeasuredHeight();
        }
        mPaint = targetView.getPaint();
        // The gradient runs from a point in the 40 to 50 percent band of the view toward one lower
        // and to the right. For a 500 by 100 view: start x 200 to 250, start y 40 to 50, end x 250
        // to 333, end y 65 to 95.
        int startX = ToolUtils.getRandom(mViewWidth * 2 / 5, mViewWidth / 2);
        int startY = ToolUtils.getRandom(mViewHeight * 2 / 5, mViewHeight / 2);
        int endX = ToolUtils.getRandom(mViewWidth / 2, mViewWidth * 2 / 3);
        int endY = ToolUtils.getRandom(mViewHeight * 65 / 100, mViewHeight * 95 / 100);
        int[] colors = ColorUtil.getRandomHighlightColorNoRepeat(3);
        // Three distinct highlight colors at stops 0, 0.5 and 1. REPEAT tiling keeps the text
        // colored after the matrix shifts the gradient past its ends.
        mLinearGradient = new LinearGradient(startX, startY, endX, endY, new int[]{colors[0], colors[1], colors[2]}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
        mPaint.setShader(mLinearGradient);
        mMatrix = new Matrix();
        targetView.setHint("点此输入文字~");
        if (!ToolUtils.isNullOrEmpty(targetView.getText().toString())) {
            // Re-setting the text as a plain String removes other modes' spans so the shader
            // colors it. The cursor is then placed at the end.
            targetView.setText(targetView.getText().toString());
            targetView.setSelection(targetView.getText().toString().length());
        }
        isNiHongAniming = true;
        this.percents = percent;
        animState = ConventValues.COLOR_CHANGE_ANIMSTATE_START;
        delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_ALLCOLOR,percent);
        updateNiHong();
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayTime = (int) AnimUtils.getFuduByPercent(targetView, ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR,percents);

                updateNiHong();
                if (isTogetherTextAniming || isAllChangeAniming || isAllTextAniming || isQueueChangeAniming || isRandomAniming
                        || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_STOP || animState == ConventValues.COLOR_CHANGE_ANIMSTATE_ISEDITPAUSE) {
                    // The shader stays on the shared Paint until this exit or resumeAllAnim
                    // removes it.
                    mPaint.setShader(null);
                    isNiHongAniming = false;
                }else{
                    handler.postDelayed(this, delayTime);
                }

            }
        }, delayTime);
    }
    /**
     * Clears every running flag and drops the pending tick of the previous mode's loop (and the
     * neon shader) before the caller sets its own, so no earlier loop runs beside the new one.
     */
    private void resumeAllAnim() {
        // Removes every pending Runnable of this Handler, so exactly one mode's loop stays
        // scheduled after a start.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mPaint != null) {
            mPaint.setShader(null);
        }
        isAllTextAniming = false;
        isTogetherTextAniming = false;
        isQueueChangeAniming = false;
        isAllChangeAniming = false;
        isRandomAniming = false;
        isNiHongAniming = false;
    }
    //平移渐变，超出宽度后回到左侧重新开始
    private void updateNiHong() {
        if (mMatrix != null) {
            if (mViewWidth > 0) {
                // Shifts the gradient a tenth of the width per tick. With width 500 the offset
                // runs 50, 100, ... 500, then 550 exceeds the width and it jumps to -250. The
                // offset persists across neon runs.
                mTranslate += mViewWidth / 10;
                if (mTranslate > mViewWidth) {
                    mTranslate = -mViewWidth / 2;
                }
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                if (!ToolUtils.isNullOrEmpty(targetView.getText().toString())) {
                    // Setting the same plain text again makes the view redraw with the shifted
                    // shader. It also moves the cursor to the end.
                    targetView.setText(targetView.getText().toString());
                    targetView.setSelection(targetView.getText().toString().length());
                }
            }
        }
    }
    /*关键颜色变化
     * 顺序依次在相邻的两个位置变化
     * */
    private int[] forgroundcolors = new int[]{Color.parseColor("#ff0000"), Color.parseColor("#00ff00"), Color.parseColor("#0000ff"), Color.parseColor("#FF00FF"), Color.parseColor("#FF4040"), Color.parseColor("#FFFF00"),
            Color.parseColor("#E066FF"), Color.parseColor("#ADFF2F"), Color.parseColor("#8A2BE2"), Color.parseColor("#4876FF"), Color.parseColor("#00FFFF"), Color.parseColor("#CCFFFF"), Color.parseColor("#FFFFFF"), Color.parseColor("#000000")};
    /**
     * Shared by changeoneColor across ticks. It is rebuilt in place, so the returned ColorListObj
     * holds this same list.
     */
    List<Integer> listColor;
    List<Integer> queueListColor;//尾部换到头部位置
    List<Integer> togetherListColor;//顺变到逆，然后又回到顺的位置
    /**
     * Shared by the walking-highlight and toggle-wave modes. Each rebuild of a list resets it to
     * 0.
     */
    int currentPos;//当前交换位置
    int lastTextSize;//上一条文字长度
    Paint mPaint;
    private int mViewWidth = 0;
    private int mViewHeight = 0;

    // 渐变
    private LinearGradient mLinearGradient;
    //矩阵平移
    private Matrix mMatrix;
    // 平移量，每次移动View宽度的十分之一
    int mTranslate = 0;

    /**
     * Moves one highlight color one step right per call over a background of the saved edit text
     * color. The text, or the hint when the text is empty, must have at least one character for
     * the swaps to have valid positions.
     */
    public ColorListObj changeoneColor(boolean isClear) {
        ColorListObj obj = new ColorListObj();
        String text = targetView.getText().toString();
        obj.isHint = false;
        if (ToolUtils.isNullOrEmpty(text)) {
            text = targetView.getHint().toString();
            obj.isHint = true;
        }
        // The list is rebuilt whenever the character count changes or a reset is requested, so
        // typing restarts the walk from position 0.
        if (text.length() != lastTextSize || (isClear)) {
            int widgetColor = PreferenceUtil.getInstance(context).getInt("editTextColor", Color.parseColor("#ff0ff0"));
            if (listColor == null) {
                listColor = new ArrayList<Integer>();
            } else {
                listColor.clear();
            }
            for (int i = 0; i < text.length(); i++) {
                if (i == 0) {
                    // Only index 0 gets a color from forgroundcolors; every other index gets the
                    // widget color read from preferences.
                    listColor.add(forgroundcolors[ToolUtils.getRandom(0, forgroundcolors.length)]);
                } else {
                    listColor.add(widgetColor);
                }
            }
            currentPos = 0;
        }
        lastTextSize = text.length();
        // Trace for length 4 starting at [H,W,W,W]: positions 0, 1 and 2 swap with their right
        // neighbor, giving [W,W,W,H]. At position 3 the first and last entries swap, bringing H
        // back to the front. With length 1 the only swap is index 0 with itself.
        if (currentPos > (listColor.size() - 2)) {
            Collections.swap(listColor, 0, listColor.size() - 1);
        } else {
            Collections.swap(listColor, currentPos, currentPos + 1);
        }
        currentPos++;
        // Wrapping at size keeps currentPos a valid index for the next swap.
        if (currentPos > listColor.size() - 1) {
            currentPos = 0;
        }
        obj.data = text;
        obj.listColor = listColor;
        return obj;
    }

    /*队列变色
     * 创建一个色彩列表,随机初始化色彩
     * 然后每次把尾部移到头部，其他位置往后挪动一个位置
     * */
    int lastQueueTextSize;

    /**
     * Rotates a list of random colors one step right per call, so every color slides along the
     * text. The text or hint must be non-empty for the last element to exist.
     */
    private ColorListObj changeQueueColor() {
        ColorListObj obj = new ColorListObj();
        String text = targetView.getText().toString();
        obj.isHint = false;
        if (ToolUtils.isNullOrEmpty(text)) {
            text = targetView.getHint().toString();
            obj.isHint = true;
        }

        if (text.length() != lastQueueTextSize) {
            if (queueListColor == null) {
                queueListColor = new ArrayList<Integer>();
            } else {
                queueListColor.clear();
            }
            for (int i = 0; i < text.length(); i++) {
                queueListColor.add(ToolUtils.getRandomColor());
            }
            currentPos = 0;
        }
        lastQueueTextSize = text.length();

        // The last color is saved, each entry is copied from its left neighbor back to front, and
        // the saved color goes first. For example, [A,B,C] becomes [C,A,B].
        int endColor = queueListColor.get(queueListColor.size() - 1);
        for (int i = queueListColor.size() - 1; i > 0; i--) {
            queueListColor.set(i, queueListColor.get(i - 1));
        }
        queueListColor.set(0, endColor);
        obj.data = text;
        obj.listColor = queueListColor;
        return obj;
    }


    /*
     * 一起变色
     * 依次逐个在默认颜色和一个随机颜色之间切换
     * */
    int lastTogetherTextSize;
    int changTogetherNormalColor;
    int changeTogetherOtherColor;

    /**
     * Flips one position per call between the default color and one alternate color, advancing
     * left to right. For length 3: [O,N,N], [O,O,N], [O,O,O], then [N,O,O], and so on, so a wave
     * fills the text and then drains it.
     */
    public ColorListObj changeTogetherTextColor(boolean isClear) {
        ColorListObj obj = new ColorListObj();
        String text = targetView.getText().toString();
        obj.isHint = false;
        if (ToolUtils.isNullOrEmpty(text)) {
            text = targetView.getHint().toString();
            obj.isHint = true;
        }

        // The alternate color is drawn afresh on each rebuild, so a length change or a reset can
        // change both colors of the wave.
        if (text.length() != lastTogetherTextSize || (isClear)) {
            if (togetherListColor == null) {
                togetherListColor = new ArrayList<Integer>();
            } else {
                togetherListColor.clear();
            }
            changTogetherNormalColor = PreferenceUtil.getInstance(context).getInt("editTextColor", Color.parseColor("#ff0ff0"));
            changeTogetherOtherColor = ToolUtils.getRandomColor();
            for (int i = 0; i < text.length(); i++) {
                togetherListColor.add(changTogetherNormalColor);
            }

            currentPos = 0;
            lastTogetherTextSize = text.length();
        }
        // Comparing with the default color decides the flip; any other value becomes the default
        // again.
        int currentColor = togetherListColor.get(currentPos);
        if (currentColor == changTogetherNormalColor) {
            togetherListColor.set(currentPos, changeTogetherOtherColor);
        } else {
            togetherListColor.set(currentPos, changTogetherNormalColor);
        }
        currentPos++;
        if (currentPos > togetherListColor.size() - 1) {
            currentPos = 0;
        }
        obj.data = text;
        obj.listColor = togetherListColor;
        return obj;
    }


    // 动画状态
    int animState;

    public int getAnimState() {
        return animState;
    }

    //state 动画状态 1 开始 2 停止 3 暂停
    //type 7 随机变色 8 全变色 9 队列变色 10 整体变色 11 一起变色 12 霓虹
    public void setAnimState(int type, int state) {
        // The state is stored before dispatch, so a stop or pause needs only this assignment:
        // running loops see it at their next tick. A start with an unknown type only sets the
        // state.
        this.animState = state;
        if (state == ConventValues.COLOR_CHANGE_ANIMSTATE_START) {
            if (type == ConventValues.ANIM_TYPE_TEXT_RANDOMCOLOR) {
                startAnim(percents);
            } else if (type == ConventValues.ANIM_TYPE_TEXT_SCROOLCOLOR) {
                startAllChangeColorAnim(percents);
            } else if (type == ConventValues.ANIM_TYPE_TEXT_QUEUECOLOR) {
                startQueueColorAnim(percents);
            } else if (type == ConventValues.ANIM_TYPE_TEXT_ALLCOLOR) {
                startALLColorAnim(percents);
            } else if (type == ConventValues.ANIM_TYPE_TEXT_TOGETHERCOLOR) {
                startTogetherColorAnim(percents);
            } else if (type == ConventValues.ANIM_TYPE_TEXT_NIHONG) {
                startNiHongAnim(percents);
            }

        }

    }

    /**
     * Only sets the stopped state and cancels nothing. Each loop ends itself at its next tick.
     */
    public void stopAnim() {
        this.animState = ConventValues.COLOR_CHANGE_ANIMSTATE_STOP;
    }


    // 动画是否执行
    boolean isRandomAniming;
    boolean isAllChangeAniming;
    boolean isQueueChangeAniming;
    boolean isTogetherTextAniming;
    boolean isAllTextAniming;
    boolean isNiHongAniming;

    private int[] colors = new int[]{Color.parseColor("#7fb80e"), Color.parseColor("#ffe4b5"), Color.parseColor("#d3d3d3"),

            Color.parseColor("#1d953f"), Color.parseColor("#00f543"), Color.parseColor("#FFFF33"), Color.parseColor("#7B68EE"), Color.parseColor("#1C86EE"), Color.parseColor("#333399"),

            Color.parseColor("#F17c67"), Color.parseColor("#F75c2f"), Color.parseColor("#CCFFFF"), Color.parseColor("#123471"), Color.parseColor("#FFFF00"), Color.parseColor("#ffc20e"),

            Color.parseColor("#840228"), Color.parseColor("#CCFF00"), Color.parseColor("#FFFF99"), Color.parseColor("#006633"), Color.parseColor("#666699"), Color.parseColor("#FF33CC"), Color.parseColor("#666600"),

            Color.parseColor("#FFFFFF"), Color.parseColor("#000000")};

}
