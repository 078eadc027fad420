/*
 * Lists the GIF files found in the ScreenShot.FLOD folder on external storage in a grid, previews
 * a tapped GIF in an overlay, and lets the user share, select or delete them. onCreate binds the
 * views and calls setInitView, which loads files through getImageSource and attaches the adapter
 * and the grid listeners. The fields files, adapter and currentChoosePos are shared: a tap stores
 * the position that the share button later reads. The select-all, delete and edit controls all act
 * on the adapter and on that same list.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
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

import com.share.cool.ScreenShot;
import com.share.cool.ShareUtils;
import com.thuytrinh.android.collageviews.GifMultiTouchListener;
import com.talviria.app.beautifulwords.adapter.ShowImageAdapter;
import com.talviria.app.beautifulwords.fragments.EditImageObj;
import com.talviria.app.beautifulwords.listener.GIFTouchListener;
import com.talviria.app.beautifulwords.util.ShowGIFComparator;
import com.talviria.app.beautifulwords.widgt.ShowGIfView;
import com.talviria.app.movetext.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowImageActivity extends Activity implements OnClickListener {
    GridView showImage;
    Button back, editBtn;
    TextView saveText, nullText, deleteText;
    List<EditImageObj> files;
    ShowImageAdapter adapter;
    /**
     * Position in files of the GIF last tapped; the share button shares the file at this index.
     */
    private int currentChoosePos;
    private RelativeLayout showGifLayout;//分享GIF的layout
    private ShowGIfView showGifView;//分享的GIFview
    private TextView chooseGifText;//分享GIF
    LinearLayout editLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showallimage);
        showImage = (GridView) findViewById(R.id.show_gv);
        nullText = (TextView) findViewById(R.id.null_tv);
        saveText = (TextView) findViewById(R.id.save_tv);
        showGifLayout = (RelativeLayout) findViewById(R.id.showgif_rl);
        chooseGifText = (TextView) findViewById(R.id.choosegif_tv);
        showGifView = (ShowGIfView) findViewById(R.id.item_gif_icon);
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
                // With no works found no adapter exists, so the edit button does nothing.
                if (adapter == null)
                    return;
                // Toggles check mode, swaps the label between its two texts and shows or hides
                // editLayout to match, then redraws the grid.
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

        // Lifting a finger from the GIF closes the overlay with a fade-out and pauses the GIF; the
        // click and long-touch callbacks are empty.
        showGifView.setOnTouchListener(new GifMultiTouchListener(ShowImageActivity.this, new GIFTouchListener() {
            @Override
            public void onTouchUp() {
                showGifLayout.startAnimation(AnimationUtils.loadAnimation(ShowImageActivity.this, R.anim.fade_out));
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
        showGifLayout.setOnClickListener(this);
        showGifView.setOnClickListener(this);
        chooseGifText.setOnClickListener(this);

        // An empty result, from unmounted storage, an unlistable folder or no GIFs, shows the
        // empty-state text and leaves adapter null.
        files = getImageSource();
        if (files == null || files.size() == 0) {
            nullText.setVisibility(View.VISIBLE);
            nullText
                    .setText("你还没有制作任何动态美图文字GIF，现在快去制作吧~~~~");
        } else {
            nullText.setVisibility(View.GONE);
            // The adapter is given the same list object that the share button, setAllChoose and
            // cancelAllChoose index into.
            adapter = new ShowImageAdapter(ShowImageActivity.this, files, showImage);
            showImage.setAdapter(adapter);
            showImage.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos,
                                        long ID) {
                    // Each tap loads the tapped file's path into the GIF view and starts it while
                    // the overlay fades in.
                    currentChoosePos = pos;
                    showGifLayout.setVisibility(View.VISIBLE);
                    showGifLayout.startAnimation(AnimationUtils.loadAnimation(ShowImageActivity.this, R.anim.fade_in));
                    showGifView.setGifResource(files.get(pos).imgFile.getPath());
                    showGifView.play();
                }
            });
            // Long press toggles check mode the same way as the edit button, and is consumed, so
            // lifting the finger does not also open the GIF.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid on return so it matches the current contents of files.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private List<EditImageObj> getImageSource() {
        List<EditImageObj> paths = new ArrayList<EditImageObj>();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The folder under the external storage root comes from ScreenShot.FLOD, and it is
            // created when missing so that a first run finds an empty directory.
            File folder = new File(defaultPath
                    + ScreenShot.FLOD);
            if (!folder.exists()) {
                folder.mkdirs();// 建立文件夹
            }
            File[] files = folder.listFiles();
            // listFiles returns null when the path can't be listed as a directory, and that yields
            // an empty list.
            if (files == null)
                return paths;

            // Only names ending in gif or GIF are kept, checked case-sensitively and without a
            // dot. Walking from last to first sets the order that the stable Collections.sort
            // keeps among entries ShowGIFComparator ranks as equal.
            for (int i = files.length - 1; i > -1; i--)
                if (files[i].getAbsolutePath().endsWith("gif")
                        || files[i].getAbsolutePath().endsWith("GIF")) {
                    EditImageObj obj = new EditImageObj();
                    obj.imgFile = files[i];
                    paths.add(obj);
                }
            Collections.sort(paths, new ShowGIFComparator());
        }

        return paths;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showgif_rl:
            case R.id.item_gif_icon:
                // Tapping the overlay or the GIF hides the preview without animation and pauses
                // the GIF.
                showGifLayout.setVisibility(View.GONE);
                showGifView.pause();
                break;
            case R.id.choosegif_tv:
                // Shares the file at currentChoosePos, the item last tapped, through ShareUtils
                // with a fixed title and text.
                ShareUtils.getInstance(ShowImageActivity.this)
                        .shareGIF(ShowImageActivity.this,
                                "好玩的动态文字",
                                "这是一幅来自美图动态文字秀秀的动态文字图",
                                files.get(currentChoosePos).imgFile
                                        .getAbsolutePath());
                break;

            case R.id.delete_tv:// 删除
                adapter.deleteChooseImgs();
                break;
            case R.id.save_tv:
                // The label's current text is the select-all state. Matching allchoose checks
                // every item and switches the label to cancleallchoose; any other text unchecks
                // all items and switches it back.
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
     * Marks every element of files as chosen and redraws the grid; a null list returns at once.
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
     * Clears the chosen flag on every element of files and redraws the grid; a null list returns
     * at once.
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
