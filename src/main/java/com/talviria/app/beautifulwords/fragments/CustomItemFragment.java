/*
 * Lets the user pick an image, GIF or video, or take a photo, and passes the result to the shared
 * MainFragment as a cropped item, a GIF stream, a video Uri or a scaled background. Each chooser
 * and camera() starts an external activity under its own request code, and onActivityResult routes
 * each reply by that code. camera() must run before its reply arrives, because the reply reads
 * tempFile and imageUri, which camera() sets. crop() writes to a fixed PNG path kept in cropPath,
 * which the crop reply then loads. A bottom dialog ties seek bars to the current SingleTouchView's
 * alpha, rotation, colour, light and compare values, and redraws its bitmap on each change.
 */
package com.talviria.app.beautifulwords.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PixelUtil;
import com.talviria.app.beautifulwords.adapter.CustomItemAdapter;
import com.talviria.app.beautifulwords.util.Bimp;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.widgt.ItemSource;
import com.talviria.app.beautifulwords.widgt.RangeSeekBar;
import com.talviria.app.beautifulwords.widgt.SingleTouchView;
import com.talviria.app.movetext.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;

public class CustomItemFragment extends Fragment   {
    
    private static final String TAG = "FontsFragment";
    
    private String cropPath;
    private RelativeLayout customLayout;
    /**
     * Static, so every instance shares it; only newInstance(MainFragment) sets it, and
     * newInstance() keeps whatever was set before. The adapter, the result handler and the dialog
     * all use it without a null check.
     */
    static MainFragment  mainFragment;
    /**
     * One flag per grid cell, PIC_SIZE in all; the same list object is handed to the adapter in
     * setInitView.
     */
    private ArrayList<Boolean> showTypeList;
    private GridView fontsGride;
    private CustomItemAdapter adapter;
    
    public static CustomItemFragment newInstance()
    {
        CustomItemFragment fragment = new CustomItemFragment();
        return fragment;
    }
    public static CustomItemFragment newInstance(MainFragment mainf)
    {
        CustomItemFragment fragment = new CustomItemFragment();
        mainFragment=mainf;
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Sets every flag back to false by clearing and refilling the list in place, so the adapter,
     * which holds the same list, sees the change when notified. The adapter is used without a null
     * check, so onCreateView must have run first.
     */
    public void clearChoose() {
        if (showTypeList!=null){
            showTypeList.clear();
        }else {
            showTypeList =new ArrayList<Boolean>();
        }
        for (int i = 0; i < PIC_SIZE; i++) {
            showTypeList.add(false);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Last bitmap loaded by the three adjustment helpers at the end; each call replaces it.
     */
    private Bitmap sourceBitmap;
    
    public void setCustomLayout(RelativeLayout customLayout) {
        this.customLayout = customLayout;
    }
    /**
     * onActivityResult tells replies apart only by these codes, so each must stay distinct.
     */
    private final int LOCALIMG_REQUESTCODE = 1;
    private final int LOCALGIF_REQUESTCODE = 2;
    private final int LOCALVIDEO_REQUESTCODE = 7;
    private final int CUTIMG_REQUESTCODE = 5;
    private final int PHOTO_REQUEST_CAREMA = 6;
    /**
     * Only onActivityResult reads this: above zero sends a camera photo to crop(), zero or below
     * sends it to resultImg() as a background. Nothing in this class changes it from 1.
     */
    private int imgType = 1;
    /**
     * Set by camera() to the Uri given to the camera as EXTRA_OUTPUT; the camera reply falls back
     * to it when the Intent carries no Uri.
     */
    Uri imageUri;
    /**
     * Camera output file from createImageFile(); on Android N and up the camera reply rebuilds a
     * content Uri from it.
     */
    File tempFile;
    File outFile;
    Uri outputUri;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fontsView = inflater.inflate(R.layout.customitem_fragment, null);
        fontsGride = (GridView)fontsView.findViewById(R.id.fonts_gv);
        // Must run after fontsGride is assigned, because setInitView attaches the adapter to it.
        setInitView();
        return fontsView;
    }
    private int PIC_SIZE = 60;
    /**
     * Builds the all-false flag list, then the adapter that shares it and the grid. The adapter
     * then loads its first data.
     */
    private void setInitView() {
        showTypeList = new ArrayList<Boolean>();
        for (int i = 0; i < PIC_SIZE; i++) {
            showTypeList.add(false);
        }
        adapter = new CustomItemAdapter(getActivity(), mainFragment,this,  showTypeList,
                fontsGride);
        fontsGride.setAdapter(adapter);
        adapter.firstRefrushData();
    }
    private int[] colors = {
            Color.parseColor("#7fb80e"),
            Color.parseColor("#ffe4b5"), Color.parseColor("#d3d3d3"),
            Color.parseColor("#1d953f"), Color.parseColor("#00f543"),
            Color.parseColor("#123471"), Color.parseColor("#FFFF00"),
            Color.parseColor("#ffc20e"), Color.parseColor("#840228"),
            Color.parseColor("#CCFF00"), Color.parseColor("#FFFF99"),
            Color.parseColor("#006633"), Color.parseColor("#666699"),
            Color.parseColor("#FF33CC"), Color.parseColor("#666600"),
            Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), };
    
    /**
     * The picked image returns under LOCALIMG_REQUESTCODE. A GIF goes straight to MainFragment as
     * a stream; anything else goes to crop().
     */
    public void chooseLocalImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // When ToolUtils.isAndroidN() holds, the Uri grant flags are added so the returned content
        // Uri can be opened.
        if (ToolUtils.isAndroidN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, LOCALIMG_REQUESTCODE);
    }
    
    /**
     * Uses GET_CONTENT filtered to GIF. The reply still checks the content, and non-GIF data goes
     * to crop().
     */
    public void chooseLocalGIF() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/gif");
        if (ToolUtils.isAndroidN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, LOCALGIF_REQUESTCODE);
    }
    
    /**
     * Reply comes under LOCALVIDEO_REQUESTCODE; content that passes the video check becomes a
     * video item.
     */
    public void chooseLocalVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        if (ToolUtils.isAndroidN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, LOCALVIDEO_REQUESTCODE);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Decodes the image at uri in two passes: bounds first, then a subsampled bitmap. It
     * center-crops that to the screen's aspect ratio and sets it as the background of
     * MainFragment.editContentLayout.
     */
    private void resultImg(Uri uri) {
        // 缩放图片
        
        // 获取状态栏高度
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int screenWidth = PixelUtil.getScreenWH(getActivity())[0];
        
        // Usable height is screen height minus the status bar minus 50dp. On a 1080x1920 screen
        // with a 72px status bar and 50dp = 150px, this gives 1698.
        int height =
                (int)(PixelUtil.getScreenWH(getActivity())[1] - statusBarHeight - PixelUtil.dp2Pixel(50, getActivity()));
        try {
            // 步骤1：获取缩放比例，将大图进行缩放
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 设置为true表示只解析图片尺寸，该操作返回空
            options.inJustDecodeBounds = true;
            // The stream is reopened for the second decode because the bounds pass has already
            // consumed this one.
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // options.outHeight即为原始图片的高
            int imgHeight = options.outHeight;
            int imgWidth = options.outWidth;
            // 计算缩放比例
            int hRatio = (int)Math.ceil(imgHeight / (float)height);
            int wRatio = (int)Math.ceil(imgWidth / (float)screenWidth);
            
            System.out.println("原始的图片输出宽：" + imgWidth + " 原始的图片输出高：" + options.outHeight + "   hRatio   "
                    + hRatio + "  wRatio:" + wRatio);
            // When both ratios are 1 or less, inSampleSize keeps its default. Small images are
            // decoded at full size and never scaled up.
            if (hRatio > 1 || wRatio > 1) {
                if (hRatio > wRatio) {
                    options.inSampleSize = hRatio;
                } else {
                    options.inSampleSize = wRatio;
                }
            }
            // 步骤2：重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
            options.inJustDecodeBounds = false;
            Bitmap btm;
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                btm = BitmapFactory.decodeStream(in, null, options);
            }
            Rect rect = getRectByWH(btm.getWidth(), btm.getHeight());
            Bitmap bfd = Bitmap.createBitmap(btm, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
            // 释放原始图片占用的内存，避免出现OOM
            if ((rect.left != 0) || (rect.top != 0)) {
                btm.recycle();
            }
            // View.setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            if (ToolUtils.getAndroidSDKVersion() > 15) {
                MainFragment.editContentLayout.setBackground(new BitmapDrawable(
                        bfd));
            } else {
                MainFragment.editContentLayout.setBackgroundDrawable(new BitmapDrawable(
                        bfd));
            }
        } catch (Exception e) {
            ToolUtils.showToast(getActivity(), "获取图片路径失败，请检查sd卡是否可用");
        }
    }
    
    
    /**
     * Returns a rect, centred in the image, with the target area's aspect ratio. Images at least
     * as wide as tall use editContentLayout's current height; taller ones use screen height minus
     * status bar and 50dp.
     */
    private Rect getRectByWH(int imgWidth, int imgHeight) {
        Rect retRect = new Rect();
        // 此框居中
        int screenWidth = PixelUtil.getScreenWH(getActivity())[0];
        int height;
        if (imgWidth >= imgHeight) {
            height = mainFragment.editContentLayout.getHeight();
        } else {
            // 获取状态栏高度
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            height = (int)(PixelUtil.getScreenWH(getActivity())[1] - statusBarHeight - PixelUtil.dp2Pixel(50, getActivity()));
        }
        float screenRatio = (float)screenWidth / (float)height;
        float imgRatio = (float)imgWidth / (float)imgHeight;
        // A wider image is trimmed left and right. For 750x1000 against 1080/1698 = 0.636, the
        // margin is (750 - 636) / 2 = 57, giving a rect of 57..693 by 0..1000.
        if (imgRatio > screenRatio) {
            // 获取的左右边距，与右边距
            int marginLeftAndRight = (imgWidth - (int)(imgHeight * screenRatio)) / 2;
            retRect.left = marginLeftAndRight;
            retRect.right = imgWidth - retRect.left;
            retRect.top = 0;
            retRect.bottom = imgHeight;
        } else {
            // A taller image is trimmed top and bottom. For 500x1000, 500 / 0.636 gives 786, so
            // the margin is (1000 - 786) / 2 = 107 and the rect is 0..500 by 107..893.
            int marginTopAndBottom = (imgHeight - (int)(imgWidth / screenRatio)) / 2;
            
            retRect.left = 0;
            retRect.right = imgWidth;
            retRect.top = marginTopAndBottom;
            retRect.bottom = imgHeight - retRect.top;
        }
        return retRect;
    }
    
    /* 选图、拍照、裁剪完成后回调的方法，系统传递过来三个参数，
     * 第一个参数是 请求码，即启动对应界面时的请求码；
     * 第二个参数是 结果码，-1代表RESULT_OK；
     * 第三个参数是 Intent，携带返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("WHY----onActivityResult--"+requestCode+"         "+data);
        // Any result other than RESULT_OK returns here, before the logging and the super call at
        // the end.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        if (requestCode == LOCALIMG_REQUESTCODE) {
            
            if (data != null) {
                // GIF content skips cropping so it stays animated; MainFragment receives an open
                // InputStream on it.
                boolean isGif = FileUtils.isContentGifFile(getActivity(), data.getData());
                if (isGif) {
                    try {
                        mainFragment.addGIFItemInputSteamSource(getActivity().getContentResolver().openInputStream(data.getData()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    crop(data.getData());
                }
            }
            
        } else if (requestCode == LOCALGIF_REQUESTCODE) {
    
            // Always true here, since non-OK results have already returned.
            if (resultCode == Activity.RESULT_OK) {
                boolean isGif = FileUtils.isContentGifFile(getActivity(), data.getData());
                if (isGif) {
                    try {
                        mainFragment.addGIFItemInputSteamSource(getActivity().getContentResolver().openInputStream(data.getData()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    crop(data.getData());
                }
            }
        }else if (requestCode == LOCALVIDEO_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Content that passes the video check becomes a video item by Uri. Anything else
                // is treated as an image and cropped.
                boolean isGif = FileUtils.isContentVideoFile(getActivity(), data.getData());
                if (isGif) {
                    mainFragment.addVideoItemUriSource(data.getData());
                } else {
                    crop(data.getData());
                     
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == Activity.RESULT_OK) {
            // When the camera was given EXTRA_OUTPUT it may return no Intent, or one without a
            // Uri. The photo is then reached through imageUri, saved in camera().
            if (data != null) {
                // With imgType fixed at 1, a photo always goes to crop() rather than resultImg().
                if (imgType > 0) {
                    if (ToolUtils.isAndroidN()) {
                        // Rebuilds the content Uri for tempFile, the same way camera() built
                        // imageUri. The authority must match the app's declared FileProvider.
                        Uri uri = FileProvider.getUriForFile(getActivity(),
                                "com.talviria.app.movetext.fileprovider", tempFile);
                        if (uri == null) {
                            uri = Uri.fromFile(tempFile);
                        }
                        crop(uri);
                    } else {
                        crop(data.getData() != null ? data.getData() : imageUri);
                    }
                } else {
                    
                    if (ToolUtils.isAndroidN()) {
                        resultImg(Uri.fromFile(tempFile));
                    } else {
                        
                        resultImg(data.getData() != null ? data.getData() : imageUri);
                    }
                }
            
            } else {
                // With no Intent, the photo can only be found through imageUri. A null here means
                // no earlier camera() call ever set it.
                if (imageUri == null) {
                    ToolUtils.showToast(getActivity(), "从相机获取图片失败，请重启手机再试");
                    return;
                }
                if (imgType > 0) {
                    
                    if (ToolUtils.isAndroidN()) {
                        crop(imageUri);
                    } else {
                        crop(imageUri);
                    }
                } else {
                    if (ToolUtils.isAndroidN()) {
                        resultImg(imageUri);
                    } else {
                        resultImg(imageUri);
                    }
                    
                }
            }
            System.out.println("WHY------"+tempFile);
        } else if (requestCode == CUTIMG_REQUESTCODE ) {
            // The crop was asked to write to the cropPath file with return-data false, so the
            // result is read back from that file. On Android N and up the file is checked even
            // when no Intent came back.
            if (ToolUtils.isAndroidN()) {
                // A null bitmap means the crop wrote nothing readable at cropPath. The user is
                // told, and no item is added.
                if (Bimp.getLoacalBitmap(cropPath) == null) {
                    ToolUtils.showToast(getActivity(), "返回照片失败，请确认软件权限已经同意");
                } else {
                    mainFragment.addItem(new ItemSource(cropPath));
                }
            }else {
                // Below N, the file is only loaded when the crop activity returned an Intent.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    
                    if (Bimp.getLoacalBitmap(cropPath) == null) {
                        ToolUtils.showToast(getActivity(), "返回照片失败，请确认软件权限已经同意");
                    } else {
                        mainFragment.addItem(new ItemSource(cropPath));
                    }
                }
            }
            
        }
        if (data!=null){
            System.out.println("onActivityResult   "+data.getData());
        }else {
            System.out.println("onActivityResult      空 ");
        }
        super.onActivityResult(requestCode, resultCode, data);
        
    }
    
    /**
     * Starts the system crop activity on orgUri, with its output sent to a fixed PNG under
     * external storage. Every crop overwrites the same file, and the CUTIMG_REQUESTCODE reply
     * loads it from cropPath.
     */
    private void crop(Uri orgUri) {
        cropPath = Environment.getExternalStorageDirectory() + "/MoveText/" + "cropBeautify.png";
        Intent intent = new Intent("com.android.camera.action.CROP");
        // A null Uri or a Uri without a path gets a toast and no crop activity.
        if ((orgUri != null) && (orgUri.getPath() != null)) {
            System.out.println("     FUCK----      "+orgUri.getPath());
            File f = new File(cropPath);
            // The MoveText folder is created on first use so the crop output file can be written.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
    
            if (ToolUtils.isAndroidN()) {
                // 将 file:// 开头的路径，提换为 content:// 打头的 uri
                try {
                    // new File(URI) accepts only file: URIs. A content Uri from a picker throws,
                    // and the catch then falls back to passing orgUri unchanged.
                    Uri tmpUri = FileProvider.getUriForFile(getActivity(),
                            "com.talviria.app.movetext.fileprovider", new File(new URI(orgUri.toString())));
                    intent.setDataAndType(tmpUri == null ? orgUri : tmpUri, "image/*");
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.setDataAndType(orgUri, "image/*");
                }
            } else {
                intent.setDataAndType(orgUri, "image/*");
            }
            Uri cropOutputUri = Uri.fromFile(f);
            
            intent.putExtra("crop", "true");
            // 获取状态栏高度
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            int screenWidth = PixelUtil.getScreenWH(getActivity())[0];
            
            intent.putExtra("outputFormat", "PNG");
            intent.putExtra("noFaceDetection", false);
            // No bitmap is returned in the Intent; the result is found only through the output
            // file.
            intent.putExtra("return-data", false);
            if (ToolUtils.isAndroidN()) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            startActivityForResult(intent, CUTIMG_REQUESTCODE);
        } else {
            ToolUtils.showToast(getActivity(), "获取裁剪的图片路径失败，请检查sd卡是否可用");
        }
    }
    
    /**
     * Launches the camera under PHOTO_REQUEST_CAREMA. When external storage is mounted, it first
     * sets tempFile and imageUri and passes imageUri as EXTRA_OUTPUT so the photo is written
     * there.
     */
    public void camera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        System.out.println("   SD卡是否可用:        "+Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
        // When storage is not mounted, no EXTRA_OUTPUT is set and tempFile and imageUri keep their
        // earlier values. The reply then depends on the Intent the camera returns.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                tempFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            File dir = tempFile.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            
            // On Android N and up, a FileProvider content Uri is used with a read grant; earlier
            // versions take a plain file Uri.
            if (ToolUtils.isAndroidN()) {
                imageUri = FileProvider.getUriForFile(getActivity(),
                        "com.talviria.app.movetext.fileprovider", tempFile);
                if (imageUri == null) {
                    imageUri = Uri.fromFile(tempFile);
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else {
                imageUri = Uri.fromFile(tempFile);
            }
            
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    
    }
    
    /**
     * Always the same cameraBeautify.png under the MoveText folder, so each capture replaces the
     * last. The parent folder is created if missing.
     */
    private File createImageFile()
            throws IOException {
        String catchPath = Environment.getExternalStorageDirectory() + "/MoveText/";
        File file = new File(catchPath + "cameraBeautify.png");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }
    
    
    private int getResourceId(int position) {
        int imageIds;
        imageIds =
                getResources().getIdentifier("object" + (position - 2), "drawable", getActivity().getPackageName());
        return imageIds;
    }
    
    private Bitmap getLittleImg(Context context, int position) {
        Bitmap bitmap;
        int resId = getResourceId(position);
        bitmap = Bimp.getLittleImgById(context, resId, 6);
        return bitmap;
    }
    
    private Bitmap getNormalImg(Context context, int position) {
        Bitmap bitmap;
        int resId = getResourceId(position);
        bitmap = Bimp.getLittleImgById(context, resId, 2);
        return bitmap;
    }
    /**
     * Shows a bottom DialogPlus whose seek bars each start from the current SingleTouchView's
     * value and write back on every change. mainFragment.getSingleTouchView() is called again on
     * each change, so edits go to whichever view is current at that moment.
     */
    public void showRotateImgDialog(Context context) {
        /**
         * 设置特效内容
         * 
         */
        DialogPlusBuilder builder = DialogPlus.newDialog(getActivity());
        builder.setContentHolder(new ViewHolder(R.layout.rotateshiping_set_dialog));
        builder.setGravity(Gravity.BOTTOM);
        builder.setOverlayBackgroundResource(R.color.dialogplus_transparent_overlay);
        DialogPlus dialog = builder.create();
        dialog.show();
        // The content view is taken from the builder's holder after create() has inflated it.
        View view = builder.getHolder().getInflatedView();
        RangeSeekBar seekBarFullRotateX = view.findViewById(R.id.seekbarfullrotatex);
        RangeSeekBar seekBarFullRotate = view.findViewById(R.id.seekbarfullrotate);
        RangeSeekBar seekBarFullRotateY = view.findViewById(R.id.seekbarfullrotatey);
        
        RangeSeekBar colorshowsb = view.findViewById(R.id.colorshow_sb);
        RangeSeekBar lightsb = view.findViewById(R.id.light_sb);
        RangeSeekBar comparesb = view.findViewById(R.id.compare_sb);
    
        RangeSeekBar aplia = view.findViewById(R.id.seekbarfullaplia);
        aplia.setValue(mainFragment.getSingleTouchView().getAlpha());
        aplia.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                mainFragment.getSingleTouchView().setAlpha(leftValue);
            }
    
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        
            }
    
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
        
            }
        });
        
        seekBarFullRotate.setValue(mainFragment.getSingleTouchView().getImageDegree());
        seekBarFullRotate.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                
            }
            
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                
            }
            
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                mainFragment.getSingleTouchView().setImageDegree(leftValue);
            }
        });
    
        // Rotation about the X and Y axes uses the standard View rotation properties, so they
        // change how the view is drawn, not the bitmap.
        seekBarFullRotateX.setValue(mainFragment.getSingleTouchView().getRotationX());
        seekBarFullRotateX.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
        
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                mainFragment.getSingleTouchView().setRotationX(leftValue);
            }
        
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            
            }
        
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            
            }
        });
    
        seekBarFullRotateY.setValue(mainFragment.getSingleTouchView().getRotationY());
        seekBarFullRotateY.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
        
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                mainFragment.getSingleTouchView().setRotationY(leftValue);
            }
        
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            
            }
        
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            
            }
        });
    
        // For these three bars the new value is stored on the view first, because each redraw
        // helper reads the other two stored values from there.
        colorshowsb.setValue(mainFragment.getSingleTouchView().colorShowSize);
        colorshowsb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
        
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                mainFragment.getSingleTouchView().colorShowSize = (int) leftValue;
                colorShowImg((int) leftValue);
            }
        
        
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            
            }
        
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            
            }
        
        
        });
    
        lightsb.setValue(mainFragment.getSingleTouchView().lightSize);
        lightsb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
        
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                mainFragment.getSingleTouchView().lightSize = (int) leftValue;
                lightImg((int) leftValue);
            }
        
        
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            
            }
        
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            
            }
        });
        
        comparesb.setValue(mainFragment.getSingleTouchView().compareSize);
        comparesb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
        
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                mainFragment.getSingleTouchView().compareSize = (int) leftValue;
                compareImg((int) leftValue);
            }
        
        
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            
            }
        
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            
            }
        });
    
    }
    
    /**
     * Redraws the view with a new light value and the stored colour and compare values. The source
     * bitmap is reloaded from the view's resource id each time, so the current, already adjusted
     * bitmap is never the input.
     */
    private void lightImg(int seekBar) {
        SingleTouchView singleTouchView = null;
        // Without a MainFragment there is no view to update, so nothing happens.
        if (mainFragment != null) {
            singleTouchView = mainFragment.getSingleTouchView();
        } else {
            return;
        }
 
        sourceBitmap = Bimp.getImgBySource(getActivity(), mainFragment.getSingleTouchView().getResourceImgId());
        singleTouchView.setImageBitamp(Bimp.setImageShuxing(getActivity(), sourceBitmap, singleTouchView.colorShowSize,
                seekBar, singleTouchView.compareSize));
    
         
    }
    
    /**
     * Same as lightImg, but the new value is the compare argument and the stored colour and light
     * values are used.
     */
    private void compareImg(int seekBar) {
        SingleTouchView singleTouchView = null;
        if (mainFragment != null) {
            singleTouchView = mainFragment.getSingleTouchView();
        } else {
            return;
        }
        sourceBitmap = Bimp.getImgBySource(getActivity(), mainFragment.getSingleTouchView().getResourceImgId());
        singleTouchView.setImageBitamp(Bimp.setImageShuxing(getActivity(), sourceBitmap, singleTouchView.colorShowSize,
                singleTouchView.lightSize, seekBar));
     
    }
    
    /**
     * Same as lightImg, but the new value is the colour argument and the stored light and compare
     * values are used.
     */
    private void colorShowImg(int seekBar) {
        SingleTouchView singleTouchView = null;
        if (mainFragment != null) {
            singleTouchView = mainFragment.getSingleTouchView();
        } else {
            return;
        }
        sourceBitmap = Bimp.getImgBySource(getActivity(), mainFragment.getSingleTouchView().getResourceImgId());
        singleTouchView.setImageBitamp(Bimp.setImageShuxing(getActivity(), sourceBitmap, seekBar,
                singleTouchView.lightSize, singleTouchView.compareSize));
 
    
         
    }
}
