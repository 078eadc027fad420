/*
 * Shows a grid of animation choices where the first cell is a fixed extra entry, followed by one
 * cell per AnimDateObj name. Which cell is highlighted comes from
 * MainFragment.chooseEdit.animValues.currentChoosePos, shared state outside this adapter. A tap
 * passes the raw adapter position to the ThumbnailCallback, so position 0 means the fixed entry
 * and position n means list index n-1.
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
import com.talviria.app.beautifulwords.fragments.AnimFragment;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.movetext.R;

import drawn.lltvcn.com.textdemo.AnimDateObj;

import java.util.List;

public class TextAnimTypeAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "THUMBNAILS_ADAPTER";
    private List<AnimDateObj> animTypeList;

    private ThumbnailCallback thumbnailCallback;


    private boolean isShowCheck;

    private Context context;

    private int choosedPosition = 0;

    private AnimFragment animFragment;

    public TextAnimTypeAdapter1(Context context, List<AnimDateObj> animTypeList, AnimFragment f, ThumbnailCallback lightBoxCallback) {
        thumbnailCallback = lightBoxCallback;
        this.context = context;
        this.animTypeList = animTypeList;
        this.animFragment = f;
    }

    public int getchoosedPosition(){
        return choosedPosition;
    }

    /**
     * Stores the index and calls notifyDataSetChanged, so every visible cell is rebound and
     * redraws its highlight.
     */
    public void setchoosedPosition(int choosedPosition){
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        Log.v(TAG, "On Create View Holder Called");

        // Passing the parent with attachToRoot false gives the item the parent's layout params
        // while leaving RecyclerView to attach it; attaching here would add the view twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.textanim_gride_item, parent, false);

        RecyclerView.ViewHolder viewHolder = new ThumbnailsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        Log.v(TAG, "On Bind View Called");
        final ThumbnailsViewHolder thumbnailsViewHolder = (ThumbnailsViewHolder) holder;

        // MainFragment.chooseEdit must be non-null by the time cells bind. Both branches set a
        // background so that a reused holder never keeps a stale selection frame.
        if(position == MainFragment.chooseEdit.animValues.currentChoosePos){
            thumbnailsViewHolder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
        }else{
            thumbnailsViewHolder.rootLayout.setBackgroundResource(R.drawable.shapeframenormal_bg);
        }
        // Position 0 is the fixed entry, and other positions are shifted by one: position 3 shows
        // animTypeList.get(2).animName. The text color is set in both branches because holders are
        // reused across positions.
        if(position == 0){
            thumbnailsViewHolder.animTypeText.setText("自由定义动画");
            thumbnailsViewHolder.animTypeText.setTextColor(Color.parseColor("#FF4040"));
        }else{
            thumbnailsViewHolder.animTypeText.setTextColor(Color.parseColor("#222222"));
            thumbnailsViewHolder.animTypeText.setText(this.animTypeList.get(position-1).animName);
        }
        // The listener captures the bound position, so the callback receives the adapter index
        // including the fixed-entry offset. When the callback is null, taps do nothing.
        thumbnailsViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thumbnailCallback != null)
                    thumbnailCallback.onThumbnailClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The fixed entry at position 0 comes before every list entry.
        return animTypeList.size() + 1;
    }


    /**
     * Looks up the label and the root layout once per inflated view, so later binds skip repeated
     * findViewById calls.
     */
    public static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {

        TextView animTypeText;
        RelativeLayout rootLayout;

        public ThumbnailsViewHolder(View itemView) {
            super(itemView);

            animTypeText = (TextView) itemView.findViewById(R.id.item_text);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.item_iconrl);

        }
    }


}
