/*
 * Hosts a property panel that creates, removes and restyles the SEditText text lines shown in
 * MainFragment.customLayout. Five DecimalScaleRulerView rulers and two checkboxes write into
 * whichever line MainFragment.chooseEdit points at. updateEditSetting copies a line's current
 * size, margin, alpha and spacing back into the rulers when that line is touched or chosen.
 * addEdit builds each new line, wires its touch, size and text callbacks, adds it to the layout
 * and to the static customEditList, then makes it the chosen line; removeEdit drops the focused
 * line from both. Bold, italic and several defaults persist through PreferenceUtil, and
 * AnimFragment and the EditSizeChangeListener are notified after lines change.
 */
package com.talviria.app.beautifulwords.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lost.zou.scaleruler.view.DecimalScaleRulerView;
import com.lost.zou.scaleruler.view.DecimalScaleRulerView.OnValueChangeListener;
import com.share.cool.PixelUtil;
import com.share.cool.PreferenceUtil;
import com.thuytrinh.android.collageviews.EditMultiTouchListener;
import com.talviria.app.beautifulwords.util.AnimUtils;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.SEditText;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.widgt.TouchSizeListener;
import com.talviria.app.movetext.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PropertyFragment extends Fragment implements OnCheckedChangeListener, OnClickListener {

	/**
	 * Every line added through addEdit, in the order added. It is static, so it is shared by all
	 * instances and outlives any one view; addEdit's size limit counts it and removeEdit takes
	 * lines out of it.
	 */
	public static List<SEditText> customEditList = new ArrayList<>();
	private static final String TAG = "PropertyFragment";
	
	private DecimalScaleRulerView margins, lineSpaceing, textSpaceing, touming, textSizeRule;
	private TextView addEditText, removeEditText, addVEditText;
	/**
	 * Line restyled when the view is first created; it comes from setCustomEdit or, if still null,
	 * from MainFragment.chooseEdit in setInitView.
	 */
	private SEditText customEdit;
	private LinearLayout bottomLayout;
	private RelativeLayout zsLayout;
	private CheckBox blodCheck, xietiCheck;
	private TouchSizeListener touchSizeListener;
	private float percent;
	private AnimFragment animFagment;
	private EditSizeChangeListener editChangeListener;

	/**
	 * Last instance built by newInstance; each call replaces it.
	 */
	static PropertyFragment propertyFragment;
	
	public static PropertyFragment newInstance() {
		propertyFragment = new PropertyFragment();
		return propertyFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setOnTouchSizeListener(TouchSizeListener listener) {
		this.touchSizeListener = listener;
	}

	public void setAnimFragment(AnimFragment animFagment) {
		this.animFagment = animFagment;
	}

	public void setCustomEdit(SEditText customEdit, RelativeLayout l) {
		// A null argument keeps the line already held rather than clearing it.
		if (customEdit != null) {
			this.customEdit = customEdit;
		}
	}
	public void setCustomLayout(RelativeLayout l, LinearLayout LinearLayout) {
		this.zsLayout = l;
		this.bottomLayout = LinearLayout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.property_fragment, null);
		blodCheck = (CheckBox) view.findViewById(R.id.textblod_cb);
		xietiCheck = (CheckBox) view.findViewById(R.id.textxieti_cb);
		// The checkbox listeners are attached before setInitView runs. When it restores a saved
		// checked state, the listener fires, restyles MainFragment.chooseEdit and writes the same
		// flag back.
		blodCheck.setOnCheckedChangeListener(this);
		xietiCheck.setOnCheckedChangeListener(this);
		margins = (DecimalScaleRulerView) view.findViewById(R.id.ruler_margins);
		touming = (DecimalScaleRulerView) view.findViewById(R.id.ruler_touming);
		lineSpaceing = (DecimalScaleRulerView) view.findViewById(R.id.ruler_linespace);
		textSpaceing = (DecimalScaleRulerView) view.findViewById(R.id.ruler_textspace);
		textSizeRule = (DecimalScaleRulerView) view.findViewById(R.id.ruler_textsize);
		addVEditText = (TextView) view.findViewById(R.id.add_v_edit_tv);
		
		addVEditText.setOnClickListener(this);
		addEditText = (TextView) view.findViewById(R.id.add_edit_tv);
		addEditText.setOnClickListener(this);
		removeEditText = (TextView) view.findViewById(R.id.remove_edit_tv);
		removeEditText.setOnClickListener(this);
		
		setInitView();

		return view;
	}

	/**
	 * Restores the persisted bold and italic state and fits the first line's size and margins from
	 * preferences. It then sets up each ruler with its range and a listener that writes straight
	 * into MainFragment.chooseEdit.
	 */
	private void setInitView() {

		if (PreferenceUtil.getInstance(getActivity()).getBoolean("isBlod", false)) {
			blodCheck.setChecked(true);
		}
		if (PreferenceUtil.getInstance(getActivity()).getBoolean("isXieti", false)) {
			xietiCheck.setChecked(true);
		}

		if (customEdit == null) {
			customEdit = MainFragment.chooseEdit;
		}
		if (customEdit != null) {
			// Stored values are scaled with integer math. The default textSize of 33 gives 33 * 60
			// / 100 = 19 sp, and the default margins of 20 give 20 * 50 / 100 = 10 dp on each
			// side.
			customEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					PreferenceUtil.getInstance(getActivity()).getInt("textSize", 33) * 60 / 100);
			LayoutParams params = (LayoutParams) customEdit.getLayoutParams();
			if (params != null) {
				params.leftMargin = (int) PixelUtil.dp2Pixel(
						PreferenceUtil.getInstance(getActivity()).getInt("margins", 20) * 50 / 100, getActivity());
				params.rightMargin = (int) PixelUtil.dp2Pixel(
						PreferenceUtil.getInstance(getActivity()).getInt("margins", 20) * 50 / 100, getActivity());
				customEdit.setLayoutParams(params);
			}
			// For this line the rulers are synced on ACTION_UP, after a move or resize ends,
			// whereas lines made by addEdit sync on ACTION_DOWN.
			customEdit.setOnTouchListener(new EditMultiTouchListener(getActivity(), new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// With an AnimFragment the whole animation set is switched through
						// setCurrentAllAnim; without one only this line's animation is paused.
						if (animFagment != null)
							animFagment.setCurrentAllAnim(true);
						else{
							customEdit.setAnimPause();
						}
						customEdit.setCursorVisible(true);
					}
					if(event.getAction() == MotionEvent.ACTION_UP){
						updateEditSetting(customEdit);
	                }
					return false;
				}
			}, customEdit));
		}

		// Each ruler gets the same six dp sizes, converted to whole pixels for this screen.
		margins.setParam(PixelUtil.dp2PixelINT(30, getActivity()), PixelUtil.dp2PixelINT(42, getActivity()),
				PixelUtil.dp2PixelINT(28, getActivity()), PixelUtil.dp2PixelINT(16, getActivity()),
				PixelUtil.dp2PixelINT(9, getActivity()), PixelUtil.dp2PixelINT(18, getActivity()));
		margins.initViewParam(0, 0, 100, 10);
		margins.setValueChangeListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// Applies the ruler value as equal left and right margins in dp and keeps the
				// whole-dp value in chooseEdit.margin. Like the other ruler listeners, it requires
				// MainFragment.chooseEdit to be non-null when the ruler moves.
				LayoutParams params = (LayoutParams) MainFragment.chooseEdit.getLayoutParams();
				if (params != null) {
					params.leftMargin = (int) PixelUtil.dp2Pixel(value, getActivity());
					params.rightMargin = (int) PixelUtil.dp2Pixel(value, getActivity());
					MainFragment.chooseEdit.setLayoutParams(params);
					MainFragment.chooseEdit.margin = (int)value;
				}
			}
		});

		touming.setParam(PixelUtil.dp2PixelINT(30, getActivity()), PixelUtil.dp2PixelINT(42, getActivity()),
				PixelUtil.dp2PixelINT(28, getActivity()), PixelUtil.dp2PixelINT(16, getActivity()),
				PixelUtil.dp2PixelINT(9, getActivity()), PixelUtil.dp2PixelINT(18, getActivity()));
		touming.initViewParam(100, 0, 100, 10);
		touming.setValueChangeListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// Maps the 0..100 ruler to view alpha, so 50 gives 0.5 and the default 100 gives a
				// fully opaque line; the integer is also kept in chooseEdit.apla.
				MainFragment.chooseEdit.setAlpha(value/100f);
				MainFragment.chooseEdit.apla = (int) value;
			}
		});

		textSizeRule.setParam(PixelUtil.dp2PixelINT(30, getActivity()), PixelUtil.dp2PixelINT(42, getActivity()),
				PixelUtil.dp2PixelINT(28, getActivity()), PixelUtil.dp2PixelINT(16, getActivity()),
				PixelUtil.dp2PixelINT(9, getActivity()), PixelUtil.dp2PixelINT(18, getActivity()));
		textSizeRule.initViewParam(30, 2f, 350, 10);
		textSizeRule.setValueChangeListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// The ruler value is used directly as the size in sp.
				MainFragment.chooseEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
			}
		});

		lineSpaceing.setParam(PixelUtil.dp2PixelINT(30, getActivity()), PixelUtil.dp2PixelINT(42, getActivity()),
				PixelUtil.dp2PixelINT(28, getActivity()), PixelUtil.dp2PixelINT(16, getActivity()),
				PixelUtil.dp2PixelINT(9, getActivity()), PixelUtil.dp2PixelINT(18, getActivity()));
		lineSpaceing.initViewParam(10, 0, 40, 10);
		lineSpaceing.setSpecialText(10, "正常");
		lineSpaceing.setValueChangeListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// The value is added as extra line spacing in pixels with the multiplier left at
				// 1, so 10 adds 10 pixels between lines. 10 is also the mark given special text on
				// this ruler.
				MainFragment.chooseEdit.setLineSpacing(value, 1f);
			}
		});

		textSpaceing.setParam(PixelUtil.dp2PixelINT(30, getActivity()), PixelUtil.dp2PixelINT(42, getActivity()),
				PixelUtil.dp2PixelINT(28, getActivity()), PixelUtil.dp2PixelINT(16, getActivity()),
				PixelUtil.dp2PixelINT(9, getActivity()), PixelUtil.dp2PixelINT(18, getActivity()));
		textSpaceing.initViewParam(10, 0, 50, 10);
		textSpaceing.setSpecialText(10, "正常");
		textSpaceing.setValueChangeListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// Lines with oritation 1, the ones added by the add_v_edit_tv button, refuse
				// letter spacing and show a toast instead.
				if(MainFragment.chooseEdit.oritation == 1){
					ToolUtils.showToast(getActivity(), "竖行文字无法设置字间距");
					return;
				}
				MainFragment.chooseEdit.setSpacing(value);
			}
		});

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void setonEidtChangeListener(EditSizeChangeListener listener){
		this.editChangeListener = listener;
	}
	/**
	 * Makes the given line the chosen one for both MainFragment and MainBaseFragment. It then
	 * copies the line's current values into the rulers, so further ruler moves start from that
	 * line's state.
	 */
	private void updateEditSetting(SEditText editText){
		MainFragment.chooseEdit = editText;
		MainBaseFragment.currentChooseView = editText;
		if(animFagment != null)
			animFagment.updateSelectPos();
		// getTextSize is in pixels, so it is turned back into sp to match what the size ruler
		// writes.
		textSizeRule.setValue(PixelUtil.px2sp(editText.getTextSize(), getActivity()));
		if(editText.getLayoutParams() != null){
			// Above SDK 16 the start margin is read; older levels read leftMargin. The margin
			// ruler sets both sides equal.
			if(ToolUtils.getAndroidSDKVersion() > 16)
			margins.setValue(PixelUtil.pixel2Dp(((LayoutParams)editText.getLayoutParams()).getMarginStart(), getActivity()));
			else
				margins.setValue(PixelUtil.pixel2Dp(((LayoutParams)editText.getLayoutParams()).leftMargin, getActivity()));
		}
		// An alpha of 0.5 becomes 50 on the 0..100 ruler.
		touming.setValue(editText.getAlpha() * 100);
		lineSpaceing.setValue(editText.lineSpaceing);
		textSpaceing.setValue(editText.textSpaceing);
	}

	/**
	 * Creates a line in orientation orien as passed by onClick (0 from add_edit_tv, 1 from
	 * add_v_edit_tv), adds it to l, and makes it the chosen line.
	 */
	public void addEdit(RelativeLayout l, int orien) {
		
		// The check runs before adding, so adding goes on while the list holds up to
		// MAX_ADD_EDITSIZE lines, letting it reach MAX_ADD_EDITSIZE + 1. Past that, a dialog is
		// shown and nothing changes.
		if(customEditList.size() > ConventValues.MAX_ADD_EDITSIZE){
			ToolUtils.showMessageDialog(getActivity(), null, "为了保证最佳显示效果以及生成GIF大小适合，请不要添加太多输入行。当前已经是可以新增的最大数。请删除不必要输入行或用回车键来控制显示效果来减少新增输入行数。", null, null);
			return;
		}
		int t = Build.VERSION.SDK_INT;
		SEditText editText = new SEditText(getActivity(), orien);
		editText.setLongClickable(false);
		// The very first line starts at 23 sp and every later one at 28 sp.
		if (customEditList.size() > 0) {
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		} else {
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
		}
		editText.ID = System.currentTimeMillis();// 使用当前时间的时间戳作为唯一id
		editText.setTextIsSelectable(false);
		// The rulers are reset to match the fresh line: its size, zero margin, full opacity and
		// spacing 10.
		textSizeRule.setValue(PixelUtil.px2sp(editText.getTextSize(), getActivity()));
		margins.setValue(0);
		touming.setValue(100);
		lineSpaceing.setValue(10);
		textSpaceing.setValue(10);
		editText.setOnTouchListener(new EditMultiTouchListener(getActivity(), new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching down selects this line and syncs the rulers before its animation is
				// paused or set to not running.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					updateEditSetting(editText);
					if (animFagment != null)
						animFagment.setCurrentAllAnimNoRunning(true);
					else{
						editText.setAnimPause();
					}
					editText.setCursorVisible(true);
					
				}
				return false;
			}
		}, editText));
		if (customEditList.size() > 0) {
			editText.setHint("点此输入文字~");
		} else {
			editText.setHint("点此输入文字,然后选择动画~");
		}
		editText.setHintTextColor(Color.parseColor("#000000"));

		editText.setGravity(Gravity.CENTER);
		// All four touch-size events are relayed to the fragment's listener when one is set.
		// onDown also marks this line as the current view, even without a listener.
		editText.setOnTouchSizeListener(new TouchSizeListener() {

			@Override
			public void onMove() {
				if (touchSizeListener != null)
					touchSizeListener.onMove();
			}

			@Override
			public void on2Touch() {
				if (touchSizeListener != null)
					touchSizeListener.on2Touch();
			}

			@Override
			public void onUp() {
				if (touchSizeListener != null)
					touchSizeListener.onUp();
			}

			@Override
			public void onDown() {
				MainBaseFragment.currentChooseView = editText;
				if (touchSizeListener != null)
					touchSizeListener.onDown();
			}
		});

		// A saved font name is applied only when one is stored.
		if (PreferenceUtil.getInstance(getActivity()).getString("text_Font", null) != null) {
			ToolUtils.setTypeface(getActivity(), editText,
					PreferenceUtil.getInstance(getActivity()).getString("text_Font",
							PreferenceUtil.getInstance(getActivity()).getString("text_Font", null)));
		}
		editText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Below KitKat the line keeps the WRAP_CONTENT params set above and gets no text watcher;
		// horizontal lines always get the go_l background.
		if (t < Build.VERSION_CODES.KITKAT) {
			if (orien == 0) {
				editText.setBackgroundResource(R.drawable.go_l);
			} else {
				editText.setBackgroundColor(Color.parseColor("#00000000"));
			}
			l.addView(editText);
		} else {
			RelativeLayout.LayoutParams re;
			// Horizontal lines fill the parent. They get a transparent background while the editbg
			// preference is EDITBG_ON, its default, and the go_l drawable otherwise. Vertical
			// lines wrap their content and are always transparent; both kinds are centered.
			if (orien == 0) {
				re = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				if(PreferenceUtil.getInstance(getActivity()).getInt("editbg", ConventValues.EDITBG_ON) == ConventValues.EDITBG_ON){
					editText.setBackgroundColor(Color.parseColor("#00000000"));
				}else{
					editText.setBackgroundResource(R.drawable.go_l);
				}
				
			} else {
				re = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				editText.setBackgroundColor(Color.parseColor("#00000000"));
			}
			re.addRule(RelativeLayout.CENTER_IN_PARENT);
		
			 // Tells AnimFragment the animation item changed only when the text really differs
			 // from lastText, then records the new text. lastText must already be non-null when
			 // the first change arrives.
			 editText.addTextChangedListener(new TextWatcher() {

	                @Override
	                public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
	                   if(!editText.lastText.equals(s.toString())){
	                	//输入文字有变化
	                	   if(animFagment != null)
	                	   animFagment.changeAnimItem(true);
	                   } 
	                   editText.lastText = s.toString();
	                }

	                @Override
	                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	                }

	                @Override
	                public void afterTextChanged(Editable s) {
	                }
	            });
			l.addView(editText, re);
		}
		AnimUtils.getAnimTypeItemList(getActivity(), editText, editText.animValues.currentChoosePos);
		// The line becomes the chosen one before the color is set, because the color call goes
		// through MainFragment.chooseEdit.
		MainBaseFragment.currentChooseView = editText;
		MainFragment.chooseEdit = editText;
		// From Android M the color resource is resolved with the theme-aware overload. A saved
		// editTextColor preference overrides it in both branches.
		if(ToolUtils.isMoreSDKVersion(Build.VERSION_CODES.M))
			MainFragment.chooseEdit.setSTextColor(PreferenceUtil.getInstance(getActivity()).getInt("editTextColor", getActivity().getResources().getColor(R.color.edit_default_color, null)));
		else
			MainFragment.chooseEdit.setSTextColor(PreferenceUtil.getInstance(getActivity()).getInt("editTextColor", getActivity().getResources().getColor(R.color.edit_default_color)));

		// The list is appended after the view is in the layout, so AnimFragment and the
		// EditSizeChangeListener are called with the line already in customEditList.
		customEditList.add(editText);
		if(animFagment != null){
			animFagment.changeAnimItem(false);
			animFagment.updateAnimType();
		}
		
		if(editChangeListener != null)
			editChangeListener.onadd();
	}
	
	private void touchEditPauseAnim(final SEditText editText) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 5000);
	}

	/**
	 * Moves only the size ruler; textSizeRule exists only after onCreateView has run.
	 */
	public void setTextSizeRule(int value) {
		textSizeRule.setValue(value);
	}

	/**
	 * Removes the focused line from customEditList and from MainFragment.customLayout. With no
	 * focused line it shows a toast and changes nothing.
	 */
	private void removeEdit() {
		EditText editText = getCurrentCustomerEdit();
		if (editText != null) {
			customEditList.remove(editText);
			// The rulers go on to a line that is still there.
			if (editText == MainFragment.chooseEdit && !customEditList.isEmpty()) {
				updateEditSetting(customEditList.get(customEditList.size() - 1));
			}
			if(animFagment != null){
				animFagment.changeAnimItem(false);
			}
			MainFragment.customLayout.removeView(editText);
			
		} else {
			Toast.makeText(getActivity(), "未选中任何文字输入行，请点击要删除的文字出现输入光标即可选中删除~~~", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the first focused line in add order, or null if none is focused or the list is
	 * empty.
	 */
	private EditText getCurrentCustomerEdit() {
		EditText editText = null;
		for (EditText edit : customEditList) {
			if (edit.isFocused()) {
				editText = edit;
				break;
			}
		}
		return editText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.textblod_cb:
			if (isChecked) {
				if (xietiCheck.isChecked()) {
					setTypeface(MainFragment.chooseEdit, Typeface.BOLD_ITALIC);
				} else {
					setTypeface(MainFragment.chooseEdit, Typeface.BOLD);
				}

			} else {
				if (xietiCheck.isChecked()) {
					setTypeface(MainFragment.chooseEdit, Typeface.ITALIC);
				} else {
					setTypeface(MainFragment.chooseEdit, Typeface.NORMAL);
				}

			}
			PreferenceUtil.getInstance(getActivity()).putBoolean("isBlod", isChecked);
			break;
		case R.id.textxieti_cb:
			if (isChecked) {
				if (blodCheck.isChecked()) {
					setTypeface(MainFragment.chooseEdit, Typeface.BOLD_ITALIC);
				} else {
					setTypeface(MainFragment.chooseEdit, Typeface.ITALIC);
				}
			} else {
				if (blodCheck.isChecked()) {
					setTypeface(MainFragment.chooseEdit, Typeface.BOLD);
				} else {
					setTypeface(MainFragment.chooseEdit, Typeface.NORMAL);
				}
			}
			PreferenceUtil.getInstance(getActivity()).putBoolean("isXieti", isChecked);
			break;

		default:
			break;
		}

	}

	/**
	 * Applies the style in one of three ways. With no saved font it uses the default family in
	 * that style. When the saved name is one particular asset name or is empty, it uses
	 * Typeface.DEFAULT. Otherwise it loads font/<name> from assets, falling back to
	 * Typeface.DEFAULT if loading throws. A null view is skipped, which covers the case where no
	 * line is chosen yet.
	 */
	private void setTypeface(TextView mTextView, int style) {
		if (PreferenceUtil.getInstance(getActivity()).getString("text_Font", null) != null) {
			if (PreferenceUtil.getInstance(getActivity()).getString("text_Font", "xingkai.ttf").equals("maozedong.ttf")
					|| PreferenceUtil.getInstance(getActivity()).getString("text_Font", "xingkai.ttf").equals("")) {
				Typeface fontStyle = Typeface.DEFAULT;
				if (mTextView != null) {
					mTextView.setTypeface(fontStyle, style);
				}
			} else {
				Typeface fontStyle = null;
				try {
					fontStyle = Typeface.createFromAsset(getActivity().getAssets(),
							"font/" + PreferenceUtil.getInstance(getActivity()).getString("text_Font", "xingkai.ttf"));
				} catch (Exception e) {
					fontStyle = Typeface.DEFAULT;
				}
				if (mTextView != null) {
					mTextView.setTypeface(fontStyle, style);
				}
			}
		} else {
			if (mTextView != null){
				mTextView.setTypeface(Typeface.defaultFromStyle(style));
			}
				
		}
	}

	@Override
	public void onClick(View view) {
		// Both add buttons add into MainFragment.customLayout and differ only in the orientation
		// they pass; removal acts on whichever line has focus.
		switch (view.getId()) {
		case R.id.add_edit_tv:
			addEdit(MainFragment.customLayout, 0);// 添加
			break;
		case R.id.add_v_edit_tv:
			addEdit(MainFragment.customLayout, 1);// 添加竖行文字
			break;
		case R.id.remove_edit_tv:
			removeEdit();
			break;
		default:
			break;
		}
	}

	
}
