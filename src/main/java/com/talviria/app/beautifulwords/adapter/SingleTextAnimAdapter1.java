/*
 * Binds a list of TextAnimData to a RecyclerView with no leading extra entry, so adapter position
 * and list index match. Each cell shows the item's animName on a black background when isChoosed
 * is set. Otherwise the background is the color at the same index of ColorUtil.singleAnimBg. A tap
 * on the cell's layout reports its position through the ThumbnailCallback. setchoosedPosition
 * stores an index and redraws all cells, but binding picks the black background from the items'
 * flags, not from that index.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmebex.recycleview.data.ThumbnailCallback;
import com.lltvcn.freefont.core.data.TextAnimData;
import com.talviria.app.beautifulwords.fragments.AnimFragment;
import com.talviria.app.beautifulwords.util.ColorUtil;
import com.talviria.app.movetext.R;

import java.util.List;

public class SingleTextAnimAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<TextAnimData> animTypeList;
	private boolean isShowCheck;
	private AnimFragment animFragment;

	private ThumbnailCallback thumbnailCallback;

	private static final String TAG = "THUMBNAILS_ADAPTER";
	private Context context;
	private int choosedPosition;

	public SingleTextAnimAdapter1(Context context, List<TextAnimData> animTypeList, AnimFragment animFragment, ThumbnailCallback thumbnailCallback) {
		this.thumbnailCallback = thumbnailCallback;
		this.context = context;
		this.animTypeList = animTypeList;
		this.animFragment = animFragment;
	}

	public int getchoosedPosition() {
		return choosedPosition;
	}

	public void setchoosedPosition(int choosedPosition) {
		this.choosedPosition = choosedPosition;
		notifyDataSetChanged();
	}

	public void setShowCheck(boolean isShowCheck) {
		this.isShowCheck = isShowCheck;
	}

	public boolean isShowCheck() {
		return isShowCheck;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		Log.v(TAG, "On Create View Holder Called");
		View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate
				(R.layout.textanim_gride_item, viewGroup, false);
		ThumbnailsViewHolder holder = new ThumbnailsViewHolder(layoutView);
		return holder;
	}

	public static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {
		TextView animTypeText;
		RelativeLayout rootLayout;

		public ThumbnailsViewHolder(View itemView) {
			super(itemView);
			animTypeText = (TextView) itemView
					.findViewById(R.id.item_text);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.item_iconrl);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		Log.v(TAG, "On Bind View Called");
		final ThumbnailsViewHolder thumbnailHolder = (ThumbnailsViewHolder) viewHolder;

		if(animTypeList.get(position).isChoosed){
			thumbnailHolder.rootLayout.setBackgroundColor(Color.BLACK);
		}else{
			// singleAnimBg is indexed by list position, so it needs at least as many colors as
			// animTypeList has entries, e.g. 12 animations need 12 colors.
			thumbnailHolder.rootLayout.setBackgroundColor(ColorUtil.singleAnimBg[position]);
		}
		thumbnailHolder.animTypeText.setText(animTypeList.get(position).animName);

		// The listener is replaced on each bind so it reports the position this holder was last
		// bound with.
		thumbnailHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (thumbnailCallback != null) {
					thumbnailCallback.onThumbnailClick(position);
				}
			}
		});
	}
	@Override
	public int getItemCount() {
		return animTypeList.size();
	}
}
