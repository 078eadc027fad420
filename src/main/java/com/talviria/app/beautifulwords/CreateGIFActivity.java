/*
 * Collects still images as GIF frames on top of CreateGIFBaseActivity, which supplies
 * previewImgList, the adapter and the views. Tile 0 opens a source dialog. A gallery pick or
 * camera shot goes to crop, which launches the system crop activity with tempFile as its output. A
 * successful crop runs setImgWH, which downsizes and recompresses that file and inserts it at the
 * head of previewImgList. Other tiles toggle selection, or swap or restore a frame that is marked
 * for moving. The edit button deletes unselected frames or all frames, from disk and from the
 * list.
 */
package com.talviria.app.beautifulwords;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.share.cool.PixelUtil;
import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.adapter.ShowGifImgAdapter;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.obj.GIFPreviewObj;
import com.talviria.app.beautifulwords.util.Bimp;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.GIFUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.widgt.CoolDialogView;
import com.talviria.app.movetext.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class CreateGIFActivity extends CreateGIFBaseActivity implements View.OnClickListener {

    int widthMarginSize;
    /**
     * Request codes that tell the gallery pick, crop and camera results apart in onActivityResult.
     */
    private final int LOCALIMG_REQUESTCODE = 1;//本地图片
    private final int CUTIMG_REQUESTCODE = 5;//剪切图片
    private final int PHOTO_REQUEST_CAREMA = 6;
    /**
     * Set to 1 before each launch; onActivityResult only crops when this value is above 0.
     */
    private int imgType = 1;//操作类型
    /**
     * Shared file slot: the camera writes its photo here, crop makes it the crop output, and
     * setImgWH reads and overwrites it.
     */
    File tempFile;
    Uri outputUri;
    /**
     * Camera output URI: a FileProvider content URI on Android N and later, a file URI otherwise.
     * It is used when the camera returns no data.
     */
    Uri imageUri;
    private int chooseFrom;//操作类型  1相册 2 拍照
    private boolean isFromFirst;
    /**
     * Destination path that crop picks before it rebuilds tempFile from it.
     */
    private String cropPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backGIF();
            }
        });

        initView();
        setInitView();
    }

    private void setInitView() {
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });

        myAdapter.setOnItemClickListener(new ShowGifImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The first click after a long click only clears the flag that the long-click
                // handler set.
                if (isItemLongClicked) {
                    isItemLongClicked = false;
                } else {
                    isItemLongClicked = false;

                    // Tile 0 is the add tile; every other tile maps to previewImgList index pos -
                    // 1, so tile 3 is entry 2.
                    if (pos == 0) {
                        showChooseFromDialog();
                        return;
                    }

                    // While an entry is marked for moving, tapping that same entry restores it;
                    // tapping another entry clears the mark and swaps the two entries in the list.
                    int needChangePos = isNeedChangePos();
                    if (needChangePos > -1) {
                        if (needChangePos == pos - 1) {//还原
                            removeChangeImg();
                        } else {//换位置
                            previewImgList.get(needChangePos).isCanChangePos = false;
                            Collections.swap(previewImgList, needChangePos, pos - 1);
                        }
                        myAdapter.notifyDataSetChanged();
                        return;
                    }


                    preview_tv.setVisibility(View.VISIBLE);
                    // Shows a toast instead of toggling when isPreviewGIFLast reports true for
                    // this entry. A new selection is refused once isMaxChooseSize is reached,
                    // while deselecting skips that check.
                    if (isPreviewGIFLast(pos - 1)) {
                        ToolUtils.showToast(CreateGIFActivity.this, "至少保留一张素材");
                    } else {
                        if (!previewImgList.get(pos - 1).isChoosed) {
                            if (isMaxChooseSize()) {
                                ToolUtils.showToast(CreateGIFActivity.this, "最大选择的素材张数为20张，请知晓。请删除不必要的素材。");
                                return;
                            }
                        }
                        previewImgList.get(pos - 1).isChoosed = !previewImgList.get(pos - 1).isChoosed;
                        myAdapter.notifyDataSetChanged();
                        // Any change to the selection hides the share button and its separator.
                        sharegif_btn.setVisibility(View.GONE);
                        speator_share_t_v.setVisibility(View.GONE);
                    }
                }
            }
        });

        myAdapter.setOnItemLongClickListener(new ShowGifImgAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int pos) {
                if (pos == 0) {
                    return;
                }
                isItemLongClicked = true;
                // Long-pressing a frame, never the add tile, opens the preview gallery at that
                // frame's list index.
                showPreviewGalleryS(pos - 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    /**
     * Counting starts at 1, so the result becomes true once 120 entries are already selected: 120
     * selected gives 121 > 120.
     */
    private boolean isMaxChooseSize() {
        int choosePoint = 1;
        for (int i = 0; i < previewImgList.size(); i++) {
            if (previewImgList.get(i).isChoosed) {
                choosePoint++;
            }
        }
        return choosePoint > 120;
    }


    /**
     * The three buttons pass 3, 5 and 6 to addNormalButton. Both the gallery and camera buttons
     * set imgType and record the source in chooseFrom, which crop reads to decide whether to reuse
     * tempFile.
     */
    private void showChooseFromDialog() {
        CoolDialogView dialogView2 = new CoolDialogView();
        dialogView2.addNormalButton("相册获取", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgType = 1;
                chooseFrom = 1;
                chooseLocalImg();
            }
        }, 3);
        dialogView2.addNormalButton("拍照获取", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgType = 1;
                chooseFrom = 2;
                camera();
            }
        }, 5);
        dialogView2.addNormalButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, 6);
        dialogView2.show(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs for every result code. The picker branch checks only data and imgType; the
        // camera branch goes on only when a photo was taken.
        System.out.println("WHY----onActivityResult--" + requestCode + "         " + data);

        if (requestCode == LOCALIMG_REQUESTCODE) {
            if (data != null) {
                if (imgType > 0) {
                    Uri uri = data.getData();
                    crop(uri);
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            if (data != null) {
                if (imgType > 0) {
                    // On Android N and later the crop reads tempFile as a file URI. Earlier
                    // versions prefer the URI in the returned data and fall back to imageUri.
                    if (ToolUtils.isAndroidN()) {
                        crop(Uri.fromFile(tempFile));
                    } else {
                        crop(data.getData() != null ? data.getData() : imageUri);
                    }
                } else {
                    ToolUtils.isAndroidN();
                }
            } else {//如果没有得到data，就根据imageUri得到
                // With no intent data the photo is taken from imageUri, and a toast reports
                // failure if imageUri was never set.
                if (imageUri == null) {
                    ToolUtils.showToast(this, "从相机获取失败");
                    return;
                } else {
                    if (imgType > 0) {
                        crop(imageUri);
                    }
                }
            }

            System.out.println("WHY------" + tempFile);
        } else if (requestCode == CUTIMG_REQUESTCODE) {
            // A successful crop is processed by setImgWH. A cancelled or failed crop deletes
            // tempFile, which for camera input is the same file as the original photo.
            if (resultCode == RESULT_OK && data != null) {
                setImgWH();
            } else {
                if (tempFile != null) {
                    tempFile.delete();
                }
            }
        }

        if (data != null) {
            System.out.println("onActivityResult   " + data.getData());
        } else {
            System.out.println("onActivityResult      空 ");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setImgWH() {
        //得到和给出准备裁剪的图片宽高
        float freeCutSize = GIFUtils.getOneImgScaleSizeByType(this,PreferenceUtil.getInstance(this).getInt("oneimggifsize", ConventValues.GIF_ONEIMG_SIZE_M));

        // Target width is the screen width times freeCutSize, the factor GIFUtils derives from the
        // stored one-image size setting (default GIF_ONEIMG_SIZE_M); the height below is scaled
        // the same way.
        float originW = PixelUtil.getScreenWH(this)[0] * freeCutSize;

        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int statusBarHeight = outRect.top;

        float originH;
        originH = MainFragment.customLayout.getHeight();
        // If the shared custom layout is shorter than 100dp (for example height 0), the height
        // falls back to screen height minus the status bar, 45dp and 267dp. With a 1920px screen,
        // a 60px bar and dp2Pixel giving 135 and 801, that is 1920 - 60 - 135 - 801 = 924px.
        if (originH < PixelUtil.dp2Pixel(100, CreateGIFActivity.this)) {
            originH = (int) PixelUtil.dp2Pixel(267, this);
            originH = (int) (PixelUtil.getScreenWH(this)[1] - statusBarHeight - PixelUtil.dp2Pixel(45, this) - originH);
        }
        originH *= freeCutSize;

        // Decodes the crop output toward the scaled target size before recompressing it.
        Bitmap smallCutBmp = Bimp.decodeSampledBitmapFromPath(tempFile.getPath(), (int) originW, (int) originH);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        smallCutBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Recompresses as JPEG, lowering quality by 10 from 100 while the output exceeds 512,000
        // bytes. The lowest quality tried is 10, after nine retries, and the loop then stops even
        // if the output is still too large.
        while (baos.toByteArray().length > 512 * 1000) {
            if (options == 10) {
                break;
            }
            baos.reset();
            options -= 10;
            smallCutBmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        FileOutputStream fos;
        try {
            // The JPEG bytes overwrite tempFile; an IOException is only printed, and the frame is
            // still added below.
            fos = new FileOutputStream(tempFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        GIFPreviewObj gifPreviewObj = new GIFPreviewObj();
        gifPreviewObj.path = tempFile.getPath();
        // New frames go to the head of previewImgList, so they appear right after the add tile.
        previewImgList.add(0, gifPreviewObj);
        myAdapter.notifyDataSetChanged();
    }

    private void crop(Uri uri) {
        // For camera input the crop writes back over the photo file itself; otherwise it uses a
        // new timestamped PNG path under MoveText/extract.
        if (chooseFrom == 2) {//打开相机
            if (tempFile != null) {
                cropPath = tempFile.getPath();
            } else {
                cropPath = Environment.getExternalStorageDirectory() + "/MoveText/extract/crop" + System.currentTimeMillis() + ".png";
            }
        } else {
            cropPath = Environment.getExternalStorageDirectory() + "/MoveText/extract/crop" + System.currentTimeMillis() + ".png";
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        // Without a usable path the crop is not launched, and a toast is shown.
        if (uri != null && uri.getPath() != null) {
            System.out.println("     FUCK----      " + uri.getPath());
            tempFile = new File(cropPath);
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            if (ToolUtils.isAndroidN()) {
                Uri contentUri = null;
                try {
                    // On Android N and later a file URI is rewrapped as a FileProvider content
                    // URI. File(URI) rejects other schemes such as content, and the catch then
                    // passes the original URI unchanged.
                    contentUri = FileProvider.getUriForFile(this, "com.talviria.app.movetext.fileprovider", new File(new URI(uri.toString())));
                    intent.setDataAndType(contentUri != null ? contentUri : uri, "image/*");
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.setDataAndType(uri, "image/*");
                }
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            final Uri outUri = Uri.fromFile(tempFile);
            intent.putExtra("crop", "true");

            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            int statusBarHeight = outRect.top;

            int originW;
            // Aspect ratio and output size are the screen width by the layout height. The height
            // uses the same under-100dp fallback as setImgWH but without the freeCutSize scaling.
            originW = PixelUtil.getScreenWH(this)[0];

            int originH;
            originH = MainFragment.customLayout.getHeight();
            if (originH < PixelUtil.dp2Pixel(100, CreateGIFActivity.this)) {
                originH = (int) PixelUtil.dp2Pixel(267, this);
                originH = (int) (PixelUtil.getScreenWH(this)[1] - statusBarHeight - PixelUtil.dp2Pixel(45, this) - originH);
            }

            intent.putExtra("aspectX", originW);
            intent.putExtra("aspectY", originH);
            intent.putExtra("outputX", originW);
            intent.putExtra("outputY", originH);
            intent.putExtra("outputFormat", "PNG");
            intent.putExtra("noFaceDetection", false);
            // The crop is asked to write its result to tempFile through EXTRA_OUTPUT and not to
            // return the image in the intent.
            intent.putExtra("return-data", false);
            if (ToolUtils.isAndroidN()) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            startActivityForResult(intent, CUTIMG_REQUESTCODE);
        } else {
            ToolUtils.showToast(this, "裁剪获取路径失败");
        }
    }


    /**
     * 拍照
     */
    public void camera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        System.out.println("   SD卡是否可用:        " + Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
        //如果有sdcard
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // createImageFile also assigns tempFile; if it fails, a toast is shown and the camera
            // is not opened.
            try {
                tempFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
                ToolUtils.showToast(this, "从相机获取失败");
                return;
            }
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            if (ToolUtils.isAndroidN()) {
                // On Android N and later the camera gets a FileProvider content URI with read
                // permission; earlier versions get a plain file URI.
                imageUri = FileProvider.getUriForFile(this, "com.talviria.app.movetext.fileprovider", tempFile);
                if (imageUri == null) {
                    imageUri = Uri.fromFile(tempFile);
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            } else {
                imageUri = Uri.fromFile(tempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // When storage is not mounted the camera still opens, but without EXTRA_OUTPUT, and
        // tempFile and imageUri keep their earlier values.
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }


    private void chooseLocalImg() {
        // Gallery pick limited to images; its result arrives with LOCALIMG_REQUESTCODE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (ToolUtils.isAndroidN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, LOCALIMG_REQUESTCODE);
    }

    /**
     * On Android N and later this creates a uniquely named beautify*.png temp file in
     * MoveText/extract. Earlier versions only build a camera<millis>.png path there without
     * creating the file. Either way the result is also stored in tempFile.
     */
    private File createImageFile() throws IOException {
        if (ToolUtils.isAndroidN()) {
            new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String imageFileName = "beautify";
            File storageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/MoveText/extract/");
            if (!storageDir.getParentFile().exists()) {
                storageDir.getParentFile().mkdirs();
            }
            tempFile = File.createTempFile(imageFileName, ".png", storageDir);
            tempFile.getAbsolutePath();
        } else {
            String photoPath = Environment.getExternalStorageDirectory().getPath() + "/MoveText/extract/camera" + System.currentTimeMillis() + ".png";
            tempFile = new File(photoPath);
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
        }
        return tempFile;
    }


    /**
     * Offers deleting unselected frames, deleting all frames, or cancelling.
     */
    private void showDeleteDialog() {
        CoolDialogView dialogView2 = new CoolDialogView();
        dialogView2.addNormalButton(getResources().getString(R.string.deletenochoose), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAllUnChoosedImg();
            }
        }, 3);
        dialogView2.addNormalButton(getResources().getString(R.string.deleteall), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAllImg();
            }
        }, 4);
        dialogView2.addNormalButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, 5);
        dialogView2.show(this);
    }

    private void deleteAllUnChoosedImg() {
        if (previewImgList == null) {
            return;
        }
        // Iterates from the end so that removing an entry does not shift the indices still to be
        // visited. An entry whose file cannot be deleted stays in the list, and a toast is shown.
        for (int i = previewImgList.size() - 1; i > -1; i--) {
            if (!previewImgList.get(i).isChoosed) {
                if (new File(previewImgList.get(i).path).delete()) {
                    previewImgList.remove(i);
                } else {
                    ToolUtils.showToast(this, "删除素材失败");
                }
            }
        }
        myAdapter.notifyDataSetChanged();
        ToolUtils.showToast(this, "已成功删除所有未选中素材");
    }

    private void deleteAllImg() {
        if (previewImgList == null) {
            return;
        }
        for (int i = previewImgList.size() - 1; i > -1; i--) {
            // Same backward removal, applied to every entry; entries whose file fails to delete
            // remain in the list.
            if (new File(previewImgList.get(i).path).delete()) {
                previewImgList.remove(i);
            } else {
                ToolUtils.showToast(this, "删除素材失败");
            }
        }
        myAdapter.notifyDataSetChanged();
        ToolUtils.showToast(this, "已成功删除所有素材");
    }
}
