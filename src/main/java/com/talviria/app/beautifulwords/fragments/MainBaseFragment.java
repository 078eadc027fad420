/*
 * Drives the shared behaviour of the main editing screen. It routes animation commands from the
 * animation panel to whichever view is selected. It gathers extracted frame images into a preview
 * list, loops them on screen, and encodes the chosen frames into an animated GIF on a worker
 * thread. Selection state lives in static fields (currentChooseView, chooseEdit and the item
 * lists), so other fragments read and change it directly. The GIF flow calls updatePreviewImg once
 * per extracted frame, then previewListOver to start looping, then startGIF to encode, which
 * reports back through gifFinish on the UI thread; backGIF stops the loop. Two bottom-sheet
 * dialogs let the user scale, move, rotate or delete a GIF or video ornament.
 */
package com.talviria.app.beautifulwords.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aretha.slidemenu.SlideMenu;
import com.daldevo.photif.AnimatedGifEncoder;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lost.zou.scaleruler.view.DecimalScaleRulerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PixelUtil;
import com.share.cool.PreferenceUtil;
import com.share.cool.ScreenShot;
import com.share.cool.ShareUtils;
import com.talviria.app.beautifulwords.interfaces.AnimChangeListener;
import com.talviria.app.beautifulwords.interfaces.AnimItemChangeListener;
import com.talviria.app.beautifulwords.obj.GIFItemObj;
import com.talviria.app.beautifulwords.obj.GIFPreviewObj;
import com.talviria.app.beautifulwords.obj.VideoItemObj;
import com.talviria.app.beautifulwords.util.AnimUtils;
import com.talviria.app.beautifulwords.util.Bimp;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.util.GIFUtils;
import com.talviria.app.beautifulwords.util.SEditText;
import com.talviria.app.beautifulwords.widgt.CoolDialogView;
import com.talviria.app.beautifulwords.widgt.RangeSeekBar;
import com.talviria.app.beautifulwords.widgt.ShowGIfView;
import com.talviria.app.beautifulwords.widgt.SingleTouchView;
import com.talviria.app.movetext.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.vrgsoft.videcrop.player.VideoPlayer;

/**
 * Base fragment that holds the views and state the main editing fragment wires up. It implements
 * both animation listener interfaces by sending each call to currentChooseView: SEditText and
 * SingleTouchView through their own methods, and any other view through its attached Animation.
 */
public class MainBaseFragment extends BaseFragment implements AnimChangeListener, AnimItemChangeListener {

    protected ViewPager mViewPager;

    protected RelativeLayout topItemsLayout;//顶部图层

    protected LinearLayout title_middle_ll;

    protected Button sharegif_btn, backgif_btn, startgif_btn, fullButton;

    protected LinearLayout waterLayout;

    protected RelativeLayout rootLayout;

    protected ImageView deleteInstruction, editImg;

    protected Gallery material_g;

    protected View sendLineV;

    protected TextView appNameText, instructionText, promptTextV, preview_tv, videoingText;

    protected SlideMenu slideMenu;

    protected RelativeLayout instructionRLayout, promptLayout, helpOneImg, bottomVideoShapeLayout;

    /**
     * Static, so it is shared by every instance and reachable from other classes without a
     * reference to this fragment.
     */
    public static LinearLayout bottomItemsLayout;

    protected View speator_back_b_v, speator_start_b_v, speator_share_b_v, speator_share_t_v;

    protected TextView unitText;

    protected ImageView previewIv;

    protected RelativeLayout gifLayout;

    protected Button sendBtn;

    protected VideoPlayer mVideoPlayer;

    protected View topVideoingShape, extractimg_v;

    protected Button stopVideoBtn;

    protected DecimalScaleRulerView gif_speed_ds;

    /**
     * 存储 顶部单个元素
     */
    public static List<SingleTouchView> itemViewTopList;

    /**
     * GIF ornaments on the canvas; the delete action in showRotateGIFDialog removes entries from
     * it.
     */
    public static List<GIFItemObj> itemShowGifViewList;

    /**
     * Cancels the Animation of every bottom item and then every top item. Each item must have an
     * animation attached, since getAnimation() is dereferenced without a null check.
     */
    protected void pauseAllAnim() {
        for (int i = 0; i < itemViewBottomList.size(); i++) {
            itemViewBottomList.get(i).getAnimation().cancel();
        }
        for (int i = 0; i < itemViewTopList.size(); i++) {
            itemViewTopList.get(i).getAnimation().cancel();
        }
    }

    /**
     * Replays every item's animation from the beginning: reset() clears its progress, then
     * startNow() starts it at once instead of waiting for a scheduled start time.
     */
    protected void startAllAnim() {
        for (int i = 0; i < itemViewBottomList.size(); i++) {
            itemViewBottomList.get(i).getAnimation().reset();
            itemViewBottomList.get(i).getAnimation().startNow();
        }

        for (int i = 0; i < itemViewTopList.size(); i++) {
            itemViewTopList.get(i).getAnimation().reset();
            itemViewTopList.get(i).getAnimation().startNow();
        }
    }

    /**
     * Resumes the selected view's animation. SEditText and SingleTouchView receive the flag pair
     * (false, true); stop sends (true, false) and pause sends (true, true), so the two flags
     * together tell those views which state to enter. Any other view has its Animation restarted.
     */
    @Override
    public void startAnimCurrentView() {
        if (currentChooseView == null) {
            return;
        }

        // Any exception here, such as a plain view with no Animation attached, is swallowed and
        // the call does nothing.
        try {
            if (currentChooseView instanceof SEditText) {
                ((SEditText) currentChooseView).setUserSetAnimPauseOrStop(false, true);
            } else if (currentChooseView instanceof SingleTouchView) {
                ((SingleTouchView) currentChooseView).setUserSetAnimPauseOrStop(false, true);
            } else {
                currentChooseView.getAnimation().reset();
                currentChooseView.getAnimation().startNow();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void stopAnimCurrentView() {
        if (currentChooseView == null) {
            return;
        }

        if (currentChooseView instanceof SEditText) {
            ((SEditText) currentChooseView).setUserSetAnimPauseOrStop(true, false);
        } else if (currentChooseView instanceof SingleTouchView) {
            ((SingleTouchView) currentChooseView).setUserSetAnimPauseOrStop(true, false);
        } else {
            // clearAnimation detaches the Animation from the view. Pause only cancels it and
            // leaves it attached, so startAnimCurrentView can later reset and restart it.
            currentChooseView.clearAnimation();
        }
    }

    @Override
    public void pauseAnimCurrentView() {
        if (currentChooseView == null) {
            return;
        }

        if (currentChooseView instanceof SEditText) {
            ((SEditText) currentChooseView).setUserSetAnimPauseOrStop(true, true);
        } else if (currentChooseView instanceof SingleTouchView) {
            ((SingleTouchView) currentChooseView).setUserSetAnimPauseOrStop(true, true);
        } else {
            // Cancel keeps the Animation object on the view, unlike stop, so a later start can
            // replay it.
            currentChooseView.getAnimation().cancel();
        }
    }

    @Override
    public void setAnimDurtation(int durtation) {
        if (currentChooseView == null) {
            return;
        }

        if (currentChooseView instanceof SEditText) {
            ((SEditText) currentChooseView).setAnimDurtation(durtation);
        } else if (currentChooseView instanceof SingleTouchView) {
            ((SingleTouchView) currentChooseView).setAnimDurtation(durtation);
        } else {
            // For a plain view, the new duration is written straight onto its attached Animation.
            currentChooseView.getAnimation().setDuration(durtation);
        }
    }

    @Override
    public void setAnimDurtation(int durtation, int percent) {
        if (currentChooseView == null) {
            return;
        }

        if (currentChooseView instanceof SEditText) {
            ((SEditText) currentChooseView).setAnimDurtation(durtation, percent);
        } else if (currentChooseView instanceof SingleTouchView) {
            ((SingleTouchView) currentChooseView).setAnimDurtation(durtation, percent);
        } else {
            currentChooseView.getAnimation().setDuration(percent);
        }
    }

    @Override
    public void setAnimInterpolator(int type, Interpolator interpolator) {
        if (currentChooseView == null) {
            return;
        }

        if (currentChooseView instanceof SEditText) {
            ((SEditText) currentChooseView).setAnimInterpolator(type, interpolator);
        } else if (currentChooseView instanceof SingleTouchView) {
            ((SingleTouchView) currentChooseView).setAnimInterpolator(type, interpolator);
        } else {
            currentChooseView.getAnimation().setInterpolator(interpolator);
        }
    }

    @Override
    public void setAnimRepeatMode(int type, int time) {
        if (currentChooseView == null) {
            return;
        }

        if (currentChooseView instanceof SEditText) {
            ((SEditText) currentChooseView).setAnimRepeatMode(type, time);
        } else if (currentChooseView instanceof SingleTouchView) {
            ((SingleTouchView) currentChooseView).setAnimRepeatMode(type, time);
        } else {
            currentChooseView.getAnimation().setRepeatMode(time);
        }
    }

    @Override
    public void setAnimInterpolator(Interpolator interpolator) {
        if (currentChooseView == null) {
            return;
        }

        if (currentChooseView instanceof SEditText) {
            ((SEditText) currentChooseView).setAnimInterpolator(interpolator);
        } else if (currentChooseView instanceof SingleTouchView) {
            ((SingleTouchView) currentChooseView).setAnimInterpolator(interpolator);
        } else {
            currentChooseView.getAnimation().setInterpolator(interpolator);
        }
    }

    @Override
    public void setAnimRepeatMode(int time) {
        if (currentChooseView == null) {
            return;
        }

        if (currentChooseView instanceof SEditText) {
            ((SEditText) currentChooseView).setAnimRepeatMode(time);
        } else if (currentChooseView instanceof SingleTouchView) {
            ((SingleTouchView) currentChooseView).setAnimRepeatMode(time);
        } else {
            currentChooseView.getAnimation().setRepeatMode(time);
        }
    }

    @Override
    public void setAnim(int type) {
        if (currentChooseView == null) {
            return;
        }
        // Applies the animation type to the selected view with a fixed percent of 50. setAnimFudu
        // later re-applies the same type with a per-entry percent.
        AnimUtils.setViewAnim(getMyActivity(), currentChooseView, 50, type);
    }

    @Override
    public void cancelAAnim(int type) {
        // Removes every entry in the selected view's objectAnimatorList whose animType equals
        // type; views of other kinds are ignored. A null currentChooseView fails both instanceof
        // checks, so the call then does nothing.
        if (currentChooseView instanceof SEditText) {
            if (((SEditText) currentChooseView).objectAnimatorList == null) {
                return;
            }
            for (int i = 0; i < ((SEditText) currentChooseView).objectAnimatorList.size(); i++) {
                if (type == ((SEditText) currentChooseView).objectAnimatorList.get(i).animType) {
                    // Types above 6 are colour gradients driven by a colorChangeAnim rather than
                    // an ObjectAnimator, so they are stopped through that object.
                    if (type > 6) {//如果是颜色渐变
                        ((SEditText) currentChooseView).objectAnimatorList.get(i).colorChangeAnim.stopAnim();
                        ((SEditText) currentChooseView).objectAnimatorList.remove(i);
                        // remove(i) shifts the next entry into slot i. Stepping i back keeps the
                        // loop from skipping it, so two entries of the same type are both removed.
                        i--;
                    } else {
                        ((SEditText) currentChooseView).objectAnimatorList.get(i).objectAnimator.end();
                        ((SEditText) currentChooseView).objectAnimatorList.remove(i);
                        i--;
                        // ObjectAnimator.end() leaves the property at its final animated value, so
                        // after a rotation animation the angle has to be set back to 0 explicitly.
                        if (type == ConventValues.ANIM_TYPE_ROTATE) {
                            ((SEditText) currentChooseView).setRotation(0);
                        } else if (type == ConventValues.ANIM_TYPE_ROTATEY) {
                            ((SEditText) currentChooseView).setRotationY(0);
                        } else if (type == ConventValues.ANIM_TYPE_ROTATEX) {
                            ((SEditText) currentChooseView).setRotationX(0);
                        }
                    }
                }
            }

        } else if (currentChooseView instanceof SingleTouchView) {
            if (((SingleTouchView) currentChooseView).objectAnimatorList == null) {
                return;
            }
            // Same removal as the SEditText branch, but with no colour handling and no rotation
            // reset.
            for (int i = 0; i < ((SingleTouchView) currentChooseView).objectAnimatorList.size(); i++) {
                if (type == ((SingleTouchView) currentChooseView).objectAnimatorList.get(i).animType) {
                    ((SingleTouchView) currentChooseView).objectAnimatorList.get(i).objectAnimator.end();
                    ((SingleTouchView) currentChooseView).objectAnimatorList.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    public void setAnimFudu(View view, int doAnimType, int percent) {
        if (currentChooseView == null) {
            return;
        }

        if (currentChooseView instanceof SEditText) {
            if (((SEditText) currentChooseView).objectAnimatorList == null) {
                return;
            }
            for (int i = 0; i < ((SEditText) currentChooseView).objectAnimatorList.size(); i++) {
                if (((SEditText) currentChooseView).objectAnimatorList.get(i).animType == doAnimType) {
                    ((SEditText) currentChooseView).objectAnimatorList.get(i).percent = percent;
                    setViewAnim(currentChooseView, doAnimType, percent);
                    return;
                }
            }
        } else if (currentChooseView instanceof SingleTouchView) {
            if (((SingleTouchView) currentChooseView).objectAnimatorList == null) {
                return;
            }
            for (int i = 0; i < ((SingleTouchView) currentChooseView).objectAnimatorList.size(); i++) {
                if (((SingleTouchView) currentChooseView).objectAnimatorList.get(i).animType == doAnimType) {
                    ((SingleTouchView) currentChooseView).objectAnimatorList.get(i).percent = percent;
                    setViewAnim(currentChooseView, doAnimType, percent);
                    return;
                }
            }
        }
    }

    /**
     * Reorders the arguments into AnimUtils.setViewAnim's (activity, view, percent, type) order.
     */
    private void setViewAnim(View view, int doAnimType, int percent) {
        AnimUtils.setViewAnim(getMyActivity(), view, percent, doAnimType);
    }

    /**
     * Makes the item with the given ID the current selection. It searches bottom items, then top
     * items, then PropertyFragment.customEditList, and a match in a later list overrides an
     * earlier one. singleTouchView must already be non-null, because its controls are hidden
     * before the swap.
     */
    @Override
    public void setCurrentAnimItem(long ID) {
        for (int i = 0; i < itemViewBottomList.size(); i++) {
            if (ID == itemViewBottomList.get(i).ID) {
                // The previous selection's handles are hidden before switching, so only one item
                // shows controls.
                singleTouchView.setShowControl(false);
                singleTouchView.isCurrentChoose = false;
                singleTouchView = itemViewBottomList.get(i);
                singleTouchView.isCurrentChoose = true;
                singleTouchView.setShowControl(true);
                currentChooseView = singleTouchView;
                break;
            }
        }

        for (int i = 0; i < itemViewTopList.size(); i++) {
            if (ID == itemViewTopList.get(i).ID) {
                singleTouchView.setShowControl(false);
                singleTouchView.isCurrentChoose = false;
                singleTouchView = itemViewTopList.get(i);
                singleTouchView.isCurrentChoose = true;
                singleTouchView.setShowControl(true);
                currentChooseView = singleTouchView;
                break;
            }
        }
        // A text-line match makes the edit current. singleTouchView keeps pointing to the old
        // item, which now has its controls hidden and isCurrentChoose false.
        for (int i = 0; i < PropertyFragment.customEditList.size(); i++) {
            if (ID == PropertyFragment.customEditList.get(i).ID) {
                currentChooseView = PropertyFragment.customEditList.get(i);
                chooseEdit = PropertyFragment.customEditList.get(i);
                singleTouchView.setShowControl(false);
                singleTouchView.isCurrentChoose = false;
                break;
            }
        }
        // Lets the animation panel refresh so it shows the types of the newly selected item.
        if (animFragment != null) {
            animFragment.updateAnimType();
        }
    }

    protected boolean isExpanded = false;
    protected String[] TITLE = new String[]{"文字行", "字体", "效果", "动画", "饰品", "背景"};

    static MainFragment mainFragment;


    /**
     * Runs the preview loop; every startPreview call creates a new one.
     */
    Handler handler;
    /**
     * Frames extracted so far, in extraction order. Each entry's isChoosed flag decides whether it
     * is shown in the loop and encoded into the GIF.
     */
    protected List<GIFPreviewObj> previewImgList;

    protected MyAdapter adapter;

    protected long startPreviewTime;//开始预览获取 系统预览时间
    protected int previewTimeSize;//应该执行的时间 毫秒
    /**
     * Set by backGIF so the preview runnable stops re-posting itself; previewListOver clears it.
     */
    boolean isBack;
    protected int gapTime;//获取每次执行制作保存过滤到的图片 需要的时间
    /**
     * Path of the last GIF written by handleSendMultipleImages; gifFinish and shareGIF read it.
     */
    private String currentGIFPath;
    protected ColorFragment colorFragment;
    protected AnimFragment animFragment;
    protected FontsFragment fontsFragment;
    protected PropertyFragment propertyFragment;
    protected CustomItemFragment customItemFragment;
    protected CustomBgFragment customBgFragment;
    protected boolean isKeyNull;

    /**
     * Called once per extracted frame file. Paths that don't exist are ignored. Otherwise it
     * updates the remaining-time text, appends the frame to the gallery and scrolls near the
     * newest frames.
     */
    public void updatePreviewImg(String path) {

        File tempFile = new File(path);
        if (!tempFile.exists()) {
            return;
        }

        // Remaining seconds are (expected total − elapsed) / 1000. With previewTimeSize 5000 and
        // 3200 ms elapsed this gives 1.8. An overrun is clamped to 0.
        float time = (previewTimeSize - (System.currentTimeMillis() - startPreviewTime)) / 1000f;
        if (time < 0) {
            time = 0;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        // The "#.0" pattern has no digit before the point, so 0.5 would print as ".5"; values
        // under one second are therefore printed unformatted.
        if (time >= 1) {
            unitText.setText("正在提取素材 还需  " + decimalFormat.format(time) + " 秒以完成请稍后...");
        } else {
            unitText.setText("正在提取素材 还需  " + time + " 秒以完成请稍后...");
        }

        GIFPreviewObj gif = new GIFPreviewObj();
        gif.path = path;
        previewImgList.add(gif);
        adapter.notifyDataSetChanged();
        // With three or more frames, the gallery jumps to the third-last index plus
        // ToolUtils.getRandom(0, 3), which keeps the view near the end of the list.
        if (previewImgList.size() > 2) {
            material_g.setSelection(previewImgList.size() - 3 + ToolUtils.getRandom(0, 3));
        }
    }

    /**
     * Ends extraction and switches to preview mode. isBack is cleared first so startPreview's
     * runnable keeps re-posting. The send, generate and back buttons and their separators are then
     * shown, while the watermark, progress text and tip are hidden.
     */
    public void previewListOver() {
        isBack = false;
        startPreview();
        sendBtn.setVisibility(View.VISIBLE);//发送按钮
        waterLayout.setVisibility(View.INVISIBLE);//水印
        unitText.setVisibility(View.GONE);
        preview_tv.setVisibility(View.VISIBLE);
        startgif_btn.setVisibility(View.VISIBLE);
        backgif_btn.setVisibility(View.VISIBLE);
        showPromptorHide(false);
        speator_share_b_v.setVisibility(View.VISIBLE);
        speator_start_b_v.setVisibility(View.VISIBLE);
        speator_back_b_v.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the frame list and refreshes the gallery. A running preview loop returns without
     * re-posting once it sees the empty list.
     */
    public void clearPreviewList() {
        previewImgList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Gallery adapter over previewImgList; a row's position serves as both its item and its ID.
     */
    class MyAdapter extends BaseAdapter {


        MyAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return previewImgList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A fresh row is inflated on every call rather than reusing convertView.
            view = LayoutInflater.from(getMyActivity()).inflate(R.layout.gif_previewimg_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.img_iv);
            View blockView = view.findViewById(R.id.blocked_v);

            // Thumbnails are 120 dp wide and stretched with FIT_XY. The maximum height is 1.5 ×
            // that width, i.e. 180 dp.
            iv.setLayoutParams(new RelativeLayout.LayoutParams((int) PixelUtil.dp2Pixel(120, getMyActivity()), RelativeLayout.LayoutParams.WRAP_CONTENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setMaxWidth((int) PixelUtil.dp2Pixel(120, getMyActivity()));
            iv.setMaxHeight((int) (PixelUtil.dp2Pixel(120, getMyActivity()) * 1.5));


            Bitmap bitmap = Bimp.adjustImage(getMyActivity(), previewImgList.get(position).path, 2);

            // Unchosen frames show the blocked_v overlay on top of their thumbnail.
            if (previewImgList.get(position).isChoosed) {
                blockView.setVisibility(View.INVISIBLE);
            } else {
                blockView.setVisibility(View.VISIBLE);
            }

            iv.setImageBitmap(bitmap);
            return view;
        }
    }

    /**
     * Starts the looped preview. After gapTime ms the runnable shows the next chosen frame in
     * previewIv, then re-posts itself every gapTime ms until isBack is set. The Handler binds to
     * the calling thread's Looper, and the runnable touches views, so this has to be called on the
     * UI thread.
     */
    public void startPreview() {
        handler = new Handler();
        if (previewImgList.size() == 0) {
            return;
        }
        // Frame delay from GIFUtils based on the frame count; startGIF computes it the same way
        // for the GIF's frame delay.
        gapTime = GIFUtils.getGifGapTime(getMyActivity(), previewImgList.size());

        currentPrePos = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list may have been cleared between posts; returning here without re-posting
                // ends the loop.
                if (previewImgList.size() == 0) {
                    return;
                }
                // Wraps around after the last frame so playback loops.
                if (currentPrePos == previewImgList.size()) {
                    currentPrePos = 0;
                }

                if (currentPrePos > previewImgList.size() - 1) {
                    return;
                }
                // skip frames that are not chosen, giving up after one full round
                int index = 0;
                // Trace: with 3 frames and none chosen, positions 0, 1 and 2 are checked. index
                // then reaches 2, which exceeds size − 2 = 1, so the runnable returns without
                // re-posting and the loop ends.
                while (true) {
                    if (previewImgList.get(currentPrePos).isChoosed) {
                        break;
                    } else {
                        if (index > previewImgList.size() - 2) {
                            return;
                        }
                        currentPrePos++;
                        if (currentPrePos == previewImgList.size()) {
                            currentPrePos = 0;
                        }
                        index++;
                    }
                }
                Bitmap adjustbitmap = Bimp.adjustImage(getMyActivity(), previewImgList.get(currentPrePos).path, 1);
                previewIv.setImageBitmap(adjustbitmap);
                // Moves past the shown frame; the wrap check at the top of the next run brings it
                // back to 0.
                currentPrePos++;
                // isBack is only checked here, so backGIF stops playback after the run that is
                // already scheduled.
                if (!isBack) {
                    handler.postDelayed(this, gapTime);
                }

            }
        }, gapTime);
    }

    /**
     * Index of the next frame the preview loop will try to show.
     */
    protected int currentPrePos;


    public static RelativeLayout bottomBeautifyLayout;//底部饰品图层


    /**
     * Text line selected through setCurrentAnimItem.
     */
    public static SEditText chooseEdit;

    protected int backgroundType;//背景样式 7自定义背景 8动态背景


    /**
     * Item whose handles are shown; setCurrentAnimItem swaps it.
     */
    protected SingleTouchView singleTouchView;

    /**
     * Transparent-background flag that isTransparent() returns when backgroundType is
     * ConventValues.EVENT_TYPE_TRANSPARENT_BG.
     */
    protected boolean isTransparent;
    /**
     * Value of the speed ruler, loaded from the "gifSpeed" preference with 50 as the default.
     */
    protected int gifSpeed;

    /**
     * Starts encoding. It recomputes gapTime for the current frame count and replaces the buttons
     * with a progress text and a random tip. handleSendMultipleImages then does the work on a
     * background thread.
     */
    public void startGIF() {
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + ScreenShot.FLOD);
        gapTime = GIFUtils.getGifGapTime(getMyActivity(), previewImgList.size());

        sendBtn.setVisibility(View.INVISIBLE);//按钮
        unitText.setVisibility(View.VISIBLE);
        unitText.setText("正在生成GIF,请稍后...");
        showPromptorHide(true);
        startgif_btn.setVisibility(View.INVISIBLE);
        backgif_btn.setVisibility(View.INVISIBLE);
        sharegif_btn.setVisibility(View.INVISIBLE);
        speator_share_t_v.setVisibility(View.INVISIBLE);
        speator_share_b_v.setVisibility(View.INVISIBLE);

        speator_start_b_v.setVisibility(View.INVISIBLE);

        speator_back_b_v.setVisibility(View.INVISIBLE);
        // startgif_btn stays unclickable until gifFinish, so a second tap cannot launch another
        // encoder thread while one runs.
        startgif_btn.setClickable(false);
        handleSendMultipleImages(file, gapTime);
    }


    /**
     * Deletes a directory tree depth-first: files first, subfolders recursively, and the directory
     * itself last, because File.delete fails on a non-empty directory. Null, missing or
     * non-directory arguments are ignored.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    protected int isSend;

    /**
     * Encodes every chosen frame, in list order, into a new GIF. The URIs are gathered on the
     * calling thread, so the worker uses a fixed list even if flags change later. The worker
     * writes the file, posts progress per frame, then calls gifFinish(true) on the UI thread, or
     * shows a toast and gifFinish(false) on failure.
     */
    protected void handleSendMultipleImages(File file, int gaptime) {
        final ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (int i = 0; i < previewImgList.size(); i++) {
            if (previewImgList.get(i).isChoosed) {
                imageUris.add(Uri.fromFile(new File(previewImgList.get(i).path)));
            }
        }
        // sizes and gap are final copies so the anonymous Runnable can capture them.
        final int sizes = imageUris.size();
        final int gap = gaptime;
        Thread thread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStream outputStream = null;
                try {

                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });

                    // Each run writes to a new file under /MoveText named by the current time in
                    // milliseconds, so earlier GIFs are kept.
                    currentGIFPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/MoveText/" + System.currentTimeMillis() + ".gif";
                    outputStream = new BufferedOutputStream(
                            new FileOutputStream(currentGIFPath));
                    AnimatedGifEncoder encoder = new AnimatedGifEncoder();
                    // When the background counts as transparent, black pixels are encoded as
                    // transparent.
                    if (isTransparent()) {
                        encoder.setTransparent(Color.BLACK);
                    }

                    encoder.start(outputStream);
                    // In the GIF format a repeat count of 0 means the animation loops forever.
                    encoder.setRepeat(0);

                    int tempgap = gap;
                    // A single delay, gapTime ms, applies to every frame.
                    encoder.setDelay(tempgap);
                    System.out.println(tempgap);
                    for (int index = 0; index < sizes; index++) {
                        // Frames are decoded one at a time as they are added, not all up front.
                        encoder.addFrame(decodeUri(imageUris.get(index)));
                        GIFFinshPercent(sizes, index);

                    }
                    encoder.finish();
                    outputStream.close();
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gifFinish(true);
                        }
                    });

                    System.out.println("haias");
                } catch (FileNotFoundException e) {
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToolUtils.showToast(getMyActivity(), "未发现需要制作的文件，制作失败");
                            gifFinish(false);
                        }
                    });
                    e.printStackTrace();
                } catch (IOException e) {
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToolUtils.showToast(getMyActivity(), "发现未知错误，制作失败");
                            gifFinish(false);
                        }
                    });
                    e.printStackTrace();
                } finally {
                    // Also closes the stream when encoding stopped part-way.
                    FileUtils.closeQuietly(outputStream);
                }
            }
        });
        thread2.start();
    }


    /**
     * Transparency depends on the background type. The transparent type returns isTransparent. The
     * custom background type returns customBgFragment's flag, or false if that fragment doesn't
     * exist. Every other type returns false.
     */
    protected boolean isTransparent() {
        if (backgroundType == ConventValues.EVENT_TYPE_TRANSPARENT_BG) {
            return isTransparent;
        }

        if (backgroundType == ConventValues.EVENT_TYPE_TIXUZHIZUO) {
            if (customBgFragment != null) {
                return customBgFragment.isTransparent;
            }
            return false;
        }
        return false;
    }

    /**
     * Posts encode progress to unitText on the UI thread. Percent = index × 100 / (total − 1) in
     * integer maths: with 5 frames, index 2 shows 50% and index 4 shows 100%. With fewer than 2
     * frames it divides by 1, which avoids division by zero.
     */
    private void GIFFinshPercent(final int totalsize, final int currentpos) {
        // The activity may be gone when the worker reports; the progress update is then dropped.
        if (getMyActivity() != null) {
            getMyActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (totalsize < 2) {
                        unitText.setText("正在生成GIF,已完成 " + currentpos * 100
                                / (2 - 1) + "% 请稍后...");
                    } else {
                        unitText.setText("正在生成GIF,已完成 " + currentpos * 100
                                / (totalsize - 1) + "% 请稍后...");
                    }
                }
            });

        }
    }


    /**
     * Restores the buttons after encoding and checks the file size to decide whether to show
     * sharing advice. It then stores the path under the "currentImgName" preference and copies the
     * file into the camera gallery. It runs the same way after a failure.
     */
    public void gifFinish(boolean isSucess) {

        startgif_btn.setVisibility(View.VISIBLE);
        sharegif_btn.setVisibility(View.VISIBLE);
        backgif_btn.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.VISIBLE);
        showPromptorHide(false);
        speator_share_t_v.setVisibility(View.VISIBLE);
        speator_share_b_v.setVisibility(View.VISIBLE);
        speator_start_b_v.setVisibility(View.VISIBLE);
        speator_back_b_v.setVisibility(View.VISIBLE);
        // From now on the button offers to generate again.
        startgif_btn.setText("重新生成GIF");
        startgif_btn.setClickable(true);

        //检查文件大小，提示是否可以分享
        File f = new File(currentGIFPath);
        if (f.exists()) {
            try {
                double size = FileUtils.FormetFileSize(FileUtils.getFileSize(f), 3);
                // A FormetFileSize(..., 3) result above 9 keeps unitText visible with advice to
                // lower quality, size or duration; otherwise the text is hidden.
                if (size > 9) {
                    unitText.setText("生成的GIF文件较大可能无法成功分享到微信，你可点击“更多” > “设置与关于”调低质量或者尺寸大小或者减少提取素材时长或者选择纯色背景、减少饰品、输入行元素后再重新提取制作。");
                } else {
                    unitText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // If the size can't be read, the advice is simply hidden.
                e.printStackTrace();
                unitText.setVisibility(View.GONE);
            }
        }

        preview_tv.setVisibility(View.INVISIBLE);

        PreferenceUtil.getInstance(getMyActivity()).putString("currentImgName", currentGIFPath);
        ScreenShot.saveToCameraByFile(getMyActivity(), new File(currentGIFPath));

    }

    /**
     * Leaves GIF mode. Setting isBack stops the preview loop from re-posting, the preview image
     * goes back to the launcher icon, and the GIF panel slides out.
     */
    public void backGIF() {
        isBack = true;
        title_middle_ll.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.VISIBLE);
        // getDrawable(int, Theme) exists only from API 21, so older devices use the one-argument
        // form.
        if (com.talviria.app.beautifulwords.util.ToolUtils.getAndroidSDKVersion() > 20) {
            previewIv.setImageDrawable(getMyActivity().getResources().getDrawable(R.drawable.ic_launcher, null));
        } else {
            previewIv.setImageDrawable(getMyActivity().getResources().getDrawable(R.drawable.ic_launcher));
        }

        preview_tv.setVisibility(View.VISIBLE);
        sharegif_btn.setVisibility(View.GONE);
        startgif_btn.setText("生成GIF");
        gifLayout.setVisibility(View.GONE);
        gifLayout.startAnimation(AnimationUtils.loadAnimation(getMyActivity(),
                R.anim.slide_out_bottom));
    }

    /**
     * Passes the last generated file to ShareUtils with a fixed title and description.
     */
    public void shareGIF() {
        ShareUtils.getInstance(getMyActivity()).shareGIF(getMyActivity(),
                "好玩的动态文字", "这是一幅来自美图动态文字秀秀的动态文字图", currentGIFPath);
    }


    /**
     * Prepares GIF mode. It creates or empties the frame list, configures the speed ruler from the
     * saved "gifSpeed" value, and binds the generate, share and back buttons.
     */
    protected void setGIFInitView() {
        if (previewImgList == null) {
            previewImgList = new ArrayList<GIFPreviewObj>();
        } else {
            previewImgList.clear();
        }

        gifSpeed = PreferenceUtil.getInstance(getMyActivity()).getInt("gifSpeed", 50);

        // Six dp sizes converted to pixels for drawing the ruler.
        gif_speed_ds.setParam(PixelUtil.dp2PixelINT(30, getMyActivity()), PixelUtil.dp2PixelINT(42, getMyActivity()),
                PixelUtil.dp2PixelINT(28, getMyActivity()),
                PixelUtil.dp2PixelINT(16, getMyActivity()),
                PixelUtil.dp2PixelINT(9, getMyActivity()),
                PixelUtil.dp2PixelINT(18, getMyActivity()));
        gif_speed_ds.initViewParam(50, 2, 100, 10);
        // Each ruler move saves the new speed and recomputes gapTime. It also hides the share
        // button, since any GIF already made no longer matches the chosen speed.
        gif_speed_ds.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                PreferenceUtil.getInstance(getMyActivity()).putInt("gifSpeed", (int) value);
                gapTime = GIFUtils.getGifGapTime(getMyActivity(), previewImgList.size());
                preview_tv.setVisibility(View.VISIBLE);
                sharegif_btn.setVisibility(View.GONE);
                speator_share_t_v.setVisibility(View.GONE);
            }
        });

        gif_speed_ds.setValue(gifSpeed);

        startgif_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startGIF();
            }
        });


        sharegif_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareGIF();
            }
        });

        backgif_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backGIF();
            }
        });
    }

    /**
     * Counts the chosen frames plus one, capped at 120: 5 chosen frames return 6, and 200 return
     * 120.
     */
    protected int getChooseImgSize() {
        int size = 1;
        for (int i = 0; i < previewImgList.size(); i++) {
            if (previewImgList.get(i).isChoosed) {
                size++;
            }
        }
        if (size > 120) {
            size = 120;
        }
        return size;
    }

    /**
     * Every animation command in this class acts on this view; when it is null, most of them
     * return early.
     */
    public static View currentChooseView; //当前选择对象

    protected int bgType;


    /**
     * Opens the URI through the ContentResolver, and try-with-resources closes the stream.
     * BitmapFactory returns null when the data can't be decoded, and that null is passed on.
     */
    private Bitmap decodeUri(Uri selectedImage) throws IOException {
        try (InputStream in = getMyActivity().getContentResolver().openInputStream(selectedImage)) {
            return BitmapFactory.decodeStream(in);
        }
    }




    /**
     * Returns the path of a GIF in the ScreenShot.FLOD folder, creating the folder if it is
     * missing. It scans from the last listed entry backwards and takes the first name ending in
     * "gif" or "GIF". File.listFiles guarantees no order, so which GIF is picked depends on the
     * file system. Returns null when storage isn't mounted, the listing fails or no GIF exists.
     */
    private String getGIFFile() {
        String sd_filepath = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            sd_filepath = sdcardDir.getAbsolutePath();
            File file = new File(sd_filepath + ScreenShot.FLOD);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] fl = file.listFiles();
            if (fl == null) {
                return null;
            }
            for (int i = fl.length - 1; i > -1; i--) {
                if (fl[i].getAbsolutePath().endsWith("gif")
                        || fl[i].getAbsolutePath().endsWith("GIF")) {
                    return fl[i].getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * Dialog for trimming frames around position: keep all frames, keep only position and the
     * frame before it, or cancel. The numbers 3, 4 and 5 are passed through to CoolDialogView.
     */
    protected void showPreviewGalleryS(final int position) {

        final CoolDialogView dialog = new CoolDialogView();
        dialog.addNormalButton("全部保留素材", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks every frame chosen.
                for (int i = 0; i < previewImgList.size(); i++) {
                    previewImgList.get(i).isChoosed = true;
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        }, 3);

        dialog.addNormalButton("只保留当前两张", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clears every flag first, so exactly two frames end up chosen.
                        for (int i = 0; i < previewImgList.size(); i++) {
                            previewImgList.get(i).isChoosed = false;
                        }

                        // Position 0 has no previous frame, so frames 0 and 1 are kept; otherwise
                        // position and position − 1 are kept. The list must hold at least two
                        // frames.
                        if (position == 0) {
                            previewImgList.get(0).isChoosed = true;
                            previewImgList.get(1).isChoosed = true;
                        } else {
                            previewImgList.get(position).isChoosed = true;
                            previewImgList.get(position - 1).isChoosed = true;
                        }
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                },
                4);

        dialog.addNormalButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                },
                5);

        dialog.show(getMyActivity());
    }

    public static RelativeLayout beautifyLayout, customLayout, editContentLayout, topBeautifyLayout;
    public static PlayerView mPlayerView;
    public static ShowGIfView showGIfView;
    /**
     * Video ornaments; the delete action in showRotateVideoDialog removes entries from it.
     */
    public static List<VideoItemObj> itemVideoList;
    /**
     * Bottom-layer items. setCurrentAnimItem searches them first, and pauseAllAnim and
     * startAllAnim animate them.
     */
    public static List<SingleTouchView> itemViewBottomList;

    /**
     * Bottom sheet for editing one GIF ornament: the sliders drive the view's scale, translation
     * and three rotations, and delete removes the view from beautifyLayout and its entry from
     * itemShowGifViewList. With isCenter, content and overlay are transparent; otherwise a dimmed
     * overlay is used. lastScale and lastCenterX/Y are fields shared with showRotateVideoDialog,
     * so opening either dialog rebases them.
     */
    protected void showRotateGIFDialog(Context context, boolean isCenter, final ShowGIfView playerView, final GIFItemObj gifItemObj) {
        DialogPlusBuilder builder = DialogPlus.newDialog(getActivity());
        builder.setContentHolder(new ViewHolder(R.layout.gifshiping_set_dialog));
        builder.setGravity(Gravity.BOTTOM);
        if (isCenter) {
            builder.setContentBackgroundResource(android.R.color.transparent);
            builder.setOverlayBackgroundResource(android.R.color.transparent);
        } else {
            builder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        }
        final DialogPlus selectVideoDialogPlus = builder.create();
        selectVideoDialogPlus.show();
        View convertView = builder.getHolder().getInflatedView();

        final RangeSeekBar  rotateSeek, TranslateSeekx,TranslateSeeky,scaleSeek, rotateSeekx, rotateSeeky;

        rotateSeekx = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullrotatex);
        rotateSeek = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullrotate);
        scaleSeek = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullscale);
        TranslateSeekx = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullTranslatex);
        TranslateSeeky = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullTranslatey);
        rotateSeeky = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullrotatey);
        final TextView resetset_tv = (TextView) convertView.findViewById(R.id.resetlittleset_tv);
        final TextView delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
        delete_tv.setText("删除该GIF饰品");

        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beautifyLayout.removeView(playerView);

                if (itemShowGifViewList != null) {
                    itemShowGifViewList.remove(gifItemObj);
                }
                selectVideoDialogPlus.dismiss();
            }
        });

        // Reset rebases rather than restoring: the view's current scale and translation become the
        // new baseline and the sliders return to 0, so later drags are relative to where the view
        // is now. These setValue calls don't move the view, because the listeners only act when
        // isFromUser is true.
        resetset_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scaleSeek.setValue(0f);

                lastScale = playerView.getScaleX();
                lastCenterX = playerView.getTranslationX();
                lastCenterY = playerView.getTranslationY();


                TranslateSeekx.setValue(0f);
                TranslateSeeky.setValue(0f);
            }
        });
        // The slider starts at the view's current scale, and lastScale holds the same value. A
        // user move to value v then gives lastScale + v/100.
        scaleSeek.setValue(playerView.getScaleX());
        lastScale = playerView.getScaleX();
        scaleSeek.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                // The slider value is an offset in hundredths added to the baseline: baseline 1.0
                // and value 50 give 1.5. Results are clamped to 0.3–8.
                float scale = lastScale + leftValue / 100f;
                if (scale < 0.3f) {
                    scale = 0.3f;
                } else if (scale > 8) {
                    scale = 8f;
                }

                // Only user drags scale the view; setValue calls made by the dialog code leave it
                // untouched.
                if (isFromUser) {
                    playerView.setScaleX(scale);
                    playerView.setScaleY(scale);
                }

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        // Baseline and current position both start at the view's translation, and the sliders
        // start at 0, meaning no offset.
        currentCenterX = lastCenterX = playerView.getTranslationX();
        currentCenterY = lastCenterY = playerView.getTranslationY();

        // Each translation slider spans −30 dp to +30 dp, converted to pixels, as an offset from
        // the baseline.
        TranslateSeekx.setRules(PixelUtil.dp2Pixel(-30f, context), PixelUtil.dp2Pixel(30f, context), 1f, (int) (PixelUtil.dp2Pixel(30f, context) * 2));
        TranslateSeekx.setValue(0f);
        TranslateSeekx.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                // New position = baseline + slider offset: a baseline of 100 px and a slider at
                // −20 give 80 px.
                currentCenterX = lastCenterX + leftValue;
                if (isFromUser) {
                    playerView.setTranslationX(currentCenterX);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        TranslateSeeky.setRules(PixelUtil.dp2Pixel(-30f, context), PixelUtil.dp2Pixel(30f, context), 1f, (int) (PixelUtil.dp2Pixel(30f, context) * 2));
        TranslateSeeky.setValue(0f);
        TranslateSeeky.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                currentCenterY = lastCenterY + leftValue;
                if (isFromUser) {
                    playerView.setTranslationY(currentCenterY);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        // normalize the current rotation into -180..180
        float angle = playerView.getRotation() % 360;
        // Java's % keeps the sign, so 450 becomes 90, 270 becomes −90 after the shift, and −200
        // becomes 160.
        if (angle > 180 && angle <= 360)
            angle = angle -360;
        else if (angle < -180 && angle >= -360)
            angle = angle +360;
        rotateSeek.setValue(angle);
        rotateSeek.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                // The rotation slider sets an absolute angle directly, with no baseline and no
                // isFromUser check.
                playerView.setRotation(leftValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        // The X and Y rotation sliders start at the view's current angles, without normalisation.
        rotateSeekx.setValue(playerView.getRotationX());
        rotateSeekx.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                playerView.setRotationX(leftValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        rotateSeeky.setValue(playerView.getRotationY());
        rotateSeeky.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                playerView.setRotationY(leftValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

    }

    /**
     * Translation baseline and current offset, shared by both ornament dialogs.
     */
    private float lastCenterX, lastCenterY, currentCenterX, currentCenterY;

    /**
     * Same controls as showRotateGIFDialog, but for a video ornament. Here isCenter also selects
     * the layout, and delete removes the entry from itemVideoList.
     */
    protected void showRotateVideoDialog(Context context, boolean isCenter, final PlayerView playerView, final VideoItemObj videoItemObj) {
        DialogPlusBuilder builder = DialogPlus.newDialog(getActivity());
        builder.setContentHolder(new ViewHolder(isCenter ? R.layout.videoshiping_set_dialog : R.layout.rotateshiping_set_dialog));
        builder.setGravity(Gravity.BOTTOM);
        if (isCenter) {
            builder.setContentBackgroundResource(android.R.color.transparent);
            builder.setOverlayBackgroundResource(android.R.color.transparent);
        } else {
            builder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        }
        final DialogPlus selectVideoDialogPlus = builder.create();
        selectVideoDialogPlus.show();
        View convertView = builder.getHolder().getInflatedView();

        final RangeSeekBar rotateSeek, TranslateSeekx, TranslateSeeky, scaleSeek, rotateSeekx, rotateSeeky;

        rotateSeekx = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullrotatex);
        rotateSeek = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullrotate);
        scaleSeek = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullscale);
        TranslateSeekx = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullTranslatex);
        TranslateSeeky = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullTranslatey);
        rotateSeeky = (RangeSeekBar) convertView.findViewById(R.id.seekbarfullrotatey);
        final TextView resetset_tv = (TextView) convertView.findViewById(R.id.resetlittleset_tv);
        final TextView delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
        delete_tv.setText("删除该视频饰品");

        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beautifyLayout.removeView(playerView);
                if (itemVideoList != null) {
                    itemVideoList.remove(videoItemObj);
                }
                selectVideoDialogPlus.dismiss();
            }
        });

        resetset_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the GIF dialog, the current transform becomes the new baseline and the
                // sliders return to 0 without moving the view.
                scaleSeek.setValue(0f);

                lastScale = playerView.getScaleX();
                lastCenterX = playerView.getTranslationX();
                lastCenterY = playerView.getTranslationY();


                TranslateSeekx.setValue(0f);
                TranslateSeeky.setValue(0f);
            }
        });
        scaleSeek.setValue(playerView.getScaleX());
        lastScale = playerView.getScaleX();
        scaleSeek.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                // Baseline plus hundredths, clamped to 0.3–8: baseline 2.0 and value −50 give 1.5.
                float scale = lastScale + leftValue / 100f;
                if (scale < 0.3f) {
                    scale = 0.3f;
                } else if (scale > 8) {
                    scale = 8f;
                }

                if (isFromUser) {
                    playerView.setScaleX(scale);
                    playerView.setScaleY(scale);
                }

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        currentCenterX = lastCenterX = playerView.getTranslationX();
        currentCenterY = lastCenterY = playerView.getTranslationY();

        TranslateSeekx.setRules(PixelUtil.dp2Pixel(-30f, context), PixelUtil.dp2Pixel(30f, context), 1f, (int) (PixelUtil.dp2Pixel(30f, context) * 2));
        TranslateSeekx.setValue(0f);
        TranslateSeekx.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                // Baseline plus slider offset, applied only for user drags.
                currentCenterX = lastCenterX + leftValue;
                if (isFromUser) {
                    playerView.setTranslationX(currentCenterX);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        TranslateSeeky.setRules(PixelUtil.dp2Pixel(-30f, context), PixelUtil.dp2Pixel(30f, context), 1f, (int) (PixelUtil.dp2Pixel(30f, context) * 2));
        TranslateSeeky.setValue(0f);
        TranslateSeeky.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                currentCenterY = lastCenterY + leftValue;
                if (isFromUser) {
                    playerView.setTranslationY(currentCenterY);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        // normalize the current rotation into -180..180
        float angle = playerView.getRotation() % 360;
        // Same normalisation into −180..180 as the GIF dialog before seeding the slider.
        if (angle > 180 && angle <= 360)
            angle = angle -360;
        else if (angle < -180 && angle >= -360)
            angle = angle +360;
        rotateSeek.setValue(angle);
        rotateSeek.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                playerView.setRotation(leftValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        rotateSeekx.setValue(playerView.getRotationX());
        rotateSeekx.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                playerView.setRotationX(leftValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        rotateSeeky.setValue(playerView.getRotationY());
        rotateSeeky.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                playerView.setRotationY(leftValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

    }

    /**
     * Baseline for the scale slider; set when a dialog opens and on reset.
     */
    private float lastScale;

    /**
     * Shows a random tip from R.array.promptlist in promptLayout, or hides the layout. Hiding uses
     * INVISIBLE, so the layout keeps its space.
     */
    public void showPromptorHide(boolean isShow) {
        if (isShow) {
            String[] promptlist = getMyActivity().getResources().getStringArray(R.array.promptlist);
            promptLayout.setVisibility(View.VISIBLE);
            promptTextV.setText(promptlist[com.talviria.app.beautifulwords.util.ToolUtils.getRandom(0, promptlist.length)]);
        } else {
            promptLayout.setVisibility(View.INVISIBLE);
        }
    }
}
