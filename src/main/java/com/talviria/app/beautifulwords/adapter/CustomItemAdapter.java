/*
 * Backs a fixed 60-cell grid. Cells 0 to 4 are action tiles (pick image, camera, GIF, video,
 * rotate dialog), and each later cell shows a drawable found by name that can be added to or
 * removed from the main fragment. Thumbnails are decoded off the main thread by BitmapWorkerTask
 * and kept in an LruCache keyed by the resource id as a decimal string. That same string is set as
 * each ImageView's tag, so a finished task can find its view with findViewWithTag. The adapter is
 * the grid's scroll listener: it loads the visible range on the first visible items, on idle and
 * on fling, and cancels pending tasks during touch scrolls.
 */
package com.talviria.app.beautifulwords.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.cool.PixelUtil;
import com.talviria.app.beautifulwords.PermissonOkListener;
import com.talviria.app.beautifulwords.fragments.CustomItemFragment;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.Bimp;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.widgt.ItemSource;
import com.talviria.app.movetext.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CustomItemAdapter extends BaseAdapter implements AbsListView.OnScrollListener{

    /**
     * Fixed item count used by getCount and firstRefrushData; showTypeList must hold at least this
     * many entries, or getView fails with an index error.
     */
    private int PIC_SIZE = 60;
    Context context;
    CustomItemFragment customItemFragment;
    /**
     * Per-position selection flags owned by the caller and changed here by the add and remove
     * clicks; true means the cell shows its action layer instead of its image.
     */
    ArrayList<Boolean> showTypeList;
    MainFragment mainFragment;
    private LruCache<String, Bitmap> mMemoryCache;
    private GridView gridView;
    /**
     * Tasks started by loadBitmaps; each removes itself in onPostExecute or onCancelled, and
     * cancelAllTasks walks this set.
     */
    private Set<BitmapWorkerTask> taskCollection;
    /**
     * Last range reported by onScroll, reused by onScrollStateChanged because that callback
     * carries no range.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    /**
     * Lets onScroll trigger one initial load as soon as the grid reports visible items, before any
     * scroll state change has happened.
     */
    private boolean isFirstEnter = true;
    private boolean isPayed;
    public CustomItemAdapter(Context context, MainFragment mainFragment, CustomItemFragment customItemFragment,
                             ArrayList<Boolean> showTypeList, GridView gridView) {
        this.context = context;
        this.customItemFragment = customItemFragment;
        this.showTypeList = showTypeList;
        this.mainFragment = mainFragment;
        this.gridView = gridView;
        // Read once here, so the placeholder chosen in setImageView stays the same for this
        // adapter's lifetime even if the unlock state changes.
        isPayed = ToolUtils.isUnlockVip(context);
        taskCollection = new HashSet<>();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The budget is one eighth of the heap limit in bytes, matching sizeOf below, which counts
        // bitmap bytes; for example a 256 MB limit gives a 32 MB cache, and least recently used
        // bitmaps are evicted beyond that.
        int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize){
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // Registering here makes onScroll the trigger for the first load; replacing the grid's
        // scroll listener elsewhere would stop scroll-driven loading.
        gridView.setOnScrollListener(this);
    }

    /**
     * Click listeners read this field when clicked, not when bound, so a swap also applies to
     * cells already bound; a null value makes those clicks skip the fragment call.
     */
    public void setMainFragment(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public int getCount() {
        return PIC_SIZE;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Queues a decode for all 60 positions at once, whatever is visible; positions already cached
     * instead get their bitmap pushed into any view tagged with their key.
     */
    public void firstRefrushData() {
        loadBitmaps(0, PIC_SIZE);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_item, null);
            viewHolder.imgRl = (RelativeLayout)convertView.findViewById(R.id.img_rl);
            viewHolder.rootRL = (RelativeLayout)convertView.findViewById(R.id.root_rl);
            viewHolder.actionLin = (RelativeLayout)convertView.findViewById(R.id.action_rl);
            viewHolder.littleRL = (RelativeLayout)convertView.findViewById(R.id.little_rl);
            viewHolder.littleImg = (ImageView)convertView.findViewById(R.id.littleimg_iv);
            viewHolder.chooseType = (TextView)convertView.findViewById(R.id.choose_type_tv);
            viewHolder.removeLL = (LinearLayout)convertView.findViewById(R.id.remove_ll);
            viewHolder.addLl = (LinearLayout)convertView.findViewById(R.id.updown_ll);
            viewHolder.customImg = (ImageView)convertView.findViewById(R.id.img_iv);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (MyViewHolder)convertView.getTag();
        }
        // Width is forced to 60 dp and height wraps, capped at 100 dp, on every bind, so a
        // recycled view's params are reset too.
        ViewGroup.LayoutParams layoutParams = viewHolder.customImg.getLayoutParams();
        layoutParams.width = PixelUtil.dp2PixelINT(60,context);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.customImg.setLayoutParams(layoutParams);
        viewHolder.customImg.setMaxHeight(PixelUtil.dp2PixelINT(100,context));
        // For the action tiles, the tag must equal the cache key that a decode task searches for,
        // and setImageView shows either the cached bitmap or a placeholder.
        if (position == 0) {
            viewHolder.chooseType.setVisibility(View.VISIBLE);
            viewHolder.chooseType.setText(context.getResources().getString(R.string.frompic));
            viewHolder.customImg.setTag(getResourceUri(position));
            setImageView(getResourceUri(position), viewHolder.customImg);
        } else if (position == 1) {
            viewHolder.chooseType.setVisibility(View.VISIBLE);
            viewHolder.chooseType.setText(context.getResources().getString(R.string.fromcamera));
            viewHolder.customImg.setTag(getResourceUri(position));
            setImageView(getResourceUri(position), viewHolder.customImg);
        } else if (position == 2) {
            viewHolder.chooseType.setVisibility(View.VISIBLE);
            viewHolder.chooseType.setText(context.getResources().getString(R.string.fromgif));
            viewHolder.customImg.setTag(getResourceUri(position));
            setImageView(getResourceUri(position), viewHolder.customImg);
        }else if (position == 3) {
            viewHolder.chooseType.setVisibility(View.VISIBLE);
            viewHolder.chooseType.setText(context.getResources().getString(R.string.videoinput));
            viewHolder.customImg.setTag(getResourceUri(position));
            setImageView(getResourceUri(position), viewHolder.customImg);
        }else if (position == 4) {
            viewHolder.chooseType.setVisibility(View.VISIBLE);
            viewHolder.chooseType.setText(context.getResources().getString(R.string.imgedit));
            viewHolder.customImg.setTag(getResourceUri(position));
            setImageView(getResourceUri(position), viewHolder.customImg);
        }
        else {
            // Object cells hide the label and give the main and the small image the same tag and
            // image; for example position 5 uses drawable object1.
            viewHolder.chooseType.setVisibility(View.GONE);
            viewHolder.customImg.setTag(getResourceUri(position));
            setImageView(getResourceUri(position), viewHolder.customImg);
            viewHolder.littleImg.setTag(getResourceUri(position));
            setImageView(getResourceUri(position), viewHolder.littleImg);
        }
        // Selected cells get the highlight color with the action layer in front; unselected action
        // tiles and object cells use different selectors.
        if (showTypeList.get(position)) {
            viewHolder.rootRL.setBackgroundColor(context.getResources().getColor(R.color.choose_item_bg));
            viewHolder.imgRl.setVisibility(View.INVISIBLE);
            viewHolder.actionLin.setVisibility(View.VISIBLE);
        } else {
            if (position < 5) {
                viewHolder.rootRL.setBackgroundResource(R.drawable.camera_photo_item_selector);
            } else {
                viewHolder.rootRL.setBackgroundResource(R.drawable.fonts_item_selector);
            }
            viewHolder.imgRl.setVisibility(View.VISIBLE);
            viewHolder.actionLin.setVisibility(View.INVISIBLE);
        }
        viewHolder.imgRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 0 to 3 need WRITE_EXTERNAL_STORAGE: if it is already granted the
                // fragment action runs at once, otherwise it runs from the permission callback
                // only on a grant, and a denial does nothing.
                if( position == 0) {
                    if(ToolUtils.isHavePermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if(customItemFragment != null) {
                            customItemFragment.chooseLocalImg();
                        }
                    } else {
                        ToolUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                            @Override
                            public void onPermissonResult(boolean isPermissionOk) {
                                if(isPermissionOk) {
                                    if(customItemFragment != null) {
                                        customItemFragment.chooseLocalImg();
                                    }
                                }
                            }
                        });
                    }
                } else if (position == 1) {
                    if(ToolUtils.isHavePermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if(customItemFragment != null) {
                            customItemFragment.camera();
                        }
                    } else {
                        ToolUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                            @Override
                            public void onPermissonResult(boolean isPermissionOk) {
                                if(isPermissionOk) {
                                    if(customItemFragment != null) {
                                        customItemFragment.camera();
                                    }
                                }
                            }
                        });
                    }
                }else if (position == 2) {
                    if(ToolUtils.isHavePermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if(customItemFragment != null) {
                            customItemFragment.chooseLocalGIF();
                        }
                    } else {
                        ToolUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                            @Override
                            public void onPermissonResult(boolean isPermissionOk) {
                                if(isPermissionOk){
                                    if(customItemFragment != null) {
                                        customItemFragment.chooseLocalGIF();
                                    }
                                }
                            }
                        });
                    }
                } else if (position == 3) {
                    if(ToolUtils.isHavePermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if(customItemFragment != null) {
                            customItemFragment.chooseLocalVideo();
                        }
                    } else {
                        ToolUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                            @Override
                            public void onPermissonResult(boolean isPermissionOk) {
                                if(isPermissionOk){
                                    if(customItemFragment != null) {
                                        customItemFragment.chooseLocalVideo();
                                    }
                                }
                            }
                        });
                    }
                } else if (position == 4) {
                    // The rotate dialog runs without a permission check.
                    if(customItemFragment != null) {
                        customItemFragment.showRotateImgDialog(context);
                    }
                } else {
                    // Selecting an object cell updates the view directly and stores the flag in
                    // showTypeList so the state survives recycling, passes the drawable id to the
                    // fragment as a new ItemSource, then slides the image out and the action layer
                    // in.
                    viewHolder.rootRL.setBackgroundColor(context.getResources().getColor(R.color.choose_item_bg));
                    showTypeList.set(position,true);
                    if(mainFragment != null) {
                        mainFragment.addItem(context,new ItemSource(getResourceId(position)));
                    }
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
                    Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
                    viewHolder.imgRl.setVisibility(View.INVISIBLE);
                    viewHolder.imgRl.startAnimation(animation);
                    viewHolder.actionLin.setVisibility(View.VISIBLE);
                    viewHolder.actionLin.startAnimation(animation1);
                }
            }
        });
        viewHolder.removeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes a selection: clears the flag, asks the fragment to remove every item with
                // this drawable id, and reverses the animation; the fonts selector fits because
                // clicks here only select object cells.
                viewHolder.rootRL.setBackgroundResource(R.drawable.fonts_item_selector);
                showTypeList.set(position, false);
                if(mainFragment != null) {
                    mainFragment.removeAllSingle(getResourceId(position));
                }
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
                Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
                viewHolder.imgRl.setVisibility(View.VISIBLE);
                viewHolder.imgRl.startAnimation(animation);
                viewHolder.actionLin.setVisibility(View.INVISIBLE);
                viewHolder.actionLin.startAnimation(animation1);
            }
        });

        // Adds another copy of the same drawable without touching the selection flag.
        viewHolder.addLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mainFragment != null) {
                    mainFragment.addItem(context,new ItemSource(getResourceId(position)));
                }
            }
        });

        viewHolder.littleRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mainFragment != null) {
                    // Tells the fragment which drawable id is current.
                    mainFragment.setCurrentIdChoose(getResourceId(position));
                }
            }
        });

        return convertView;
    }

    /**
     * Maps a grid position to a drawable named object plus (position minus 4), so position 5 gives
     * object1 and position 59 gives object55; getIdentifier returns 0 when no such drawable
     * exists.
     */
    private int getResourceId(int position) {
        return context.getResources().getIdentifier("object"+(position-4),
                "drawable",context.getPackageName());
    }

    /**
     * Builds the cache key and view tag: a fixed drawable for positions 0 to 4, the looked-up
     * object drawable otherwise, always as a decimal resource id so downloadBitmap can parse it
     * back with Integer.valueOf.
     */
    private String getResourceUri(int position) {
        if(position == 0) {
           return String.valueOf(R.drawable.photo);
        } else if (position == 1 ) {
            return String.valueOf(R.drawable.camera);
        }else if (position == 2 ) {
            return String.valueOf(R.drawable.gificon);
        }else if (position == 3 ) {
            return String.valueOf(R.drawable.video_item);
        }else if (position == 4 ) {
            return String.valueOf(R.drawable.rotateimg);
        }
        else {
            return String.valueOf(getResourceId(position));
        }
    }

    /**
     * Holds the inflated child views so recycled cells skip findViewById; it is stored as the
     * convertView tag.
     */
    static class MyViewHolder {
        RelativeLayout imgRl;
        RelativeLayout rootRL;
        RelativeLayout actionLin;
        RelativeLayout littleRL;
        LinearLayout removeLL;
        LinearLayout addLl;
        ImageView littleImg;
        TextView chooseType;
        ImageView customImg;
    }

    /**
     * Never starts a decode itself; on a cache miss it shows a placeholder chosen by isPayed, and
     * the real bitmap arrives later through loadBitmaps or a finished task.
     */
    private void setImageView(String imageUri,ImageView imageView) {
        Bitmap bitmap = getBitmapFromMemoryCache(imageUri);
        if(bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            if(isPayed) {
                imageView.setImageResource(R.drawable.empty_icon2);
            } else {
                imageView.setImageResource(R.drawable.empty_icon);
            }

        }
    }

    /**
     * Keeps the first bitmap stored for a key, so when two tasks decode the same key the later one
     * is not cached, though that task still shows its own copy.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemoryCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both load branches use the range saved by onScroll; cancelling during touch scrolls only
        // flags tasks, as cancelAllTasks describes.
        if(scrollState == SCROLL_STATE_IDLE){
            // 滚动暂停
            loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
        } else if (scrollState == SCROLL_STATE_FLING) {
            // 当前快速滚动
            loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
        } else {
            // 当前 触摸滚动
            cancelAllTasks();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saves the range for onScrollStateChanged; this callback fires often, so it loads only
        // once, on the first call that reports visible items.
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        if(isFirstEnter && visibleItemCount > 0){
            loadBitmaps(firstVisibleItem, visibleItemCount);
            isFirstEnter = false;
        }
    }

    private void loadBitmaps(int firstVisibleItem, int visibleItemCount){
        try{
            // Covers firstVisibleItem up to but not including firstVisibleItem + visibleItemCount,
            // so 10 and 12 cover 10 to 21; pending tasks are not checked, so repeated calls can
            // queue the same key twice.
            for(int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++){
                String resUrl =  getResourceUri(i);
                Bitmap bitmap = getBitmapFromMemoryCache(resUrl);
                if(bitmap == null){
                    BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask();
                    // The task joins taskCollection before execute, so cancelAllTasks can reach it
                    // while it is still queued.
                    taskCollection.add(bitmapWorkerTask);
                    bitmapWorkerTask.execute(resUrl);
                } else {
                    // A cached bitmap is pushed straight into the view carrying this key, and
                    // notifyDataSetChanged then rebinds cells, which read the cache in
                    // setImageView.
                    ImageView imageView = (ImageView) gridView.findViewWithTag(resUrl);
                    if(imageView != null && bitmap != null){
                        imageView.setImageBitmap(bitmap);
                        notifyDataSetChanged();
                    }
                }
            }
        }catch (Exception e) {
            // Any exception is printed and ends the loop, leaving later positions in the range
            // unqueued.
            e.printStackTrace();
        }
    }

    public void cancelAllTasks(){
        if(taskCollection != null){
            for(BitmapWorkerTask task : taskCollection){
                // cancel(false) lets a running doInBackground finish, and its bitmap still enters
                // the cache; AsyncTask then calls onCancelled instead of onPostExecute, which
                // removes the task from the set.
                task.cancel(false);
            }
        }
    }

    /**
     * Decodes one drawable from its key string in the background; imageUrl keeps the key for
     * onPostExecute.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

        private String imageUrl;

        @Override
        protected Bitmap doInBackground(String... params) {
            imageUrl = params[0];
            Bitmap bitmap = downloadBitmap(params[0]);
            if(bitmap != null) {
                addBitmapToMemoryCache(params[0], bitmap);
            }
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // 根据Tag找到相应的ImageView控件，将下载好的图片显示出来。
            ImageView imageView = (ImageView) gridView.findViewWithTag(imageUrl);
            // The view is looked up by tag on completion rather than held from the start, so a
            // cell recycled for another position does not get this bitmap; if no view carries the
            // key, the bitmap stays only in the cache.
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
                CustomItemAdapter.this.notifyDataSetChanged();
            }
            // Removal runs whether or not a view was found, so finished tasks do not stay in the
            // set.
            taskCollection.remove(this);
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            taskCollection.remove(this);
        }

        private Bitmap downloadBitmap(String resUrl) {
            Bitmap bitmap = null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Keys come from getResourceUri, so parsing them as integers succeeds; the sample size
            // from Bimp.getLittleSampSizeById shrinks each side by that factor, so 2 decodes a
            // quarter of the pixels.
            opts.inSampleSize= Bimp.getLittleSampSizeById(context,Integer.valueOf(resUrl),2);
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(context.getResources(), Integer.valueOf(resUrl), opts);
            return bitmap;
        }
    }
}
