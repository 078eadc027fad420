/*
 * Runs the main editing screen, where the user types styled text lines, layers decoration items,
 * GIF and video overlays over a background, and exports the result. onCreateView binds the views
 * and a tabbed pager whose adapter builds the property pages and wires them to each other and back
 * to this fragment. Decoration items live in two lists, one per layer, and the selected one is
 * tracked in the shared singleTouchView field. A GIF is made by frame capture through ScreenShot.
 * A video is made in this order: a screen-capture permission request, onActivityResult,
 * startRecordScreen, showVideoShape, then stopVideoRecord, which hands the files to
 * NewVideoActivity.
 */
package com.talviria.app.beautifulwords.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aretha.slidemenu.SlideMenu;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lost.zou.scaleruler.view.DecimalScaleRulerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.dravelor.ScreenRecorder;
import com.share.cool.PixelUtil;
import com.share.cool.PreferenceUtil;
import com.share.cool.ScreenShot;
import com.thuytrinh.android.collageviews.GifMultiTouchListener;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.talviria.app.beautifulwords.CreateGIFActivity;
import com.talviria.app.beautifulwords.HelpCreateOneImgActivity;
import com.talviria.app.beautifulwords.NewVideoActivity;
import com.talviria.app.beautifulwords.PermissonOkListener;
import com.talviria.app.beautifulwords.SlideMainActivity;
import com.talviria.app.beautifulwords.listener.GIFTouchListener;
import com.talviria.app.beautifulwords.obj.GIFItemObj;
import com.talviria.app.beautifulwords.obj.VideoItemObj;
import com.talviria.app.beautifulwords.util.PopUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.SEditText;
import com.talviria.app.beautifulwords.widgt.CoolDialogView;
import com.talviria.app.beautifulwords.widgt.ItemSource;
import com.talviria.app.beautifulwords.widgt.NoMoveTouchListener;
import com.talviria.app.beautifulwords.widgt.ShowGIfView;
import com.talviria.app.beautifulwords.widgt.SingleTouchView;
import com.talviria.app.beautifulwords.widgt.TouchSizeListener;
import com.talviria.app.beautifulwords.widgt.ViewTouchListtener;
import com.talviria.app.movetext.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.vrgsoft.videcrop.player.VideoPlayer;

public class MainFragment extends MainBaseFragment implements View.OnClickListener,
        EditSizeChangeListener, ImgBgChangeListener, TouchSizeListener {

    /**
     * Tab strip and underline indicator are both bound to mViewPager; the tab strip forwards its
     * page events to the underline so the two stay in step.
     */
    TabPageIndicator tabPageIndicator;
    TabPageIndicatorAdapter tabPageIndicatorAdapter;
    UnderlinePageIndicator underlineIndicator;

    /**
     * Switches the title bar into the single-extract layout: the help entry and middle title group
     * appear, while the app name and send button step aside. The app name is INVISIBLE, so it
     * keeps its space; the send button is GONE, so it frees its space.
     */
    public void titleLayoutOneImgShow() {
        helpOneImg.setVisibility(View.VISIBLE);
        title_middle_ll.setVisibility(View.VISIBLE);
        appNameText.setVisibility(View.INVISIBLE);
        sendBtn.setVisibility(View.GONE);
    }

    /**
     * Stores the hosting activity and the created fragment in static fields before returning.
     * addItem(ItemSource) later reads the static mainFragment to get a context, so only the most
     * recently created instance is reachable that way.
     */
    public static MainFragment newInstance(SlideMainActivity slideMainActivity) {
        System.out.println("创建----MainFragment");
        MainFragment.slideMainActivity = slideMainActivity;
        mainFragment = new MainFragment();
        return mainFragment;
    }

    boolean mIsLoaded = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view lookup below must run before the listeners and pager setup further down,
        // because those reference these fields directly.
        View mainView = inflater.inflate(R.layout.main_fragment, null);

        sendLineV = mainView.findViewById(R.id.send_v);
        showGIfView = (ShowGIfView) mainView.findViewById(R.id.item_gif_icon);
        mPlayerView = (PlayerView) mainView.findViewById(R.id.playerView);
        topItemsLayout = (RelativeLayout) mainView.findViewById(R.id.top_items_rl);
        bottomItemsLayout = (LinearLayout) mainView.findViewById(R.id.bottom_items_ll);
        appNameText = (TextView) mainView.findViewById(R.id.appname_tv);
        fullButton = (Button) mainView.findViewById(R.id.full_btn);
        fullButton.setOnClickListener(this);
        mViewPager = (ViewPager) mainView.findViewById(R.id.pager);
        waterLayout = (LinearLayout) mainView.findViewById(R.id.logo_ll);
        instructionRLayout = (RelativeLayout) mainView.findViewById(R.id.instruc_rl);

        bottomVideoShapeLayout = (RelativeLayout) mainView.findViewById(R.id.videoRecording_rl);
        topVideoingShape = mainView.findViewById(R.id.top_videoing_v);
        stopVideoBtn = (Button) mainView.findViewById(R.id.stopvideo_btn);
        videoingText = (TextView) mainView.findViewById(R.id.videotext_tv);

        gifLayout = (RelativeLayout) mainView.findViewById(R.id.gif_ic);
        promptLayout = (RelativeLayout) mainView.findViewById(R.id.prompt_rl);
        extractimg_v = mainView.findViewById(R.id.extractoneimg_v);
        promptTextV = (TextView) mainView.findViewById(R.id.prompt_tv);

        speator_share_t_v = mainView.findViewById(R.id.speator_share_t_v);
        speator_share_b_v = mainView.findViewById(R.id.speator_share_b_v);
        speator_start_b_v = mainView.findViewById(R.id.speator_start_b_v);
        speator_back_b_v = mainView.findViewById(R.id.speator_back_b_v);


        unitText = (TextView) mainView.findViewById(R.id.tixing_tv);
        preview_tv = (TextView) mainView.findViewById(R.id.preview_tv);
        instructionText = (TextView) mainView.findViewById(R.id.instruc_tv);
        editImg = (ImageView) mainView.findViewById(R.id.editable_iv);
        helpOneImg = (RelativeLayout) mainView.findViewById(R.id.helponeimg_rl);

        deleteInstruction = (ImageView) mainView.findViewById(R.id.remove_iv);
        deleteInstruction.setOnClickListener(this);
        helpOneImg.setOnClickListener(this);
        mainView.findViewById(R.id.save_btn).setOnClickListener(this);
        sendBtn = (Button) mainView.findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        sendBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isTransparent()) {
                    ToolUtils.showToast(getMyActivity(), "透明背景不支持保存为视频");
                } else {
                    showSaveTypeDialog();
                }
                return true;
            }
        });
        editImg.setOnClickListener(this);

        // The timestamp must exceed 10000 before the age test runs, so the default of 0 (never
        // stored) never hides the helper. The limit is 60*60*1000*24*6 = 518,400,000 ms, six days,
        // which still fits in an int.
        if (PreferenceUtil.getInstance(getMyActivity()).getLong("firstTimeStamp", 0) > 10000) {
            if (System.currentTimeMillis() - PreferenceUtil.getInstance(getMyActivity()).getLong("firstTimeStamp", 0) > (60 * 60 * 1000) * 24 * 6) {//超过六天关闭助手
                helpOneImg.setVisibility(View.GONE);
            }
        }

        // Returning true consumes every touch on the GIF preview panel, so taps there never fall
        // through to the editing views underneath.
        gifLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // With an offscreen limit of 6, the pager keeps all of its pages alive once created. The
        // adapter's cross-wiring between pages relies on their fragments not being destroyed and
        // rebuilt.
        mViewPager.setOffscreenPageLimit(6);
        tabPageIndicatorAdapter = new TabPageIndicatorAdapter(
                getFragmentManager());

        mViewPager.setAdapter(tabPageIndicatorAdapter);
        customLayout = (RelativeLayout) mainView.findViewById(R.id.textbg_rl);
        beautifyLayout = (RelativeLayout) mainView
                .findViewById(R.id.beautify_rl);

        topBeautifyLayout = (RelativeLayout) mainView
                .findViewById(R.id.beautify_top_rl);
        bottomBeautifyLayout = (RelativeLayout) mainView
                .findViewById(R.id.beautify_bottom_rl);
        editContentLayout = (RelativeLayout) mainView.findViewById(R.id.editcontent_rl);
        rootLayout = (RelativeLayout) mainView.findViewById(R.id.root_rl);
        rootLayout.setOnClickListener(this);
        editContentLayout.setOnClickListener(this);
        title_middle_ll = (LinearLayout) mainView.findViewById(R.id.title_middle_ll);


        mainView.findViewById(R.id.left_btn).setOnClickListener(this);

        tabPageIndicator = (TabPageIndicator) mainView
                .findViewById(R.id.indicator);
        underlineIndicator = (UnderlinePageIndicator) mainView
                .findViewById(R.id.underindicator);
        underlineIndicator.setSelectedColor(Color.parseColor("#00a6ac"));
        underlineIndicator.setBackgroundColor(Color.parseColor("#84bf96"));
        underlineIndicator.setViewPager(mViewPager);

        tabPageIndicator.setViewPager(mViewPager);

        underlineIndicator.setFades(false);
        // This listener replaces the one the indicator would otherwise set, so it has to forward
        // all three callbacks to the underline indicator by hand. It also swaps the tip text for
        // the new page and closes the keyboard on every page change.
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                underlineIndicator.onPageSelected(position);
                initInstructionText(position);
                hideSoftInput();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                underlineIndicator.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                underlineIndicator.onPageScrollStateChanged(state);
            }
        });
        // The writing tip shows only once; the flag is cleared in the same step it is read, so
        // later launches skip it.
        if (PreferenceUtil.getInstance(getMyActivity()).getBoolean("zitiInstrucNeed", true)) {
            instructionRLayout.setVisibility(View.VISIBLE);
            instructionText
                    .setText("小提示：可以用两个手指对输入的文字进行放大，旋转，拉伸，用单个手指可以任意移动文字的位置。");
            PreferenceUtil.getInstance(getMyActivity()).putBoolean("zitiInstrucNeed", false);
        }

        // Starts both layer lists empty and gives singleTouchView a placeholder view. addItem and
        // the touch handlers can then call setShowControl on the current selection before any real
        // item exists, without a null check.
        itemViewTopList = new ArrayList<SingleTouchView>();
        itemViewBottomList = new ArrayList<SingleTouchView>();
        singleTouchView = new SingleTouchView(getMyActivity());
        topItemsLayout.setOnClickListener(this);
        beautifyLayout.setOnClickListener(this);


        material_g = (Gallery) mainView.findViewById(R.id.material_g);
        previewIv = (ImageView) mainView.findViewById(R.id.preview_iv);
        gif_speed_ds = (DecimalScaleRulerView) mainView.findViewById(R.id.gif_speed_ds);


        startgif_btn = (Button) mainView.findViewById(R.id.startgif_btn);
        sharegif_btn = (Button) mainView.findViewById(R.id.sharegif_btn);
        backgif_btn = (Button) mainView.findViewById(R.id.backgif_btn);

        setGIFInitView();
        adapter = new MyAdapter(getMyActivity());
        material_g.setAdapter(adapter);
        // Tapping a thumbnail toggles whether that frame is kept. isPreviewGIFLast blocks
        // deselecting the only chosen frame. Any accepted change hides the share button and its
        // divider, since the previewed result no longer matches the selection.
        material_g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                preview_tv.setVisibility(View.VISIBLE);
                if (isPreviewGIFLast(position)) {
                    ToolUtils.showToast(getMyActivity(), "至少保留一张素材");
                } else {
                    previewImgList.get(position).isChoosed = !previewImgList
                            .get(position).isChoosed;
                    adapter.notifyDataSetChanged();
                    sharegif_btn.setVisibility(View.GONE);
                    speator_share_t_v.setVisibility(View.GONE);
                }
            }
        });

        // Long press opens the frame viewer for that position. Returning false lets the gallery go
        // on handling the event as well.
        material_g
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        showPreviewGalleryS(position);
                        return false;
                    }
                });


        return mainView;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;

    }

    /**
     * For the video, GIF, picture and transparent background types, this swaps in a five-tab title
     * set. The adapter and both indicators are then notified so the tab count and labels are read
     * again; any other type keeps the current TITLE array.
     */
    public void setViewPagerItem() {
        if (backgroundType == ConventValues.EVENT_TYPE_FROMVIDEO || backgroundType == ConventValues.EVENT_TYPE_FROMGIF
                || backgroundType == ConventValues.EVENT_TYPE_FROMPIC || backgroundType == ConventValues.EVENT_TYPE_TRANSPARENT_BG) {
            TITLE = new String[]{"文字行", "字体", "效果", "动画", "饰品"};
        }
        if (tabPageIndicatorAdapter != null) {
            tabPageIndicatorAdapter.notifyDataSetChanged();
        }
        if (underlineIndicator != null) {
            underlineIndicator.notifyDataSetChanged();
        }
        if (tabPageIndicator != null) {
            tabPageIndicator.notifyDataSetChanged();
        }
    }


    /**
     * Plays the video at the given uri as a draggable overlay, muted of controls and started at
     * once. The VideoItemObj is kept in itemVideoList so onDestroy can release its player. A tap
     * opens the rotate dialog for this overlay. Width is half of editContentLayout's current
     * width, so if the layout has not been measured yet this is 0 / 2 = 0.
     */
    public void addVideoItemUriSource(Uri uri) {
        final PlayerView playerView = new PlayerView(getMyActivity());
        playerView.setUseController(false);
        final VideoPlayer videoPlayer = new VideoPlayer(getMyActivity());
        playerView.setPlayer(videoPlayer.getPlayer());
        videoPlayer.initMediaSource(getMyActivity(), uri);
        videoPlayer.play(true);

        if (itemVideoList == null) {
            itemVideoList = new ArrayList<>();
        }
        final VideoItemObj videoItemObj = new VideoItemObj();
        videoItemObj.videoUri = uri;
        videoItemObj.videoPlayer = videoPlayer;
        itemVideoList.add(videoItemObj);

        playerView.setOnTouchListener(new GifMultiTouchListener(getMyActivity(), new GIFTouchListener() {
            @Override
            public void onTouchUp() {

            }

            @Override
            public void onClick() {
                showRotateVideoDialog(getMyActivity(), true, playerView, videoItemObj);
            }

            @Override
            public void onLongTouch() {

            }
        }, playerView));
        int width = editContentLayout.getWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        beautifyLayout.addView(playerView, layoutParams);
    }

    /**
     * Builds a GIF overlay from a stream and centres it at its natural size. The entry goes into
     * itemShowGifViewList so onDestroy can pause it. A tap opens the rotate dialog bound to this
     * view and its GIFItemObj. It differs from addGIFItemSource only in the source passed to
     * setGifStream.
     */
    public void addGIFItemInputSteamSource(InputStream inputStream) {
        final ShowGIfView showGIfView = new ShowGIfView(getMyActivity());
        showGIfView.setVisibility(View.VISIBLE);
        showGIfView.setGifStream(inputStream);
        showGIfView.play();

        final GIFItemObj gifItemObj = new GIFItemObj();
        gifItemObj.showGIfView = showGIfView;
        if (itemShowGifViewList == null) {
            itemShowGifViewList = new ArrayList<>();
        }
        itemShowGifViewList.add(gifItemObj);

        showGIfView.setOnTouchListener(new GifMultiTouchListener(getMyActivity(), new GIFTouchListener() {
            @Override
            public void onTouchUp() {

            }

            @Override
            public void onClick() {
                showRotateGIFDialog(getMyActivity(), true, showGIfView, gifItemObj);
            }

            @Override
            public void onLongTouch() {

            }
        }, showGIfView));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        beautifyLayout.addView(showGIfView, layoutParams);
    }

    /**
     * Same as the stream variant, but loads the GIF from a file path through setGifResource.
     */
    public void addGIFItemSource(String inputPath) {
        final ShowGIfView showGIfView = new ShowGIfView(getMyActivity());
        showGIfView.setVisibility(View.VISIBLE);
        showGIfView.setGifResource(inputPath);
        showGIfView.play();

        final GIFItemObj gifItemObj = new GIFItemObj();
        gifItemObj.showGIfView = showGIfView;
        if (itemShowGifViewList == null) {
            itemShowGifViewList = new ArrayList<>();
        }
        itemShowGifViewList.add(gifItemObj);

        showGIfView.setOnTouchListener(new GifMultiTouchListener(getMyActivity(), new GIFTouchListener() {
            @Override
            public void onTouchUp() {

            }

            @Override
            public void onClick() {
                showRotateGIFDialog(getMyActivity(), true, showGIfView, gifItemObj);
            }

            @Override
            public void onLongTouch() {

            }
        }, showGIfView));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        beautifyLayout.addView(showGIfView, layoutParams);
    }


    /**
     * Decides whether a tap would deselect the last chosen frame. A null or empty list counts as
     * last. For example, with frames A (chosen), B (not) and C (chosen), tapping A finds C still
     * chosen and returns false. If only A were chosen, tapping A returns true. Tapping an unchosen
     * frame always returns false, because selecting never empties the set.
     */
    private boolean isPreviewGIFLast(int position) {
        if (previewImgList == null) {
            return true;
        } else if (previewImgList.size() == 0) {
            return true;
        }
        if (previewImgList.get(position).isChoosed) {
            for (int i = 0; i < previewImgList.size(); i++) {
                if (previewImgList.get(i).isChoosed == true && i != position) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Tracks the mode toggled by the editable icon. onDown reads it to decide whether to turn
     * editing back on after a touch, and setEditUnWrite skips its work entirely when it is false.
     */
    private boolean isEditable = true;

    /**
     * Turns the pencil back on and reapplies setEdit to every text line in the shared static list
     * PropertyFragment.customEditList.
     */
    public void setAllEditable() {
        isEditable = true;
        editImg.setBackgroundResource(R.drawable.input);
        for (int i = 0; i < PropertyFragment.customEditList.size(); i++) {
            setEdit(PropertyFragment.customEditList.get(i));
        }
    }

    /**
     * Turns editing off on every text line and closes the keyboard. Once unfocusable, the lines
     * can still be dragged without opening input.
     */
    public void setAllEditCancel() {
        isEditable = false;
        editImg.setBackgroundResource(R.drawable.cancel_input);
        for (int i = 0; i < PropertyFragment.customEditList.size(); i++) {
            setEditCancel(PropertyFragment.customEditList.get(i));
        }
        hideSoftInput();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs after super.onDestroy. Video players are released and GIFs paused so
        // playback stops with the screen. PropertyFragment.customEditList is static, so it is
        // cleared here; otherwise it would carry text lines into the next fragment.
        releaseVirtual();
        if (itemVideoList != null) {
            for (int i = 0; i < itemVideoList.size(); i++) {
                if (itemVideoList.get(i).videoPlayer != null) {
                    itemVideoList.get(i).videoPlayer.release();
                }
            }
            itemVideoList.clear();
        }
        if (itemShowGifViewList != null) {
            for (int i = 0; i < itemShowGifViewList.size(); i++) {
                itemShowGifViewList.get(i).showGIfView.pause();

            }
            itemShowGifViewList.clear();
        }
        itemViewBottomList.clear();
        itemViewTopList.clear();
        bottomBeautifyLayout.removeAllViews();
        topBeautifyLayout.removeAllViews();
        if (customItemFragment != null) {
            customItemFragment.clearChoose();
        }
        customLayout.removeAllViews();
        PropertyFragment.customEditList.clear();
    }

    /**
     * 显示或隐藏文字编辑区
     */
    public void setEditLayoutShowState(boolean isShow) {
        editContentLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes a text line writable: cursor, focus and long click are on, and the touch-size listener
     * routes gestures back to this fragment. Returning false from onCreateActionMode stops Android
     * from opening the copy/paste selection bar, so long press gives no action menu. The cast
     * means every line passed here must be an SEditText.
     */
    public void setEdit(EditText chooseEdit) {
        if (ToolUtils.getAndroidSDKVersion() >= 11) {
            chooseEdit
                    .setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode,
                                                           Menu menu) {
                            return false;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {
                        }

                        @Override
                        public boolean onCreateActionMode(ActionMode mode,
                                                          Menu menu) {
                            return false;
                        }

                        @Override
                        public boolean onActionItemClicked(ActionMode mode,
                                                           MenuItem item) {
                            return false;
                        }
                    });

        }
        chooseEdit.setCursorVisible(true);
        chooseEdit.setLongClickable(true);
        chooseEdit.setFocusable(true);
        chooseEdit.setFocusableInTouchMode(true);
        ((SEditText) chooseEdit).setOnTouchSizeListener(new TouchSizeListener() {

            @Override
            public void onMove() {
                MainFragment.this.onMove();
            }

            @Override
            public void on2Touch() {
                MainFragment.this.on2Touch();
            }

            @Override
            public void onUp() {
                MainFragment.this.onUp();
            }

            @Override
            public void onDown() {
                MainFragment.this.onDown();
            }
        });
    }

    /**
     * Locks a text line: no cursor, no focus and no long click, so a tap cannot raise the
     * keyboard. The same refusing ActionMode callback stays in place.
     */
    public void setEditCancel(EditText chooseEdit) {
        chooseEdit.setCursorVisible(false);
        chooseEdit.setFocusable(false);
        chooseEdit.setFocusableInTouchMode(false);
        chooseEdit.setLongClickable(false);
        if (ToolUtils.getAndroidSDKVersion() >= 11) {
            chooseEdit
                    .setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode,
                                                           Menu menu) {
                            return false;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {
                        }

                        @Override
                        public boolean onCreateActionMode(ActionMode mode,
                                                          Menu menu) {
                            return false;
                        }

                        @Override
                        public boolean onActionItemClicked(ActionMode mode,
                                                           MenuItem item) {
                            return false;
                        }
                    });

        }
    }


    /**
     * Only the decoration tab (position 4) has a tip, and it is shown once per install using its
     * own preference flag. Every other position hides the tip panel, so it never stays open after
     * leaving that tab.
     */
    private void initInstructionText(int position) {
        switch (position) {
            //饰品
            case 4:
                if (PreferenceUtil.getInstance(getMyActivity()).getBoolean("zhuangshiInstrucNeed", true)) {
                    instructionRLayout.setVisibility(View.VISIBLE);
                    instructionText
                            .setText("小提示：装饰位置无法移动。可以多次点击同一装饰来改变位置。饰品可以移动缩放。");
                    PreferenceUtil.getInstance(getMyActivity()).putBoolean("zhuangshiInstrucNeed", false);
                }
                break;
            default:
                instructionRLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The slide menu can come from setSlideMenu or, if that was not called, from the static
        // hosting activity. The edge swipe area is set to 6 dp.
        if (slideMenu == null) {
            if (slideMainActivity != null) {
                slideMenu = slideMainActivity.getSlideMenu();
            }
        }
        if (slideMenu != null) {
            slideMenu.setEdgeSlideEnable(true);
            slideMenu.setEdgetSlideWidth((int) PixelUtil.dp2Pixel(6, getMyActivity()));
            slideMenu.setSlideDirection(1);
        }

        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int screenWidth = PixelUtil.getScreenWH(getMyActivity())[0];
        int screenHeight = PixelUtil.getScreenWH(getMyActivity())[1];

        int height = rootLayout.getHeight();

        // Chooses the height of the editing area. On tall screens it becomes a square of screen
        // width; otherwise it gets what is left after 312 dp of controls and the status bar.
        // Example: with a 1080x1920 screen, a 72 px status bar, and 285 dp and 312 dp converting
        // to 855 px and 936 px, 840 is not more than 927. The else branch then sets 1920 - (936 +
        // 72) = 912 px.
        if ((screenHeight - screenWidth) > (PixelUtil.dp2Pixel(312 - 27, getMyActivity()) + statusBarHeight)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editContentLayout.getLayoutParams();
            params.height = screenWidth;
            editContentLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bottomItemsLayout.getLayoutParams();

            params1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            bottomItemsLayout.setLayoutParams(params1);

        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editContentLayout
                    .getLayoutParams();
            params.height = (int) (screenHeight - (PixelUtil.dp2Pixel(312, getMyActivity()) + statusBarHeight));
            editContentLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bottomItemsLayout.getLayoutParams();
            params1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            bottomItemsLayout.setLayoutParams(params1);
        }
        // Waits 300 ms before acting on the chosen background type, giving the pager time to
        // create its pages. If customBgFragment is still null, nothing runs for any type,
        // including single-extract and transparent.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (customBgFragment != null) {
                    switch (backgroundType) {
                        case ConventValues.EVENT_TYPE_FROMVIDEO://本地视频
                            customBgFragment.chooseLocalVideo();
                            break;
                        case ConventValues.EVENT_TYPE_FROMGIF://本地gif
                            customBgFragment.chooseLocalGIF();
                            break;
                        case ConventValues.EVENT_TYPE_FROMPIC://选择本地图片
                            customBgFragment.chooseLocalImg();
                            break;
                        case ConventValues.EVENT_TYPE_TIXUZHIZUO://单张提取
                            danZhangTiQu();
                            break;
                        case ConventValues.EVENT_TYPE_TRANSPARENT_BG://透明背景
                            editContentLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                            isTransparent = true;
                            setViewPagerItem();
                            break;
                    }
                }
            }
        }, 300);



    }

    /**
     * Single-extract setup: it swaps in the five titles that end with the background tab and
     * refreshes the adapter and indicators. It then adds the first text line at index 0 and gives
     * the current edit a placeholder hint. The adapter reads backgroundType to build pages for
     * this mode, so that field must already hold the single-extract type.
     */
    private void danZhangTiQu() {
        titleLayoutOneImgShow();
        TITLE = new String[]{"文字行", "字体", "效果", "饰品", "背景"};
        if (tabPageIndicatorAdapter != null) {
            tabPageIndicatorAdapter.notifyDataSetChanged();
        }
        if (underlineIndicator != null) {
            underlineIndicator.notifyDataSetChanged();
        }
        if (tabPageIndicator != null) {
            tabPageIndicator.notifyDataSetChanged();
        }
        if (propertyFragment != null) {
            propertyFragment.addEdit(customLayout, 0);
        }
        if (chooseEdit != null) {
            chooseEdit
                    .setHint("点此输入文字");
        }
    }


    public void setSlideMenu(SlideMenu slideMenu) {
        this.slideMenu = slideMenu;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the screen-capture request is acted on; the NewVideoActivity result needs nothing
        // here. If the capture is refused, a toast explains it is required, and the edit icon and
        // empty lines that sendClick hid before asking are restored.
        if (requestCode == CROP_REQUEST) {

        } else if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                startRecordScreen(resultCode, data);
            } else {
                ToolUtils.showToast(getMyActivity(), "您必须同意截取您屏幕上所有内容才能生成制作");
                editImg.setVisibility(View.VISIBLE);
                showEmptyEdit();
            }
        }
    }


    /**
     * REQUEST_CODE tags the screen-capture permission request; CROP_REQUEST tags the launch of
     * NewVideoActivity.
     */
    private static final int REQUEST_CODE = 1;
    private static final int CROP_REQUEST = 200;
    /**
     * inputPath is the raw recording written by ScreenRecorder. outputPath is the final work path
     * chosen in sendClick. The long-press video route never sets outputPath, so it can be null or
     * left over from an earlier export.
     */
    private String inputPath;
    private String outputPath;
    private MediaProjectionManager mMediaProjectionManager;
    private ScreenRecorder mRecorder;

    /**
     * Needs mMediaProjectionManager to be set before the capture intent is launched, since the
     * projection comes from it. The recording indicator shows at once, but the recorder starts
     * only after a 1000 ms delay.
     */
    private void startRecordScreen(int resultCode, final Intent data) {
        final MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            Log.e("@@", "media projection is null");
            return;
        }
        topVideoingShape.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                File file = new File(Environment.getExternalStorageDirectory() + "/MoveText/cache",
                        "roginalcache.mp4");
                // The cache folder is created on first use. createNewFile runs only when mkdirs
                // just made the folder; otherwise ScreenRecorder is left to create or overwrite
                // the file.
                if (!file.getParentFile().exists()) {
                    if (file.getParentFile().mkdirs()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                inputPath = file.getPath();


                // video size
                final int width;
                final int height;
                // Maps the saved size preference to a portrait frame: high gives 1080x1920, low
                // gives 480x800, and the medium default or any other value gives 720x1280.
                int videoSize = PreferenceUtil.getInstance(getMyActivity()).getInt(ConventValues.VIDEO_SIZE_KEY, ConventValues.VIDEO_SIZE_M);
                if (videoSize == ConventValues.VIDEO_SIZE_H) {
                    width = 1080;
                    height = 1920;
                } else if (videoSize == ConventValues.VIDEO_SIZE_L) {
                    width = 480;
                    height = 800;
                } else {
                    width = 720;
                    height = 1280;
                }
                // display metrics
                DisplayMetrics metrics = new DisplayMetrics();
                // getRealMetrics includes system bars, so the recorder receives the full display
                // density.
                getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                int dpi = metrics.densityDpi;
                // start screen recorder
                priGIForVideo();
                // priGIForVideo runs just before start, so selection handles, the cursor and empty
                // lines are already hidden and overlays have restarted from the beginning when the
                // first frame is captured.
                mRecorder = new ScreenRecorder(width, height, 10000000, dpi, mediaProjection, file.getAbsolutePath());
                mRecorder.start();
                showVideoShape();
            }
        }, 1000);
    }

    /**
     * The recorder is stopped on a worker thread so the UI thread does not wait on it. The UI
     * restore steps run straight after, without waiting for quit to finish.
     */
    private void stopVideoRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mRecorder != null) {
                    mRecorder.quit();
                    mRecorder = null;
                }
            }
        }).start();

        editImg.setVisibility(View.VISIBLE);
        showEmptyEdit();
        hideVideoShape();
        // A poster image is saved next to the target only for MP4 output. For example,
        // /x/works/a12.mp4 yields /x/works/a12.jpg via getImgPath.
        if (outputPath != null && outputPath.endsWith("mp4")) {
            ScreenShot.shootImgToPath(getActivity(), getImgPath(outputPath), editContentLayout, null);
        }
        // After 300 ms, NewVideoActivity is launched with the raw and target paths and whether the
        // background video view is showing. The isAdded check skips the launch if the fragment has
        // since left its activity.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    startActivityForResult(NewVideoActivity.createIntent(getMyActivity(), getContext(), inputPath, outputPath, mPlayerView.isShown()), CROP_REQUEST);
                    getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                }
            }
        }, 300);
    }

    /**
     * Replaces everything from the last dot onward with .jpg, so the path must contain a dot.
     */
    private String getImgPath(String outputPath) {
        String imgPath = outputPath.substring(0, outputPath.lastIndexOf(".")) + ".jpg";
        System.out.println("图片路径----" + imgPath);
        return imgPath;
    }

    /**
     * Sets isSend to 2 and gets the canvas ready for export: the selection frame is hidden, every
     * animation is stopped through the animation page, and each item without a user pause restarts
     * its animation. The save button sets isSend to 1 instead.
     */
    private void startSave() {
        isSend = 2;
        if (singleTouchView != null) {
            singleTouchView.setShowControl(false);
        }
        if (animFragment != null) {
            animFragment.setCurrentAllAnim(false);
        }
        setCurrentSingleTouchViewAnim(true);
        hideSoftInput();
    }


    /**
     * Stops at once unless the VIP check passes. A non-transparent canvas on Lollipop or later,
     * with the GIF panel closed, gets a popup offering GIF or MP4 output; both choices go through
     * screen recording and only the file extension differs. Every other case captures frames with
     * saveImg instead. The stored gifTimeSize is in seconds, so the default 5 becomes 5000 ms.
     */
    private void sendClick() {
        if (!ToolUtils.isUnlockVipToActivity(getMyActivity())) {
            return;
        }
        if (!isTransparent() && ToolUtils.isMoreSDKVersion(Build.VERSION_CODES.LOLLIPOP) && !gifLayout.isShown()) {
            File dir = new File(Environment.getExternalStorageDirectory()
                    + "/MoveText/works");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            hideSoftInput();
            PopUtils.showSaveTypePopWithView(getMyActivity(), sendLineV, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file name adds the value from ToolUtils.getRandom(0, 100), so two
                    // exports can land on the same name and replace one another.
                    outputPath = new File(Environment.getExternalStorageDirectory() + "/MoveText/works",
                            "PS视频编辑" + ToolUtils.getRandom(0, 100) + ".gif").getPath();

                    startSave();
                    editImg.setVisibility(View.GONE);
                    hideEmptyEdit();
                    // The manager must be stored before the intent is launched, because
                    // startRecordScreen reads it when the result arrives in onActivityResult.
                    mMediaProjectionManager = (MediaProjectionManager) getMyActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, REQUEST_CODE);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outputPath = new File(Environment.getExternalStorageDirectory() + "/MoveText/works",
                            "PS视频编辑" + ToolUtils.getRandom(0, 100) + ".mp4").getPath();
                    startSave();
                    editImg.setVisibility(View.GONE);
                    hideEmptyEdit();
                    mMediaProjectionManager = (MediaProjectionManager) getMyActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, REQUEST_CODE);
                }
            });
        } else {
            startSave();
            editImg.setVisibility(View.GONE);
            hideEmptyEdit();
            previewTimeSize = PreferenceUtil.getInstance(getMyActivity()).getInt("gifTimeSize", 5) * 1000;
            saveImg(previewTimeSize);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click handled here closes the tip panel first, so a tip never outlives the next
        // interaction.
        instructionRLayout.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.helponeimg_rl:
                startActivity(new Intent(getMyActivity(), HelpCreateOneImgActivity.class));
                break;

            case R.id.left_btn:
                if (slideMenu != null) {
                    slideMenu.setSlideDirection(2);
                    if (slideMenu.isOpen()) {
                        slideMenu.close(true);
                    } else {
                        slideMenu.open(false, true);
                    }
                }
                break;
            case R.id.remove_iv:
                instructionRLayout.setVisibility(View.GONE);
                break;

            case R.id.editable_iv:
                if (isEditable) {
                    setAllEditCancel();
                } else {
                    setAllEditable();
                }
                break;
            // Tapping empty space hides the cursor, keyboard and selection frame, and resumes
            // every item animation the user did not pause. chooseEdit is used without a null check
            // here.
            case R.id.root_rl:
            case R.id.top_items_rl:
            case R.id.beautify_rl:
                chooseEdit.setCursorVisible(false);
                hideSoftInput();
                if (singleTouchView != null) {
                    singleTouchView.setShowControl(false);
                }
                if (animFragment != null) {
                    animFragment.setCurrentAllAnim(false);
                }
                setCurrentSingleTouchViewAnim(true);
                break;
            case R.id.full_btn:
                if (ToolUtils.isUnlockVipToActivity(getMyActivity())) {
                    extractOneImg();
                }
                break;
            case R.id.send_btn:
                // Saving writes to external storage, so the permission is checked first. When it
                // is missing, sendClick runs only from the permission callback and only if it was
                // granted.
                if (ToolUtils.isHavePermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    sendClick();
                } else {
                    ToolUtils.checkPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                        @Override
                        public void onPermissonResult(boolean isable) {
                            if (isable) {
                                sendClick();
                            }
                        }
                    });
                }

                break;

            case R.id.save_btn:
                isSend = 1;
                if (ToolUtils.isUnlockVipToActivity(getMyActivity())){
                    startActivity(new Intent(getMyActivity(), CreateGIFActivity.class));
                }

                break;
        }
    }

    /**
     * After a 200 ms delay, the title and send button are hidden and a progress label is shown.
     * The watermark appears for non-VIP users, and the GIF panel slides up with its action buttons
     * hidden. ScreenShot.shootGreat then captures editContentLayout for timeSize ms using the
     * saved frame gap. On success only the edit icon and empty lines come back; on failure the
     * preview controls return and the label asks for fewer lines or a smaller GIF.
     */
    private void saveImg(final long timeSize) {
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        title_middle_ll.setVisibility(View.INVISIBLE);
                        sendBtn.setVisibility(View.INVISIBLE);
                        if (!ToolUtils.isUnlockVip(getMyActivity())) {
                            waterLayout.setVisibility(View.VISIBLE);
                        }
                        unitText.setVisibility(View.VISIBLE);
                        startPreviewTime = System.currentTimeMillis();
                        unitText.setText("正在提取素材");
                        startgif_btn.setVisibility(View.INVISIBLE);
                        sharegif_btn.setVisibility(View.GONE);

                        speator_share_b_v.setVisibility(View.GONE);
                        speator_share_t_v.setVisibility(View.GONE);
                        speator_start_b_v.setVisibility(View.GONE);
                        speator_back_b_v.setVisibility(View.GONE);

                        backgif_btn.setVisibility(View.INVISIBLE);
                        showPromptorHide(true);
                        gifLayout.setVisibility(View.VISIBLE);
                        gifLayout.startAnimation(AnimationUtils.loadAnimation(
                                getMyActivity(), R.anim.slide_in_bottom));
                        ScreenShot.shootGreat(getActivity(),
                                editContentLayout,
                                new ScreenShot.OnShootResultListener() {

                                    @Override
                                    public void shotResult(String imgPath) {
                                        editImg.setVisibility(View.VISIBLE);
                                        showEmptyEdit();
                                    }

                                    @Override
                                    public void errorResult() {
                                        editImg.setVisibility(View.VISIBLE);
                                        showEmptyEdit();
                                        isBack = false;
                                        startPreview();
                                        waterLayout.setVisibility(View.INVISIBLE);
                                        preview_tv.setVisibility(View.VISIBLE);

                                        startgif_btn.setVisibility(View.VISIBLE);
                                        backgif_btn.setVisibility(View.VISIBLE);
                                        showPromptorHide(false);
                                        speator_share_b_v.setVisibility(View.VISIBLE);
                                        speator_start_b_v.setVisibility(View.VISIBLE);
                                        speator_back_b_v.setVisibility(View.VISIBLE);
                                        unitText.setText("提取素材失败，请减少文字输入行数或设置GIF较小后再试");
                                    }
                                }, timeSize, isTransparent(), MainFragment.this,
                                false, PreferenceUtil.getInstance(getMyActivity()).getInt("frameGap", ConventValues.GIF_FRAMEGAP_M));
                    }
                }, 200);
    }

    /**
     * Saves one still of the canvas. Handles, keyboard, edit icon and empty lines are hidden
     * first, and the watermark is shown for non-VIP users so it ends up in the capture. A flash
     * animation on extractimg_v gives visual feedback. Both result callbacks restore the hidden
     * views and remove the watermark, then toast success or failure.
     */
    private void extractOneImg() {
        if (singleTouchView != null) {
            singleTouchView.setShowControl(false);
        }
        hideSoftInput();

        editImg.setVisibility(View.GONE);
        hideEmptyEdit();
        if (!ToolUtils.isUnlockVip(getMyActivity())) {
            waterLayout.setVisibility(View.VISIBLE);
        }
        extractimg_v.setVisibility(View.INVISIBLE);
        extractimg_v.startAnimation(AnimationUtils
                .loadAnimation(getMyActivity(), R.anim.fade_in_out));

        ScreenShot.shootOneImg(getMyActivity(), editContentLayout, new ScreenShot.OnShootResultListener() {

            @Override
            public void shotResult(String imgPath) {
                editImg.setVisibility(View.VISIBLE);
                waterLayout.setVisibility(View.INVISIBLE);
                showEmptyEdit();
                ToolUtils.showToast(getMyActivity(), "截取素材成功");
            }

            @Override

            public void errorResult() {
                ToolUtils.showToast(getMyActivity(), "截取素材失败");
                editImg.setVisibility(View.VISIBLE);
                waterLayout.setVisibility(View.INVISIBLE);
                showEmptyEdit();
            }
        }, isTransparent(), true);
    }

    /**
     * Builds the tab pages on demand and cross-links them. Pages can be created in any order, so
     * each link is set from both sides: page 0 takes animFragment if it already exists, and page 3
     * gives itself back to propertyFragment and colorFragment. The meaning of positions 3 to 5
     * shifts in single-extract mode, and any position outside 0 to 5 returns null.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE: if TITLE is replaced with a shorter array
            // while the pager still asks for an old position, 5 % 5 gives 0 instead of throwing.
            return TITLE[position % TITLE.length];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = PropertyFragment.newInstance();
                    propertyFragment = (PropertyFragment) fragment;
                    propertyFragment.setCustomEdit(chooseEdit, editContentLayout);
                    propertyFragment.setCustomLayout(beautifyLayout,
                            bottomItemsLayout);
                    propertyFragment.setOnTouchSizeListener(MainFragment.this);
                    propertyFragment
                            .setonEidtChangeListener(MainFragment.this);
                    if (backgroundType != ConventValues.EVENT_TYPE_TIXUZHIZUO) {
                        propertyFragment.setAnimFragment(animFragment);
                    }
                    break;
                case 1:
                    fragment = FontsFragment.newInstance();
                    FontsFragment fonts = (FontsFragment) fragment;
                    fonts.setCustomEdit(chooseEdit);
                    break;
                case 2:
                    fragment = ColorFragment.newInstance();
                    colorFragment = (ColorFragment) fragment;
                    colorFragment.setCustomEdit(chooseEdit);
                    colorFragment.setAnimFragment(animFragment);
                    break;
                case 3:
                    if (backgroundType == ConventValues.EVENT_TYPE_TIXUZHIZUO) {
                        fragment = CustomItemFragment.newInstance(MainFragment.this);
                        customItemFragment = (CustomItemFragment) fragment;
                    } else {
                        fragment = AnimFragment.newInstance();
                        animFragment = (AnimFragment) fragment;
                        animFragment.setOnAnimChangeListener(MainFragment.this);
                        animFragment.setonAnimItemChangLisetener(MainFragment.this);
                        if (propertyFragment != null) {
                            animFragment.setPropertyFragment(propertyFragment);
                            propertyFragment.setAnimFragment(animFragment);
                        }
                        if (colorFragment != null) {
                            colorFragment.setAnimFragment(animFragment);
                        }
                    }
                    break;
                case 4:
                    if (backgroundType == ConventValues.EVENT_TYPE_TIXUZHIZUO) {
                        fragment = CustomBgFragment.newInstance(MainFragment.this);
                        customBgFragment = (CustomBgFragment) fragment;
                        customBgFragment.setCustomLayout(editContentLayout);
                        customBgFragment.setOnImgBgChangeListener(MainFragment.this);
                    } else {
                        fragment = CustomItemFragment.newInstance(MainFragment.this);
                        customItemFragment = (CustomItemFragment) fragment;
                    }
                    break;
                case 5:
                    if (backgroundType == ConventValues.EVENT_TYPE_TIXUZHIZUO) {
                        fragment = OtherFragment.newInstance();
                    } else {
                        fragment = CustomBgFragment.newInstance(MainFragment.this);
                        customBgFragment = (CustomBgFragment) fragment;
                        customBgFragment.setCustomLayout(editContentLayout);
                        customBgFragment.setOnImgBgChangeListener(MainFragment.this);
                    }
                    break;

            }

            return fragment;
        }

        @Override
        public int getCount() {
            // The tab count follows TITLE, so changing TITLE and then notifying the adapter
            // changes how many pages exist.
            return TITLE.length;
        }

    }

    /**
     * Resets the canvas for a new work. Both item layers, the chosen decorations and every text
     * line are cleared, one blank line is added back, and the saved text style is reapplied.
     * Finally the slide menu is closed if it was open.
     */
    public void initAll() {
        itemViewBottomList.clear();
        itemViewTopList.clear();
        bottomBeautifyLayout.removeAllViews();
        topBeautifyLayout.removeAllViews();
        if (customItemFragment != null) {
            customItemFragment.clearChoose();
        }
        customLayout.removeAllViews();
        PropertyFragment.customEditList.clear();
        if (propertyFragment != null) {
            propertyFragment.addEdit(customLayout, 0);
        }
        initSomething();
        if (slideMenu != null && slideMenu.isOpen()) {
            slideMenu.close(true);
        }
    }

    /**
     * Restores the saved look onto the current edit. The default background is #f38c8c, and a
     * fully transparent saved colour also flags the background page as transparent and relabels
     * the send button.
     */
    private void initSomething() {
        int bgcolor = PreferenceUtil.getInstance(getMyActivity()).getInt("editTextBgColor",
                Color.parseColor("#f38c8c"));
        editContentLayout.setBackgroundColor(bgcolor);

        if (bgcolor == Color.parseColor("#00ffffff")) {
            if (customBgFragment != null) {
                customBgFragment.isTransparent = true;
            }
            sendBtn.setText("提取制作");
        }

        // If the saved font cannot be applied, the preference is reset to xingkai.ttf and the user
        // is told to pick again, so the same failure does not repeat on the next start. The
        // default given to the outer getString is the same stored value, so it changes nothing.
        try {
            if (PreferenceUtil.getInstance(getMyActivity()).getString(
                    "text_Font", null) != null) {
                ToolUtils.setTypeface(getMyActivity(), chooseEdit,
                        PreferenceUtil.getInstance(getMyActivity())
                                .getString(
                                        "text_Font",
                                        PreferenceUtil
                                                .getInstance(getMyActivity())
                                                .getString("text_Font", null)));
            }
        } catch (Exception e) {
            PreferenceUtil.getInstance(getMyActivity()).putString("text_Font", "xingkai.ttf");
            ToolUtils.showToast(getMyActivity(), "您上次选择的字体已经被替换，请重新选择");
        }

        // The saved colour is applied only when it differs from the resource default, so a line
        // keeps its theme colour until the user picks another.
        if (PreferenceUtil.getInstance(getMyActivity()).getInt(
                "editTextColor",
                getMyActivity().getResources().getColor(
                        R.color.edit_default_color)) != getMyActivity()
                .getResources().getColor(R.color.edit_default_color)) {
            setEditTextColor(PreferenceUtil
                    .getInstance(getMyActivity())
                    .getInt("editTextColor",
                            getMyActivity().getResources().getColor(
                                    R.color.edit_default_color)));
        }
        chooseEdit
                .setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        PreferenceUtil.getInstance(getMyActivity()).getInt(
                                "textSize", 24));
        RelativeLayout.LayoutParams paramsText = (RelativeLayout.LayoutParams) chooseEdit
                .getLayoutParams();
        // Each side margin is 50 * margins / 100 dp with integer division. The default 20 gives
        // 1000 / 100 = 10 dp, and 15 gives 750 / 100 = 7 dp, with the fraction dropped before the
        // dp conversion.
        int leftM = (int) PixelUtil.dp2Pixel(
                50
                        * PreferenceUtil.getInstance(getMyActivity()).getInt(
                        "margins", 20)
                        / 100, getMyActivity());
        int rightM = (int) PixelUtil.dp2Pixel(
                50
                        * PreferenceUtil.getInstance(getMyActivity()).getInt(
                        "margins", 20)
                        / 100, getMyActivity());
        paramsText.leftMargin = leftM;
        paramsText.rightMargin = rightM;
        chooseEdit.setLayoutParams(paramsText);
    }

    /**
     * The hint gets the same colour as the text. The cursor is then moved to the end, so a colour
     * change never leaves it mid-line.
     */
    private void setEditTextColor(int colorId) {
        chooseEdit.setTextColor(colorId);
        chooseEdit.setMyHintTextColor(colorId);
        chooseEdit.setSelection(chooseEdit.getText().toString().length());
    }

    /**
     * Lines with no text are made INVISIBLE before capture, so placeholder hints do not appear in
     * the output but the layout keeps its spacing. showEmptyEdit reverses this, and the two calls
     * bracket every export.
     */
    private void hideEmptyEdit() {
        for (int i = 0; i < PropertyFragment.customEditList.size(); i++) {
            if (ToolUtils.isNullOrEmpty(PropertyFragment.customEditList.get(i)
                    .getText().toString())) {
                PropertyFragment.customEditList.get(i).setVisibility(
                        View.INVISIBLE);
            }
        }
        if (chooseEdit == null) {
            return;
        }
        chooseEdit.setCursorVisible(false);
    }

    private void showEmptyEdit() {
        for (int i = 0; i < PropertyFragment.customEditList.size(); i++) {
            if (ToolUtils.isNullOrEmpty(PropertyFragment.customEditList.get(i)
                    .getText().toString())) {
                PropertyFragment.customEditList.get(i).setVisibility(
                        View.VISIBLE);
            }
        }
        if (chooseEdit == null) {
            return;
        }
        chooseEdit.setCursorVisible(true);
    }

    /**
     * A one-button notice dialog. The second button is hidden, and tapping the text or the confirm
     * button dismisses it.
     */
    private void showPayedSuccess() {
        DialogPlusBuilder dialogPlusBuilder = DialogPlus
                .newDialog(getMyActivity());
        dialogPlusBuilder.setContentHolder(new ViewHolder(
                R.layout.checkbg_dialog_layout));
        dialogPlusBuilder.setGravity(Gravity.CENTER);
        dialogPlusBuilder.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogPlus dialog) {
            }
        });
        final DialogPlus choiceDialog = dialogPlusBuilder.create();
        choiceDialog.show();
        View dialogView = dialogPlusBuilder.getHolder().getInflatedView();
        Button sureBtn = (Button) dialogView.findViewById(R.id.shipei_btn);
        sureBtn.setText("我已知晓");
        Button cancelBtn = (Button) dialogView
                .findViewById(R.id.zhijie_btn);
        cancelBtn.setVisibility(View.GONE);
        TextView paygeText = (TextView) dialogView
                .findViewById(R.id.text_tv);
        paygeText.setText(getResources().getString(R.string.payed_help_text));
        paygeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
            }
        });
    }

    /**
     * Focus is first moved to customLayout so no edit can reopen the keyboard. The keyboard is
     * then closed using the window token of the activity's current focus.
     */
    public void hideSoftInput() {
        customLayout.setFocusable(true);
        customLayout.setFocusableInTouchMode(true);
        customLayout.requestFocus();
        InputMethodManager imm = (InputMethodManager) getMyActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(getMyActivity().getCurrentFocus()
                .getWindowToken(), 0);
    }

    @Override
    public void onadd() {
        setAllEditable();
    }

    /**
     * Records the chosen background type and sets the send button label from the background page's
     * transparency flag. Without that page the label falls back to the non-transparent text.
     */
    @Override
    public void onClickImgType(int type) {
        bgType = type;
        if (customBgFragment != null) {
            if (customBgFragment.isTransparent) {
                sendBtn.setText("提取制作");
            } else {
                sendBtn.setText("生成制作");
            }
        } else {
            sendBtn.setText("生成制作");
        }
    }

    public SingleTouchView getSingleTouchView() {
        return singleTouchView;
    }

    /**
     * Cycles the selection through every item made from the same resource id. Matches are gathered
     * from the bottom list and then the top list, each in reverse order. For example, with matches
     * A, B and C where B shows its frame, C becomes selected; if C shows its frame, selection
     * wraps to A. If none shows a frame, the first match is selected, and with no matches nothing
     * changes.
     */
    public void setCurrentIdChoose(int currentId) {
        List<SingleTouchView> list = new ArrayList<SingleTouchView>();
        for (int i = itemViewBottomList.size() - 1; i > -1; i--) {
            if (itemViewBottomList.get(i).getResourceImgId().resourceId == currentId) {
                list.add(itemViewBottomList.get(i));
            }
        }
        for (int i = itemViewTopList.size() - 1; i > -1; i--) {
            if (itemViewTopList.get(i).getResourceImgId().resourceId == currentId) {
                list.add(itemViewTopList.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isShowControl()) {
                if (i < list.size() - 1) {
                    singleTouchView.setShowControl(false);
                    singleTouchView.isCurrentChoose = false;
                    singleTouchView = list.get(i + 1);
                    singleTouchView.isCurrentChoose = true;
                    singleTouchView.setShowControl(true);
                } else {
                    singleTouchView.setShowControl(false);
                    singleTouchView.isCurrentChoose = false;
                    singleTouchView = list.get(0);
                    singleTouchView.isCurrentChoose = true;
                    singleTouchView.setShowControl(true);
                }
                return;
            }
        }

        if (list.size() > 0) {
            singleTouchView.isCurrentChoose = false;
            singleTouchView.setShowControl(false);
            singleTouchView = list.get(0);
            singleTouchView.isCurrentChoose = true;
            singleTouchView.setShowControl(true);
        }

    }

    /**
     * isLimited starts true, and lastLimtedTime is set when the user lifts the cap. Together they
     * let addItem skip the cap dialog for one hour after it is lifted.
     */
    private boolean isLimited = true;
    private long lastLimtedTime;

    /**
     * Adds a decoration to the bottom layer and makes it the selection, showing its frame and
     * refreshing the animation page. When the two lists together hold more than MAX_ADD_IMAGESIZE
     * items, a dialog is shown and null returned, unless the cap was lifted under an hour ago (1 *
     * 60 * 60000 = 3,600,000 ms). After that hour the dialog returns, even though isLimited stays
     * false. A null context falls back to the activity, and null is returned if there is none.
     */
    public SingleTouchView addItem(Context context, final ItemSource itemSource) {
        if (itemViewBottomList.size() + itemViewTopList.size() > ConventValues.MAX_ADD_IMAGESIZE) {
            if (isLimited || (System.currentTimeMillis() - lastLimtedTime) > 1 * 60 * 60000) {
                final Context dialogContext = context;
                ToolUtils.showMessageDialog(context, null, "为了保证文字显示效果，以及为了保证提取素材质量（如果饰品太多可能提取素材会出现失败）饰品数量已被限制不超过15个。如果您仍然想放开数量限制我们无法保证您能成功制作出作品请知晓。", "放开本次限制", new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isLimited = false;
                        lastLimtedTime = System.currentTimeMillis();
                        ToolUtils.showMessageDialog(dialogContext, "提示", "饰品数量限制已经放开。请不要添加太多饰品或者文字输入行，增加太多元素会显得拥挤不利于生成GIF的美观，也会增加GIF的大小（生成GIF太大无法分享到微信）。请知晓以上内容。", null, null);
                    }
                });
                return null;
            }
        }
        System.out.println("开始绘制--" + context);
        if (context == null) {
            if (getMyActivity() != null) {
                context = getMyActivity();
            } else {
                return null;
            }
        }
        final Context viewContext = context;

        final SingleTouchView itemView;
        // A positive resource id builds from the resource, using the full constructor only for
        // show type 1. Any other id builds from imgPath.
        if (itemSource.resourceId > 0) {
            if (itemSource.viewShowType == 1) {
                itemView = new SingleTouchView(viewContext, itemSource.resourceId,
                        itemSource.viewShowType, itemSource.mGravity, beautifyLayout);
            } else {
                itemView = new SingleTouchView(viewContext, itemSource.resourceId,
                        beautifyLayout);
            }
        } else {
            itemView = new SingleTouchView(viewContext, itemSource.imgPath,
                    itemSource.viewShowType, itemSource.mGravity, beautifyLayout);
        }
        // ID takes the current time in ms. setCurrentSingleTouchViewAnim compares it to tell the
        // selected item apart from the rest.
        itemView.ID = System.currentTimeMillis();

        // Makes the touched item the selection without showing its frame. The frame is left for
        // onTouchUp to decide.
        itemView.setNoMoveTouchListtener(new NoMoveTouchListener() {
            @Override
            public void onTouchD() {
                singleTouchView.setShowControl(false);
                singleTouchView.isCurrentChoose = false;
                singleTouchView = itemView;
                singleTouchView.isCurrentChoose = true;
            }
        });

        itemView.setViewTouchListtener(new ViewTouchListtener() {
            private boolean isMoveed;

            // A tap without movement toggles the frame of an item that is already selected, or
            // moves the selection to this item and shows its frame. The animation page updates
            // only when a frame ends up shown. isMoveed is reset on each touch down, so a drag
            // never counts as a tap.
            @Override
            public void onTouchUp() {
                if (!isMoveed) {
                    if (singleTouchView.equals(itemView)) {
                        singleTouchView.setShowControl(!singleTouchView
                                .isShowControl());

                        if (singleTouchView.isShowControl()) {
                            if (animFragment != null) {
                                animFragment.updateSelectPos();
                            }
                        }
                    } else {
                        singleTouchView.setShowControl(false);
                        singleTouchView.isCurrentChoose = false;
                        singleTouchView = itemView;
                        singleTouchView.isCurrentChoose = true;
                        singleTouchView.setShowControl(true);
                        if (singleTouchView.isShowControl()) {
                            if (animFragment != null) {
                                animFragment.updateSelectPos();
                            }
                        }
                    }
                }
            }

            @Override
            public void onTouchMove() {
                isMoveed = true;
            }

            // The left-bottom handle duplicates the item from its own source, which goes through
            // the cap check again.
            @Override
            public void onTouchLB() {
                addItem(itemView.getResourceImgId());
            }

            @Override
            public void onTouchRT() {
                upItem(itemView);
            }

            // Marks this item as the one the animation page edits. Its animation is paused while
            // it is held, and every other item without a user pause keeps animating.
            @Override
            public void onTouchDown() {
                if (mViewPager.isShown()) {
                }
                currentChooseView = itemView;
                if (animFragment != null) {
                    animFragment.updateAnimType();
                }
                setCurrentSingleTouchViewAnim(false);
                isMoveed = false;
            }

            // The item may be in either layer, so it is removed from both lists and both layouts;
            // removing from the wrong one has no effect.
            @Override
            public void onTouchDelete() {
                itemViewBottomList.remove(itemView);
                bottomBeautifyLayout.removeView(itemView);
                itemViewTopList.remove(itemView);
                topBeautifyLayout.removeView(itemView);
                if (animFragment != null) {
                    animFragment.changeAnimItem(false);
                }
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemViewBottomList.add(itemView);
        bottomBeautifyLayout.addView(itemView, layoutParams);
        singleTouchView.setShowControl(false);
        singleTouchView.isCurrentChoose = false;

        singleTouchView = itemView;
        singleTouchView.isCurrentChoose = true;
        singleTouchView.setShowControl(true);
        MainBaseFragment.currentChooseView = singleTouchView;
        if (animFragment != null) {
            animFragment.changeAnimItem(false);
            animFragment.updateAnimType();
        }
        return singleTouchView;
    }

    /**
     * Uses the static instance's activity as context when one exists, so this also works when
     * called on an instance whose own activity is gone.
     */
    public void addItem(ItemSource itemSource) {
        if (mainFragment != null) {
            addItem(mainFragment.getMyActivity(), itemSource);
        } else {
            addItem(getMyActivity(), itemSource);
        }
    }

    /**
     * With isStart true, every item the user has not paused starts animating. With false, the
     * current selection is paused and the others behave as with true. Items the user paused are
     * never restarted here.
     */
    private void setCurrentSingleTouchViewAnim(boolean isStart) {
        for (int i = 0; i < itemViewBottomList.size(); i++) {
            if (isStart) {
                if (!itemViewBottomList.get(i).isUserSetAnimPause) {
                    itemViewBottomList.get(i).setAnimStart();
                }
            } else {
                if (singleTouchView.ID == itemViewBottomList.get(i).ID) {
                    itemViewBottomList.get(i).setAnimPause();
                } else {
                    if (!itemViewBottomList.get(i).isUserSetAnimPause) {
                        itemViewBottomList.get(i).setAnimStart();
                    }
                }
            }
        }
        for (int i = 0; i < itemViewTopList.size(); i++) {
            if (isStart) {
                if (!itemViewTopList.get(i).isUserSetAnimPause) {
                    itemViewTopList.get(i).setAnimStart();
                }
            } else {
                if (singleTouchView.ID == itemViewTopList.get(i).ID) {
                    itemViewTopList.get(i).setAnimPause();
                } else {
                    if (!itemViewTopList.get(i).isUserSetAnimPause) {
                        itemViewTopList.get(i).setAnimStart();
                    }
                }
            }
        }
    }

    /**
     * The item's current isBelow value is passed as isUp, so an item below goes to the top layer
     * and an item on top goes to the bottom.
     */
    private void upItem(SingleTouchView itemView) {
        setItemUPorBottom(itemView, itemView.isBelow);
    }

    /**
     * Rebuilds the bottom layer from the list, so draw order follows list order, with later
     * entries drawn above earlier ones.
     */
    public void refrushView() {
        bottomBeautifyLayout.removeAllViews();
        for (int i = 0; i < itemViewBottomList.size(); i++) {
            bottomBeautifyLayout.addView(itemViewBottomList.get(i));
        }
    }

    /**
     * Moves the item's entry to the other list and its view to the other layout. The handle image
     * is set to the opposite of where the item now sits, and the item is appended at the end of
     * its new layer, so it draws above that layer's other items.
     */
    public void setItemUPorBottom(SingleTouchView itemView, boolean isUp) {
        if (isUp) {
            // 到顶层
            itemView.setUpImg(false);
            itemView.isBelow = false;
            itemViewBottomList.remove(itemView);
            itemViewTopList.add(itemView);
            bottomBeautifyLayout.removeView(itemView);
            topBeautifyLayout.addView(itemView);
        } else {
            // 到底层
            itemView.setUpImg(true);
            itemView.isBelow = true;
            itemViewTopList.remove(itemView);
            itemViewBottomList.add(itemView);
            topBeautifyLayout.removeView(itemView);
            bottomBeautifyLayout.addView(itemView);
        }
    }

    /**
     * Removes every entry with the same resource id from both lists and steps the index back after
     * each removal, so no neighbour is skipped. The views stay in their layouts; the int overload
     * below removes them from the layouts as well.
     */
    public void removeAllSingle(SingleTouchView singleTouchView) {
        for (int i = 0; i < itemViewBottomList.size(); i++) {
            if (itemViewBottomList.get(i).getResourceImgId().resourceId == singleTouchView
                    .getResourceImgId().resourceId) {
                itemViewBottomList.remove(i);
                i--;
            }
        }
        for (int i = 0; i < itemViewTopList.size(); i++) {
            if (itemViewTopList.get(i).getResourceImgId().resourceId == singleTouchView
                    .getResourceImgId().resourceId) {
                itemViewTopList.remove(i);
                i--;
            }
        }
        if (animFragment != null) {
            animFragment.changeAnimItem(false);
        }
    }

    /**
     * Walks both lists backwards, so removing by index never shifts an entry that has not been
     * checked yet. Each match has its animation cleared and is removed from its layout before its
     * list entry is dropped.
     */
    public void removeAllSingle(int currentId) {
        for (int i = itemViewBottomList.size() - 1; i > -1; i--) {
            if (itemViewBottomList.get(i).getResourceImgId().resourceId == currentId) {
                itemViewBottomList.get(i).clearAnimation();
                bottomBeautifyLayout.removeView(itemViewBottomList.get(i));
                itemViewBottomList.remove(i);
            }
        }
        for (int i = itemViewTopList.size() - 1; i > -1; i--) {
            if (itemViewTopList.get(i).getResourceImgId().resourceId == currentId) {
                itemViewTopList.get(i).clearAnimation();
                topBeautifyLayout.removeView(itemViewTopList.get(i));
                itemViewTopList.remove(i);
            }
        }
        if (animFragment != null) {
            animFragment.changeAnimItem(false);
        }
    }

    /**
     * Two-finger and move gestures on a text line both lock editing for the rest of the gesture,
     * so scaling or dragging never opens the keyboard.
     */
    @Override
    public void on2Touch() {
        setEditUnWrite();
    }

    @Override
    public void onMove() {
        setEditUnWrite();
    }

    @Override
    public void onUp() {
        setEditWriteUp();
    }

    /**
     * On touch down, editing is turned back on for all lines when the mode allows it, so a plain
     * tap can still place the cursor.
     */
    @Override
    public void onDown() {
        if (isEditable) {
            for (int i = 0; i < PropertyFragment.customEditList.size(); i++) {
                setEdit(PropertyFragment.customEditList.get(i));
            }
        }
    }

    /**
     * Set by the first move or two-finger event of a gesture and cleared on up. It makes
     * setEditUnWrite lock the lines only once per gesture instead of on every move event.
     */
    boolean isTouching;

    private void setEditUnWrite() {
        if (chooseEdit == null || !isEditable
                || isTouching) {
            return;
        }
        isTouching = true;
        for (int i = 0; i < PropertyFragment.customEditList.size(); i++) {
            setEditCancel(PropertyFragment.customEditList.get(i));
        }
        hideSoftInput();
    }

    private void setEditWriteUp() {
        isTouching = false;
    }

    private void releaseVirtual() {
    }

    /**
     * Shown on a long press of the send button. The GIF choice prepares the canvas and captures
     * frames for the saved duration. The video choice waits 1000 ms and then asks for screen
     * capture. Unlike sendClick, neither choice sets outputPath.
     */
    private void showSaveTypeDialog() {
        CoolDialogView coolDialogView = new CoolDialogView();
        String gifStr = getResources().getString(R.string.gifsave);
        String videoStr = getResources().getString(R.string.videosave);
        coolDialogView.addNormalButton(gifStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priGIForVideo();
                previewTimeSize = PreferenceUtil.getInstance(getMyActivity())
                        .getInt("gifTimeSize", 5) * 1000;
                saveImg(previewTimeSize);
            }
        }, 3);
        coolDialogView.addNormalButton(videoStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMediaProjectionManager = (MediaProjectionManager) getMyActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
                        startActivityForResult(captureIntent, REQUEST_CODE);
                    }
                }, 1000);
            }
        }, 4);
        coolDialogView.show(getActivity());
    }

    /**
     * Gets the canvas ready for recording or capture. Handles and the keyboard are hidden, and
     * animations restart. A background video seeks to 0 and a shown GIF restarts, so each export
     * begins from their first frame. The edit icon and empty lines are hidden as well.
     */
    private void priGIForVideo() {
        if (singleTouchView != null) {
            singleTouchView.setShowControl(false);
        }
        if (animFragment != null) {
            animFragment.setCurrentAllAnim(false);
        }
        setCurrentSingleTouchViewAnim(true);
        hideSoftInput();
        if (mPlayerView.isShown() && customBgFragment != null && customBgFragment.getmVideoPlayer() != null) {
            customBgFragment.getmVideoPlayer().seekTo(0);
        }
        if (showGIfView.isShown()) {
            showGIfView.restartPlay();
        }
        editImg.setVisibility(View.GONE);
        hideEmptyEdit();
    }


    /**
     * Shows the recording bars and, for non-VIP users, the watermark. Three timers start: one
     * stops recording after the saved limit in seconds, one updates the countdown every 200 ms,
     * and one reveals the stop button after 3 seconds. The stop button cancels the first two
     * before stopping, so stopVideoRecord runs once.
     */
    private void showVideoShape() {
        topVideoingShape.setVisibility(View.VISIBLE);

        bottomVideoShapeLayout.setVisibility(View.VISIBLE);
        if (!ToolUtils.isUnlockVip(getMyActivity())) {
            waterLayout.setVisibility(View.VISIBLE);
        }
        final Handler videoTimeHandler = new Handler(Looper.getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                stopVideoRecord();
            }
        };
        videoTimeHandler.postDelayed(runnable, PreferenceUtil.getInstance(getMyActivity()).getInt(ConventValues.SCREENRECORD_TIME_KEY, ConventValues.VIDEO_TIME_M) * 1000);

        final long startTime = System.currentTimeMillis();
        final int maxRecordTime = PreferenceUtil.getInstance(getMyActivity()).getInt(ConventValues.SCREENRECORD_TIME_KEY, ConventValues.VIDEO_TIME_M);
        final Handler handler = new Handler();
        final Runnable showTime = new Runnable() {
            @Override
            public void run() {
                // Remaining time is the limit minus elapsed time, clamped at 0. For example, with
                // a 15 s limit and 3200 ms elapsed, the label reads 3.2 s done and 11.8 s left.
                // The #.0 pattern writes 0.5 as .5.
                float toalTime = maxRecordTime * 1000;
                float investTime = System.currentTimeMillis() - startTime;
                float shengyuTime = (toalTime - investTime) / 1000.0f;
                if (shengyuTime < 0) {
                    shengyuTime = 0;
                }
                DecimalFormat df = new DecimalFormat("#.0");
                videoingText.setText("已提取 " + df.format((System.currentTimeMillis() - startTime) / 1000f) + " 秒视频素材，" + df.format(shengyuTime) + " 秒后自动结束");
                // Once the limit has passed, the countdown stops rescheduling itself and hides the
                // recording bars. Stopping the recorder is left to the separate timer.
                if ((System.currentTimeMillis() - startTime) > maxRecordTime * 1000) {
                    handler.removeCallbacks(this);
                    hideVideoShape();
                    return;
                }
                handler.postDelayed(this, 200);
            }
        };
        handler.postDelayed(showTime, 200);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                stopVideoBtn.setVisibility(View.VISIBLE);
                stopVideoBtn.startAnimation(AnimationUtils
                        .loadAnimation(getMyActivity(), R.anim.fade_in));
                stopVideoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoTimeHandler.removeCallbacks(runnable);
                        handler.removeCallbacks(showTime);
                        stopVideoRecord();
                        hideVideoShape();
                    }
                });
            }
        }, 3 * 1000);
    }

    /**
     * Hides every recording indicator and the stop button. The watermark becomes INVISIBLE rather
     * than GONE, so the layout does not shift.
     */
    private void hideVideoShape() {
        topVideoingShape.setVisibility(View.GONE);
        bottomVideoShapeLayout.setVisibility(View.GONE);
        stopVideoBtn.setVisibility(View.GONE);
        waterLayout.setVisibility(View.INVISIBLE);
    }

    public void startAnim() {

    }

}
