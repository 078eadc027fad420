/*
 * Binds the animation-type list to a RecyclerView, with the same checkbox rules for picking the
 * active animation setting, plus a tap on the cell frame that is forwarded as a position to a
 * ThumbnailCallback. onCreateViewHolder inflates a cell and caches its views in a
 * ThumbnailsViewHolder, and onBindViewHolder then paints it from the item's isChoosed and
 * isAnimSetting flags. Checkbox clicks change those flags in the shared list, notify the
 * AnimFragment and rebind every cell.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmebex.recycleview.data.ThumbnailCallback;
import com.talviria.app.beautifulwords.fragments.AnimFragment;
import com.talviria.app.beautifulwords.obj.AnimTypeItemObj;
import com.talviria.app.beautifulwords.util.AnimUtils;
import com.talviria.app.movetext.R;

import java.util.List;

public class AnimTypeAdapter2 extends
		RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private static final String TAG = "THUMBNAILS_ADAPTER";
	private Context context;
	private List<AnimTypeItemObj> animTypeList;
	private boolean isShowCheck;
	private AnimFragment animFragment;
	
	private ThumbnailCallback thumbnailCallback;
	private int choosedPosition;

	public int getchoosedPosition() {
		return choosedPosition;
	}

	/**
	 * Stores the position and rebinds every cell through notifyDataSetChanged.
	 */
	public void setchoosedPosition(int choosedPosition) {
		this.choosedPosition = choosedPosition;
		notifyDataSetChanged();
	}

	public AnimTypeAdapter2(Context context,
			List<AnimTypeItemObj> animTypeList, AnimFragment animFragment,
			ThumbnailCallback thumbnailCallback)
	{
		this.thumbnailCallback = thumbnailCallback;
		this.context = context;
		this.animTypeList = animTypeList;
		this.animFragment = animFragment;
	}

	public void setShowCheck(boolean isShowCheck)
	{
		this.isShowCheck = isShowCheck;
	}

	public boolean isShowCheck()
	{
		return isShowCheck;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType)
	{
		Log.v(TAG, "On Create View Holder Called");

		// Passing parent with attachToRoot false gives the cell its layout params from the
		// RecyclerView without adding it to the RecyclerView yet.
		View row = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.animtype_gride_item, parent, false);
		RecyclerView.ViewHolder holder = new ThumbnailsViewHolder(row);

		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			final int position)
	{
		Log.v(TAG, "On Bind View Called");

		// The cast holds because onCreateViewHolder only ever creates ThumbnailsViewHolder.
		ThumbnailsViewHolder thumbnailsHolder = (ThumbnailsViewHolder) holder;

		if (animTypeList.get(position).isChoosed)
		{
			thumbnailsHolder.isChoosed.setVisibility(View.VISIBLE);
			thumbnailsHolder.rootLayout
					.setBackgroundResource(R.drawable.shapeframechoose_bg);
		}
		else
		{
			thumbnailsHolder.rootLayout
					.setBackgroundResource(R.drawable.shapeframenormal_bg);
			// GONE rather than INVISIBLE here, so the hidden checkbox takes up no space in the
			// cell.
			thumbnailsHolder.isChoosed.setVisibility(View.GONE);
		}

		if (animTypeList.get(position).isAnimSetting)
			thumbnailsHolder.isChoosed.setChecked(true);
		else
			thumbnailsHolder.isChoosed.setChecked(false);

		// The listener captures the bind-time position; every cell is rebound on each
		// notifyDataSetChanged, so the captured position is current again after a full refresh.
		thumbnailsHolder.isChoosed.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Setting one item clears all the others; clearing the set item hands the setting
				// to the index AnimUtils returns, or to no item when that index is -1.
				if (!animTypeList.get(position).isAnimSetting)
				{
					for (int i = 0; i < animTypeList.size(); i++)
					{
						animTypeList.get(i).isAnimSetting = false;
					}
					animTypeList.get(position).isAnimSetting = true;
					animFragment.updateAnimSetting(position);

				}
				else
				{
					int m = AnimUtils.getChoosedAnimSetting(animTypeList,
							position);
					animTypeList.get(position).isAnimSetting = false;
					if (m > -1)
					{
						animTypeList.get(m).isAnimSetting = true;
						animFragment.updateAnimSetting(m);
					}

				}
				notifyDataSetChanged();
			}
		});

		// Indexes 7 and up use one text colour, lower indexes another.
		if (position > 6)
			thumbnailsHolder.animTypeText.setTextColor(Color
					.parseColor("#48D1CC"));
		else
			thumbnailsHolder.animTypeText.setTextColor(Color
					.parseColor("#a0a0a0"));

		thumbnailsHolder.animTypeText.setText(AnimUtils
				.getAnimNameByType(animTypeList.get(position).type));

		// The frame tap is separate from the checkbox tap; with no callback it does nothing.
		thumbnailsHolder.rootLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (thumbnailCallback != null)
					thumbnailCallback.onThumbnailClick(position);
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return animTypeList.size();
	}

	// Static inner class to initialize the views of rows
	public static class ThumbnailsViewHolder extends
			RecyclerView.ViewHolder
	{
		/**
		 * Looked up once per inflated cell and reused on every bind.
		 */
		RelativeLayout rootLayout;
		TextView animTypeText;
		CheckBox isChoosed;

		public ThumbnailsViewHolder(View row)
		{
			super(row);
			animTypeText = (TextView) row.findViewById(R.id.item_text);
			isChoosed = (CheckBox) row.findViewById(R.id.ischoose_cb);
			rootLayout = (RelativeLayout) row.findViewById(R.id.item_iconrl);
		}
	}

}
