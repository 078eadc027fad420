/*
 * Shows a fixed list of labels, one text row each, in MENU_ITEMS order; a click handler gets the
 * row position, so reordering the array changes which action each row starts.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talviria.app.movetext.R;

/**
 * The seven rows of the side menu. The order must match SlideMainActivity.setMenuItemEvent.
 */
public class MenuListAdapter extends BaseAdapter {

	private static final String[] MENU_ITEMS = new String[]{
			"查看最新动图", // 0 opens the last saved picture
			"我的动图",     // 1 ShowImageActivity
			"使用帮助",     // 2 HelpActivity
			"制作新图",     // 3 clears the editor
			"设置",         // 4 GIFSettingActivity
			"关于",         // 5 AboutActivity
			"解锁功能"      // 6 the unlock screen
	};

	private Context context;

	public MenuListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return MENU_ITEMS.length;
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, returns the label itself rather than the position.
		return MENU_ITEMS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			// Inflating against parent without attaching keeps the row's layout parameters; the
			// text view is looked up on every bind, since no holder is kept.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_list, parent, false);
		}
		textView = (TextView) convertView.findViewById(R.id.menu_item_tv);
		textView.setText(MENU_ITEMS[position]);
		return convertView;
	}

}
