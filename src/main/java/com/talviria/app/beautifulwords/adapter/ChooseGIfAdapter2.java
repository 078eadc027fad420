/*
 * Shows local GIF files in a GridView and opens each file's stream off the main thread, only for
 * cells on screen. Streams are kept in an LruCache keyed by file path, sized in bytes by file
 * length, and closed when they leave the cache. getView tags each ShowGIfView with its path and
 * shows the cached stream or a placeholder. As the grid scrolls, the adapter tracks the visible
 * range; once scrolling stops, it starts a BitmapWorkerTask for each uncached path in that range,
 * and any scroll movement cancels the pending tasks. A finished task finds its view by the path
 * tag, so a cell recycled to another path is not overwritten.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.talviria.app.beautifulwords.obj.DocBean;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.widgt.ShowGIfView;
import com.talviria.app.movetext.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooseGIfAdapter2 extends BaseAdapter implements AbsListView.OnScrollListener{

	private Context context;
	private List<DocBean> gifList;
	private boolean isShowCheck;
	/**
	 * Maps a file path to its open stream; entryRemoved closes each stream when its entry leaves
	 * the cache.
	 */
	private LruCache<String, InputStream> mMemoryCache;
	private GridView gridView;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	/**
	 * Tasks started and not yet finished or cancelled; each task removes itself in onPostExecute
	 * or onCancelled.
	 */
	private Set<BitmapWorkerTask> taskCollection;
	/**
	 * Cleared after the first load from onScroll, so later loads happen only when scrolling goes
	 * idle.
	 */
	private boolean isFirstEnter = true;
	/**
	 * Read once in the constructor; picks which placeholder a cell shows until its stream is
	 * cached.
	 */
	private boolean isPayed;
	int currentPos;
	
	public ChooseGIfAdapter2(Context context,List<DocBean> gifList,GridView gridView) {
         this.context = context;
         this.gifList = gifList;
         this.gridView = gridView;
         isPayed = ToolUtils.isUnlockVip(context);
         taskCollection = new HashSet<ChooseGIfAdapter2.BitmapWorkerTask>();
         
         int maxMemory = (int) Runtime.getRuntime().maxMemory();
         // One eighth of the heap limit, counted in bytes since sizeOf reports file length; e.g. a
         // 256 MB limit gives about 32 MB of cached GIF files.
         int cacheSize = maxMemory / 8;
         mMemoryCache = new LruCache<String, InputStream>(cacheSize){
        	 
        	 @Override
         	protected int sizeOf(String key, InputStream value) {
        		 try {
 					// Size is counted in bytes, the file's length, the same at insertion and at
 					// removal, matching the byte budget. It falls back to 100 if that call fails.
 					return (int) ((FileInputStream) value).getChannel().size();
 				} catch (IOException e) {
 					e.printStackTrace();
 				}
        		 return 100;
         	}

         	// Runs on eviction and on removal alike, closing the stream so its file handle is
         	// released.
         	@Override
         	protected void entryRemoved(boolean evicted, String key, InputStream oldValue, InputStream newValue) {
         		FileUtils.closeQuietly(oldValue);
         	}
         };
         // Registering here lets scroll events drive loading from the start.
         gridView.setOnScrollListener(this);
	}
	
	public void setShowCheck(boolean isShowCheck){
		this.isShowCheck = isShowCheck;
	}
	
	public boolean isShowCheck(){
		return isShowCheck;
	}

	@Override
	public int getCount() {
		return gifList.size();
	}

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
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).
					inflate(R.layout.showgif_gride_item, null);
			holder.img = (ShowGIfView)convertView.findViewById(R.id.item_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// An empty path skips both the tag and the image, so the cell is left as it was inflated
		// or recycled.
		if (!ToolUtils.isNullOrEmpty(gifList.get(position).getPath())){
			// The tag is the path, the same key that loadBitmaps and onPostExecute use to find
			// views.
			holder.img.setTag(getResourceUri(position));
			setImageView(getResourceUri(position), holder.img);
		}
		return convertView;
	}
	
	/**
	 * 加载前5项的GIF。
	 */
	public void loadNewAccess() {
		// Loads indexes 0 to 4; for a list of fewer than five, the loop ends early when
		// getResourceUri throws and loadBitmaps catches the exception.
		loadBitmaps(0, 5);
	}

	
	private String getResourceUri(int position){
		return gifList.get(position).getPath();
	}
	
	private void setImageView(String imageUrl, ShowGIfView imageView) {
		InputStream bitmap = getBitmapFromMemoryCache(imageUrl);
		if (bitmap != null) {
			imageView.setGifStream(bitmap);		
		} else {
			// No stream yet, so the cell shows a placeholder chosen by the VIP flag.
			if (isPayed)
				imageView.setGifResource(R.drawable.empty_icon2);
			else 
				imageView.setGifResource(R.drawable.empty_icon);
		}
	}

	/**
	 * 将一个GIF数据流存储到LruCache中。
	 * 
	 * @param key
	 *            LruCache的键，这里传入GIF的文件路径。
	 * @param bitmap
	 *            LruCache的值，这里传入从文件读取的数据流。
	 */
	public void addBitmapToMemoryCache(String key, InputStream bitmap) {
		// The first stream stored for a path wins; a later one for the same key is closed.
		if (getBitmapFromMemoryCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		} else {
			FileUtils.closeQuietly(bitmap);
		}
	}


	/**
	 * 从LruCache中获取一个GIF数据流，如果不存在就返回null。
	 * 
	 * @param key
	 *            LruCache的键，这里传入GIF的文件路径。
	 * @return 对应传入键的数据流，或者null。
	 */
	public InputStream getBitmapFromMemoryCache(String key) {
		return mMemoryCache.get(key);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle loads the range last reported by onScroll; any other state cancels every pending
		// task.
		if (scrollState == SCROLL_STATE_IDLE) {
			loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
		} else {
			cancelAllTasks();
		}
	}
	
	/**
	 * Same first-five load as loadNewAccess, but guarded against a null list.
	 */
	public void firstRefrushData(){
		if (gifList != null)
			loadBitmaps(0, 5);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	        mFirstVisibleItem = firstVisibleItem;
	        mVisibleItemCount = visibleItemCount;
	        // 加载任务应该由onScrollStateChanged里调用，但首次进入时onScrollStateChanged并不会调用，
	        // 因此在这里为首次进入开启加载任务。
	        if (isFirstEnter && visibleItemCount > 0) {
	
	            loadBitmaps(firstVisibleItem, visibleItemCount);
	            
	            isFirstEnter = false;
	        }
		
	}
	
	/**
	 * 加载GIF数据流。此方法会在LruCache中检查指定范围内各项的数据流，
	 * 如果发现不在缓存中，就会开启异步任务去读取文件。
	 * 
	 * @param firstVisibleItem
	 *            第一个可见项的下标。
	 * @param visibleItemCount
	 *            屏幕中总共可见的元素数。
	 */
	private void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
	    // An index past the end of the list throws inside the loop; the catch stops the loop there
	    // and keeps the tasks already started.
	    try {
	        // Covers firstVisibleItem up to firstVisibleItem + visibleItemCount - 1; e.g. 12 and 8
	        // give indexes 12 to 19.
	        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
	        	String gifPath = getResourceUri(i);
	            InputStream bitmap = getBitmapFromMemoryCache(gifPath);
	            if (bitmap == null) {
	                BitmapWorkerTask task = new BitmapWorkerTask();
	                taskCollection.add(task);
	                task.execute(gifPath);
	            } else {
	                // Already cached: the stream goes straight to the view still tagged with this
	                // path, if one is on screen.
	                ShowGIfView imageView = (ShowGIfView) gridView.findViewWithTag(gifPath);
	                if (imageView != null && bitmap != null) {
	                    imageView.setGifStream(bitmap);
	                    notifyDataSetChanged();
	                }
	            }
	        }
	    } catch (Exception e){
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * 取消所有正在加载或等待加载的任务。
	 */
	public void cancelAllTasks() {
		if (taskCollection != null) {
			for (BitmapWorkerTask task : taskCollection) {
				// cancel(false) lets a running read finish, but its result goes to onCancelled,
				// which drops the task from the set.
				task.cancel(false);
			}
		}
	}

	
	/**
	 * 异步加载GIF文件的任务。
	 * 
	 */
	class BitmapWorkerTask extends AsyncTask<String, Void, InputStream> {

		/**
		 * GIF的文件路径
		 */
		private String imageUrl;

		@Override
		protected InputStream doInBackground(String... params) {
			// Saved for onPostExecute, which finds the view by this path.
			imageUrl = params[0];
			// 在后台打开GIF文件
			InputStream bitmap = downloadBitmap(params[0]);
			if (bitmap != null) {
				// 打开后缓存到LruCache中
				addBitmapToMemoryCache(params[0], bitmap);
			}
			// Returning the cached entry, not the stream just opened, means that a path already
			// cached by another task yields that earlier stream; addBitmapToMemoryCache has closed
			// the new one.
			return getBitmapFromMemoryCache(params[0]);
		}

		@Override
		protected void onPostExecute(InputStream bitmap) {
			super.onPostExecute(bitmap);
			// 根据Tag找到相应的控件，将加载好的GIF显示出来。
			ShowGIfView imageView = (ShowGIfView) gridView
					.findViewWithTag(imageUrl);
			if (imageView != null && bitmap != null) {
				imageView.setGifStream(bitmap);		
				notifyDataSetChanged();
			}
			// Removed whether or not a view was found, so the set holds only tasks still running.
			taskCollection.remove(this);
		}

		@Override
		protected void onCancelled(InputStream bitmap) {
			taskCollection.remove(this);
		}

		/**
		 * 打开本地文件的数据流。
		 * 
		 * @param imageUrl
		 *            GIF的文件路径
		 * @return 文件的数据流，文件不存在时返回null
		 */
		private InputStream downloadBitmap(String imageUrl) {	
			// A missing file gives null, so nothing is cached and the cell keeps its placeholder.
			try {
				InputStream iss = new FileInputStream(imageUrl);
				return iss;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}	
			return null;
		}

	}
	
	static class ViewHolder {
		ShowGIfView img;
	};

}
