/*
 * Checks the intent's paths and reads the source's pixel size, then loops the source in a player
 * view while two seek bars set the percent trimmed from each side. getCropRect always recomputes
 * the box from the seek bars and the stored size, so the label and the crop job agree. The button
 * starts an EpEditor crop whose callbacks are posted back to the UI thread. isCropping blocks
 * clicks and replay while the job runs, and isCropped turns the button from cropping into saving
 * to the album.
 */
package com.talviria.app.beautifulwords;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.util.VideoUtils;
import com.talviria.app.movetext.R;

import java.io.File;

import net.vrgsoft.videcrop.player.VideoPlayer;

/**
 * Plays the picked video and crops equal margins off its sides into the output path (video edit,
 * eventType 4, and watermark removal, eventType 6). After a successful crop the result plays and
 * the button saves it to the album.
 */
public class VideoCropActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra keys: createIntent writes them and onCreate reads them back, so both sides must
     * use these constants.
     */
    private static final String VIDEO_CROP_INPUT_PATH = "VIDEO_CROP_INPUT_PATH";
    private static final String VIDEO_CROP_OUTPUT_PATH = "VIDEO_CROP_OUTPUT_PATH";

    private String inputPath, outputPath;
    private int eventType;
    /**
     * Source size in pixels, set only by fetchVideoSize; onCreate goes on only when both are
     * positive, which getCropRect relies on.
     */
    private int videoWidth, videoHeight;
    /**
     * isCropping is true from startCrop until cropFinished; isCropped becomes true only after a
     * crop that left an output file, and never goes back.
     */
    private boolean isCropping, isCropped;

    private PlayerView mPlayerView;
    private VideoPlayer mVideoPlayer;
    private TextView infoText, horizontalText, verticalText;
    private SeekBar horizontalSeek, verticalSeek;
    private Button cropBtn;

    public static Intent createIntent(Context context, String inputPath, String outputPath, int eventType) {
        Intent intent = new Intent(context, VideoCropActivity.class);
        intent.putExtra(VIDEO_CROP_INPUT_PATH, inputPath);
        intent.putExtra(VIDEO_CROP_OUTPUT_PATH, outputPath);
        intent.putExtra(ConventValues.EVENT_TYPE_KEY, eventType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_crop);
        inputPath = getIntent().getStringExtra(VIDEO_CROP_INPUT_PATH);
        outputPath = getIntent().getStringExtra(VIDEO_CROP_OUTPUT_PATH);
        eventType = getIntent().getIntExtra(ConventValues.EVENT_TYPE_KEY, ConventValues.EVENT_TYPE_VIDEOEDIT);
        // The picked Uri may not resolve to a file path, so a null input ends the screen too.
        if (ToolUtils.isNullOrEmpty(inputPath) || ToolUtils.isNullOrEmpty(outputPath)
                || !new File(inputPath).exists() || !fetchVideoSize(inputPath)) {
            // Any failed check cancels with RESULT_CANCELED before a view is looked up or the
            // player is made, so those fields stay null.
            ToolUtils.showToast(this, getResources().getString(R.string.videocrop_nofile));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        TextView titleText = (TextView) findViewById(R.id.videocrop_title_tv);
        mPlayerView = (PlayerView) findViewById(R.id.videocrop_player_pv);
        infoText = (TextView) findViewById(R.id.videocrop_info_tv);
        horizontalText = (TextView) findViewById(R.id.videocrop_h_tv);
        verticalText = (TextView) findViewById(R.id.videocrop_v_tv);
        horizontalSeek = (SeekBar) findViewById(R.id.videocrop_h_sb);
        verticalSeek = (SeekBar) findViewById(R.id.videocrop_v_sb);
        cropBtn = (Button) findViewById(R.id.videocrop_btn);
        cropBtn.setOnClickListener(this);

        // Watermarks usually sit in a band at the top or bottom, so that mode starts with a 10%
        // band cut off both; video edit starts with the whole frame.
        if (eventType == ConventValues.EVENT_TYPE_VIDEOREMOVE_WATER) {
            titleText.setText(R.string.videocrop_title_water);
            // Progress is a percent of each side: with a 1080-high source, 10 gives y = 108 and
            // keeps h = 864 rows.
            verticalSeek.setProgress(10);
        } else {
            titleText.setText(R.string.videocrop_title_edit);
        }
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateCropText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        horizontalSeek.setOnSeekBarChangeListener(seekListener);
        verticalSeek.setOnSeekBarChangeListener(seekListener);
        // Called by hand once, because the progress set above came before the listener was
        // attached.
        updateCropText();

        mVideoPlayer = new VideoPlayer(this);
        mPlayerView.setPlayer(mVideoPlayer.getPlayer());
        playVideo(inputPath);
    }

    /**
     * Fills videoWidth and videoHeight from the file's metadata and reports whether both came out
     * positive. A missing key makes Integer.valueOf throw on null, and any exception returns
     * false; the retriever is released on every path.
     */
    private boolean fetchVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoWidth > 0 && videoHeight > 0;
    }

    /**
     * Loads the given file into the one shared player and asks it to play; used for the source
     * first and for the result after a good crop.
     */
    private void playVideo(String path) {
        mVideoPlayer.initMediaSource(this, path);
        mVideoPlayer.play(true);
    }

    /**
     * The crop box in pixels of the source: x, y, width, height. Width and height are kept even,
     * as the encoder needs.
     */
    private int[] getCropRect() {
        // Integer division truncates, then the size is rounded down to even: width 1279 at 10%
        // gives x = 127 and w = (1279 - 254) / 2 * 2 = 1024, so the odd pixel is lost on the
        // right.
        int x = videoWidth * horizontalSeek.getProgress() / 100;
        int y = videoHeight * verticalSeek.getProgress() / 100;
        int w = (videoWidth - 2 * x) / 2 * 2;
        int h = (videoHeight - 2 * y) / 2 * 2;
        return new int[]{x, y, w, h};
    }

    /**
     * Refreshes both percent labels and the source-to-output size line; a running crop replaces
     * that line with progress text, and a failed crop calls this to bring it back.
     */
    private void updateCropText() {
        int[] rect = getCropRect();
        horizontalText.setText(getResources().getString(R.string.videocrop_horizontal, horizontalSeek.getProgress()));
        verticalText.setText(getResources().getString(R.string.videocrop_vertical, verticalSeek.getProgress()));
        infoText.setText(getResources().getString(R.string.videocrop_size, videoWidth, videoHeight, rect[2], rect[3]));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.videocrop_btn || isCropping) {
            return;
        }
        // A second press after a good crop copies outputPath into the album and closes; RESULT_OK
        // was already set in cropFinished.
        if (isCropped) {
            File outputFile = new File(outputPath);
            VideoUtils.saveToCameraByFile(this, outputFile);
            ToolUtils.showToast(this, "视频已经保存到本地相册");
            finish();
        } else {
            startCrop();
        }
    }

    /**
     * Locks the controls and pauses playback, makes sure the output folder exists, then starts the
     * EpEditor job with the current box. Each callback is posted through runOnUiThread before it
     * touches views or flags.
     */
    private void startCrop() {
        isCropping = true;
        cropBtn.setEnabled(false);
        horizontalSeek.setEnabled(false);
        verticalSeek.setEnabled(false);
        mVideoPlayer.play(false);
        File outputFile = new File(outputPath);
        if (outputFile.getParentFile() != null && !outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        int[] rect = getCropRect();
        // The box goes to crop as width, height, x, y, the reverse of getCropRect's order.
        EpVideo epVideo = new EpVideo(inputPath);
        // 裁剪
        epVideo.crop(rect[2], rect[3], rect[0], rect[1]);
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath);
        EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cropFinished(true);
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cropFinished(false);
                    }
                });
            }

            @Override
            public void onProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress that arrives after the job has ended is ignored, so it cannot
                        // overwrite the done or size text; a fraction of 0.37 shows as 37.
                        if (isCropping) {
                            infoText.setText(getResources().getString(R.string.videocrop_doing, (int) (progress * 100)));
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the UI thread for both outcomes. isCropping is cleared first, even while finishing,
     * so onResume is not held back. Success also needs the output file to exist; otherwise the job
     * counts as failed and the seek bars unlock for another try.
     */
    private void cropFinished(boolean isSuccess) {
        isCropping = false;
        if (isFinishing()) {
            return;
        }
        cropBtn.setEnabled(true);
        if (isSuccess && new File(outputPath).exists()) {
            isCropped = true;
            setResult(RESULT_OK);
            infoText.setText(getResources().getString(R.string.videocrop_done, outputPath));
            cropBtn.setText(R.string.videocrop_save);
            playVideo(outputPath);
        } else {
            horizontalSeek.setEnabled(true);
            verticalSeek.setEnabled(true);
            updateCropText();
            ToolUtils.showToast(this, getResources().getString(R.string.videocrop_fail));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null && !isCropping) {
            mVideoPlayer.play(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // mVideoPlayer is null when onCreate ended early, hence the null checks here, in onResume
        // and in onDestroy.
        if (mVideoPlayer != null) {
            mVideoPlayer.play(false);
        }
    }

    @Override
    public void onDestroy() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        super.onDestroy();
    }
}
