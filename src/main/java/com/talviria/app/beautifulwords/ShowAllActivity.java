/*
 * Lists the GIF and video works saved under MoveText/works on external storage in a grid, previews
 * a tapped item in an overlay, and lets the user share, select or delete them. onCreate binds the
 * views and calls setInitView, which loads the list through getImageSource and wires up the grid.
 * The fields files, adapter and currentChoosePos are shared by all the click handlers. A tap
 * stores the position and opens the overlay with either the GIF view or the video player, and the
 * share button later reads that same position. Check mode is entered by the edit button or a long
 * press, and it shows editLayout. The lifecycle callbacks pause, resume and release the player.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.PlayerView;
import com.share.cool.ShareUtils;
import com.share.cool.Utils;
import com.thuytrinh.android.collageviews.GifMultiTouchListener;
import com.talviria.app.beautifulwords.adapter.ShowImageAdapter;
import com.talviria.app.beautifulwords.fragments.EditImageObj;
import com.talviria.app.beautifulwords.listener.GIFTouchListener;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.util.ShowGIFComparator;
import com.talviria.app.beautifulwords.widgt.ShowGIfView;
import com.talviria.app.movetext.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.vrgsoft.videcrop.player.VideoPlayer;

public class ShowAllActivity extends Activity implements OnClickListener {
    GridView showImage;
    Button back, editBtn;
    TextView saveText, nullText, deleteText;
    List<EditImageObj> files;
    ShowImageAdapter adapter;
    /**
     * Index into files of the item last tapped. The share button reads files at this index, so a
     * tap must set it before the overlay's share button can be used.
     */
    private int currentChoosePos;
    private RelativeLayout showGifLayout;//分享GIF的layout
    private ShowGIfView showGifView;//分享的GIFview
    private TextView chooseGifText;//分享GIF
    LinearLayout editLayout;
    private PlayerView mPlayerView;
    /**
     * Null until the first video preview, then reused for later ones; the lifecycle methods check
     * it for null before use.
     */
    private VideoPlayer mVideoPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showallimage_layout);
        showImage = (GridView) findViewById(R.id.show_gv);
        nullText = (TextView) findViewById(R.id.null_tv);
        saveText = (TextView) findViewById(R.id.save_tv);
        showGifLayout = (RelativeLayout) findViewById(R.id.showgif_rl);
        chooseGifText = (TextView) findViewById(R.id.choosegif_tv);
        showGifView = (ShowGIfView) findViewById(R.id.item_gif_icon);
        mPlayerView=findViewById(R.id.playerView);
        saveText.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.delete_tv);
        deleteText.setOnClickListener(this);
        editLayout = (LinearLayout) findViewById(R.id.editimg_ll);
        editBtn = (Button) findViewById(R.id.edit_btn);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no works were found no adapter exists, so the button does nothing.
                if (adapter == null)
                    return;
                // Flips check mode on the adapter, swaps the button label between its two texts
                // and shows or hides editLayout to match, then notifyDataSetChanged redraws the
                // grid in the new mode.
                if (adapter.isShowCheck()) {
                    adapter.setShowCheck(false);
                    editBtn.setText("编辑");
                    editLayout.setVisibility(View.GONE);
                } else {
                    adapter.setShowCheck(true);
                    editBtn.setText("取消");
                    editLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Lifting a finger from the GIF preview closes the overlay with a fade-out and pauses the
        // GIF; the click and long-touch callbacks passed here are empty.
        showGifView.setOnTouchListener(new GifMultiTouchListener(ShowAllActivity.this, new GIFTouchListener() {
            @Override
            public void onTouchUp() {
                showGifLayout.startAnimation(AnimationUtils.loadAnimation(ShowAllActivity.this, R.anim.fade_out));
                showGifLayout.setVisibility(View.GONE);
                showGifView.pause();
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onLongTouch() {

            }
        }, showGifView));
        setInitView();

    }


    /**
     * @describtion:设置播放器
     */
    private void initPlayer(String url) {
        // A missing video file ends the whole screen and returns RESULT_CANCELED to the caller,
        // instead of showing an empty player.
        if(!new File(url).exists()){
            Toast.makeText(this,"视频文件不存在",Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The first preview creates the player, and later previews re-initialise the existing one
        // through initPlayer instead of building another.
        if (mVideoPlayer == null) {
            mVideoPlayer = new VideoPlayer(this);
        }else {
            mVideoPlayer.initPlayer(this);

        }
        mPlayerView.setPlayer(mVideoPlayer.getPlayer());
        mVideoPlayer.initMediaSource(this, url);
        mVideoPlayer.setUpdateListener(null);

        Handler handler = new Handler(Looper.getMainLooper());
        // After 1000 ms on the main thread, a player that has not started is rewound and started,
        // unless the overlay was closed meanwhile. Inside this branch isPlaying() is false, so
        // play() always receives true.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mVideoPlayer.isPlaying() && mPlayerView.isShown()) {
                    mVideoPlayer.seekTo(0);
                    mVideoPlayer.play(!mVideoPlayer.isPlaying());
                }
            }
        }, 1000);
    }



    private void setInitView() {
        showGifLayout.setOnClickListener(this);
        showGifView.setOnClickListener(this);
        chooseGifText.setOnClickListener(this);


        // getImageSource returns an empty list, not null, when storage is unmounted or the folder
        // can't be listed. That leads to the empty-state text here and leaves adapter null.
        files = getImageSource();
        if (files == null || files.size() == 0) {
            nullText.setVisibility(View.VISIBLE);
            nullText
                    .setText("你还没有制作任何动态美图文字GIF，现在快去制作吧~~~~");
        } else {
            nullText.setVisibility(View.GONE);
            // The adapter is given the same list object that the share button, setAllChoose and
            // cancelAllChoose index into.
            adapter = new ShowImageAdapter(this, files, showImage);
            showImage.setAdapter(adapter);
            showImage.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos,
                                        long ID) {
                    currentChoosePos = pos;
                    // The overlay opens for both kinds of item. A video entry (a jpg cover, see
                    // getImageSource) shows the player and sets the GIF view INVISIBLE, and a GIF
                    // entry does the reverse.
                    showGifLayout.setVisibility(View.VISIBLE);
                    showGifLayout.startAnimation(AnimationUtils.loadAnimation(ShowAllActivity.this, R.anim.fade_in));
                       //判断 是不是视频
                    if (files.get(pos).isVideo){

                        chooseGifText.setText("分享该视频");
                        mPlayerView.setVisibility(View.VISIBLE);
                        showGifView.setVisibility(View.INVISIBLE);
                        // The grid item is the cover file, and FileUtils.getVideoPath maps its
                        // absolute path to the video that is played.
                        initPlayer(FileUtils.getVideoPath(files.get(pos).imgFile.getAbsolutePath()));
                    } else {

                        chooseGifText.setText("分享该GIF");
                        mPlayerView.setVisibility(View.INVISIBLE);
                        showGifView.setVisibility(View.VISIBLE);
                        showGifView.setGifResource(files.get(pos).imgFile.getPath());
                        showGifView.play();
                    }
                }
            });
            // Long press toggles check mode exactly as the edit button does, and is consumed, so
            // lifting the finger does not also open the preview.
            showImage.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    if (adapter.isShowCheck()) {
                        adapter.setShowCheck(false);
                        editBtn.setText("编辑");
                        editLayout.setVisibility(View.GONE);
                    } else {
                        adapter.setShowCheck(true);
                        editBtn.setText("取消");
                        editLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    return true;
                }
            });
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The video is paused whenever the screen leaves the foreground.
        if (mVideoPlayer != null) mVideoPlayer.play(false);
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy, and the GIF is paused only if it is still
        // running.
        if (mVideoPlayer != null) mVideoPlayer.release();
        if (showGifView.isPlaying()) {
            showGifView.pause();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only while the video overlay is open.
        if (mVideoPlayer != null && mPlayerView.isShown()) mVideoPlayer.play(true);
        if (adapter != null) {
            // Redraws the grid on return so it matches the current contents of files.
            adapter.notifyDataSetChanged();
        }
    }

    private List<EditImageObj> getImageSource() {
        List<EditImageObj> paths = new ArrayList<EditImageObj>();
        // Without mounted external storage the returned list stays empty.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File folder = new File(defaultPath + "/MoveText/works");
            if (!folder.exists()) {
                // Creating a missing folder lets a first run list an empty directory. listFiles
                // can still return null, for example on an I/O error, and that also yields an
                // empty list.
                folder.mkdirs();// 建立文件夹
            }
            File[] files = folder.listFiles();
            if (files == null)
                return paths;

            // Walks the listing from last to first. Collections.sort is stable, so this reversed
            // order survives among entries that ShowGIFComparator ranks as equal.
            for (int i = files.length - 1; i > -1; i--) {
                // A name ending in gif or GIF becomes a GIF entry. The test is case-sensitive and
                // has no dot, so an ending such as Gif is skipped, while any name ending in those
                // three letters matches.
                if (files[i].getAbsolutePath().endsWith("gif")
                        || files[i].getAbsolutePath().endsWith("GIF")) {
                    EditImageObj obj = new EditImageObj();
                    obj.imgFile = files[i];
                    paths.add(obj);
                }
                //判断其中的视频
                if (files[i].getAbsolutePath().toLowerCase().endsWith("jpg")) {
                    // A name ending in jpg, in any case, is taken as a video cover and marked
                    // isVideo, which sends a tap on it into the player path.
                    EditImageObj obj = new EditImageObj();
                    obj.imgFile = files[i];
                    obj.isVideo = true;
                    paths.add(obj);
                }
            }
            Collections.sort(paths, new ShowGIFComparator());
        }

        return paths;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview and pauses both the GIF and any video; only when no
        // preview is shown does it leave the screen.
        if (showGifLayout.isShown() == true) {
            showGifLayout.setVisibility(View.GONE);
            showGifView.pause();
            if (mVideoPlayer != null) mVideoPlayer.play(false);
            showGifLayout.startAnimation(AnimationUtils.loadAnimation(ShowAllActivity.this, R.anim.fade_out));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showgif_rl:
            case R.id.item_gif_icon:
                // Tapping the overlay or the GIF hides the preview without animation and stops
                // both kinds of playback.
                showGifLayout.setVisibility(View.GONE);
                showGifView.pause();
                if (mVideoPlayer != null) mVideoPlayer.play(false);
                break;
            case R.id.choosegif_tv:
                // The choice between GIF and video sharing follows the view visibility set in
                // onItemClick. A GIF shares its imgFile, a video the video beside its cover.
                if (showGifView.isShown()==true){
                    ShareUtils.getInstance(ShowAllActivity.this)
                            .shareGIF(
                                    ShowAllActivity.this,
                                    "好玩的动态文字",
                                    "这是一幅来自PS视频编辑的动态文字图",
                                    files.get(currentChoosePos).imgFile
                                            .getAbsolutePath());
                }else{
                        //视频分享
                    Utils.shareWithVideo(ShowAllActivity.this,"分享小视频",
                            "PS视频编辑很好玩^_^",FileUtils.getVideoPath(files.get(currentChoosePos).imgFile
                            .getAbsolutePath()));
                }

                break;
            case R.id.delete_tv:// 删除
                adapter.deleteChooseImgs();
                break;
            case R.id.save_tv:
                // The button's own label holds the toggle state. When it reads the allchoose
                // string, every item is checked and the label becomes cancleallchoose; otherwise
                // every item is unchecked and the label switches back.
                if (saveText.getText().toString()
                        .equals(getResources().getString(R.string.allchoose))) {
                    setAllChoose();
                    saveText.setText(getResources().getString(
                            R.string.cancleallchoose));
                } else {
                    cancelAllChoose();
                    saveText.setText(getResources()
                            .getString(R.string.allchoose));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Sets isChoosed on every element of files and redraws the grid; a null list returns at once.
     */
    private void setAllChoose() {
        if (files == null)
            return;
        for (int i = 0; i < files.size(); i++) {
            files.get(i).isChoosed = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears isChoosed on every element of files and redraws the grid; a null list returns at
     * once.
     */
    private void cancelAllChoose() {
        if (files == null)
            return;
        for (int i = 0; i < files.size(); i++) {
            files.get(i).isChoosed = false;
        }
        adapter.notifyDataSetChanged();
    }
}
