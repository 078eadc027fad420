/*
 * Builds and shows a grid of fonts that the user can apply to the text being edited. All entries
 * sit in one list, fontList, in this order: pinned custom font files, the bundled fonts, other
 * custom font files, and a final add-font entry. setInitView fills fontList and sets the grid's
 * tap and long-press handlers, so it must run after fontsGride is found. MyAdapter draws from the
 * same list and may shrink it. Taps apply a typeface to MainFragment.chooseEdit after VIP and
 * script checks. Long presses on custom fonts offer deletion, or pinning, which moves the file
 * between two download folders on a worker thread.
 */
package com.talviria.app.beautifulwords.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PreferenceUtil;
import com.share.cool.ScreenShot;
import com.talviria.app.beautifulwords.obj.FontItemObj;
import com.talviria.app.beautifulwords.util.DialogUtils;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.util.OnlyFileComparator;
import com.talviria.app.beautifulwords.util.SEditText;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.widgt.CoolDialogView;
import com.talviria.app.movetext.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FontsFragment extends BaseFragment {

	private final static String TAG = FontsFragment.class.getSimpleName();

	private GridView fontsGride;

	private SEditText customEdit;

	/**
	 * Index 0, the empty name, is the plain default entry with no preview. Each later index i
	 * takes its preview from the drawable named "ttf" + i, so index 7 uses ttf7. Indices from 7 on
	 * are flagged as English fonts.
	 */
	private String[] fonts = {"","xingkai.ttf","jindd.ttf","zedong.ttf",
			"zhongjian.ttf","jianzhi.ttf","tesong.ttf","english1.ttf",
			"english2.ttf","english3.ttf","english4.ttf","english5.ttf",
			"english6.ttf","english7.ttf","english8.ttf"};

	private ArrayList<FontItemObj> fontList;

	/**
	 * Read by MyAdapter.getView: while false, custom cells do not load their typeface from file.
	 */
	private boolean isCanUpdateCustomerFonts; //是否可以更新自定义字体

	/**
	 * Set as a side effect of getCustomerFonts, so after setInitView it holds the size of the last
	 * list read, the non-pinned one. A call that returns a capped list leaves it unchanged.
	 */
	private int customFontSize; //定义字体的数量

	/**
	 * Above this many custom fonts, onCreateView turns on scroll-time throttling of typeface
	 * loading.
	 */
	private final int MAX_AUTO_REFRUSHCUSTOMFONT_SIZE = 12;

	/**
	 * Caps the non-pinned custom font list at 5000 files; getCustomerFonts keeps only the first
	 * ones after sorting.
	 */
	private final int MOST_CUSTOMER_FONT_SIZE = 50 * 100;

	/**
	 * Caps the pinned custom font list at 50 files.
	 */
	private final int MOST_TOPCUSTOMER_FONT_SIZE = 50;

	/**
	 * Count of leading bundled entries treated as non-English: indices 0 through 6 of fonts.
	 */
	private final int TOTAL_CHINA_FONT_SIZE = 7;

	private int[] vipPosition = new int[]{1,3,4};

	private MyAdapter adapter;

	public static FontsFragment newInstance() {
		return new FontsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setCustomEdit(SEditText customEdit){
		this.customEdit = customEdit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fonts_fragment, null);
		fontsGride = (GridView) view.findViewById(R.id.fonts_gv);
		// setInitView runs before the adapter exists and also registers the grid's click
		// listeners. It fills customFontSize, which the check below reads.
		setInitView();
		adapter = new MyAdapter(this.getActivity());
		fontsGride.setAdapter(adapter);

		// With many custom fonts, only render their typefaces while the grid is idle (the first
		// screen included)
		isCanUpdateCustomerFonts = true;
		if(customFontSize > MAX_AUTO_REFRUSHCUSTOMFONT_SIZE) {
			fontsGride.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Idle re-enables typeface loading and redraws the visible cells so custom
					// fonts get their real face. Touch scrolling or flinging disables it, so
					// getView skips reading font files.
					switch (scrollState){
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							isCanUpdateCustomerFonts = true;
							adapter.notifyDataSetChanged();
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							isCanUpdateCustomerFonts = false;
							break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				}
			});
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// goodAppFontPos is a stored position, -1 when absent. A value of 0 or more unlocks that
		// fontList entry, and the refresh below redraws its VIP badge.
		int goodPostion = PreferenceUtil.getInstance(getMyActivity()).getInt("goodAppFontPos",-1);
		if(goodPostion > -1){
			if(fontList != null) {
				fontList.get(goodPostion).isVip = false;
			}

		}
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}

	}

	private void setInitView() {
		// Falls back to the shared edit field when setCustomEdit was not called before the view
		// was built.
		if(customEdit == null) {
			customEdit = MainFragment.chooseEdit;
		}

		fontList = new ArrayList<FontItemObj>();

		// When unlocked, no entry is marked VIP. The locked branch below builds the same order but
		// marks every custom font and some bundled fonts as VIP.
		if(ToolUtils.isUnlockVip(getMyActivity())) {

			List<File> topList = getCustomerFonts(true);
			for (int i = 0; i < topList.size(); i++) {
				FontItemObj itemObj = new FontItemObj();
				itemObj.customFile = topList.get(i);
				itemObj.isCustomer = true;
				itemObj.isTopFont = true;
				fontList.add(itemObj);
			}

			for (int i = 0; i < fonts.length; i++) {
				FontItemObj itemObj = new FontItemObj();
				itemObj.fontName = fonts[i];
				if (i > 0) {
					itemObj.resourceId = getResources().getIdentifier("ttf" + i, "drawable",
							getActivity().getPackageName());
				}
				if (i > TOTAL_CHINA_FONT_SIZE - 1) {
					itemObj.isEngLishFont = true;
				}
				fontList.add(itemObj);
			}
			List<File> customerList = getCustomerFonts(false);
			for (int i = 0; i < customerList.size(); i++) {
				FontItemObj itemObj = new FontItemObj();
				itemObj.customFile = customerList.get(i);
				itemObj.isCustomer = true;
				fontList.add(itemObj);
			}
		}else {

			List<File> topList = getCustomerFonts(true);
			for (int i = 0; i < topList.size(); i++) {
				FontItemObj itemObj = new FontItemObj();
				itemObj.customFile = topList.get(i);
				itemObj.isCustomer = true;
				itemObj.isTopFont = true;
				itemObj.isVip = true;
				fontList.add(itemObj);
			}

			// Stored index of a bundled font that stays free; it is compared here against the
			// array index i.
			int goodAppFontPos = PreferenceUtil.getInstance(getMyActivity()).getInt("goodAppFontPos", -1);

			for (int i = 0; i < fonts.length; i++) {
				FontItemObj itemObj = new FontItemObj();
				itemObj.fontName = fonts[i];
				if (i > 0) {
					itemObj.resourceId = getResources().getIdentifier("ttf" + i, "drawable",
							getActivity().getPackageName());
				}
				// These array indices are VIP unless one equals goodAppFontPos, in which case that
				// single font stays free.
				if(i==1 || i==3 || i==4 || i==13 || i==14 ||  i==16 || i==17){
					if(goodAppFontPos != i) {
						itemObj.isVip = true;
					}
				}
				if (i > TOTAL_CHINA_FONT_SIZE - 1) {
					itemObj.isEngLishFont = true;
				}
				fontList.add(itemObj);
			}

			List<File> customerList = getCustomerFonts(false);
			for (int i = 0; i < customerList.size(); i++) {
				FontItemObj itemObj = new FontItemObj();
				itemObj.customFile = customerList.get(i);
				itemObj.isCustomer = true;
				itemObj.isVip = true;
				fontList.add(itemObj);
			}
		}

		// Trailing add-font entry: it is not custom and has a drawable, so it renders as an image.
		// The click handler recognises it only by being the last position, and inserts elsewhere
		// keep it last.
		FontItemObj itemObj = new FontItemObj();

		itemObj.resourceId = R.drawable.add_font;

		fontList.add(itemObj);

		// Starts customEdit in the first bundled font, fonts[1].
		ToolUtils.setTypeface(getActivity(), customEdit, fonts[1]);

		fontsGride.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Bundled fonts and the add entry go through this branch. Custom files take the
				// else branch, gated by isUnlockVipToActivity and applied from the whole item
				// rather than a name.
				if(!fontList.get(position).isCustomer) {
					if(position == fontList.size() - 1){
						showAddFontInstruct();
					}else {
						if (fontList.get(position).isVip) {
							if (ToolUtils.isUnlockVip(getMyActivity())) {
								// An English font applied to text containing Chinese first shows a
								// warning that still allows it. Only non-English choices are saved
								// under text_Font.
								if (fontList.get(position).isEngLishFont) {
									if (ToolUtils.isContainChinese(MainFragment.chooseEdit.getText().toString())) {
										showFontError(position);
									} else {
										ToolUtils.setTypeface(getActivity(), MainFragment.chooseEdit, fontList.get(position).fontName);
									}
								} else {
									ToolUtils.setTypeface(getActivity(), MainFragment.chooseEdit, fontList.get(position).fontName);
									PreferenceUtil.getInstance(getActivity()).putString("text_Font", fontList.get(position).fontName);
								}
							} else {
								// Locked users who already have isGood set go to payment. Others
								// get the good-app dialog, which receives the tapped position.
								boolean isGood = PreferenceUtil.getInstance(getMyActivity()).getBoolean("isGood", false);
								if (isGood) {
									ToolUtils.showPayActivity(getMyActivity());
								} else {
									ToolUtils.showGoodAppDialog(getMyActivity(), true, position);
								}
							}
						} else {
							if (fontList.get(position).isEngLishFont) {
								if (ToolUtils.isContainChinese(MainFragment.chooseEdit.getText().toString())) {
									showFontError(position);
								} else {
									ToolUtils.setTypeface(getActivity(), MainFragment.chooseEdit, fontList.get(position).fontName);
								}
							} else {
								ToolUtils.setTypeface(getActivity(), MainFragment.chooseEdit, fontList.get(position).fontName);
								PreferenceUtil.getInstance(getActivity()).putString("text_Font", fontList.get(position).fontName);
							}
						}
					}
				}else {
					if (ToolUtils.isUnlockVipToActivity(getMyActivity())) {
						ToolUtils.setTypeface(getActivity(), MainFragment.chooseEdit, fontList.get(position));
					}
				}
			}
		});

		fontsGride.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Only custom fonts get the pin or delete menu. Returning true consumes the press
				// so no tap follows.
				if(fontList.get(position).isCustomer) {
					showFontOptionDialog(fontList.get(position).isTopFont,fontList.get(position));
				}
				return true;
			}
		});
	}

	private void deleteCustomFont(FontItemObj itemObj){
		// The list entry is removed even when the file could not be deleted. The file is passed to
		// ScreenShot.scanFile only after a successful delete.
		if(itemObj.customFile != null && itemObj.customFile.delete()) {
			ScreenShot.scanFile(getMyActivity(), itemObj.customFile);
		}
		fontList.remove(itemObj);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Confirms applying the English font at pos to text containing Chinese. The first button
	 * applies it; the second button, or a tap on the message, just closes the dialog.
	 */
	private void showFontError(final int pos) {
		DialogPlusBuilder builder = DialogPlus.newDialog(getActivity());
		builder.setContentHolder (new ViewHolder(R.layout.checkbg_dialog_layout));
		builder.setGravity(Gravity.CENTER);
		builder.setOnDismissListener (new OnDismissListener() {
			@Override
			public void onDismiss(DialogPlus dialog) {
			}
		});
		final DialogPlus dialogPlus = builder.create ();
		dialogPlus.show();
		View view = builder.getHolder().getInflatedView();

		Button shipeiBtn = (Button) view.findViewById(R.id.shipei_btn);
		shipeiBtn.setText(getResources().getString(R.string.stilluse));
		Button zhijieBtn = (Button) view.findViewById(R.id.zhijie_btn);
		zhijieBtn.setText(getResources().getString(R.string.cancel));
		TextView textTV = (TextView) view.findViewById(R.id.text_tv);
		textTV.setText(getResources().getString(R.string.englishfonttixin));
		textTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogPlus.dismiss();
			}
		});
		shipeiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogPlus.dismiss();
				ToolUtils.setTypeface(getActivity(), MainFragment.chooseEdit, fontList.get(pos).fontName);
			}
		});
		zhijieBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogPlus.dismiss();
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void badFont(int pos){
		// Called when a custom file cannot be loaded as a typeface. The file is deleted from
		// storage and the entry removed only if the delete succeeds; otherwise the entry stays
		// listed.
		if(fontList.get(pos).customFile != null && fontList.get(pos).customFile.exists() && fontList.get(pos).customFile.delete()) {
			ScreenShot.scanFile(getMyActivity(), fontList.get(pos).customFile);
			fontList.remove(pos);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Lists font files from the pinned or non-pinned download folder. Returns an empty list when
	 * external storage is not mounted or the folder cannot be listed.
	 */
	private List<File> getCustomerFonts(boolean isTopFont) {
		List<File> list = new ArrayList<>();
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Environment.getExternalStorageDirectory().getAbsolutePath();
			File file = null;
			if(isTopFont) {
				file = FileUtils.getFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, ScreenShot.CUSTOMER_TOPFONTS_FLOD);
			}else {
				file = FileUtils.getFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, ScreenShot.CUSTOMER_FONTS_FLOD);
			}
			// Creates the folder when missing so it exists for fonts to be added later.
			if(!file.exists()) {
				file.mkdirs();
			}
			File[] nm = file.listFiles();
			if(nm == null) {
				return list;
			}
			// Files are walked from last to first, but the sort below fixes the final order. A
			// name ending in ttf is always kept; one ending in otf is kept only when
			// ToolUtils.isMoreSDKVersion accepts KITKAT_WATCH.
			for(int i = nm.length-1; i > -1 ; i--) {
				if (nm[i].getAbsolutePath().toLowerCase(Locale.CHINA).endsWith("ttf")) {
					list.add(nm[i]);
				}
				if (ToolUtils.isMoreSDKVersion(Build.VERSION_CODES.KITKAT_WATCH) && nm[i].getAbsolutePath().toLowerCase(Locale.CHINA).endsWith("otf")) {
					list.add(nm[i]);
				}
			}
			Collections.sort(list, new OnlyFileComparator());

			// Example: with 60 pinned files, the list is sorted and only the first 50 are
			// returned. This early return skips updating customFontSize.
			if(list.size() > (isTopFont ? MOST_TOPCUSTOMER_FONT_SIZE : MOST_CUSTOMER_FONT_SIZE)){
				return list.subList(0,(isTopFont ? MOST_TOPCUSTOMER_FONT_SIZE : MOST_CUSTOMER_FONT_SIZE));
			}

		}
		customFontSize = list.size();
		return list;
	}

	/**
	 * Shows how to add custom fonts. Only the button closes it; a tap on the message does nothing.
	 */
	private void showAddFontInstruct() {
		DialogPlusBuilder builder = DialogPlus.newDialog(getActivity());
		builder.setContentHolder (new ViewHolder(R.layout.showaddfont_dialog_layout));
		builder.setGravity(Gravity.CENTER);
		builder.setOnDismissListener (new OnDismissListener() {
			@Override
			public void onDismiss(DialogPlus dialog) {
			}
		});
		final DialogPlus dialogPlus = builder.create ();
		dialogPlus.show();
		View view = builder.getHolder().getInflatedView();

		Button shipeiBtn = (Button) view.findViewById(R.id.shipei_btn);
		shipeiBtn.setText("我已知晓");
		TextView textTV = (TextView) view.findViewById(R.id.text_tv);
		TextView titleTV = (TextView) view.findViewById(R.id.title_tv);
		titleTV.setVisibility(View.GONE);
		textTV.setText(getResources().getString(R.string.fonts_instruct));
		textTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		shipeiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogPlus.dismiss();
			}
		});
	}

	/**
	 * Moves a custom font file to the other folder on a worker thread, then updates fontList on
	 * the UI thread. isTopFont is the current state, so true moves the file from the pinned folder
	 * to the normal one.
	 */
	private void TopOrNotFont(final boolean isTopFont, final FontItemObj fontItemObj){
		new Thread(new Runnable() {
			@Override
			public void run() {
				int operoState = FileUtils.CuttingSdcardFile(getMyActivity(),fontItemObj.customFile.getAbsolutePath(),
						FileUtils.getFilesPath(getContext(), Environment.DIRECTORY_DOWNLOADS, (isTopFont ? ScreenShot.CUSTOMER_FONTS_FLOD : ScreenShot.CUSTOMER_TOPFONTS_FLOD), fontItemObj.customFile.getName()));
				// Only a result of 0 from CuttingSdcardFile counts as success; any other value
				// only shows a failure toast.
				if(operoState == 0){
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							fontList.remove(fontItemObj);
							// Reads the old file's name before repointing customFile to the same
							// name in the destination folder.
							fontItemObj.customFile = FileUtils.getFileForFile(getContext(), Environment.DIRECTORY_DOWNLOADS, (isTopFont ? ScreenShot.CUSTOMER_FONTS_FLOD : ScreenShot.CUSTOMER_TOPFONTS_FLOD), fontItemObj.customFile.getName());
							if(isTopFont){
								fontItemObj.isTopFont = false;
							}else {
								fontItemObj.isTopFont = true;
							}
							// After removal the add entry is last, so unpinning inserts just
							// before it. With 20 items, removal leaves 19 and the font goes to
							// index 18, ahead of the add entry now at 19. Pinning inserts at index
							// 0.
							fontList.add(isTopFont ? fontList.size()-1 : 0 ,fontItemObj);
							ToolUtils.showToast(getMyActivity(),isTopFont ? "取消置顶成功" : "该字体已置顶");
							adapter.notifyDataSetChanged();
						}
					});

				}else {
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToolUtils.showToast(getMyActivity(),isTopFont ? "取消置顶失败" : "该字体置顶失败");
						}
					});

				}

			}
		}).start();

	}

	/**
	 * Offers pin or unpin according to isTopFont, plus delete and cancel, for one custom font.
	 */
	private void showFontOptionDialog(final boolean isTopFont, final FontItemObj fontItemObj){
		CoolDialogView cool = new CoolDialogView();
		cool.addNormalButton(getResources().getString(isTopFont ? R.string.canceltopfont : R.string.topthefont), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopOrNotFont(isTopFont,fontItemObj);
			}
		},2);
		cool.addNormalButton(getResources().getString(R.string.deletefont), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Waits 800 ms on the main thread before showing the delete confirmation;
				// confirming calls deleteCustomFont.
				new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						DialogUtils.showGuDingTiXin(getMyActivity(), Gravity.BOTTOM, getString(R.string.ok), getString(R.string.cancel),
								getString(isTopFont ? R.string.deletetopcustomerfonttx : R.string.deletecustomerfonttx), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										deleteCustomFont(fontItemObj);
									}
								});
					}
				},800);
			}
		},3);

		cool.addNormalButton(
				getResources().getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				},

				5);

		cool.show(getActivity());
	}

	/**
	 * Cached child views of one grid cell, stored in the cell's tag so recycled cells skip
	 * findViewById.
	 */
	static class MyViewHolder{
		TextView fontName;

		ImageView vipImg;

		TextView fontLittleName;
	}

	class MyAdapter extends BaseAdapter{


		MyAdapter(Context c){

		}


		@Override
		public int getCount() {
			return fontList.size();
		}

		/**
		 * getItem returns the position itself, not the FontItemObj; the handlers read fontList
		 * directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			MyViewHolder holder;
			// Inflates a new cell only when there is no recycled view to reuse.
			if(view == null){
				holder = new MyViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.new_fonts_item,null);
				holder.fontName =  (TextView) view.findViewById(R.id.fontname_tv);
				holder.vipImg =  (ImageView) view.findViewById(R.id.vip_iv);
				holder.fontLittleName = (TextView) view.findViewById(R.id.fontname_l_tv);
				view.setTag(holder);
			}else {
				holder = (MyViewHolder) view.getTag();
			}
			// fontList can shrink while the grid draws, for example when a missing file is removed
			// below. A stale position therefore just requests a refresh and returns the cell as it
			// is.
			if(position > fontList.size() -1){
				notifyDataSetChanged();
				return view;
			}
			if(fontList.get(position).isVip){
				holder.vipImg.setVisibility(View.VISIBLE);
			}else {
				// INVISIBLE rather than GONE keeps the badge's space, so cells keep the same
				// layout.
				holder.vipImg.setVisibility(View.INVISIBLE);
			}

			if(!fontList.get(position).isCustomer) {
				// resourceId 0 marks the default entry at fonts index 0, shown as text in the
				// default typeface. Every other non-custom entry, including the add entry, shows
				// only its drawable as background.
				if (fontList.get(position).resourceId == 0 ){
					holder.fontName.setText(getResources().getString(R.string.meituwenzi));
					holder.fontName.setTypeface(Typeface.DEFAULT);
					holder.fontLittleName.setText("");
					if (ToolUtils.isMoreSDKVersion(Build.VERSION_CODES.JELLY_BEAN)) {
						holder.fontName.setBackground(null);
					} else {
						holder.fontName.setBackgroundDrawable(null);
					}
				}else {
					holder.fontName.setText("");
					holder.fontLittleName.setText("");
					holder.fontName.setBackgroundResource(fontList.get(position).resourceId);
				}
			}else {
				holder.fontName.setText(getResources().getString(R.string.meituwenzi));

				// Custom fonts show a sample string in their own typeface, with the file name in
				// parentheses beneath, so any preview background is cleared.
				if (ToolUtils.isMoreSDKVersion(Build.VERSION_CODES.JELLY_BEAN)) {
					holder.fontName.setBackground(null);
				} else {
					holder.fontName.setBackgroundDrawable(null);
				}
				// A custom font whose file has disappeared is dropped from the list while it is
				// being drawn, and the grid is told at once.
				if (!fontList.get(position).customFile.exists()) {
					fontList.remove(position);
					notifyDataSetChanged();
				}else {
					holder.fontLittleName.setText("("+FileUtils.getFileName(fontList.get(position).customFile.getAbsolutePath())+")");
					// Typeface files are read only while the grid is idle or throttling is off. A
					// file that fails to load is handed to badFont.
					if(isCanUpdateCustomerFonts) { //可以刷新的时候，刷新
						try {
							Typeface typeface = Typeface.createFromFile(fontList.get(position).customFile.getAbsolutePath());
							holder.fontName.setTypeface(typeface);
						} catch (Exception e) {
							badFont(position);
						}
					}
				}

			}

			return view;
		}
	}

}
