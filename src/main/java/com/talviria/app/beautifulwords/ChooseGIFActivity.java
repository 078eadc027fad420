/*
 * Lets the user browse GIF files found on the device in a grid, preview one full size, and send
 * its path back to the caller. FileUtils.queryFiles fills the shared files list through a
 * listener, and the grid adapter reads that list. Tapping a cell records its index in choosedPos
 * and opens the preview overlay. Tapping the choose text returns files.get(choosedPos).getPath()
 * as the "path" extra with RESULT_OK. Tapping the overlay, or releasing a touch on it, hides it
 * and pauses playback.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.thuytrinh.android.collageviews.GifMultiTouchListener;
import com.talviria.app.beautifulwords.adapter.ChooseGIfAdapter2;
import com.talviria.app.beautifulwords.listener.GIFTouchListener;
import com.talviria.app.beautifulwords.obj.DocBean;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.widgt.ShowGIfView;
import com.talviria.app.movetext.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseGIFActivity extends Activity implements View.OnClickListener {

    GridView showImage;
    TextView nullText;
    Button back;

    ChooseGIfAdapter2 adapter;
    /**
     * Backing list handed to the adapter; it is changed in place and never reassigned, so the
     * adapter always sees the same instance.
     */
    List<DocBean> files;
    private RelativeLayout showGifLayout;
    private ShowGIfView showGifView;
    private TextView chooseGifText;
    /**
     * Grid index of the last tapped cell, read by the choose text in onClick; it stays 0 until a
     * cell is tapped.
     */
    private int choosedPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_gif_activity);

        showGifLayout = (RelativeLayout) findViewById(R.id.showgif_rl);
        chooseGifText = (TextView) findViewById(R.id.choosegif_tv);
        showGifView = (ShowGIfView) findViewById(R.id.item_gif_icon);
        showImage = (GridView) findViewById(R.id.show_gv);
        nullText = (TextView) findViewById(R.id.null_tv);
        back = (Button) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseGIFActivity.this.finish();
            }
        });

        // Releasing a touch on the playing GIF fades out and hides the overlay and pauses
        // playback; click and long touch do nothing here.
        showGifView.setOnTouchListener(new GifMultiTouchListener(this, new GIFTouchListener() {
            @Override
            public void onTouchUp() {
                Animation fade_out = AnimationUtils.loadAnimation(ChooseGIFActivity.this, R.anim.fade_out);
                showGifLayout.startAnimation(fade_out);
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
    
    private void setInitView() {
        files = new ArrayList<>();

        // The adapter is bound before the query starts, so results that arrive later only need a
        // data-changed notification.
        adapter = new ChooseGIfAdapter2(ChooseGIFActivity.this, files, showImage);
        showImage.setAdapter(adapter);

        FileUtils.queryFiles(ChooseGIFActivity.this, "gif", new FileUtils.OnGIFFileUpdateListener() {
            @Override
            public void onGIFUpdate(List<DocBean> gifFiles) {
                // List and adapter updates from this listener are posted to the UI thread, since
                // the callback can come from another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result keeps the current entries; otherwise the list is cleared
                        // and refilled with the new results one element at a time.
                        if (gifFiles != null) {
                            files.clear();
                            for (int i = 0; i < gifFiles.size(); i++) {
                                files.add(gifFiles.get(i));
                            }
                        }
                        adapter.firstRefrushData();
                        adapter.notifyDataSetChanged();
                    }
                });

            }

            // Appends one newly found GIF; null beans are ignored.
            @Override
            public void onGIFAdded(final DocBean docBean) {
                if (docBean != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            files.add(docBean);
                            adapter.notifyDataSetChanged();
                        }
                    });


                }
            }
        });
        showGifLayout.setOnClickListener(this);
        showGifView.setOnClickListener(this);
        chooseGifText.setOnClickListener(this);

        showImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int pos, long arg3) {
                // Stores the tapped index, then fades in the overlay and starts playing that
                // file's GIF.
                choosedPos = pos;
                showGifLayout.setVisibility(View.VISIBLE);
                Animation fade_in = AnimationUtils.loadAnimation(ChooseGIFActivity.this, R.anim.fade_in);
                showGifLayout.startAnimation(fade_in);
                showGifView.setGifResource(files.get(pos).getPath());
                showGifView.play();

            }
        });

        showImage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Returning false reports the long press as not handled.
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid whenever the activity returns to the foreground.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Returns an empty list unless external storage is mounted; otherwise it returns the result of
     * queryFiles called with no listener.
     */
    private List<DocBean> getImageSource() {
        List<DocBean> list = new ArrayList<>();
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            list = FileUtils.queryFiles(ChooseGIFActivity.this, "gif", null);
        }
        return list;
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choosegif_tv:
                Intent intent = getIntent();
                // Sends the chosen GIF's path back by reusing the launching intent as the result
                // data, then closes the screen.
                intent.putExtra("path", files.get(choosedPos).getPath());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.showgif_rl:
            // The overlay background and the GIF view itself both dismiss the preview and pause
            // playback.
            case R.id.item_gif_icon:
                showGifLayout.setVisibility(View.GONE);
                showGifView.pause();
                break;
        }
    }


}
