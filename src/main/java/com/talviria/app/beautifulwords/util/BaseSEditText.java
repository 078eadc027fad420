/*
 * Provides an editable text view whose text, hint, paint and background can be restyled in many
 * ways: spans for underline, strike-through and per-character random colours, gradient shaders,
 * emboss and blur mask filters, shadow layers, frames and letter or line spacing. A layered
 * drawing model lives in drawData. setData and the colour and stroke setters feed it to
 * notifyDataChange, which applies shader, typeface and background in handleData and then re-sets
 * the text so the overridden setText can wrap it through buildString and createLayer. Most paint
 * effects share mPaint, which is the view's own TextPaint once assigned, and the view's single
 * shadow layer, so each effect replaces or clears parts of the previous one. Touches are filtered
 * by position and reported to a TouchSizeListener.
 */
package com.talviria.app.beautifulwords.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.lltvcn.freefont.core.animation.Animation2IA;
import com.lltvcn.freefont.core.animation.BaseAnimation2IA;
import com.lltvcn.freefont.core.animation.SingleTextAnim;
import com.lltvcn.freefont.core.animation.TA;
import com.lltvcn.freefont.core.data.DrawData;
import com.lltvcn.freefont.core.data.IndexParam;
import com.lltvcn.freefont.core.data.LayerData;
import com.lltvcn.freefont.core.layer.BaseLayer;
import com.lltvcn.freefont.core.layer.ClipDrawer;
import com.lltvcn.freefont.core.layer.FontStyle;
import com.lltvcn.freefont.core.layer.ILayer;
import com.lltvcn.freefont.core.layer.ImgLayer;
import com.lltvcn.freefont.core.layer.LayerSpan;
import com.lltvcn.freefont.core.layer.MultiLayer;
import com.lltvcn.freefont.core.layer.OffsetDrawer;
import com.lltvcn.freefont.core.layer.PaintHandler;
import com.lltvcn.freefont.core.layer.SingleWarpSpan;
import com.lltvcn.freefont.core.layer.SourceLoader;
import com.lltvcn.freefont.core.layer.TxtLayer;
import com.lltvcn.freefont.core.util.CU;
import com.lost.zou.scaleruler.utils.TextUtil;
import com.share.cool.PixelUtil;
import com.talviria.app.beautifulwords.anims.ColorChangeAnim;
import com.talviria.app.beautifulwords.obj.AnimValues;
import com.talviria.app.beautifulwords.obj.ViewAnimObj;
import com.talviria.app.beautifulwords.widgt.TouchSizeListener;
import com.talviria.app.movetext.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseSEditText extends EditText {
    /**
     * Null until an effect method stores getPaint() here. After that it is the view's own
     * TextPaint, so shaders, mask filters and flags set on it change what the view draws.
     */
    public TextPaint mPaint;

    /**
     * Touch position saved on ACTION_DOWN. ACTION_MOVE measures its 3dp threshold from this point,
     * and it is not updated while moving.
     */
    protected float preX;
    protected float preY;
    protected Context context;
    public boolean isColors;
    public boolean isRandomC;
    public boolean isMiaoBian;
    public boolean isQinXie;
    public boolean isCoolMiao;
    public boolean isDanZi;
    public boolean isFuDiao;
    /**
     * In onTouchEvent, 0 rejects touches outside the estimated text box. In setVerticalMaxWidth, 1
     * caps the width at about one character.
     */
    public int oritation;

    public boolean isTextFrameTop;
    public int margin;
    protected Matrix mGradientMatrix;
    protected int mViewWidth = 0;
    protected int mViewHeight = 0;

    public boolean isUnderLine;
    public boolean isMiddleLine;
    /**
     * Padding applied when a frame resource is set, and by setTextBgColor when colorPos is not -1.
     */
    public int paddingLR=10;
    public int paddingTB=10;
    public int framePos;
    /**
     * Set to -1 by setTextFrame; setTextBgColor then picks the 5dp padding instead of paddingLR
     * and paddingTB.
     */
    public int colorPos;
    /**
     * Last alpha passed to setColorAlpha, in Paint's 0 to 255 range.
     */
    public int colorTransparent;


    //最开始的颜色
    public int originColor = Color.parseColor("#7B68EE");
    //最开始颜色的代表
    public int baseColorPos = 0;
    /**
     * Raw value given to setLineSpacing, where 10 means no extra spacing.
     */
    public int lineSpaceing=10;
    /**
     * Raw value given to setSpacing, where 10 maps to zero letter spacing.
     */
    public int textSpaceing=10;
    public int baseStrokeColor = Color.parseColor("#000000");
    public boolean isSecondColor;
    public int secondStrokeColor;
    public int secondColorPos = 5;
    /**
     * Second stroke width in hundredths of the layer unit: the setters write it times 0.01, so 20
     * becomes 0.2.
     */
    public int strokeWidth;
    public int thirdStrokeColor;
    public int thirdColorPos = 17;
    public boolean isThirdColor;
    /**
     * Third stroke width, scaled by 0.01 in the same way as strokeWidth.
     */
    public int thirdStrokeWidth;

    public boolean isShaped;
    public boolean isBianYin;



    /**
     * Holds the text animation queue that removeTextAnim ends and empties.
     */
    public AnimValues animValues = new AnimValues();
    public ColorChangeAnim colorChangeAnim;
    public List<ViewAnimObj> objectAnimatorList = new ArrayList<>();
    public boolean isNiHong;

    public int fudu;
    public boolean isNiHonged;
    /**
     * Layered drawing description. It is read by setText, buildString and handleData, and written
     * by setTextColor and the second and third colour setters.
     */
    public DrawData drawData = new DrawData();
    /**
     * Gate for setDataisNeedUpdate; while false, that method ignores its argument.
     */
    public boolean isUpdateDrawData;
    public long ID;

    public boolean isAnim = true;
    protected TouchSizeListener touchSizeListener;

    /**
     * Every constructor sets the hint from a resource. When the field is empty, the styling
     * methods work on this hint instead of the text.
     */
    public BaseSEditText(Context context) {
        super(context);
        setHint(R.string.touchinputtext);
    }

    public BaseSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHint(R.string.touchinputtext);
    }

    public BaseSEditText(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHint(R.string.touchinputtext);

    }


    /**
     * Falls back to the hint when the text is empty, so callers always get the string being shown.
     */
    protected String getTextStr() {
        String outTxt;
        if(!ToolUtils.isNullOrEmpty(getText().toString())){
            outTxt=getText().toString();
        }else {
            outTxt=getHint().toString();
        }
        return outTxt;
    }


    /**
     * The start and end values are 1-based. With start 2 and end 4 the strike covers indexes 1 to
     * 3 (half-open), which are the second and third characters. Building a new SpannableString
     * from a plain String drops every earlier span, such as random colours.
     */
    public void setMiddleLine(boolean isShow,boolean isAll,int start,int end){
        if(isShow){
            String cs=getText().toString();
            if(!ToolUtils.isNullOrEmpty(cs)){
                SpannableString ss=new SpannableString(cs);
                if(isAll){
                    ss.setSpan(new StrikethroughSpan(), 0, cs.length(),0);
                }else {
                    ss.setSpan(new StrikethroughSpan(), start-1, end-1,0);
                }

                // This goes through the overridden setText. The span survives buildString because
                // the SpannableStringBuilder copy keeps existing spans.
                setText(ss);
                // Setting the text again moves the cursor, so it is put back at the end.
                setSelection(cs.length());
            }else {
                cs=getHint().toString();
                SpannableString ss=new SpannableString(cs);
                if(isAll){
                    ss.setSpan(new StrikethroughSpan(), 0, cs.length(),0);
                }else {
                    ss.setSpan(new StrikethroughSpan(), start-1, end-1,0);
                }

                // With no text, the strike goes on the hint, which is not passed through the
                // layered setText path.
                setHint(ss);
            }
        }else {
            // Turning the line off re-sets both hint and text as plain strings, which also removes
            // any colour spans, not only the strike-through.
            setHint("点此输入文字~");

            if(!ToolUtils.isNullOrEmpty(getText().toString())){
                setText(getText().toString());
                setSelection(getText().toString().length());
            }
        }
    }



    /**
     * Uses the same 1-based start and end and the same text-or-hint choice as setMiddleLine, but
     * with UnderlineSpan.
     */
    public void setUnderLine(boolean isShow,boolean isAll,int start,int end){
        if(isShow){
            String cs=getText().toString();
            if(!ToolUtils.isNullOrEmpty(cs)){
                SpannableString ss=new SpannableString(cs);
                if(isAll){
                    ss.setSpan(new UnderlineSpan(), 0, cs.length(),0);
                }else {
                    ss.setSpan(new UnderlineSpan(), start-1, end-1,0);
                }

                setText(ss);
                setSelection(cs.length());
            }else {
                cs=getHint().toString();
                SpannableString ss=new SpannableString(cs);
                if(isAll){
                    ss.setSpan(new UnderlineSpan(), 0, cs.length(),0);
                }else {
                    ss.setSpan(new UnderlineSpan(), start-1, end-1,0);
                }

                setHint(ss);
            }
        }else {
            // The hint is replaced by a literal string, not the resource used in the constructors.
            setHint("点此输入文字~");
            if(!ToolUtils.isNullOrEmpty(getText().toString())){
                setText(getText().toString());
                setSelection(getText().toString().length());
            }
        }
    }




    /**
     * Only schedules a redraw and changes no state.
     */
    public void removeThridColor(){
        invalidate();
    }


    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }


    /**
     * Maps a slider value to letter spacing in ems. Below 10 the scale runs from -0.5 at 0 up to 0
     * at 10. Above 10 it runs up to 1.5 at 50; for example, 30 gives 1.5*20/40 = 0.75.
     * setLetterSpacing exists from API 21, so older systems only get a toast.
     */
    public void setSpacing(float value) {
        textSpaceing = (int)value;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            if(value<10){
                setLetterSpacing(0.5f*(value-10.0f)/10.0f);
            }else {
                setLetterSpacing(1.5f*(value-10.0f)/40.0f);
            }

        } else {
            ToolUtils.showToast(context, "系统版本不支持此功能");
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
    }

    /**
     * The value add is treated like the spacing slider, with 10 meaning no extra. For example, 14
     * becomes 4dp converted to pixels of extra line spacing.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(PixelUtil.dp2PixelINT(add-10,context), mult);
        lineSpaceing=(int)add;
    }

    /**
     * The builder last handed to super.setText on the layered path, or null when plain text was
     * set. onDraw checks it.
     */
    private SpannableStringBuilder sb;
    /**
     * The text last passed to setText, before any layered building.
     */
    protected CharSequence outTxt;
    public String lastText="";

    /**
     * TextView's setText overloads route here, so every text change in this class passes through
     * this method. drawData is null when TextView's constructor calls setText, because this
     * class's field initializers have not run yet.
     */
    @Override
    public void setText(CharSequence outTxt, TextView.BufferType bufferType) {
        this.outTxt = outTxt;
        System.out.println("setText   "+drawData);
        // Layers are built when a text animation is chosen or when a second or third stroke colour
        // is active. Operator precedence makes the two flags enough on their own.
        if(drawData!=null&&drawData.textAnimData.isChoosed||isSecondColor||isThirdColor){
            System.out.println("进入bulid");
            outTxt = buildString(drawData, this.outTxt);
        }

        // Plain strings and other span types skip the per-character wrapping.
        if(drawData==null||!(outTxt instanceof SpannableStringBuilder)){
            sb=null;
            super.setText(outTxt, bufferType);
        }else {
            sb = (SpannableStringBuilder)outTxt;
            // Each character gets its own SingleWarpSpan around the last LayerSpan covering it.
            // For example, "ab" under one LayerSpan L over 0 to 2 gets SingleWarpSpan(L) on 0 to 1
            // and on 1 to 2.
            if(sb.getSpans(0,sb.length(),LayerSpan.class)!=null) {
                int start=0;
                // 每个字符单独包一层，取该位置最上面的LayerSpan
                while (start<sb.length()) {
                    LayerSpan[] singleTSpans = sb.getSpans(start, start+1, LayerSpan.class);
                    if (singleTSpans != null&&singleTSpans.length>0) {
                        sb.setSpan(new SingleWarpSpan(singleTSpans[singleTSpans.length - 1]), start, start+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start++;
                }
            }

            // After wrapping, the whole-range LayerSpans are removed so only the per-character
            // wrappers stay attached. outTxt is the same builder object, mutated in place.
            remove(sb, LayerSpan.class);
            super.setText(outTxt, bufferType);

            getText().toString();
        }


    }

    /**
     * Detaches every span of the given class across the whole builder, and leaves the characters
     * unchanged.
     */
    private <T>void remove(SpannableStringBuilder sb1, Class<T> loaderClass) {
        T[] spans = sb1.getSpans(0, sb1.length(), loaderClass);
        if (spans != null) {
            for (int i = 0; i < spans.length; i++) {
                sb1.removeSpan(spans[i]);
            }
        }
    }

    /**
     * Marks that no animation is chosen by setting the index to -1, then ends the single queued
     * animation and every queued one. It leaves an empty list, creating it if it was null, so
     * callers can add to it without a null check.
     */
    protected  void  removeTextAnim(){
        if(animValues==null){
            return;
        }
        animValues.currentChoosePos = -1;
        if(animValues.tAnimationQueen!=null){
            animValues.tAnimationQueen.end();
            animValues.tAnimationQueen=null;
        }

        if(animValues.tAnimationQueenList!=null){
            for (int i=0;i<animValues.tAnimationQueenList.size();i++){
                animValues.tAnimationQueenList.get(i).end();
            }
            animValues.tAnimationQueenList.clear();
        }else {
            animValues.tAnimationQueenList=new ArrayList<>();
        }
    }
    /**
     * Text animation created in buildString; setData stops it and clears the view animation before
     * a rebuild.
     */
    public TA ta;

    @Override
    protected void onDraw(Canvas canvas) {
        if(getLayout()!=null&&sb!=null) {
            Paint.FontMetricsInt fmi = new Paint.FontMetricsInt();
            getPaint().getFontMetricsInt(fmi);
        }

        super.onDraw(canvas);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        super.setLetterSpacing(letterSpacing);
    }

    /**
     * Paints the text with a random diagonal gradient. It clears any mask filter first and re-sets
     * text and hint as plain strings so colour spans do not hide the shader.
     */
    public void setShapeColors() {
        if (mPaint != null) {
            mPaint.setMaskFilter(null);
        }

        setHint("点此输入文字~");
        if (!ToolUtils.isNullOrEmpty(getText().toString())) {
            setText(getText().toString());
            setSelection(getText().toString().length());
        }
        // The measured size is cached on first use. If the view has not been measured yet, the
        // width stays 0 and no shader is set.
        if (mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
        }
        if (mViewWidth > 0) {
            mPaint = getPaint();
            // The gradient runs from the top-left corner to the bottom-right corner, with four
            // random colours and white. A null positions array spaces the five colours evenly.
            LinearGradient mLinearGradient = new LinearGradient(0, 0, mViewWidth
                    , mViewHeight, new int[]{ToolUtils.getRandomColor(), ToolUtils.getRandomColor(),
                    ToolUtils.getRandomColor(), Color.WHITE,
                    ToolUtils.getRandomColor()}, null, Shader.TileMode.CLAMP);
            mPaint.setShader(mLinearGradient);
            mGradientMatrix = new Matrix();
        }
        postInvalidate();
    }

    public int apla;
    /**
     * The shader is cleared so the per-character ForegroundColorSpans decide the colours. The hint
     * and the text each get one random colour per character.
     */
    public void setRandomColor() {

        if (mPaint != null) {
            mPaint.setShader(null);
        }

        invalidate();
        String txtH = getHint().toString();
        SpannableStringBuilder csh = new SpannableStringBuilder(txtH);
        for (int i = 0; i < txtH.length(); i++) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(ToolUtils.getRandomColor());
            csh.setSpan(fcs, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setHint(csh);
        String txt = getText().toString();
        if (!ToolUtils.isNullOrEmpty(txt)) {
            SpannableStringBuilder cs = new SpannableStringBuilder(txt);
            for (int i = 0; i < txt.length(); i++) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ToolUtils.getRandomColor());
                cs.setSpan(fcs, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A SpannableStringBuilder takes the else branch of setText even without layers. There
            // it finds no LayerSpans and is passed to super unchanged.
            setText(cs);
            setSelection(txt.length());
        }
    }

    /**
     * Overload taking this class's watcher, which forwards it to the standard listener list.
     */
    public void addTextChangedListener(MyTextWatcher mMyTextWatcher) {
        super.addTextChangedListener(mMyTextWatcher);
    }

    /**
     * Gives every character a new random colour after each edit by calling setText from inside
     * onTextChanged. The existing flag stops that nested call from recolouring again.
     */
    class MyTextWatcher implements TextWatcher {
        // set while this watcher's own setText runs, which calls it again
        private boolean isRecoloring;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String txt = s.toString();
            if (!isRecoloring && !ToolUtils.isNullOrEmpty(txt)) {
                isRecoloring = true;
                SpannableStringBuilder cs = new SpannableStringBuilder(txt);
                for (int i = 0; i < txt.length(); i++) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(ToolUtils.getRandomColor());
                    cs.setSpan(fcs, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setText(cs);
                isRecoloring = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    /**
     * Replaces any frame background with a plain colour held in paint. It clears framePos, and it
     * uses 5dp padding if a frame had reset colorPos to -1, otherwise paddingLR and paddingTB.
     */
    public void setTextBgColor(int color) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(null);
        } else {
            setBackgroundDrawable(null);
        }
        framePos=-1;
        if (colorPos==-1){
            setPadding(PixelUtil.dp2PixelINT(5, context), PixelUtil.dp2PixelINT(5, context),
                    PixelUtil.dp2PixelINT(5, context), PixelUtil.dp2PixelINT(5, context));
        } else {
            setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        }

        setVerticalMaxWidth();

        paint.setColor(color);

        invalidate();
    }

    /**
     * Holds the colour and alpha for the text background, written by setTextBgColor, setTextFrame
     * and setColorAlpha.
     */
    protected Paint paint;

    @Override
    public void setMaxWidth(int maxpixels) {
        super.setMaxWidth(maxpixels);
    }
    /**
     * Only for oritation 1. The width of one full-width character is rounded, and half of it is
     * added as slack. For example, 40.3px gives 40 + 20 = 60, plus the 5dp padding on each side,
     * so lines wrap after about one character.
     */
    protected void setVerticalMaxWidth(){
        if(oritation==1){
            int csw = (int)(getPaint().measureText("好")+0.5f);

            int maxw=csw+csw/2;
            setPadding(PixelUtil.dp2PixelINT(5, context), PixelUtil.dp2PixelINT(5, context),
                    PixelUtil.dp2PixelINT(5, context), PixelUtil.dp2PixelINT(5, context));
            setMaxWidth(maxw+getPaddingLeft()+getPaddingRight());
        }
    }

    /**
     * A negative res removes the frame and returns to 5dp padding. Otherwise the frame drawable
     * becomes the background, paddingLR and paddingTB apply, colorPos becomes -1 and paint is made
     * fully transparent so no colour covers the frame. notReset is not read.
     */
    public void setTextFrame(int res, boolean notReset) {
        if (res < 0) {
            setBackgroundDrawable(null);
            setPadding(PixelUtil.dp2PixelINT(5, context), PixelUtil.dp2PixelINT(5, context),
                    PixelUtil.dp2PixelINT(5, context), PixelUtil.dp2PixelINT(5, context));

            setVerticalMaxWidth();
        } else {
            setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
            colorPos = -1;
            paint.setColor(Color.parseColor("#00000000"));
            setBackgroundResource(res);
        }
        invalidate();
    }


    public void setColorAlpha(int value) {
        colorTransparent=value;
        paint.setAlpha(value);
        invalidate();
    }


    /**
     * Converts default stroke widths of 4dp and 16dp to pixels.
     */
    public void init() {
        strokeWidth = (int)PixelUtil.dp2Pixel(4,context);
        thirdStrokeWidth=(int)PixelUtil.dp2Pixel(16,context);
    }


    //返回最原始的颜色 字体颜色表示第一层的颜色
    public void setBaseTextColor(int color, int pos) {
        if (mPaint != null) {
            mPaint.setShader(null);
        }
        baseStrokeColor = color;
        originColor =baseStrokeColor;
        baseColorPos = pos;
        // Goes through the overridden setTextColor, which also writes the original layer of
        // drawData and rebuilds through setData.
        setTextColor(baseStrokeColor);
        setMyHintTextColor(baseStrokeColor);
    }


    /**
     * Picks a random width, from 3 up to a bound given by TextUtil, and a random colour from
     * ColorUtil.secondColors. Both go into the second stroke layer, with the width scaled by 0.01,
     * and setData then rebuilds the text.
     */
    public void setRandomSecondColor() {
        strokeWidth = ToolUtils.getRandom(3, (int)TextUtil.getOtherMaxTextSize(context,true));
        secondColorPos = ToolUtils.getRandom(0, ColorUtil.secondColors.length);
        secondStrokeColor = ColorUtil.secondColors[secondColorPos];

        drawData.getSecondStorkLayer().paintParam.color = secondStrokeColor;
        drawData.getSecondStorkLayer().paintParam.stokeParam.width = strokeWidth * 0.01f;
        setData(drawData);
    }

    /**
     * The second width is drawn between a third and a half of TextUtil's bound. The third is kept
     * wider: above 5 it lies between second+10 and 2*second+10, so 20 gives 30 to 50. At 5 or less
     * it runs from second+5 up to TextUtil's other bound.
     */
    public void setRandomThirdColor() {
        strokeWidth = ToolUtils.getRandom((int)TextUtil.getOtherMaxTextSize(context,true)/3, (int)TextUtil.getOtherMaxTextSize(context,true)/2);
        secondColorPos = ToolUtils.getRandom(0, ColorUtil.secondColors.length);
        secondStrokeColor = ColorUtil.secondColors[secondColorPos];

        if(strokeWidth>5) {
            thirdStrokeWidth = ToolUtils.getRandom(strokeWidth + 10, strokeWidth * 2 + 10);
        }else {
            thirdStrokeWidth = ToolUtils.getRandom(strokeWidth+5, (int)TextUtil.getOtherMaxTextSize(context,false));
        }
        thirdColorPos = ToolUtils.getRandom(0, ColorUtil.secondColors.length);
        thirdStrokeColor = ColorUtil.secondColors[thirdColorPos];
        drawData.getSecondStorkLayer().paintParam.color = secondStrokeColor;
        drawData.getSecondStorkLayer().paintParam.stokeParam.width = strokeWidth * 0.01f;
        drawData.getThirdStorkLayer().paintParam.color = thirdStrokeColor;
        drawData.getThirdStorkLayer().paintParam.stokeParam.width = thirdStrokeWidth * 0.01f;
        setData(drawData);
        invalidate();
    }
    /**
     * Changes only the colour of the second stroke layer, keeping its width, and rebuilds.
     */
    public void setSecondTextColor(int color, int pos) {
        secondStrokeColor = color;
        secondColorPos = pos;
        drawData.getSecondStorkLayer().paintParam.color = secondStrokeColor;
        setData(drawData);
    }

    /**
     * The slider value is stored raw and written to the layer scaled by 0.01.
     */
    public void setSecondTextStrokeWidth(float value) {
        strokeWidth = (int)value;
        drawData.getSecondStorkLayer().paintParam.stokeParam.width = (value * 0.01f);
        setData(drawData);
    }

    /**
     * Changes only the colour of the third stroke layer, keeping its width, and rebuilds.
     */
    public void setThirdTextColor(int color, int pos) {
        thirdStrokeColor = color;
        thirdColorPos = pos;
        drawData.getThirdStorkLayer().paintParam.color = thirdStrokeColor;
        setData(drawData);
    }

    /**
     * The slider value is stored raw and written to the third stroke layer scaled by 0.01.
     */
    public void setThirdTextStrokeWidth(float value) {
        thirdStrokeWidth = (int)value;
        drawData.getThirdStorkLayer().paintParam.stokeParam.width = (value * 0.01f);
        setData(drawData);
    }



    /**
     * Offset drop shadow: radius 2 and offset 3,3 in pixels. Each setter below re-applies all four
     * current values, so changing one keeps the others. The view has only one shadow layer, so
     * this effect, the edge glow and the raised effect replace one another.
     */
    float yinYRadius = 2;
    float yinYdx = 3;
    float yinYdy = 3;
    int yinYcolor = ColorUtil.colors[7];
    public int yinYColorPos=7;
    /**
     * Re-applies the offset shadow from the fields, overwriting any other shadow currently set.
     */
    public void setDefaultYinYin(){
        setShadowLayer(yinYRadius, yinYdx, yinYdy, yinYcolor);
    }
    public float getYinYRadius() {
        return yinYRadius;
    }

    public void setYinYRadius(float yinYRadius) {
        this.yinYRadius = yinYRadius;
        setShadowLayer(yinYRadius, yinYdx, yinYdy, yinYcolor);
    }

    public float getYinYdx() {
        return yinYdx;
    }

    public void setYinYdx(float yinYdx) {
        this.yinYdx = yinYdx;
        setShadowLayer(yinYRadius, yinYdx, yinYdy, yinYcolor);
    }

    public float getYinYdy() {
        return yinYdy;
    }

    public void setYinYdy(float yinYdy) {
        this.yinYdy = yinYdy;
        setShadowLayer(yinYRadius, yinYdx, yinYdy, yinYcolor);
    }

    public int getYinYcolor() {
        return yinYcolor;
    }

    public void setYinYcolor(int yinYcolor,int pos) {
        this.yinYcolor = yinYcolor;
        this.yinYColorPos=pos;
        setShadowLayer(yinYRadius, yinYdx, yinYdy, yinYcolor);
    }

    //边缘阴影
    public int bianYinColorPos=6;
    public int bianYinColor= ColorUtil.bianyingcolors[6];
    public float bianYinRadius = 5;
    public void setBianYinColor(int yinYcolor,int pos) {
        this.bianYinColor = yinYcolor;
        this.bianYinColorPos = pos;
        setBianYin( bianYinColor, bianYinRadius);
    }


    public void setBianYinRadius(float bianYinRadius) {
        this.bianYinRadius = bianYinRadius;
        setBianYin( bianYinColor, bianYinRadius);
    }

    /**
     * Re-applies the edge glow from the fields, overwriting any other shadow currently set.
     */
    public void setDefaultBianYin() {
        setShadowLayer( bianYinRadius,0,0, bianYinColor);
    }

    /**
     * Uses its parameters, not the fields, so the fields keep their values unless the caller also
     * sets them.
     */
    public void setBianYin( int bianYinColor, float bianYinRadius) {
        setShadowLayer( bianYinRadius,0,0, bianYinColor);
    }


    /**
     * Raised look: a shadow with radius and offsets all 2dp. The radius is truncated to whole
     * pixels.
     */
    int fuDiaoColor = ColorUtil.colors[5];
    public int fuDiaoColorPos=5;
    public void setDefaultFuDiao(){
        setShadowLayer((int)PixelUtil.dp2Pixel(2,context), PixelUtil.dp2Pixel(2,context),
                PixelUtil.dp2Pixel(2,context), fuDiaoColor);
    }

    /**
     * Stores the colour and its palette position, then re-applies the same 2dp shadow with the new
     * colour.
     */
    public void setFuDiaoColor(int fuDiaoColor,int pos) {
        this.fuDiaoColor = fuDiaoColor;
        this.fuDiaoColorPos=pos;
        setShadowLayer((int)PixelUtil.dp2Pixel(2,context), PixelUtil.dp2Pixel(2,context),
                PixelUtil.dp2Pixel(2,context), fuDiaoColor);
    }


    //Emboss 浮雕
    private float embossMaskX=1;
    public float getEmbossMaskX() {
        return embossMaskX;
    }

    /**
     * Each emboss setter stores one value and rebuilds the whole filter from all six fields.
     */
    public void setEmbossMaskX(float embossMaskX) {
        this.embossMaskX = embossMaskX;
        setEmbossMaskFilter();
    }

    public float getEmbossMaskY() {
        return embossMaskY;
    }

    public void setEmbossMaskY(float embossMaskY) {
        this.embossMaskY = embossMaskY;
        setEmbossMaskFilter();
    }

    public float getEmbossMaskZ() {
        return embossMaskZ;
    }

    public void setEmbossMaskZ(float embossMaskZ) {
        this.embossMaskZ = embossMaskZ;
        setEmbossMaskFilter();
    }

    public float getEmbossMaskLight() {
        return embossMaskLight;
    }

    public void setEmbossMaskLight(float embossMaskLight) {
        this.embossMaskLight = embossMaskLight;
        setEmbossMaskFilter();
    }

    public float getEmbossMaskSpecular() {
        return embossMaskSpecular;
    }

    public void setEmbossMaskSpecular(float embossMaskSpecular) {
        this.embossMaskSpecular = embossMaskSpecular;
        setEmbossMaskFilter();
    }

    public float getEmbossMaskBlur() {
        return embossMaskBlur;
    }

    public void setEmbossMaskBlur(float embossMaskBlur) {
        this.embossMaskBlur = embossMaskBlur;
        setEmbossMaskFilter();
    }

    private float embossMaskY  = 1;
    private float embossMaskZ  = 1;
    private float embossMaskLight  = 1;
    private float embossMaskSpecular  = 1;
    private float embossMaskBlur  = 5;
    public boolean isEmbossMasked;
    public boolean isBlurMaskFilter;
    public boolean isBlurryFilter;

    /**
     * Randomises every emboss parameter, for example blur between 3 and 10, and applies a random
     * highlight colour to text and hint before building the filter.
     */
    public void setRandomEmbossMaskFilter() {
        embossMaskX = ToolUtils.getRandomF(0.8f, 8);
        embossMaskY = ToolUtils.getRandomF(0.8f, 8);
        embossMaskZ = ToolUtils.getRandomF(0.8f, 8);
        embossMaskLight = ToolUtils.getRandomF(0, 1);
        embossMaskSpecular = ToolUtils.getRandomF(0, 5);
        embossMaskBlur = ToolUtils.getRandomF(3, 10);
        int hcolor= ColorUtil.getRandomHighlightColor();
        setTextColor(hcolor);
        setHintTextColor(hcolor);
        setEmbossMaskFilter();
    }
    /**
     * Removes any shader and shadow first, since setShadowLayer with radius 0 removes the shadow.
     * Only from Android O upward is the paint switched to rounded stroke style, so there the text
     * is drawn as an embossed outline.
     */
    public void setEmbossMaskFilter() {

        if (mPaint != null) {
            mPaint.setShader(null);
            setShadowLayer(0, 0, 0, ToolUtils.getRandomColor());
        }
        if(mPaint==null) {
            mPaint=getPaint();
        }
        mPaint.setColor(Color.parseColor("#FF0000"));
        if (ToolUtils.isMoreSDKVersion(Build.VERSION_CODES.O)) {
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStyle(Paint.Style.STROKE);
        }

        float[] direction = new float[] {embossMaskX, embossMaskY, embossMaskZ };// 设置光源的方向
        float light = embossMaskLight;// 设置环境光亮度
        float specular =embossMaskSpecular;// 选择要应用的反射等级
        float blur = embossMaskBlur;// 向mask应用一定级别的模糊
        // The view is switched to a software layer so the mask filter is rendered in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE,mPaint);
        mPaint.setMaskFilter(new EmbossMaskFilter(direction, light, specular, blur));
        // Fake bold is added to the flags already set (anti-aliasing among them).
        mPaint.setFlags(mPaint.getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        invalidate();
    }
    /**
     * Blur and emboss share the paint's single mask filter, so this also removes a blur. It
     * restores fill style on O and later, removes fake bold and returns text and hint to
     * originColor.
     */
    public void removeEmbossMaskFilter(){
        if(mPaint!=null) {
            mPaint.setMaskFilter(null);
            if (ToolUtils.isMoreSDKVersion(Build.VERSION_CODES.O)) {
                mPaint.setStyle(Paint.Style.FILL);
            }
            clearEmbossMaskFakeBold();
            invalidate();
        }
        setTextColor(originColor);
        setHintTextColor(originColor);
    }

    public void clearEmbossMaskFakeBold(){
        if(mPaint!=null){
            mPaint.setFakeBoldText(false);
        }
    }

    //NORMAL=0 SOLID=1 OUTER=2 INNER=3，其余为OUTER
    private float blurStylePos = 2;
    /**
     * The getter rewrites any value below 1.1 to 1.1. A stored 0 therefore reads back as 1.1,
     * which getBlurByPos truncates to 1 and so SOLID.
     */
    public float getBlurStylePos() {
        if(blurStylePos<1.1){
            blurStylePos=1.1f;
        }
        return blurStylePos;
    }

    public void setBlurStylePos(float blurStylePos) {
        this.blurStylePos = blurStylePos;
        setBlurMaskFilter();
    }

    /**
     * Radius between 3 and 50 and a style position between 1 and 4. A 4 falls to the default
     * branch, which is OUTER.
     */
    public void setRandomBlurMaskFilter() {
        blurRadius = ToolUtils.getRandomF(3,50);
        blurStylePos = ToolUtils.getRandom(1,4);
        blurStyle = getBlurByPos(blurStylePos);
        setBlurMaskFilter();
    }
    /**
     * Clears the shader and shadow like the emboss path, then turns blurStylePos into blurStyle on
     * every call. Setting blurStyle alone would be overwritten here, which is why setBlurStyle
     * also updates the position.
     */
    public void setBlurMaskFilter() {

        if (mPaint != null) {
            mPaint.setShader(null);
            setShadowLayer(0, 0, 0, ToolUtils.getRandomColor());
        }
        if(mPaint==null){
            mPaint=getPaint();
        }
        mPaint.setColor(Color.RED);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
        blurStyle = getBlurByPos(blurStylePos);
        mPaint.setMaskFilter(new BlurMaskFilter(blurRadius, blurStyle));
        invalidate();
    }
    private float blurRadius = 30;

    public float getBlurRadius() {
        return blurRadius;
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        setBlurMaskFilter();
    }
    private BlurMaskFilter.Blur blurStyle;

    public BlurMaskFilter.Blur getBlurStyle() {
        return blurStyle;
    }

    public void setBlurStyle(BlurMaskFilter.Blur blurStyle) {
        this.blurStyle = blurStyle;
        blurStylePos = blurStyle.ordinal();// the position setBlurMaskFilter reads the style from
        setBlurMaskFilter();
    }


    /**
     * Truncates the position to an int. The cases 0 to 3 match the Blur ordinals NORMAL, SOLID,
     * OUTER and INNER, and anything else gives OUTER.
     */
    private BlurMaskFilter.Blur getBlurByPos(float pos) {
        BlurMaskFilter.Blur bluer;
        switch((int)pos){
            case 3:
                bluer = BlurMaskFilter.Blur.INNER;
                break;
            case 2:
                bluer = BlurMaskFilter.Blur.OUTER;
                break;
            case 1:
                bluer = BlurMaskFilter.Blur.SOLID;
                break;
            case 0:
                bluer = BlurMaskFilter.Blur.NORMAL;
                break;
            default:
                bluer = BlurMaskFilter.Blur.OUTER;
                break;
        }
        return bluer;
    }


    //设置模糊
    private float blurrySize = 1;

    public float getBlurrySize() {
        return blurrySize;
    }

    public void setBlurrySize(float blurrySize) {
        this.blurrySize = blurrySize;
        setBlurryFilter();
    }

    /**
     * Unlike the other filters, this clears the shadow with clearShadowLayer. The NORMAL style
     * blurs both inside and outside the glyph edges.
     */
    public void setBlurryFilter() {
        //模糊的话，就不应该再画阴影或则渐变
        if (mPaint != null) {
            mPaint.setShader(null);
            mPaint.clearShadowLayer();
        }
        if(mPaint==null){
            mPaint=getPaint();
        }
        mPaint.setColor(Color.RED);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);

        mPaint.setMaskFilter(new BlurMaskFilter(blurrySize, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }
    /**
     * Random blur radius between 4 and 12.
     */
    public void setRandomBlurryFilter() {
        setBlurrySize(ToolUtils.getRandomF(4,12));
    }

    //霓虹渐变，负值表示随机取值
    float niHongStartX=-1;

    /**
     * For a 300px wide view, startX is picked between 120 and 150. The getter stores the pick, so
     * later reads return the same point.
     */
    public float getNiHongStartX() {
        if(this.niHongStartX<0) {
            mViewWidth=getMeasuredWidth();
            this.niHongStartX = ToolUtils.getRandomF(mViewWidth * 2 / 5, mViewWidth / 2);
        }
        return niHongStartX;
    }

    /**
     * A negative argument picks a new random point instead of using it. The gradient is then
     * rebuilt with the current colours and the other three coordinates.
     */
    public void setNiHongStartX(float niHongStartX) {
        if(niHongStartX<0) {
            mViewWidth=getMeasuredWidth();
            this.niHongStartX = ToolUtils.getRandomF(mViewWidth * 2 / 5, mViewWidth / 2);
        }else {
            this.niHongStartX = niHongStartX;
        }
        setNiHong(niHong1Color, niHong2Color, niHong3Color, niHong4Color,
                this.niHongStartX, niHongEndX, niHongStartY, niHongEndY);
    }

    float niHongEndX  =-1;

    /**
     * Picks between half and two thirds of the width; for 300px that is 150 to 200.
     */
    public float getNiHongEndX() {
        if(this.niHongEndX <0) {
            mViewWidth=getMeasuredWidth();
            this.niHongEndX = ToolUtils.getRandom(mViewWidth / 2, mViewWidth * 2 /3);
        }
        return niHongEndX;
    }

    public void setNiHongEndX(float niHongEndX) {
        if(niHongEndX<0) {
            mViewWidth=getMeasuredWidth();
            this.niHongEndX = ToolUtils.getRandomF(mViewWidth / 2, mViewWidth * 2 /3);
        }else {
            this.niHongEndX = niHongEndX;
        }
        setNiHong(niHong1Color, niHong2Color, niHong3Color, niHong4Color,
                niHongStartX, this.niHongEndX, niHongStartY, niHongEndY);
    }

    float niHongStartY=-1;

    /**
     * Picks between 40% and 50% of the measured height.
     */
    public float getNiHongStartY() {
        if(this.niHongStartY<0) {
            mViewHeight=getMeasuredHeight();
            this.niHongStartY = ToolUtils.getRandomF(mViewHeight * 2 / 5, mViewHeight/2);
        }
        return niHongStartY;
    }

    public void setNiHongStartY(float niHongStartY) {
        if(niHongStartY<0) {
            mViewHeight=getMeasuredHeight();
            this.niHongStartY = ToolUtils.getRandomF(mViewHeight * 2 / 5, mViewHeight/2);
        }else {
            this.niHongStartY = niHongStartY;
        }
        setNiHong(niHong1Color, niHong2Color, niHong3Color, niHong4Color,
                niHongStartX, niHongEndX, this.niHongStartY, niHongEndY);
    }

    float niHongEndY =-1;
    /**
     * Picks between 65% and 95% of the measured height; for 100px that is 65 to 95.
     */
    public float getNiHongEndY() {
        if(this.niHongEndY <0) {
            mViewHeight=getMeasuredHeight();
            this.niHongEndY = ToolUtils.getRandomF(mViewHeight * 65 /100, mViewHeight * 95 / 100);
        }
        return niHongEndY;
    }

    public void setNiHongEndY(float niHongEndY) {
        if(niHongEndY<0) {
            mViewHeight=getMeasuredHeight();
            this.niHongEndY = ToolUtils.getRandomF(mViewHeight * 65 /100, mViewHeight * 95 / 100);
        }else {
            this.niHongEndY = niHongEndY;
        }
        setNiHong(niHong1Color, niHong2Color, niHong3Color, niHong4Color,
                niHongStartX, niHongEndX,niHongStartY, this.niHongEndY);
    }

    /**
     * First gradient colour; the four colours start from three highlight palette entries and
     * white.
     */
    int niHong1Color = ColorUtil.highlightColor[5];

    public int getNiHong1Color() {
        return niHong1Color;
    }

    public int niHong1ColorPos=5;
    public void setNiHong1Color(int color,int pos) {
        this.niHong1Color = color;
        this.niHong1ColorPos=pos;
        setNiHong(niHong1Color, niHong2Color, niHong3Color, niHong4Color,
                niHongStartX, niHongEndX,niHongStartY, niHongEndY);
    }

    int niHong2Color = ColorUtil.highlightColor[6];

    public int getNiHong2Color() {
        return niHong2Color;
    }
    public int niHong2ColorPos=6;
    public void setNiHong2Color(int color,int pos) {
        this.niHong2Color = color;
        this.niHong2ColorPos=pos;
        setNiHong(niHong1Color, niHong2Color, niHong3Color, niHong4Color,
                niHongStartX, niHongEndX,niHongStartY, niHongEndY);
    }

    int niHong3Color = ColorUtil.highlightColor[7];

    public int getNiHong3Color() {
        return niHong3Color;
    }
    public int niHong3ColorPos=7;
    public void setNiHong3Color(int color,int pos) {
        this.niHong3Color = color;
        this.niHong3ColorPos=pos;
        setNiHong(niHong1Color, niHong2Color, niHong3Color, niHong4Color,
                niHongStartX, niHongEndX,niHongStartY, niHongEndY);
    }

    int niHong4Color =Color.WHITE;

    public int getNiHong4Color() {
        return niHong4Color;
    }

    public int niHong4ColorPos=0;
    public void setNiHong4Color(int color,int pos) {
        this.niHong4Color = color;
        this.niHong4ColorPos=pos;
        setNiHong(niHong1Color, niHong2Color, niHong3Color, niHong4Color,
                niHongStartX, niHongEndX,niHongStartY, niHongEndY);
    }

    /**
     * Measures again, then fills in only the coordinates still at -1. The start x here is drawn
     * from the same half-to-two-thirds band as the end x, unlike getNiHongStartX.
     */
    public void setDefaultNiHong() {
        mViewWidth=getMeasuredWidth();
        mViewHeight=getMeasuredHeight();
        if(niHongStartX==-1){
            niHongStartX = ToolUtils.getRandomF(mViewWidth / 2, mViewWidth * 2 /3);
        }
        if(niHongStartY==-1){
            niHongStartY = ToolUtils.getRandomF(mViewHeight * 2 / 5, mViewHeight/2);
        }

        if(niHongEndX==-1){
            niHongEndX = ToolUtils.getRandomF(mViewWidth / 2, mViewWidth * 2 /3);
        }

        if(niHongEndY==-1){
            niHongEndY = ToolUtils.getRandomF(mViewHeight * 65 /100, mViewHeight * 95 / 100);
        }
        setNiHong(niHong1Color, niHong2Color, niHong3Color, niHong4Color,
                niHongStartX, niHongEndX,niHongStartY, niHongEndY);
    }

    // 第三、四种颜色为-1时不参与渐变
    private void setNiHong(int color1,int color2,int color3,int color4,float niHongStartX,float niHongEndX,float niHongStartY,float niHongEndY) {
        if (mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
        }
        if (mViewWidth > 0) {
            mPaint = getPaint();
            // The existing note covers the -1 handling. Stops are evenly spaced from 0: four
            // colours give 0, 0.25, 0.5 and 0.75, and three give 0, 1/3 and 2/3.
            List<Integer> cs=new ArrayList<>();
            // The first two colours always take part (white included); only the third and fourth
            // are switched off by -1 (white).
            cs.add(color1);
            cs.add(color2);

            if(color3!=-1){
                cs.add(color3);
            }

            if(color4!=-1){
                cs.add(color4);
            }
            int[] colors=new int[cs.size()];

            for(int i=0;i<cs.size();i++){
                colors[i]=cs.get(i);
            }
            float[] stops=new float[cs.size()];

            float space=1.0f/cs.size();
            for(int i=0;i<cs.size();i++){
                stops[i]=i*space;
            }

            ColorUtil.getRandomHighlightColorNoRepeat(3);
            // REPEAT tiling repeats the colour band beyond the two end points, so a short gradient
            // line still colours the whole text.
            LinearGradient mLinearGradient = new LinearGradient(niHongStartX, niHongStartY
                    , niHongEndX, niHongEndY, colors, stops, Shader.TileMode.REPEAT);

            mPaint.setShader(mLinearGradient);
            // Text and hint are re-set as plain strings so colour spans do not cover the shader.
            setHint("点此输入文字~");
            if (!ToolUtils.isNullOrEmpty(getText().toString())) {
                setText(getText().toString());
                setSelection(getText().toString().length());
            }
        }
        postInvalidate();
    }

    /**
     * Clears the shader on the view's paint and re-sets the text plain, dropping colour spans too.
     */
    public void removeNiHong() {
        getPaint().setShader(null);
        setHint("点此输入文字~");
        if (!ToolUtils.isNullOrEmpty(getText().toString())) {
            setText(getText().toString());
            setSelection(getText().toString().length());
        }
        invalidate();
    }

    /**
     * Three distinct highlight colours at stops 0, 0.5 and 1 along a short random diagonal. For a
     * 300 by 100 view the start is x 120 to 150, y 40 to 50, and the end is x 150 to 200, y 65 to
     * 95.
     */
    public void setHighCShapeColors() {
        if (mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
        }
        if (mViewWidth > 0) {
            mPaint = getPaint();

            //LinearGradient的起始点和结束点
            //float   x0,float y0,float x1,float y1
            int x0 = ToolUtils.getRandom(mViewWidth * 2 / 5, mViewWidth / 2);
            int y0 = ToolUtils.getRandom(mViewHeight * 2 / 5, mViewHeight/2);

            int x1 = ToolUtils.getRandom(mViewWidth /2, mViewWidth * 2 / 3);
            int y1 = ToolUtils.getRandom(mViewHeight * 65 /100, mViewHeight * 95 / 100);
            int[] cs = ColorUtil.getRandomHighlightColorNoRepeat(3);
            LinearGradient mLinearGradient = new LinearGradient(x0, y0
                    , x1, y1, new int[]{cs[0], cs[1], cs[2]}, new float[]{0f, 0.5f, 1.f}, Shader.TileMode.REPEAT);
            mPaint.setShader(mLinearGradient);
            setHint("点此输入文字~");
            if (!ToolUtils.isNullOrEmpty(getText().toString())) {
                setText(getText().toString());
                setSelection(getText().toString().length());
            }
        }
        postInvalidate();
    }

    /**
     * Like setBaseTextColor, but it leaves the base colour and its palette position unchanged.
     */
    public void setSTextColor(int color) {
        if (mPaint != null) {
            mPaint.setShader(null);
        }
        originColor = color;
        setTextColor(originColor);
        setMyHintTextColor(originColor);
    }
    /**
     * Sets both stroke widths to 0 but keeps the colours, so setting a width again brings the
     * stroke back in the same colour.
     */
    public void removeSecondorThirdColor(){
        drawData.getSecondStorkLayer().paintParam.stokeParam.width = 0;
        drawData.getThirdStorkLayer().paintParam.stokeParam.width = 0;
        setData(drawData);
        invalidate();
    }

    /**
     * The colour is written into the original layer of drawData and rebuilt through setData before
     * TextView's own colour is set. Every colour change therefore also re-runs the text pipeline.
     */
    @Override
    public void setTextColor(int color) {
        drawData.getOrginalStorkLayer().paintParam.color = color;
        setData(drawData);
        super.setTextColor(color);
    }

    /**
     * Sets only the hint colour, without the drawData update that setTextColor makes.
     */
    public void setMyHintTextColor(int color) {
        super.setHintTextColor(color);
    }


    /**
     * Estimates a centred text box. Its height is lines times line height plus spacing, and its
     * width is the whole text or hint measured as one line; each is capped at the view size. For
     * example, with a 400px view and 200px of text, x is accepted from 100 up to 300.
     */
    private boolean isTouchText(float x,float y){
        int txtH = (int) (getLineCount() * getLineHeight() + getLineSpacingExtra() * getLineCount());
        String txt = getText().toString();
        if (txtH > getHeight()) {
           txtH = getHeight();
        }
        if (ToolUtils.isNullOrEmpty(txt)) {
            txt = getHint().toString();
        }
        int txtW = (int) (getPaint().measureText(txt) + 0.5f);

        if (txtW > getWidth()) {
            txtW = getWidth();
        }

        if (x >= (getWidth() - txtW) / 2 && x < getWidth() -  (getWidth() - txtW) / 2
                &&y >= (getHeight() - txtH) / 2 && y < getHeight() -  (getHeight() - txtH) / 2) {
            return true;
        }
        return false;
    }

    /**
     * Any event with more than one pointer is reported as a two-finger touch before other
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触点数最多按5个计
        int pointerCount = event.getPointerCount();
        int realPoint=pointerCount>5?5:pointerCount;
        if (realPoint > 1) {
            if (touchSizeListener != null) {
               touchSizeListener.on2Touch();
            }
        }

        int action = event.getAction();


        switch (oritation){
            case 0:
                // Returning false for touches outside the text box lets them reach views
                // underneath.
                if(!isTouchText(event.getX(),event.getY())){
                    return false;
                }
                break;
            case 1:
                break;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Moves of more than 3dp from the down point on either axis count as a drag.
                if (Math.abs(event.getY() - preY) > PixelUtil.dp2Pixel(3, context)
                        || Math.abs(x - preX) > PixelUtil.dp2Pixel(3, context)) {
                    if (touchSizeListener != null) {
                        touchSizeListener.onMove();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_DOWN:
                preX = event.getX();
                preY = event.getY();
                // performClick is called only when a listener is attached.
                if (touchSizeListener != null) {
                   touchSizeListener.onDown();
                    performClick();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchSizeListener != null) {
                   touchSizeListener.onUp();
                }
                break;

        }

        // TextView still handles every event that gets this far, for cursor and keyboard
        // behaviour.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
       return    super.performClick();
    }

    //将一个view的所有内容绘制到bitmap上
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }


    /**
     * Passing null keeps the current drawData but re-runs the pipeline, so the text animation is
     * rebuilt and restarted.
     */
    public void updateTextAnim() {
            setData(null);
    }

    /**
     * A null argument keeps the current data. The running animation is stopped and removed first
     * so buildString can start a fresh one.
     */
    public void setData(DrawData data) {
        if(data != null)
        this.drawData = data;

        if(this.ta != null) {
            this.ta.stop();
            clearAnimation();
            this.ta = null;
        }
          notifyDataChange();



    }
    /**
     * Does the same as setData only while isUpdateDrawData is set, and here a null argument is
     * stored.
     */
    public void setDataisNeedUpdate(DrawData data) {

        if(!isUpdateDrawData){
            return;
        }

        this.drawData = data;

        if(this.ta != null) {
            this.ta.stop();
            clearAnimation();
            this.ta = null;
        }
        notifyDataChange();

    }

    public TA getTAnimation() {
        return this.ta;
    }

    /**
     * Applies the non-text parts of drawData, then re-sets the text so the overridden setText
     * rebuilds the layers. With empty text the hint is re-set instead; setHint does not pass
     * through that override, so the hint gets no layered span.
     */
    public void notifyDataChange() {

        handleData(drawData);
        System.out.println("文本内容：  "+outTxt);
        this.outTxt =  getTextStr();
        if(!ToolUtils.isNullOrEmpty(getText().toString())) {
            this.outTxt = getText().toString();
            setText(this.outTxt);

        }else {
            this.outTxt = getHint().toString();
            setHint(this.outTxt);
        }
        postInvalidate();
    }

    /**
     * Does nothing for null data. The shader is applied in a posted runnable so it uses the view's
     * width and height at that later time.
     */
    private void handleData(DrawData inData) {
        if (inData == null)
            return;
        if (inData.shaderParam != null) {
            final LayerData.PaintParam param = new LayerData.PaintParam();
            param.shaderParam = inData.shaderParam;
            this.post(new Runnable() {
                @Override
                public void run() {
                    PaintHandler ph = new PaintHandler(param,
                            bitmapLoader, fontLoader);
                    ph.handlePaint(0, getPaint(), new RectF(0, 0, getWidth(), getHeight()));
                }
            });
        } else {
            getPaint().setShader(null);
        }

        // The style name must match a FontStyle constant; the enum's valueOf throws for any other
        // name. Its ordinal is passed on as the typeface style.
        if (!TextUtils.isEmpty(inData.fontStyle)) {
            setTypeface(getTypeface(), FontStyle.valueOf(inData.fontStyle).ordinal());
        } else {
            setTypeface(getTypeface());
        }
        // A background image is loaded through sourcePath and tinted when bgColor is not -1.
        // Without an image a bgColor other than -1 fills the background, and otherwise the
        // background is removed.
        if (!TextUtils.isEmpty(inData.bgImg)) {
            Log.i("jjiis", "hasBitmap" + inData.bgImg);
            Drawable bitmap = drawableLoader.loadByName(inData.bgImg);
            if(inData.bgColor!=-1){
                CU.filterDrawable(bitmap,inData.bgColor);
            }
            setBackgroundDrawable(bitmap);
        } else if(inData.bgColor!=-1){
            setBackgroundColor(inData.bgColor);
        }else {
            setBackgroundDrawable(null);
        }

       setGravity(Gravity.CENTER);
    }

    /**
     * Builds the span that draws the text in layers. The whole input is covered by one LayerSpan,
     * which is zero-length when the input is empty. Any chosen text animation is created and
     * started here and stored in ta, after the previous ta is stopped.
     */
    private SpannableStringBuilder buildString(DrawData inDrawData,
                                               CharSequence inInput) {
        // The span takes drawData.height as its relative height (default 1) and drawData.width as
        // its relative width (default 0).
        float relativeWidth = inDrawData.width == null ? 0 : inDrawData.width;
        float relativeHeight = inDrawData.height == null ? 1 : inDrawData.height;

        LayerSpan textSpan = new LayerSpan(relativeHeight, relativeWidth);
        SpannableStringBuilder sb = new SpannableStringBuilder(inInput);
        if (inDrawData.textAnimData.isChoosed && inDrawData.textAnimData.aniType != null) {
            // The animation of the previous build ends before its replacement starts.
            if (ta != null) {
                ta.stop();
            }
            ta = SingleTextAnim.createTAByType(inDrawData.textAnimData.aniType, this);

            if (ta != null) {
                if (ta instanceof BaseAnimation2IA) {
                    BaseAnimation2IA at = (BaseAnimation2IA) ta;

                    textSpan.setCanvasTransform(at.getValue());
                } else if (ta instanceof Animation2IA) {
                    Animation anim = (Animation) ta.getValue();

                    setAnimation(anim);
                }
                getTAnimation().start();
            }

        }
        // Layers are added in list order. The span covers the whole input whether or not there are
        // layers.
        List<LayerData> layers = inDrawData.layers;
        if (layers != null && layers.size() > 0) {
            for (LayerData layerData : layers) {
                ILayer layer = createLayer(layerData);

                textSpan.addLayer(layer);
            }
            System.out.println("输入行Layers正常");
            sb.setSpan(textSpan, 0, sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            sb.setSpan(textSpan, 0, sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * Directory prefix for named images. setLocalSourcePath guarantees a trailing separator, so
     * "a/b" becomes "a/b/".
     */
    protected String sourcePath;

    public void setLocalSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
        if (!sourcePath.endsWith(File.separator)) {
            this.sourcePath += File.separator;
        }
        notifyDataChange();
    }

    /**
     * Serves drawables by name from a 10-entry LRU cache and loads from sourcePath on a miss.
     * Failed loads are not cached, so they are tried again next time.
     */
    private SourceLoader<Drawable> drawableLoader = new SourceLoader<Drawable>() {
        @Override
        public Drawable loadByName(String name) {
            Drawable dr=drawableLruCache.get(name);
            if(dr==null){
                dr = Drawable.createFromPath(getLocalFileName(name));
                if(dr!=null) {
                    drawableLruCache.put(name, dr);
                }
            }
            return dr;
        }

        // With no sourcePath set, there is no file name to load from.
        public String getLocalFileName(String name) {
            if (TextUtils.isEmpty(sourcePath)) {
                return null;
            }
            return sourcePath + name;
        }
    };
    /**
     * LruCache counts entries by default, so this holds up to ten drawables.
     */
    private LruCache<String, Drawable> drawableLruCache=new LruCache<String, Drawable>(10);

    /**
     * Reuses the drawable cache; only BitmapDrawables yield a bitmap, and others give null.
     */
    private SourceLoader<Bitmap> bitmapLoader = new SourceLoader<Bitmap>() {
        @Override
        public Bitmap loadByName(String name) {
            Drawable dr = drawableLoader.loadByName(name);
            if (dr != null && dr instanceof BitmapDrawable) {
                return ((BitmapDrawable) dr).getBitmap();
            } else {
                return null;
            }
        }
    };

    /**
     * Always returns null, so no layer gets a custom font from this loader.
     */
    private SourceLoader<Typeface> fontLoader = new SourceLoader<Typeface>() {
        @Override
        public Typeface loadByName(String name) {
            return null;
        }
    };

    /**
     * Type 1 builds an image layer, 0 a text layer and 2 a multi-layer whose children are built
     * recursively. A clip parameter takes priority over an offset parameter. Offset, scale and
     * rotation are applied only when they change something, and a scale of 0 or below is ignored.
     */
    private ILayer createLayer(LayerData inData) {
        BaseLayer layer = null;
        if (inData.type == 1) {
            layer = new ImgLayer(new DrawableLoaderImpl(inData, drawableLoader));
        } else if (inData.type == 0) {
            layer = new TxtLayer();
        } else if (inData.type == 2) {
            MultiLayer ml = new MultiLayer();

            layer = ml;

            if (inData.layerDatas != null && inData.layerDatas.size() > 0) {
                for (int i = 0; i < inData.layerDatas.size(); i++) {
                    ml.add(createLayer(inData.layerDatas.get(i)));
                }
            }
        }
        if (inData.drawParam != null) {
            if (inData.drawParam.clipParam != null) {
                layer.setDrawDispatcher(new ClipDrawer(inData.drawParam.clipParam.span));
            } else if (inData.drawParam.offsetParam != null) {
                layer.setDrawDispatcher(new OffsetDrawer(inData.drawParam.offsetParam.positions, inData.drawParam.offsetParam.offsets));
            }
        }
        if (inData.paintParam != null) {
            layer.setPaintHandler(new PaintHandler(inData.paintParam, bitmapLoader, fontLoader));
        }
        if (inData.offsetX != 0 || inData.offsetY != 0) {
            layer.offset(inData.offsetX, inData.offsetY);
        }

        if (inData.scale > 0 && inData.scale != 1.0f) {
            layer.scale(inData.scale);
        }

        if (inData.degree != 0) {
            layer.rotate(inData.degree);
        }
        return layer;
    }

    /**
     * Resolves an image layer's drawable at a given index from the layer data's parallel image and
     * colour lists.
     */
    private class DrawableLoaderImpl implements ImgLayer.DrawableLoader {
        private IndexParam<Integer> colors;
        private IndexParam<String> imgs;
        private SourceLoader<Drawable> bitmapSourceLoader;

        public DrawableLoaderImpl(LayerData inLayerData,
                                  SourceLoader<Drawable> inSourceLoader) {
            colors = inLayerData.colors;
            imgs = inLayerData.imgs;
            bitmapSourceLoader = inSourceLoader;
        }

        /**
         * With images available, the image at the index is loaded and tinted by the colour at the
         * same index. With only colours available, a solid ColorDrawable is returned. With
         * neither, the result is null.
         */
        @Override
        public Drawable getDrawable(int index) {
            Drawable dr = null;
            if (imgs != null && imgs.available()) {
                String name = imgs.getDataByIndex(index);

                dr = bitmapSourceLoader.loadByName(name);
                if (colors != null && colors.available()) {
                    CU.filterDrawable(dr, colors.getDataByIndex(index).intValue());

                }
            } else if (colors != null && colors.available()) {
                dr = new ColorDrawable(colors.getDataByIndex(index).intValue());
            }
            return dr;
        }
    }

}
