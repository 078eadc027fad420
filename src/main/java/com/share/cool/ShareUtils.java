/*
 * Shows a full-width popup grid of six share targets at the bottom of the screen and sends the
 * tapped tile to a share helper. getInstance keeps one ShareUtils whose context is replaced on
 * each call. The three public methods build the same PopupWindow around MyAdapter and differ in
 * how each grid position is dispatched and in what they anchor to. A tap dismisses the popup, then
 * calls ShareToWechat, ShareToQQ or a Utils intent helper with the title, content and image path
 * that the listener captured.
 */
package com.share.cool;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talviria.app.movetext.R;

public class ShareUtils {
    /**
     * Read by the popups, the adapter and the click listeners when they run, not when they are
     * created. A later getInstance call with another context therefore also changes the context
     * that a popup which is already open uses on click.
     */
    Context context ;
    /**
     * Created lazily by getInstance and never reset to null.
     */
    static ShareUtils shareUtils;

    public ShareUtils(Context context) {
        this.context = context;
    }

    /**
     * One instance for the process; it takes the context of the latest call, so popups and shares
     * run on the screen that asks.
     */
    public  static  ShareUtils getInstance(Context context){
        if(shareUtils==null){
            shareUtils = new ShareUtils(context);
        }
        shareUtils.context = context;
        return  shareUtils;
    }


    /**
     * The switch is keyed on grid position, and tile labels come from MyAdapter's array order.
     * Reordering those arrays changes what each tile does.
     */
    public void shareSomethingByAccount(View view,String title ,String content ,String shareImgPath){
        // Built from the stored context, so each call creates a new popup and adapter and nothing
        // is reused between shows.
        PopupWindow helpPop = new PopupWindow(context);
        final View shareContent = LayoutInflater.from(context).inflate(R.layout.share_pop, null);
        GridView shareGv = (GridView) shareContent.findViewById(R.id.share_gv);
        MyAdapter adapter = new MyAdapter(context);
        shareGv.setAdapter(adapter);
        helpPop.setContentView(shareContent);
        helpPop.setOutsideTouchable(true);
        // Full screen width, with the height wrapping the inflated grid so the sheet is only as
        // tall as its rows.
        helpPop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        helpPop.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        helpPop.setAnimationStyle(R.style.PopupAnimation);

        shareGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the switch, so the sheet closes before the target activity
                // starts, and it also closes for any position that has no case.
                helpPop.dismiss();
                // MyAdapter.getCount returns 6, so only cases 0 to 5 can arrive. Cases 0 to 3 go
                // through the ShareToQQ and ShareToWechat helpers, case 4 through
                // initShareIntent's package match, and case 5 through the system chooser.
                switch (position){
                    case 2:
                        ShareToWechat.getInstance(context).shareToWXFreindsByImg(title,content,shareImgPath,Constants.AppUrl);
                        break;
                    case 1:
                        ShareToWechat.getInstance(context).shareToWXByImg(title,content,shareImgPath,Constants.AppUrl);
                        break;
                    case 0:
                        ShareToQQ.getInstance(context).share2QQByLImg(title,content,shareImgPath,Constants.AppUrl);
                        break;
                    case 3:
                        ShareToQQ.getInstance(context).share2QQZoneByOnlyImg(title,content,shareImgPath,Constants.AppUrl);
                        break;
                    case 4:
                        // initShareIntent skips the class name when the matched package is exactly
                        // com.qzone and pins only the package.
                        Utils.initShareIntent(context,"com.qzone","com.qzone.ui.operation.QZonePublishMoodActivity",title,content,shareImgPath);
                        break;
                    case 5:
                        // The URL is concatenated to content with no separator. For example,
                        // content "Hi" becomes "Hi" immediately followed by the URL.
                        Utils.shareWithImg(context,title,content+Constants.AppUrl,shareImgPath);
                        break;
                }
            }
        });
        // PopupWindow applies focusability when it is shown, so this is set before showAtLocation.
        // With outside touches enabled, a tap outside the sheet or the back key dismisses it.
        helpPop.setFocusable(true);
        helpPop.setTouchable(true);
        // Placed at the bottom of the window that holds view, with zero offsets; view only
        // identifies that window.
        helpPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Uses the same sheet as shareSomethingByAccount, but positions 0, 1, 2 and 4 open fixed
     * activities through initShareIntent, and only position 3 uses the ShareToQQ helper.
     */
    public void shareSomething(View view,String title ,String content ,String shareImgPath){
        PopupWindow helpPop = new PopupWindow(context);
        final View shareContent = LayoutInflater.from(context).inflate(R.layout.share_pop, null);
        GridView shareGv = (GridView) shareContent.findViewById(R.id.share_gv);
        MyAdapter adapter = new MyAdapter(context);
        shareGv.setAdapter(adapter);
        helpPop.setContentView(shareContent);
        helpPop.setOutsideTouchable(true);
        helpPop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        helpPop.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        helpPop.setAnimationStyle(R.style.PopupAnimation);
        shareGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                helpPop.dismiss();
                switch (position){
                    case 2:
                        Utils.initShareIntent(context,"com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI",title,content,shareImgPath);
                        break;
                    case 4:
                        Utils.initShareIntent(context,"com.qzone","com.qzone.ui.operation.QZonePublishMoodActivity",title,content,shareImgPath);
                        break;
                    case 3:
                        ShareToQQ.getInstance(context).share2QQZoneByOnlyBigImg(title,content,shareImgPath,Constants.AppUrl);
                        break;
                    case 0:
                        Utils.initShareIntent(context,"tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity",title,content,shareImgPath);
                        break;
                    case 1:
                        Utils.initShareIntent(context,"com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI",title,content,shareImgPath);
                        break;
                    case 5:
                        Utils.shareWithImg(context,title,content+Constants.AppUrl,shareImgPath);
                        break;
                }
            }
        });
        helpPop.setFocusable(true);
        helpPop.setTouchable(true);
        helpPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * As an inner class it inflates rows with the enclosing ShareUtils context; the constructor
     * argument is ignored.
     */
    class MyAdapter extends BaseAdapter {
        /**
         * The same index in this array and in shareType describes one tile. getCount uses this
         * array's length, so shareType must be at least as long or getView throws
         * ArrayIndexOutOfBoundsException.
         */
        private Integer[] imgs = {R.drawable.share_qqicon,R.drawable.share_dialog_item_wechat, R.drawable.new_show_icon_27,R.drawable.good_qqsay, R.drawable.share_qqzone,R.drawable.more_share};
        private String[] shareType={"QQ好友","微信好友","朋友圈心情","QQ说说","QQZone说说","更多选项"};
        MyAdapter(Context context) {

        }

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public Object getItem(int position) {
            // The click listeners switch on the position directly and never read the item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.share_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.share_icon_iv);
            TextView tv = (TextView) view.findViewById(R.id.sharetype_tv);
            tv.setText(shareType[position]);
            iv.setImageResource(imgs[position]);
            return view;
        }
    }

    /**
     * Anchors at the activity's decor view, so no caller view is needed. The popup itself is still
     * inflated from the stored context, which comes from the latest getInstance call and not from
     * activity.
     */
    public void shareGIF(Activity activity ,String title ,String content ,String shareImgPath){
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        PopupWindow helpPop = new PopupWindow(context);
        final View shareContent = LayoutInflater.from(context).inflate(R.layout.share_pop, null);
        GridView shareGv = (GridView) shareContent.findViewById(R.id.share_gv);
        MyAdapter adapter = new MyAdapter(context);
        shareGv.setAdapter(adapter);
        helpPop.setContentView(shareContent);
        helpPop.setOutsideTouchable(true);
        helpPop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        helpPop.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        helpPop.setAnimationStyle(R.style.PopupAnimation);
        shareGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                helpPop.dismiss();
                // Cases 0, 1 and 4 go through initShareIntent's package match, cases 2 and 3 use
                // the helper classes with Constants.AppUrl, and case 5 opens the generic chooser.
                switch (position){
                    case 0:
                        Utils.initShareIntent(context,"tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity",title,content,shareImgPath);
                        break;
                    case 1:
                        Utils.initShareIntent(context,"com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI",title,content,shareImgPath);
                        break;
                    case 2:
                        ShareToWechat.getInstance(context).shareToWXFreindsByImg(title,content,shareImgPath,Constants.AppUrl);
                        break;

                    case 3:
                        ShareToQQ.getInstance(context).share2QQZoneByOnlyBigImg(title,content,shareImgPath,Constants.AppUrl);

                        break;
                    case 4:
                        Utils.initShareIntent(context,"com.qzone","com.qzone.ui.operation.QZonePublishMoodActivity",title,content,shareImgPath);
                        break;

                    case 5:
                        Utils.shareWithImg(context,title,content+Constants.AppUrl,shareImgPath);
                        break;
                }
            }
        });
        helpPop.setFocusable(true);
        helpPop.setTouchable(true);
        helpPop.showAtLocation(decor, Gravity.BOTTOM, 0, 0);
    }
}
