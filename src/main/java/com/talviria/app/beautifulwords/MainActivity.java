/*
 * Serves as the home screen: it binds ten feature rows to one click handler. Depending on the row,
 * that handler opens SlideMainActivity with an event-type extra, opens a system picker for a
 * video, or opens the list, settings or about screens. Each feature row first needs
 * WRITE_EXTERNAL_STORAGE; when it is missing, the row asks for it through
 * ToolUtils.checkPermission and repeats the same action only on a granted result. The eventType
 * field is the state shared between onClick and onActivityResult: it is set before
 * chooseLocalVideo runs and is later handed to VideoCropActivity with the picked file and an
 * output path. onResume also keeps a throttled count of ad showings, and Back is routed to
 * ExitlUtils.
 */
package com.talviria.app.beautifulwords;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.cool.ScreenShot;
import com.talviria.app.beautifulwords.util.ContentUriUtil;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.ExitlUtils;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.util.PopUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

public class MainActivity extends Activity implements View.OnClickListener{
    private static final float SCROLL_ANIM_DURATION = 10000.0F;
    /**
     * Selected feature, one of the ConventValues.EVENT_TYPE_ constants; for the picker flows it
     * must be set before chooseLocalVideo so that onActivityResult can pass it on, and it keeps
     * its last value between clicks.
     */
    private int eventType;
    /**
     * Request codes tie each picker launch to its branch in onActivityResult, so the two values
     * must differ for results to be told apart.
     */
    private final int LOCALGIF_REQUESTCODE = 2;
    private final int LOCALVIDEO_REQUESTCODE = 7;
    private RelativeLayout fromVideoRLayout,fromGIFRLayout,fromPicRLayout,aboutRLayout,showAllRLayout,settingRLayout,
            videoEditRLayout,danZhangTiQuRLayout,removeWaterRLayout,transparentRLayout;
    boolean mIsLoaded = false;

    /**
     * Number of ad showings counted by onResume; the <= 6 check lets it grow to at most 7.
     */
    private int showADSize = 0;
    /**
     * Set in onDestroy and read by the ad check in onResume.
     */
    private boolean isDestory = false;

    private Handler handler;
    private boolean mScrolling;
    private boolean mScrolling2;

    private ImageView titleImg;//标题logo
    private ViewGroup container;//tt工作区域

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PopUtils.setTransparent(this);
        setContentView(R.layout.main_activity_layout);
        initView();

    }
    /**
     * Must run after setContentView, or findViewById returns null; it registers this activity as
     * listener for every row so that all taps reach onClick, which tells them apart by view id.
     */
    private void initView() {
        exitText = (TextView) findViewById(R.id.exit_tixing);
        container = (ViewGroup) findViewById(R.id.container);
        titleImg = (ImageView) findViewById(R.id.title_iv);

        fromVideoRLayout = (RelativeLayout) findViewById(R.id.fromvideo_rl);
        fromGIFRLayout = (RelativeLayout) findViewById(R.id.fromgif_rl);
        fromPicRLayout = (RelativeLayout) findViewById(R.id.frompic_rl);
        videoEditRLayout = (RelativeLayout) findViewById(R.id.videoedit_rl);
        danZhangTiQuRLayout = (RelativeLayout) findViewById(R.id.tiquzhizuo_rl);
        removeWaterRLayout = (RelativeLayout) findViewById(R.id.removewater_rl);
        transparentRLayout = (RelativeLayout) findViewById(R.id.transparent_rl);
        settingRLayout = (RelativeLayout) findViewById(R.id.setting_about_rl);
        showAllRLayout = (RelativeLayout) findViewById(R.id.showgiflist_rl);
        aboutRLayout = (RelativeLayout) findViewById(R.id.about_rl);
        //注册事件
        fromVideoRLayout.setOnClickListener(this);
        fromGIFRLayout.setOnClickListener(this);
        fromPicRLayout.setOnClickListener(this);
        videoEditRLayout.setOnClickListener(this);
        danZhangTiQuRLayout.setOnClickListener(this);
        removeWaterRLayout.setOnClickListener(this);
        transparentRLayout.setOnClickListener(this);
        settingRLayout.setOnClickListener(this);
        showAllRLayout.setOnClickListener(this);
        aboutRLayout.setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
        // Counting requires, in order, the global ad switch, ToolUtils' per-context condition, a
        // live activity, at most 6 prior counts and more than 30 s since the last count. Example:
        // the first resume, with lastShowADTimeStamp at 0, passes the time test; a resume 10 s
        // later is skipped, and one 31 s later is counted.
        if (ToolUtils.basicAdSwitcher()) {
            //如果开启基本的广告开关
            if (ToolUtils.isShowAD(this)) {
                //如果满足显示广告条件
                if (!isDestory) {//Activity在显示
                    if (showADSize <= 6) {//在显示次数限制之内
                        if (System.currentTimeMillis() - lastShowADTimeStamp > 30000L) {
                            //如果距离上次显示广告大于了30000毫秒，就显示广告
                            showADSize++;
                            // Stamped only when a count happens, so skipped resumes don't restart
                            // the 30 s window.
                            lastShowADTimeStamp = System.currentTimeMillis();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity itself; leaving is left entirely to the ExitlUtils
        // singleton.
        ExitlUtils.getInstance().exitApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Outer switch on resultCode, inner switch on requestCode: a cancelled picker or any other
        // result code does nothing.
        switch (resultCode) {
            case RESULT_CANCELED://用户取消选择
                break;
            case RESULT_OK://用户选择完毕

                switch (requestCode) {
                    // A GIF picker result is accepted but leads to no action here.
                    case LOCALGIF_REQUESTCODE:

                        break;
                    case LOCALVIDEO_REQUESTCODE:
                        // The returned Uri must pass FileUtils.isContentVideoFile; otherwise the
                        // user gets a toast and nothing is launched.
                        if (FileUtils.isContentVideoFile(this, data.getData())) {//视频编辑
                            //输出视频的保存路径
                            String path = FileUtils.getFilesPath(this,Environment.DIRECTORY_DOWNLOADS,
                                    ScreenShot.CACHE_FLOD,"PS视频编辑"+ ToolUtils.getRandom(0,100)+".mp4" );
                            // ContentUriUtil resolves the content Uri to a file path, which is
                            // passed with the output path and the eventType set before the picker
                            // opened, so one crop screen serves both video edit and watermark
                            // removal.
                            startActivity(VideoCropActivity.createIntent(
                                    this, ContentUriUtil.getPath(this, data.getData()),path, eventType));

                        } else {
                            ToolUtils.showToast(this, "请选择视频文件");
                        }

                        break;

                }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
    }

    /**
     * Opens a system content chooser filtered to image/gif; its result comes back to
     * onActivityResult under LOCALGIF_REQUESTCODE.
     */
    public void chooseLocalGIF() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/gif");
        //解决 android N 上的文件权限
        if (ToolUtils.isAndroidN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        startActivityForResult(intent, LOCALGIF_REQUESTCODE);
    }

    /**
     * Same chooser as chooseLocalGIF but for any video type; callers set eventType first because
     * the result handler reads it.
     */
    public void chooseLocalVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        //解决 android N 上的文件权限
        if (ToolUtils.isAndroidN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        startActivityForResult(intent, LOCALVIDEO_REQUESTCODE);
    }

    @Override
    public void onClick(View view){

        // Every feature row follows one pattern: with WRITE_EXTERNAL_STORAGE granted, set
        // eventType and act at once; otherwise ask through ToolUtils.checkPermission and run the
        // same steps from the listener only if granted, so a refusal leaves eventType and the
        // screen unchanged.
        switch (view.getId()){
            case R.id.fromvideo_rl://来源于视频
                if (ToolUtils.isHavePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    eventType = ConventValues.EVENT_TYPE_FROMVIDEO;
                    // SlideMainActivity receives the feature as the EVENT_TYPE_KEY int extra; the
                    // video, GIF, picture, single-frame and transparent-background rows differ
                    // only in the constant.
                    Intent intent = new Intent(this, SlideMainActivity.class);
                    intent.putExtra(ConventValues.EVENT_TYPE_KEY, eventType);
                    startActivity(intent);
                } else {
                    // The listener repeats the steps of the granted branch itself; inside it,
                    // MainActivity.this names the activity because plain this would be the
                    // listener.
                    ToolUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                        @Override
                        public void onPermissonResult(boolean isPermissionOK) {
                            if (isPermissionOK) {
                                eventType = ConventValues.EVENT_TYPE_FROMVIDEO;
                                Intent intent = new Intent(MainActivity.this, SlideMainActivity.class);
                                intent.putExtra(ConventValues.EVENT_TYPE_KEY, eventType);
                                startActivity(intent);
                            }

                        }
                    });
                }

                break;
            case R.id.fromgif_rl://来源于gif
                if (ToolUtils.isHavePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    eventType = ConventValues.EVENT_TYPE_FROMGIF;
                    Intent intent = new Intent(this, SlideMainActivity.class);
                    intent.putExtra(ConventValues.EVENT_TYPE_KEY, eventType);
                    startActivity(intent);
                } else {
                    ToolUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                        @Override
                        public void onPermissonResult(boolean isPermissionOK) {
                            if (isPermissionOK) {
                                eventType = ConventValues.EVENT_TYPE_FROMGIF;
                                Intent intent = new Intent(MainActivity.this, SlideMainActivity.class);
                                intent.putExtra(ConventValues.EVENT_TYPE_KEY, eventType);
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case R.id.frompic_rl://来源于图片
                if (ToolUtils.isHavePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    eventType = ConventValues.EVENT_TYPE_FROMPIC;
                    Intent intent = new Intent(this, SlideMainActivity.class);
                    intent.putExtra(ConventValues.EVENT_TYPE_KEY, eventType);
                    startActivity(intent);
                } else {
                    ToolUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                        @Override
                        public void onPermissonResult(boolean isPermissionOK) {
                            if (isPermissionOK) {
                                eventType = ConventValues.EVENT_TYPE_FROMPIC;
                                Intent intent = new Intent(MainActivity.this, SlideMainActivity.class);
                                intent.putExtra(ConventValues.EVENT_TYPE_KEY, eventType);
                                startActivity(intent);
                            }
                        }
                    });
                }

                break;
            case R.id.videoedit_rl://视频编辑
                // Video edit and watermark removal open no screen here; they open the video picker
                // and continue in onActivityResult.
                if (ToolUtils.isHavePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    eventType = ConventValues.EVENT_TYPE_VIDEOEDIT;
                    chooseLocalVideo();
                } else {
                    ToolUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                        @Override
                        public void onPermissonResult(boolean isPermissionOK) {
                            if (isPermissionOK) {
                                eventType = ConventValues.EVENT_TYPE_VIDEOEDIT;
                                chooseLocalVideo();
                            }

                        }
                    });
                }
                break;
            case R.id.tiquzhizuo_rl://单帧提取
                if (ToolUtils.isHavePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    eventType = ConventValues.EVENT_TYPE_TIXUZHIZUO;
                    Intent intent = new Intent(this, SlideMainActivity.class);
                    intent.putExtra(ConventValues.EVENT_TYPE_KEY, eventType);
                    startActivity(intent);
                } else {
                    ToolUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                        @Override
                        public void onPermissonResult(boolean isPermissionOK) {
                            if (isPermissionOK) {
                                eventType = ConventValues.EVENT_TYPE_TIXUZHIZUO;
                                Intent intent = new Intent(MainActivity.this, SlideMainActivity.class);
                                intent.putExtra(ConventValues.EVENT_TYPE_KEY, eventType);
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case R.id.removewater_rl://去视频水印
                if (ToolUtils.isHavePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    eventType = ConventValues.EVENT_TYPE_VIDEOREMOVE_WATER;
                    chooseLocalVideo();

                } else {
                    ToolUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                        @Override
                        public void onPermissonResult(boolean isPermissionOK) {
                            if (isPermissionOK) {
                                eventType = ConventValues.EVENT_TYPE_VIDEOREMOVE_WATER;
                                chooseLocalVideo();
                            }

                        }
                    });
                }
                break;
            case R.id.transparent_rl://去图片背景颜色
                if (ToolUtils.isHavePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    eventType = ConventValues.EVENT_TYPE_TRANSPARENT_BG;
                    Intent intent = new Intent(this, SlideMainActivity.class);
                    intent.putExtra(ConventValues.EVENT_TYPE_KEY, eventType);
                    startActivity(intent);
                } else {
                    ToolUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                        @Override
                        public void onPermissonResult(boolean isPermissionOK) {
                            if (isPermissionOK) {
                                eventType = ConventValues.EVENT_TYPE_TRANSPARENT_BG;
                                Intent intent = new Intent(MainActivity.this, SlideMainActivity.class);
                                intent.putExtra(ConventValues.EVENT_TYPE_KEY, eventType);
                                startActivity(intent);
                            }

                        }
                    });
                }
                break;

            // The list, settings and about screens open with no permission check and leave
            // eventType as it was.
            case R.id.showgiflist_rl://显示全部
                Intent intent2 = new Intent(this, ShowAllActivity.class);
                startActivity(intent2);
                break;
            case R.id.setting_about_rl://配置
                Intent intent = new Intent(this, GIFSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.about_rl://关于
                Intent intent3 = new Intent(this,AboutActivity.class);
                startActivity(intent3);
                break;
        }

    }


    private void showOrDismissAD(boolean bool) {
        int ids[] = new int[4];
        ids[0] = R.anim.fade_in_center;
        ids[1] = R.anim.push_top_in;
        ids[2] = R.anim.umeng_fb_slide_in_from_left;
        ids[3] = R.anim.umeng_fb_slide_in_from_right;
        int endids[] = new int[4];
        endids[0] = R.anim.fade_out_center;
        endids[1] = R.anim.push_top_out;
        endids[2] = R.anim.umeng_fb_slide_out_from_left;
        endids[3] = R.anim.umeng_fb_slide_out_from_right;
        if (bool) {
            titleImg.setVisibility(View.INVISIBLE);
            titleImg.startAnimation(AnimationUtils.loadAnimation(this, endids[ToolUtils.getRandom(0, 4)]));
            container.setVisibility(View.VISIBLE);
            container.startAnimation(AnimationUtils.loadAnimation(this, ids[ToolUtils.getRandom(0, 4)]));
        } else {
            container.setVisibility(View.INVISIBLE);
            container.startAnimation(AnimationUtils.loadAnimation(this, endids[ToolUtils.getRandom(0, 4)]));
            titleImg.setVisibility(View.VISIBLE);
            titleImg.startAnimation(AnimationUtils.loadAnimation(this, ids[ToolUtils.getRandom(0, 4)]));
        }
    }

    /**
     * Time of the last counted ad showing in ms; the starting 0 makes the first time check in
     * onResume pass.
     */
    private long lastShowADTimeStamp = 0;//上次显示广告的时间戳
    private boolean isTTFullShowed = false;
    private boolean isShowing;
    private TextView exitText;
    boolean isExitCancel;
    boolean isFinished;
    /**
     * Public so that code outside this class can set isExitCancel.
     */
    public void setExitCancel(boolean cancel) {
        this.isExitCancel = cancel;
    }
}
