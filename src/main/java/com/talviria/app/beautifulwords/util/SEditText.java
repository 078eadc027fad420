/*
 * An editable text view that keeps a list of animations and a 3D tilt, and can style single
 * characters. addAnim fills the animation list held by the base class. The setAnim* methods then
 * tune, start, pause or stop each entry. Entries that AnimUtils.isTextColorAnim marks as colour go
 * to their ColorChangeAnim, and the rest go to their ObjectAnimator. isAniming is shared by the
 * start, pause and stop calls, so a second start does nothing until a pause or stop clears it. The
 * tilt angles and offsets feed a Camera in onDraw, and oneTextList holds per-character styles that
 * setOneTextShow turns into spans over the text.
 */
package com.talviria.app.beautifulwords.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Interpolator;

import com.share.cool.PixelUtil;
import com.talviria.app.beautifulwords.anims.ColorChangeAnim;
import com.talviria.app.beautifulwords.obj.OneTextObj;
import com.talviria.app.beautifulwords.obj.ViewAnimObj;
import com.talviria.app.beautifulwords.widgt.TouchSizeListener;

import java.util.ArrayList;
import java.util.List;

public class SEditText extends BaseSEditText {

	/**
	 * Records the last choice passed to setUserSetAnimPauseOrStop: true after a pause or stop
	 * request, false after a start request.
	 */
	public boolean isUserSetAnimPause;
	/**倾斜相关属性  start*/
	private float rotateY = 0; // Y 轴旋转角度
	private float rotateX = 0; // X 轴旋转角度
	private float rotateZ = 0; // Z 轴旋转角度
	/**
	 * Starts at 10, and setRandomQinXie puts it back to 10.
	 */
	private float translateZ = 10; // Z  轴平移
	private float translateX,translateY ; // XY轴平移
	private Camera camera ;  // 相机对象
	private Matrix matrix ;
	private float desity;
	public boolean isOneTextGuDing = true;  // 是否开启单字固定
	/**
	 * The per-character setters below ignore it when it points past the end of oneTextList, and
	 * getCurrentOneTextObj falls back to entry 0 in that case.
	 */
	public int oneTextChoosePos;  // 选中的单字位置
	/**
	 * In setOneTextShow, entry i styles the i-th character of the text; a colour position or size
	 * of -1 in an entry leaves that style off.
	 */
	public List<OneTextObj> oneTextList = new ArrayList<OneTextObj>();
	/**
	 * Set by setAnimStart and cleared by setAnimPause and setAnimStop; while it is true,
	 * setAnimStart returns at once.
	 */
	public boolean isAniming;
	private CharSequence outTxt;
	public int fullTranslationX;
	public int fullTranslationY;
	public int normalH;
	public int normalW;
	
	private String sourcePath;
	
	/**
	 * isPause true with isAutoStop true pauses; isPause true with isAutoStop false stops and
	 * resets rotation and scale; isPause false starts. The flag is stored before any of these
	 * calls.
	 */
	public void setUserSetAnimPauseOrStop(boolean isPause, boolean isAutoStop) {
		isUserSetAnimPause = isPause;
		if (isPause) {
			if (isAutoStop) {
				setAnimPause();
			} else {
				setAnimStop();
			}
		} else {
			setAnimStart();
		}
	}
	
	/**
	 * Appends without looking for an existing entry of the same type, so two calls with one
	 * animType leave two entries, and the per-type setters below reach only the first. The list is
	 * created on first use.
	 */
	public void addAnim(ObjectAnimator objectAnimator, int percent, int animType) {
		if (objectAnimatorList==null) {
			objectAnimatorList = new ArrayList<ViewAnimObj>();
		}
		ViewAnimObj viewAnimObj = new ViewAnimObj();
		viewAnimObj.animType = animType;
		viewAnimObj.percent = percent;
		viewAnimObj.objectAnimator = objectAnimator;
		objectAnimatorList.add(viewAnimObj);
	}

	/**
	 * Any animType above 6 counts as a colour animation. Only one such entry is kept. A new one
	 * overwrites the old one in the same slot. Like the other overload, this does not set
	 * isAniming: the colour animation runs by itself, and a later setAnimStart still starts the
	 * animators.
	 */
	public void addAnim(ColorChangeAnim colorChangeAnim, int percent, int animType) {
		if (objectAnimatorList==null) {
			objectAnimatorList = new ArrayList<ViewAnimObj>();
		}
		ViewAnimObj viewAnimObj = new ViewAnimObj();
		viewAnimObj.animType = animType;
		viewAnimObj.percent = percent;
		viewAnimObj.colorChangeAnim = colorChangeAnim;
		if (animType>6) {
			// 颜色类动画只保留一个，已有则替换
			for (int i = 0; i < objectAnimatorList.size(); i++) {
				if (objectAnimatorList.get(i).animType>6) {
					objectAnimatorList.set(i, viewAnimObj);
					return;
				}
			}
			objectAnimatorList.add(viewAnimObj);
		} else {
			objectAnimatorList.add(viewAnimObj);
		}
	}
	
	/**
	 * Walks the whole list in insertion order, and does nothing when no animation was ever added.
	 */
	public void setAnimInterpolator(Interpolator interpolator) {
		if (objectAnimatorList==null) {
			return;
		}
		for (int i = 0; i < objectAnimatorList.size(); i++) {
			// Colour animations have no animator to tune.
			if (!AnimUtils.isTextColorAnim(objectAnimatorList.get(i))) {
				objectAnimatorList.get(i).objectAnimator.setInterpolator(interpolator);
			}
		}
	}
	
	/**
	 * Stops at the first entry whose animType matches, even when that entry is a colour one, so a
	 * matching colour entry ends the search with nothing changed.
	 */
	public void setAnimInterpolator(int animType, Interpolator interpolator) {
		if (objectAnimatorList==null) {
			return;
		}
		for (int i = 0; i < objectAnimatorList.size(); i++) {
			if (objectAnimatorList.get(i).animType==animType) {
				if (!AnimUtils.isTextColorAnim(objectAnimatorList.get(i))) {
					objectAnimatorList.get(i).objectAnimator.setInterpolator(interpolator);
				}
				break;
			}
		}
	}
	
	/**
	 * Uses the same first-match search as the typed interpolator setter; the mode goes to
	 * ObjectAnimator.setRepeatMode.
	 */
	public void setAnimRepeatMode(int animType, int repeatMode) {
		if (objectAnimatorList==null) {
			return;
		}
		for (int i = 0; i < objectAnimatorList.size(); i++) {
			if (objectAnimatorList.get(i).animType==animType) {
				if (!AnimUtils.isTextColorAnim(objectAnimatorList.get(i))) {
					objectAnimatorList.get(i).objectAnimator.setRepeatMode(repeatMode);
				}
				break;
			}
		}
	}
	
	/**
	 * For a colour entry the duration becomes a step count through integer division: 1000 gives
	 * percents 20, and any value under 50 gives 0.
	 */
	public void setAnimDurtation(int animType, int durtation) {
		if (objectAnimatorList==null) {
			return;
		}
		for (int i = 0; i < objectAnimatorList.size(); i++) {
			if (objectAnimatorList.get(i).animType==animType) {
				
				if (AnimUtils.isTextColorAnim(objectAnimatorList.get(i))) {
					objectAnimatorList.get(i).colorChangeAnim.percents = durtation/50;
				} else {
					if (objectAnimatorList.get(i).animType==ConventValues.ANIM_TYPE_ROTATE
							||objectAnimatorList.get(i).animType==ConventValues.ANIM_TYPE_ROTATEY
							||objectAnimatorList.get(i).animType==ConventValues.ANIM_TYPE_ROTATEX) {
						// 时长按百分比放大，至少为1倍
						long l = (long)(objectAnimatorList.get(i).percent*5f/100);
						// Example: percent 50 gives 2.5, cut to 2, so 1000 becomes 2000; percent
						// 10 gives 0.5, cut to 0, and is raised to 1 here.
						if (l<1) {
							l = 1;
						}
						// The multiplication is done in long because l is long, so the product
						// does not wrap as an int would.
						objectAnimatorList.get(i).objectAnimator.setDuration(durtation*l);
					} else {
						objectAnimatorList.get(i).objectAnimator.setDuration(durtation);
					}
				}
				break;
			}
		}
	}

	/**
	 * Sets one duration on every non-colour animator with no per-percent scaling, unlike the typed
	 * overload, so rotation entries get no multiplier here.
	 */
	public void setAnimDurtation(int durtation) {
		if (objectAnimatorList==null) {
			return;
		}
		for (int i = 0; i < objectAnimatorList.size(); i++) {
			if (!AnimUtils.isTextColorAnim(objectAnimatorList.get(i))) {
				objectAnimatorList.get(i).objectAnimator.setDuration(durtation);
			}
		}
	}
	
	public void setAnimRepeatMode(int repeatMode) {
		if (objectAnimatorList==null) {
			return;
		}
		for (int i = 0; i < objectAnimatorList.size(); i++) {
			if (!AnimUtils.isTextColorAnim(objectAnimatorList.get(i))) {
				objectAnimatorList.get(i).objectAnimator.setRepeatMode(repeatMode);
			}
		}
	}
	
	public void setAnimPause() {
		if (objectAnimatorList==null) {
			return;
		}
		isAniming = false;
		for (int i = 0; i < objectAnimatorList.size(); i++) {
			if (AnimUtils.isTextColorAnim(objectAnimatorList.get(i))) {
				objectAnimatorList.get(i).colorChangeAnim.setAnimState(objectAnimatorList.get(i).animType, ConventValues.COLOR_CHANGE_ANIMSTATE_ISEDITPAUSE);
			} else {
				// Animator.pause() arrived in API 19 (KITKAT), so on older devices the animator is
				// cancelled, which ends it instead of holding it.
				if (ToolUtils.isMoreSDKVersion(Build.VERSION_CODES.KITKAT)) {
					objectAnimatorList.get(i).objectAnimator.pause();
				} else {
					objectAnimatorList.get(i).objectAnimator.cancel();
				}
				// Rotation entries are put back to 0, so the paused view is drawn upright instead
				// of at the angle it had reached.
				if (objectAnimatorList.get(i).animType==ConventValues.ANIM_TYPE_ROTATE) {
					setRotation(0);
				} else if (objectAnimatorList.get(i).animType==ConventValues.ANIM_TYPE_ROTATEY) {
					setRotationY(0);
				} else if (objectAnimatorList.get(i).animType==ConventValues.ANIM_TYPE_ROTATEX) {
					setRotationX(0);
				}
			}
		}
	}
	
	/**
	 * Cancels every animator and resets rotation for rotate types, then scale to 1; no other
	 * property animated by the list is reset here.
	 */
	public void setAnimStop() {
		if (objectAnimatorList==null) {
			return;
		}
		isAniming = false;
		for (int i = objectAnimatorList.size()-1; i > -1; i--) {
			if (AnimUtils.isTextColorAnim(objectAnimatorList.get(i))) {
				objectAnimatorList.get(i).colorChangeAnim.setAnimState(objectAnimatorList.get(i).animType, ConventValues.COLOR_CHANGE_ANIMSTATE_STOP);
			} else {
				objectAnimatorList.get(i).objectAnimator.cancel();
				if (objectAnimatorList.get(i).animType==ConventValues.ANIM_TYPE_ROTATE) {
					setRotation(0);
				} else if (objectAnimatorList.get(i).animType==ConventValues.ANIM_TYPE_ROTATEY) {
					setRotationY(0);
				} else if (objectAnimatorList.get(i).animType==ConventValues.ANIM_TYPE_ROTATEX) {
					setRotationX(0);
				}
			}
		}
		setScaleX(1);
		setScaleY(1);
	}

	/**
	 * Colour entries get the START state through setAnimState, and every other entry calls
	 * ObjectAnimator.start().
	 */
	public void setAnimStart() {
		if (objectAnimatorList==null) {
			return;
		}
		// Already started and not paused or stopped since: the animators keep running.
		if (isAniming) {
			return;
		}
		isAniming = true;
		for (int i = 0; i < objectAnimatorList.size(); i++) {
			if (AnimUtils.isTextColorAnim(objectAnimatorList.get(i))) {
				objectAnimatorList.get(i).colorChangeAnim.setAnimState(objectAnimatorList.get(i).animType, ConventValues.COLOR_CHANGE_ANIMSTATE_START);
			} else {
				objectAnimatorList.get(i).objectAnimator.start();
			}
		}
	}
	
	/**
	 * oritation is set first because the gravity choice below reads it: 0 gives left-aligned,
	 * vertically centred text, and any other value centres it.
	 */
	public SEditText(Context context, int _oritation) {
		super(context);
		oritation = _oritation;
		this.context = context;
		mPaint = getPaint();
		initQinXie();
		if (oritation == 0) {
			setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else {
			setGravity(Gravity.CENTER);
		}
		setVerticalMaxWidth();
		// Replaces the anti-aliased paint made in initQinXie with a fully transparent fill paint.
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#00000000"));
		paddingLR = PixelUtil.dp2PixelINT(5, context);
		paddingTB = PixelUtil.dp2PixelINT(5, context);
		init();
	}
	
	/**
	 * Leaves oritation at the base class value, so gravity follows that default; 10 dp of padding
	 * on all sides is applied after init().
	 */
	public SEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mPaint = getPaint();
		initQinXie();
		if (oritation == 0) {
			setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		} else {
			setGravity(Gravity.CENTER);
		}
		init();
		setPadding(PixelUtil.dp2PixelINT(10, context), PixelUtil.dp2PixelINT(10, context), PixelUtil.dp2PixelINT(10, context), PixelUtil.dp2PixelINT(10, context));
	}

	/**
	 * Only calls super, so initQinXie, init, gravity and padding setup from the other two
	 * constructors do not run.
	 */
	public SEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置触摸尺寸监听
	 */
	public void setOnTouchSizeListener(TouchSizeListener l) {
		touchSizeListener = l;
	}
	
	/**
	 * isTB true changes top and bottom padding. Otherwise left and right change, and
	 * setVerticalMaxWidth runs again.
	 */
	public void setPadding(int padding, boolean isTB) {
		if (isTB) {
			paddingTB = padding;
			setPadding(getPaddingLeft(), padding, getPaddingLeft(), padding);
		} else {
			paddingLR = padding;
			setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
			setVerticalMaxWidth();
		}
	}

	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		/** 倾斜效果的显示逻辑 */
		if (isQinXie) {
			camera.save();
			camera.rotateX(rotateX);
			camera.rotateY(rotateY);
			camera.rotateZ(rotateZ);
			camera.translate(translateX, translateY, translateZ);
			camera.getMatrix(matrix);
			camera.restore();
			camera.save();
			// Moving the origin to the view centre before the camera matrix, and back after it,
			// makes the tilt pivot on the centre: for a 200 by 100 view the matrix is wrapped in
			// (-100,-50) and (100,50).
			matrix.preTranslate(-getMeasuredWidth()/2 , -getMeasuredHeight()/ 2) ;
			matrix.postTranslate(getMeasuredWidth()/2 , getMeasuredHeight()/2) ;
			float[] arr = new float[9];
			matrix.getValues(arr);
			// Concatenated before super.onDraw, so the text itself is drawn tilted.
			canvas.concat(matrix);
		}

		/**** 父类的原始方法 ****/
		super.onDraw(canvas);
		
		if (isQinXie) {
			// Matches the second camera.save above.
			camera.restore();
		}
	}
	
	/** 设置文字大小后更新竖排最大宽度 */
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		setVerticalMaxWidth();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**初始化倾斜相关属性*/
	private void initQinXie() {
		DisplayMetrics dm = getResources().getDisplayMetrics(); 
		desity = dm.density; //屏幕密度
		paint = new Paint() ; 
		paint.setAntiAlias(true) ; 
		paint.setDither(true) ; 
		// The camera and matrix are reused by every onDraw, not built per frame.
		camera = new Camera() ; 
		matrix = new Matrix() ; 
	}
	
	/**设置一系列属性的set和get**/
	public float getRotateY() {
		return rotateY;
	}

	/**
	 * Each setter invalidates so that onDraw rebuilds the camera matrix with the new value; the
	 * getters only read.
	 */
	public void setRotateY(float rotateY) {
		this.rotateY = rotateY;
		invalidate(); // 刷新
	}

	public float getRotateX() {
		return rotateX;
	}

	public void setRotateX(float rotateX) {
		this.rotateX = rotateX;
		invalidate(); // 刷新
	}
	
	public float getRotateZ() {
		return rotateZ;
	}

	public void setRotateZ(float rotateZ) {
		this.rotateZ = rotateZ;
		invalidate(); // 刷新
	}

	public void setTranslateZ(float translateZ) {
		this.translateZ = translateZ;
		invalidate(); 
	}

	public float getTranslateZ() {
		return translateZ;
	}

	public float getTranslateX() {
		return translateX;
	}

	public void setTranslateX(float translateX) {
		this.translateX = translateX;
		invalidate();
	}

	public float getTranslateY() {
		return translateY;
	}

	public void setTranslateY(float translateY) {
		this.translateY = translateY;
		invalidate();
	}

	/**
	 * Only the angles are randomised, each through ToolUtils.getRandom(-40, 40); depth goes back
	 * to 10 and the X/Y offsets to 0.
	 */
	public void setRandomQinXie() {
		rotateX = ToolUtils.getRandom(-40, 40);
		rotateY = ToolUtils.getRandom(-40, 40);
		rotateZ = ToolUtils.getRandom(-40, 40);
		translateZ = 10;
		translateX = 0;
		translateY = 0;
		invalidate();
	}
	
	/**
	 * Zeroes the angles but keeps translateX, translateY and translateZ, unlike setRandomQinXie.
	 */
	public void removeQinXie() {
		rotateX = 0;
		rotateY = 0;
		rotateZ = 0;
		invalidate();
	}
	
	/**
	 * Clears every per-character style. Re-setting the text as a plain String drops the spans
	 * setOneTextShow applied, and the cursor moves to the end; when the text is empty only the
	 * hint changes.
	 */
	public void removeDanzi() {
		oneTextList.clear();
		oneTextChoosePos = 0;
		setHint("点此输入文字~");
		if (!ToolUtils.isNullOrEmpty(getText().toString())) {
			setText(getText().toString());
			setSelection(getText().toString().length());
		}
	}
	
	/**
	 * When the chosen position is past the end of the list, entry 0 is returned instead.
	 */
	public OneTextObj getCurrentOneTextObj() {
		if (oneTextChoosePos>oneTextList.size()-1) {
			return oneTextList.get(0);
		}
		return oneTextList.get(oneTextChoosePos);
	}

	/**
	 * textColorPos is stored with the colour, and a value above -1 marks the colour as set for
	 * setOneTextShow; an out-of-range choice is ignored.
	 */
	public void setOneTextColor(int textColor, int textColorPos) {
		if (oneTextChoosePos>oneTextList.size()-1) {
			return;
		}
		oneTextList.get(oneTextChoosePos).textColor = textColor;
		oneTextList.get(oneTextChoosePos).textColorPos = textColorPos;
		setOneTextShow();
	}

	/**
	 * Same pattern as the text colour: backgroundColorPos above -1 turns the background span on.
	 */
	public void setOneTextBackgroundColor(int backgroundColor, int backgroundColorPos) {
		if (oneTextChoosePos>oneTextList.size()-1) {
			return;
		}
		oneTextList.get(oneTextChoosePos).backgroundColor = backgroundColor;
		oneTextList.get(oneTextChoosePos).backgroundColorPos = backgroundColorPos;
		setOneTextShow();
	}

	/**
	 * Read as dp, because setOneTextShow builds AbsoluteSizeSpan with dip true; -1 leaves the
	 * character at the view's size.
	 */
	public void setOneTextSize(int textSize) {
		if (oneTextChoosePos>oneTextList.size()-1) {
			return;
		}
		oneTextList.get(oneTextChoosePos).textSize = textSize;
		setOneTextShow();
	}

	/**
	 * Italic is applied through a StyleSpan on the chosen character only.
	 */
	public void setOneTextQinxie(boolean isQinxie) {
		if (oneTextChoosePos>oneTextList.size()-1) {
			return;
		}
		oneTextList.get(oneTextChoosePos).isQinXie = isQinxie;
		setOneTextShow();
	}

	/**
	 * Rebuilds the whole styled string from getTextStr on each call, and entry i covers character
	 * i to i+1. For 3 characters and an entry at index 1 with textColorPos 2, only the middle
	 * character gets the colour.
	 */
	private void setOneTextShow() {
		SpannableString spannableString = new SpannableString(getTextStr());
		for (int i = 0; i < oneTextList.size(); i++) {
			if (oneTextList.get(i).textColorPos>-1) {
				spannableString.setSpan(new ForegroundColorSpan(oneTextList.get(i).textColor), i, (i+1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (oneTextList.get(i).backgroundColorPos>-1) {
				spannableString.setSpan(new BackgroundColorSpan(oneTextList.get(i).backgroundColor), i, (i+1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (oneTextList.get(i).textSize>-1) {
				spannableString.setSpan(new AbsoluteSizeSpan(oneTextList.get(i).textSize, true), i, (i+1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (oneTextList.get(i).isQinXie) {
				spannableString.setSpan(new StyleSpan(Typeface.ITALIC), i, (i+1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// When the view has text, the spans go on the text; when it is empty they go on the
			// hint.
			if (!ToolUtils.isNullOrEmpty(getText().toString())) {
				setText(spannableString);
			} else {
				setHint(spannableString);
			}
		}
	}
}
