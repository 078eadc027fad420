/*
 * A TextView with colouring effects and an optional narrow vertical layout. When oritation is 1,
 * the constructor and setTextSize cap the width at one glyph plus a third plus padding, so about
 * one character fits per line. The gradient setters put a LinearGradient shader on the view's
 * paint, sized from the measured view. setRandomColor removes that shader and colours characters
 * with spans instead, and MyTextWatcher recolours the text on every change.
 */
package com.talviria.app.beautifulwords.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class STextView extends TextView {

	/**
	 * 1 selects the narrow width cap; any other value leaves the width uncapped.
	 */
	public int oritation;
	private Context context;
	private TextPaint mPaint;
	/**
	 * Filled from the first nonzero measurement in the gradient setters and not refreshed after
	 * that, so later size changes keep the old gradient extent.
	 */
	private int mViewWidth = 0;
	private int mViewHeight = 0;
	public boolean isFuDiao;
	public boolean isShaped;
	public boolean isColors;
	private Matrix mGradientMatrix;
	
	public STextView(Context context, int _oritation) {
		super(context);
		oritation = _oritation;
		this.context = context;
		if (oritation == 1) {
			int width = (int) (getPaint().measureText("好") + 0.5f);// getWidth()是在视图没画出来之前就调用，必定为0
			// Example: a 30 px glyph gives 30 + 10 + padding, room for one glyph plus some slack.
			setMaxWidth(width + width / 3 + getPaddingLeft() + getPaddingRight());
		}
	}
	
	public STextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// Recomputed because the cap depends on the glyph width at the new size.
		if (oritation == 1) {
			int width = (int) (getPaint().measureText("好") + 0.5f);// getWidth()是在视图没画出来之前就调用，必定为0
			setMaxWidth(width + width / 3 + getPaddingLeft() + getPaddingRight());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Turning strike-through on also sets anti-aliasing on the paint.
	 */
	public void setMiddleLine(boolean isMiddleLine) {
		if (isMiddleLine) {
			// 给它设置中划线
      getPaint(). setFlags(getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			// Only strike-through is cleared; the other paint flags stay.
			getPaint().setFlags(getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	/**
	 * Replaces the text with a plain copy that carries one underline span, so spans already on the
	 * text are dropped. start and end are used only when isAll is false, and false or empty text
	 * changes nothing.
	 */
	public void setUnderLine(boolean isUnderLine, boolean isAll, int start, int end) {
		if (isUnderLine) {
			String text = getText().toString();
			if (!ToolUtils.isNullOrEmpty(text)) {
				SpannableString spannableString = new SpannableString(text);
				if (isAll) {
					spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
				} else {
					spannableString.setSpan(new UnderlineSpan(), start, end, 0);
				}
				setText(spannableString);
			}
		}
	}
	
	/**
	 * Resets the hint and strips spans by setting the plain text again, then paints a five-colour
	 * diagonal gradient with REPEAT tiling; nothing is painted until the view has a measured
	 * width.
	 */
	public void setHighCShapeColors() {
		setHint("点此输入文字~");
		if (!ToolUtils.isNullOrEmpty(getText().toString())) {
			setText(getText().toString());
		}
		if (mViewWidth == 0) {
			mViewWidth = getMeasuredWidth();
			mViewHeight = getMeasuredHeight();
		}
		if (mViewWidth > 0) {
			mPaint = getPaint();
			LinearGradient mLinearGradient = new LinearGradient(0, 0, mViewWidth, mViewHeight, new int[] { 
					ColorUtil.getRandomHighlightColor(), ColorUtil.getRandomHighlightColor(), ToolUtils.getRandomColor(), ColorUtil.getRandomHighlightColor(), ColorUtil.getRandomHighlightColor() }, null, Shader.TileMode.REPEAT);
			mPaint.setShader(mLinearGradient);
			mGradientMatrix = new Matrix();
		}
		postInvalidate();
	}

	/**
	 * Works like setHighCShapeColors without the hint and text reset; CLAMP tiling holds the end
	 * colours beyond the gradient line.
	 */
	public void setShapeColors() {
		if (mViewWidth == 0) {
			mViewWidth = getMeasuredWidth();
			mViewHeight = getMeasuredHeight();
		}
		if (mViewWidth > 0) {
			mPaint = getPaint();
			LinearGradient mLinearGradient = new LinearGradient(0, 0, mViewWidth, mViewHeight,
					new int[] {
							ToolUtils.getRandomColor(),
							ToolUtils.getRandomColor(),
							ToolUtils.getRandomColor(),
							Color.WHITE,
							ToolUtils.getRandomColor()
							}, null, Shader.TileMode.CLAMP);
			mPaint.setShader(mLinearGradient);
			mGradientMatrix = new Matrix();
		}
		postInvalidate();
	}

	public void setRandomColor() {
		// mPaint is assigned only by the gradient setters, so a shader is cleared here only after
		// one of them has run.
		if (mPaint!=null) {
			mPaint.setShader(null);
		}
		String string = getText().toString();
		if (!ToolUtils.isNullOrEmpty(string)) {
			SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(string);
			
			// Characters 0 to 3 each get their own fixed colour, and every later one shares the
			// fifth; for six characters that gives four colours, then the same colour twice.
			for (int i = 0; i < string.length(); i++) {
				if (i==0) {
					spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00FFFF")), i, (i+1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (i==1) {
					spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#F5FFFA")), i, (i+1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (i==2) {
					spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#CD0000")), i, (i+1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (i==3) {
					spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#C0FF3E")), i, (i+1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#B23AEE")), i, (i+1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			setText(spannableBuilder);
		}
	}

	/**
	 * Accepts only a MyTextWatcher and passes it to TextView's own addTextChangedListener.
	 */
	public void addTextChangedListener(MyTextWatcher test) {
		super.addTextChangedListener(test);
	}

	class MyTextWatcher implements TextWatcher {
		// set while this watcher's own setText runs, which calls it again
		private boolean isRecoloring;
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String string = s.toString();
			// setText below fires onTextChanged again for this watcher; the flag makes that nested
			// call skip the work, so each edit is recoloured once.
			if (!isRecoloring && !ToolUtils.isNullOrEmpty(string)) {
				isRecoloring = true;
				SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(string);
				for (int i = 0; i < string.length(); i++) {
					// Each character gets its own random colour, so the whole text changes colour
					// on every edit, not just the new characters.
					spannableBuilder.setSpan(new ForegroundColorSpan(ToolUtils.getRandomColor()), i, (i+1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				setText(spannableBuilder);
				isRecoloring = false;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
