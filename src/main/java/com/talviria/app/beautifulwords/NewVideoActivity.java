/*
 * Plays a recorded video, optionally mixes a cached sound track into it, then crops it to the
 * on-screen editing area and shows the result as a video or GIF that the user can share or save.
 * After the storage permission check, initPlayer starts playback and, on the first pass, schedules
 * handleCropStart once the sound-mixing thread has stopped. handleCropStart hands the crop to
 * EpEditor. Its success callback swaps the screen to the finished output and calls initPlayer
 * again with isNeedPlay true, so no second crop is scheduled. The main-thread handler carries all
 * delayed steps and is cleared in onDestroy.
 */
package com.talviria.app.beautifulwords;

import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.share.cool.PixelUtil;
import com.share.cool.PreferenceUtil;
import com.share.cool.ScreenShot;
import com.share.cool.ShareUtils;
import com.share.cool.Utils;
import com.thuytrinh.android.collageviews.GifMultiTouchListener;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.listener.GIFTouchListener;
import com.talviria.app.beautifulwords.util.Bimp;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.util.VideoUtils;
import com.talviria.app.beautifulwords.widgt.ShowGIfView;
import com.talviria.app.movetext.R;

import java.io.File;
import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

import VideoHandle.EpEditor;
import net.vrgsoft.videcrop.player.VideoPlayer;

public class NewVideoActivity extends Activity implements VideoPlayer.OnProgressUpdateListener, View.OnClickListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    private static final int STORAGE_REQUEST = 100;

    /**
     * Extra keys written by createIntent and read back in onCreate; both sides must use these same
     * constants.
     */
    private static final String VIDEO_CROP_INPUT_PATH = "VIDEO_CROP_INPUT_PATH";
    private static final String VIDEO_CROP_OUTPUT_PATH = "VIDEO_CROP_OUTPUT_PATH";

    /**
     * formatter writes into formatBuilder; the pair is passed together to Util.getStringForTime in
     * handleCropStart.
     */
    private Formatter formatter;
    private StringBuilder formatBuilder;

    /**
     * inputPath can be replaced by the sound-mixed cache file when mixing succeeds, so
     * handleCropStart reads whichever path is current when it runs.
     */
    private String inputPath,outputPath;
    private boolean isVideoPlaying = false;

    private boolean isAspectMenuShown = false;

    private long videoDuration;
    /**
     * Stays null until the first handleCropStart computes it from the size preset; after that it
     * is reused unchanged.
     */
    private Rect cropRect;
    /**
     * Filled by fetchVideoInfo from the file metadata and left unchanged when no width can be
     * read.
     */
    int videoWidth;
    int videoHeight;
    private PlayerView mPlayerView;
    private VideoPlayer mVideoPlayer;
    private ImageView closeVideoImg;
    /**
     * True when outputPath ends in "gif" in any letter case; it selects the GIF output options,
     * the GIF display and GIF sharing.
     */
    private boolean isGIF;
    private RelativeLayout videoingLayout;
    private Button saveVideo,reCreateBtn;


    private TextView saveVideoPath;
    private ShowGIfView showGIfView;
    /**
     * Taken from the isVideoBg extra; when false, addVideoSound returns at once and no sound is
     * mixed.
     */
    private boolean isVideoBg;
    /**
     * Set only by addVideoSound; the crop poll in initPlayer keeps waiting while this thread is
     * alive.
     */
    private Thread soundThread;
    /**
     * Main-looper handler for the delayed start and crop steps; onDestroy clears all of its
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NewVideoActivity() {
    }

    /**
     * Uses fallbackContext when context is null, so the Intent is still built. Both paths are
     * stored under the keys that onCreate reads back.
     */
    public static Intent createIntent(Context context,Context fallbackContext,String inputPath, String outputPath,boolean isvideoBg) {
        if(context  == null){
            context = fallbackContext;
        }
        Intent intent = new Intent(context, NewVideoActivity.class);
        intent.putExtra(VIDEO_CROP_INPUT_PATH, inputPath);
        intent.putExtra(VIDEO_CROP_OUTPUT_PATH, outputPath);
        intent.putExtra("isVideoBg",isvideoBg);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showvideo);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        inputPath = getIntent().getStringExtra(VIDEO_CROP_INPUT_PATH);
        outputPath = getIntent().getStringExtra(VIDEO_CROP_OUTPUT_PATH);
        isVideoBg = getIntent().getBooleanExtra("isVideoBg",false);
        // isGIF is set only for a non-empty output path; an empty path makes the check below
        // finish the activity anyway.
        if(!ToolUtils.isNullOrEmpty(outputPath)){
            isGIF = outputPath.toLowerCase().endsWith("gif");
        }
        // Missing paths cancel with RESULT_CANCELED and return before findViews, so the player is
        // never created for this instance.
        if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath)) {
            Toast.makeText(this, "input and output paths must be valid and not null", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(0, R.anim.slide_out_bottom);
            return;
        }

        findViews();
        initListeners();
        // Either calls initPlayer at once or defers it to onRequestPermissionsResult.
        requestStoragePermission();
    }

    /**
     * Runs only for video backgrounds and only when the cached videoSound.mp3 exists. It mixes
     * that file into inputPath through EpEditor.music on soundThread, writing haveSoundcache.mp4.
     */
    private void addVideoSound() {
        if(!isVideoBg){
            return;
        }
        soundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final File vedioSound = FileUtils.getFileForFile(NewVideoActivity.this,ScreenShot.CACHE_FLOD,"videoSound.mp3");
                //有视频音效再添加
                if(vedioSound.exists()){
                    final File videoCacheFile = FileUtils.getFileForFile(NewVideoActivity.this,ScreenShot.CACHE_FLOD,"haveSoundcache.mp4");
                    if(!vedioSound.getParentFile().exists()){
                        if(vedioSound.getParentFile().mkdirs()){
                            try {
                                vedioSound.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        };
                    }

                    // The numeric arguments pass straight to EpEditor.music. Only onSuccess
                    // changes inputPath, so after a failure the crop uses the original file.
                    EpEditor.music(inputPath, vedioSound.getAbsolutePath(), videoCacheFile.getAbsolutePath(), 1f, 0.7f, 11f, new OnEditorListener() {
                        @Override
                        public void onSuccess() {
                            inputPath = videoCacheFile.getAbsolutePath();
                        }
                        @Override
                        public void onFailure() {

                        }
                        @Override
                        public void onProgress(float progress) {

                        }
                    });
                }
            }
        });
        soundThread.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == STORAGE_REQUEST) {
            // Only the first result is checked because a single permission is requested. A denial,
            // or an empty result from a cancelled dialog, finishes the activity with
            // RESULT_CANCELED.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initPlayer(inputPath,false);
            } else {
                Toast.makeText(this, "You must grant a write storage permission to use this functionality",
                        Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isVideoPlaying is set only inside the delayed start runnable, after the player exists,
        // so this call never reaches a null player.
        if (isVideoPlaying) {
            mVideoPlayer.play(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until initPlayer runs, which may still be waiting for the permission result.
        if (mVideoPlayer != null) {
            mVideoPlayer.play(true);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mVideoPlayer != null) {
            mVideoPlayer.play(false);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending start and crop runnables before releasing the player, so none of them
        // runs against a released player or a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }

        if (showGIfView != null && showGIfView.isPlaying()) {
            showGIfView.pause();
        }
        super.onDestroy();
    }


    @Override
    public void onFirstTimeUpdate(long durationMs, long positionMs) {
        // Records the duration reported by the player; handleCropStart reads it and sees 0 if this
        // callback has not fired yet.
        videoDuration = durationMs;
    }

    @Override
    public void onProgressUpdate(long currentMs, long totalMs, long bufferedMs) {
        if(mVideoPlayer.isPlaying()){
        }else{

        }
    }
    /**
     * Wires the close, save and share buttons to onClick, and gives the GIF view a
     * GifMultiTouchListener bound to itself.
     */
    private void findViews() {
        mPlayerView = findViewById(R.id.playerView);
        showGIfView = findViewById(R.id.item_gif_icon);
        saveVideoPath = findViewById(R.id.videopath_tv);
        videoingLayout = findViewById(R.id.doing_rl);
        saveVideo = findViewById(R.id.save_btn);
        reCreateBtn = findViewById(R.id.cancel_btn);
        closeVideoImg = findViewById(R.id.close_iv);
        closeVideoImg.setOnClickListener(this);
        saveVideo.setOnClickListener(this);
        reCreateBtn.setOnClickListener(this);
        showGIfView.setOnTouchListener(new GifMultiTouchListener(this, new GIFTouchListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onLongTouch() {

            }

            @Override
            public void onTouchUp() {

            }
        },showGIfView));
    }

    /**
     * A missing file finishes the activity with RESULT_CANCELED. Otherwise an existing VideoPlayer
     * is reinitialised rather than recreated, so the later call with the cropped output reuses the
     * same player and view binding.
     */
    private void initPlayer(String path, boolean isNeedPlay) {
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        addVideoSound();
        if(mVideoPlayer == null){
            mVideoPlayer = new VideoPlayer(this);
        }else{
            mVideoPlayer.initPlayer(this);
        }
        mPlayerView.setPlayer(mVideoPlayer.getPlayer());
        mVideoPlayer.initMediaSource(this, path);
        mVideoPlayer.setUpdateListener(this);
        //获取视频宽高
        fetchVideoInfo(path);
        //prevent ui lags on layout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!mVideoPlayer.isPlaying()){
                    mVideoPlayer.seekTo(0);
                    mVideoPlayer.play(!mVideoPlayer.isPlaying());
                    isVideoPlaying = !mVideoPlayer.isPlaying();
                }
            }
        }, 1000);
        //开始制作，视频音效添加完后再裁剪
        if(!isNeedPlay){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-posts itself every 100 ms while soundThread is alive. For example, a mix
                    // lasting 2.5 s moves the crop from 1 s to about 2.6 s after initPlayer.
                    if (soundThread != null && soundThread.isAlive()) {
                        handler.postDelayed(this, 100);
                        return;
                    }
                    handleCropStart();
                }
            }, 1000);
        }
    }

    //获取视频的基本信息
    private void fetchVideoInfo(String path) {
        // Reads width and height from the file metadata into the fields. If the width key is
        // absent it retries with the file's plain path; when that also fails, it returns with the
        // fields unchanged.
        int rotation;
        File file = new File(path);

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
        if (mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) != null) {
            videoWidth = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } else {
            mediaMetadataRetriever.setDataSource(file.getPath());
            if (mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) == null) {
                return;// 读不到宽高：保持未知
            }
            videoWidth = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        }
    }

    private void requestStoragePermission() {
        //do we have write permission
        //if not then request it
        //else init the player
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        } else {
            initPlayer(inputPath,false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * 开始裁剪播放视频
     */
    private void handleCropStart() {
        // The size preset picks the target frame: 720x1280 by default, 1080x1920 for VIDEO_SIZE_H
        // and 480x800 for VIDEO_SIZE_L. Bimp maps the editing layout's position onto that frame.
        // These locals exist only inside this block; the closing print reports the fields.
        if (cropRect == null) {
            int videoSizeType = PreferenceUtil.getInstance(this).getInt(ConventValues.VIDEO_SIZE_KEY, ConventValues.VIDEO_SIZE_M);
            int videoHeight = 1280;
            int videoWidth = 720;
            if (videoSizeType == ConventValues.VIDEO_SIZE_H) {
                videoHeight = 1920;
                videoWidth = 1080;
            }else if(videoSizeType == ConventValues.VIDEO_SIZE_L){
                videoHeight = 800;
                videoWidth = 480;
            }
            cropRect = Bimp.getCropViewVideoRectLocation(this, MainFragment.editContentLayout,videoWidth,videoHeight);

        }

        final long startMs = 0;
        final long endMs = videoDuration;

        String start = Util.getStringForTime(formatBuilder, formatter, startMs);
        String end = Util.getStringForTime(formatBuilder, formatter, endMs);
        long fraction = videoDuration % 1000;

        int[] location = new int[2] ;
        // location is used only in the diagnostic print at the end.
        MainFragment.editContentLayout.getLocationOnScreen(location);

        EpVideo epVideo = new EpVideo(inputPath);
        // 裁剪
        epVideo.crop(cropRect.right,cropRect.bottom,cropRect.left,cropRect.top);
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath);
        // GIF output is halved when either right or bottom exceeds 800; for example, 1080 by 1440
        // gives 540 by 720. Otherwise right and bottom are kept as they are. Non-GIF output sets
        // only the path.
        if(isGIF){
            if(cropRect.right > 800 || cropRect.bottom > 800){
                outputOption.setWidth(cropRect.right/2);
                outputOption.setHeight(cropRect.bottom/2);
            }else{
                outputOption.setWidth(cropRect.right);
                outputOption.setHeight(cropRect.bottom);
            }
            outputOption.bitRate = 6;
            outputOption.outFormat = "gif";
        }
        // Every UI change is posted through runOnUiThread. On success, setResult(RESULT_OK) runs
        // first. GIF output then goes to ShowGIfView, video output is replayed through initPlayer
        // with isNeedPlay true, and the progress layout is hidden.
        EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                setResult(Activity.RESULT_OK);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isGIF){
                            saveVideoPath.setText(R.string.gifshare_tx);
                            mPlayerView.setVisibility(View.INVISIBLE);
                            showGIfView.setVisibility(View.VISIBLE);
                            showGIfView.setGifResource(outputPath);
                            showGIfView.play();
                        }else{
                            mPlayerView.setVisibility(View.VISIBLE);
                            showGIfView.setVisibility(View.INVISIBLE);
                            initPlayer(outputPath,true);
                        }
                        Log.e("onSuccess","新的ffmpeg");
                        videoingLayout.setVisibility(View.GONE);
                        videoingLayout.startAnimation(AnimationUtils.loadAnimation(NewVideoActivity.this,
                                R.anim.umeng_fb_slide_out_from_left));
                    }
                });

            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewVideoActivity.this, "处理视频失败了!", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        // Diagnostic print. TOPJISUAN and BOTTOMJISUAN scale by 720 over the screen width; for
        // example, a top of 300 on a 1080-wide screen gives 200.
        System.out.println("Left:" + cropRect.left + "    " + "Right:" + cropRect.right + "   " + "Top:" + cropRect.top + "    " +
                "Bottom:" + cropRect.bottom + "屏幕宽度：" + PixelUtil.getScreenWH(this)[0] + "屏幕高度：" + PixelUtil.getScreenWH(this)[1]
                + "录屏宽：" + videoWidth + "   录屏高：" + videoHeight + " LEFT:" + location[0] + "   TOP:" + location[1] + "  TOPJISUAN: " + location[1] * 720 / PixelUtil.getScreenWH(this)[0] +
                "  BOTTOMJISUAN: " + MainFragment.editContentLayout.getHeight() * 720 / PixelUtil.getScreenWH(this)[0]);
    }

    private void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // cancel_btn shares the output as a GIF or as a video. save_btn copies an existing output
        // to the gallery and finishes, or only shows a toast when the file is missing.
        switch (v.getId()) {
            case R.id.close_iv:
                finish();
                overridePendingTransition(0, R.anim.slide_out_bottom);
                break;
            case R.id.cancel_btn:
                if(isGIF){
                    ShareUtils.getInstance(this).shareGIF(NewVideoActivity.this, "好玩的动态文字", "这是一幅来自PS视频编辑的动态文字图", outputPath);
                }else{
                    Utils.shareWithVideo(this, "分享小视频", "PS视频编辑很好玩^_^", outputPath);
                }
                break;
            case R.id.save_btn:
                File newOutputFile = new File(outputPath);
                if(!newOutputFile.exists()){
                    ToolUtils.showToast(this,"生成制作的视频不存在");
                }else{
                    ToolUtils.showToast(this,"视频已经保存到本地相册");
                    VideoUtils.saveToCameraByFile(this,newOutputFile);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_bottom);
                }

                break;
            default:
                break;
        }
    }


}
