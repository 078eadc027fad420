/*
 * Lets the user choose the background of the shared editing area MainFragment.editContentLayout: a
 * custom color, a gallery or camera photo, a transparent tile, preset colors or built-in
 * drawables, plus GIF and video backgrounds. Grid clicks either apply a color at once or start a
 * gallery, camera, crop, GIF or video activity. onActivityResult then routes each result by
 * request code, mostly through the crop activity, and paints the outcome onto MainFragment's
 * static views. Colors persist through PreferenceUtil and are restored when the view is built.
 * ImgBgChangeListener hears 0 for colors and an image type otherwise, and the static mainFragment
 * decides whether a cancelled pick closes the host activity.
 */
package com.talviria.app.beautifulwords.fragments;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.share.cool.PixelUtil;
import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.PermissonOkListener;
import com.talviria.app.beautifulwords.util.Bimp;
import com.talviria.app.beautifulwords.util.ColorPickerDialog;
import com.talviria.app.beautifulwords.util.ContentUriUtil;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.vrgsoft.videcrop.player.VideoPlayer;

public class CustomBgFragment extends Fragment {
    private static final String TAG = "FontsFragment";
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so the five
     * codes (0x01, 0x02, 0x05, 0x06, 0x07) must stay distinct from each other.
     */
    private final int LOCALIMG_REQUESTCODE = 0x01;
    private final int CUTIMG_REQUESTCODE = 0x05;
    private final int PHOTO_REQUEST_CAREMA = 0x06;
    /**
     * Values for imgType, not request codes; HALF sharing the value 1 with LOCALIMG_REQUESTCODE is
     * harmless because the two are never compared.
     */
    private  final  int CHOOSE_IMG_TYPE_HALF=0x01;
    private  final  int CHOOSE_IMG_TYPE_FULL=0x02;

    private MyAdapter adapter;
    private GridView fontsGride;
    /**
     * Set true only by the transparent tile or by a restored transparent color; solid colors, the
     * custom color, built-in images and cropped photos all set it back to false.
     */
    public boolean isTransparent=false;
    private RelativeLayout customLayout;
    /**
     * 拍照保存的临时图片
     */
    File tempFile;
    /**
     * 拍照时图片地址
     */
    Uri imageUri;
    Uri outputUri;
    /**
     * 裁剪后得图片
     */
    private String cropPath;
    /**
     * 布局和背景截图监听
     */
    ImgBgChangeListener imgBgChangeListener;

    /**
     * Any value above zero sends gallery and camera results through the crop activity. The value
     * also picks the crop aspect (HALF subtracts 312dp, FULL 45dp) and is what the listener
     * receives after a crop. showImgTypeDialog resets it to HALF before every pick.
     */
    private int imgType = CHOOSE_IMG_TYPE_HALF;
    /**
     * 内置图片个数
     */
    private int imgSize = 4;
    /**
     * 添加多少种纯色背景颜色自行添加
     */
    private int[] colors = {
            Color.parseColor("#00ffffff"),
            Color.parseColor("#7fb80e"),
            Color.parseColor("#ffe4b5"),
            Color.parseColor("#d3d3d3"),
            Color.parseColor("#1d953f"),
            Color.parseColor("#00f543"),
            Color.parseColor("#FFFF33"),
            Color.parseColor("#7B68EE"),
            Color.parseColor("#1C86EE"),
            Color.parseColor("#333399"),
            Color.parseColor("#F17c67"),
            Color.parseColor("#F75c2f"),
            Color.parseColor("#CCFFFF"),
            Color.parseColor("#123471"),
            Color.parseColor("#FFFF00"),
            Color.parseColor("#ffc20e"),
            Color.parseColor("#840228"),
            Color.parseColor("#CCFF00"),
            Color.parseColor("#FFFF99"),
            Color.parseColor("#006633"),
            Color.parseColor("#666699"),
            Color.parseColor("#FF33CC"),
            Color.parseColor("#666600"),
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#000000")
    };
    /**
     * 记录当前边框的位置
     */
    private int biankuangPos = 0;


    /**
     * 视频播放器
     */
    private VideoPlayer mVideoPlayer;
    /**
     * Started by chooseLocalGIF and chooseLocalVideo; their results are handled in the last two
     * cases of onActivityResult.
     */
    private final int LOCALGIF_REQUESTCODE = 0x02;
    private final int LOCALVIDEO_REQUESTCODE = 0x07;
    /**
     * Static, so every instance shares it. onActivityResult reads its backgroundType to decide
     * whether a cancelled pick should finish the host activity, and calls setViewPagerItem after a
     * background is applied.
     */
    static MainFragment mainFragment;

    /**
     * Because the MainFragment goes into a static field and not into fragment arguments, each call
     * replaces it for all instances.
     */
    public static CustomBgFragment newInstance(MainFragment mainFragment) {
        CustomBgFragment.mainFragment = mainFragment;
        CustomBgFragment fragment = new CustomBgFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setCustomLayout(RelativeLayout customLayout) {
        this.customLayout = customLayout;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view_custom = inflater.inflate(R.layout.fonts_fragment, null);
        // The adapter must be attached and fontsGride assigned before setInitView runs, because
        // setInitView installs the click listener on fontsGride.
        fontsGride = (GridView) view_custom.findViewById(R.id.fonts_gv);
        adapter = new MyAdapter(getActivity());
        fontsGride.setAdapter(adapter);
        setInitView();
        return view_custom;
    }

    public void setOnImgBgChangeListener(ImgBgChangeListener imgBgChangeListener) {
        this.imgBgChangeListener = imgBgChangeListener;
    }

    private void setInitView() {
        // #ff0ff0 acts as a "never saved" default. colors[0] is overwritten only when a custom
        // color was stored earlier; otherwise it keeps its initial transparent entry, which the
        // picker then uses as its start color.
        if (PreferenceUtil.getInstance(getActivity()).getInt("customTextBgColor", Color.parseColor("#ff0ff0")) !=
                Color.parseColor("#ff0ff0"))
            colors[0] = PreferenceUtil.getInstance(getActivity()).getInt("customTextBgColor", Color.parseColor("#ff0ff0"));
        // The current background color is read with #f38c8c as the default, so a first run paints
        // that color.
        int bgColor = PreferenceUtil.getInstance(getActivity()).getInt("editTextBgColor", Color.parseColor("#f38c8c"));
        if (bgColor!= Color.parseColor("#00ffffff")) {
            MainFragment.editContentLayout.setBackgroundColor(bgColor);
        }else {
            // Both branches apply the stored color. Only the transparent case also sets the flag
            // and notifies with type 0, and that notice reaches a listener only if
            // setOnImgBgChangeListener was called before onCreateView.
            MainFragment.editContentLayout.setBackgroundColor(bgColor);
            isTransparent=true;
            if(imgBgChangeListener!=null)
                imgBgChangeListener.onClickImgType(0);
        }
        fontsGride.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid layout: 0 custom color, 1 gallery, 2 camera, 3 transparent, then solid
                // colors, then built-in drawables. With 25 colors and imgSize 4 there are 32
                // cells: positions 4–27 map to colors[1..24] and 28–31 to new_bg1..new_bg4.
                if (position == 0)
                    customTextColor();
                else if (position == 1) {
                    // Gallery and camera need WRITE_EXTERNAL_STORAGE because the photo and the
                    // crop output are written under external storage. If the permission is already
                    // granted, the pick starts at once; otherwise it starts only when the
                    // permission callback reports success.
                    if (ToolUtils.isHavePermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showImgTypeDialog(position);
                        return;
                    }
                    ToolUtils.checkPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                        @Override
                        public void onPermissonResult(boolean isOk) {
                            if (isOk) {
                                showImgTypeDialog(position);
                            }
                        }
                    });
                } else if (position == 2) {
                    if (ToolUtils.isHavePermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showImgTypeDialog(position);
                        return;
                    }
                    ToolUtils.checkPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissonOkListener() {
                        @Override
                        public void onPermissonResult(boolean isOk) {
                            if (isOk) {
                                showImgTypeDialog(position);
                            }
                        }
                    });
                } else if (position > 2 && position < colors.length + 3) {//设置纯色背景
                    // Position 3 maps to colors[0] by index but gets its own handling: it paints
                    // fully transparent and writes no preference, so the saved color stays as it
                    // was.
                    if (position == 3)
                    {
                        MainFragment.editContentLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                        isTransparent=true;
                    }
                    else {
                        // The index shift is position − 3; for example, position 5 gives colors[2]
                        // (#ffe4b5). It is stored as editTextBgColor so setInitView restores it on
                        // the next start.
                        MainFragment.editContentLayout.setBackgroundColor(colors[position - 3]);
                        PreferenceUtil.getInstance(getActivity()).putInt("editTextBgColor", colors[position - 3]);
                        isTransparent=false;
                    }

                    if(imgBgChangeListener!=null)
                        imgBgChangeListener.onClickImgType(0);
                } else {
                    // Built-in image tiles: position − colors.length is shifted again inside
                    // getResourceId. Position 28 gives 28 − 25 = 3, then 3 − 2 = 1, so new_bg1 is
                    // used; position 31 gives new_bg4. The listener receives type 1.
                    isTransparent=false;
                    if(imgBgChangeListener!=null)
                        imgBgChangeListener.onClickImgType(1);
                    MainFragment.editContentLayout.setBackgroundResource(getResourceId(position - colors.length));
                }
            }
        });

    }

    /**
     * 选择本地图片
     */
    public void chooseLocalImg() {
        Intent intent;
             intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加临时读取权限
        // The result arrives as LOCALIMG_REQUESTCODE. With imgType above zero it is sent to crop
        // and not decoded directly.
        startActivityForResult(intent, LOCALIMG_REQUESTCODE);
    }

    /**
     * 自定义颜色
     */
    private void customTextColor() {
        // The picker opens at colors[0]. The chosen color is stored both as the custom color and
        // as the current background, kept in colors[0] so the next opening starts there, and the
        // grid is refreshed.
        ColorPickerDialog dialog = new ColorPickerDialog(getActivity(),
                colors[0], "选好颜色后点击中间圆形区域确定", new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void colorChanged(int color) {
                PreferenceUtil.getInstance(getActivity()).putInt("customTextBgColor", color);
                PreferenceUtil.getInstance(getActivity()).putInt("editTextBgColor", color);
                colors[0] = color;
                adapter.notifyDataSetChanged();
                MainFragment.editContentLayout.setBackgroundColor(color);
                isTransparent=false;
            }
        });
        dialog.show();
    }

    class MyAdapter extends BaseAdapter {
        MyAdapter(Context context) {
        }
        @Override
        public int getCount() {
            // colors.length + 3 covers positions 0 through colors.length + 2, that is the four
            // special tiles plus colors[1..]. imgSize further cells follow for the drawables: 25 +
            // 4 + 3 = 32.
            return colors.length + imgSize + 3;//前四个是自定义颜色、相册、拍照和透明按钮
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
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.customerbg_item, null);
            RelativeLayout rootRl = (RelativeLayout) view.findViewById(R.id.root_rl);
            ImageView mImg = (ImageView) view.findViewById(R.id.img_iv);
            TextView type_choose = (TextView) view.findViewById(R.id.choose_type_tv);
            TextView nameTv = (TextView) view.findViewById(R.id.fontname_tv);
            nameTv.setTextColor(getResources().getColorStateList(R.drawable.textbg_selector));
            nameTv.setText("");
            // Position 3 is excluded by "> 3", so the transparent tile is drawn as a special tile
            // even though its index maps to colors[0].
            if (position > 3 && position < colors.length + 3) {//设置自定义颜色
                rootRl.setBackgroundColor(colors[position - 3]);
            } else {//前四个特殊设置
                if (position < 4) {
                    rootRl.setBackgroundColor(Color.parseColor("#F5FFFA"));
                    if (position == 1) {
                        type_choose.setVisibility(View.VISIBLE);
                        type_choose.setText("相册选取");
                        mImg.setImageResource(R.drawable.photo);
                    } else if (position == 2) {
                        type_choose.setVisibility(View.VISIBLE);
                        type_choose.setText("拍照选取");
                        mImg.setImageResource(R.drawable.camera);
                    } else if (position == 3) {
                        type_choose.setVisibility(View.VISIBLE);
                        type_choose.setText("透明背景");
                        mImg.setImageResource(R.drawable.trans_icon);
                    }else{
                        type_choose.setVisibility(View.VISIBLE);
                        type_choose.setText("自定义颜色");
                    mImg.setImageResource(R.drawable.color);}
                } else {
                    type_choose.setVisibility(View.GONE);
                    rootRl.setBackgroundColor(Color.parseColor("#ffffff"));//白色
                    // Uses the same index shift as the click handler, so the thumbnail for cell 28
                    // is new_bg1.
                    mImg.setImageBitmap(getLittleImg(getActivity(), position - colors.length));
                }
                // Reached only by the four special tiles and the drawable tiles; solid color tiles
                // skip this reset.
                mImg.setBackgroundResource(android.R.color.transparent);//恢复背景为透明色
            }
            return view;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player exists only after a video background was set. The GIF view is a static view
        // of MainFragment and is paused here even if this fragment never started it.
        if (mVideoPlayer != null)
            mVideoPlayer.release();
        if (MainFragment.showGIfView.isPlaying())
            MainFragment.showGIfView.pause();
    }

    public VideoPlayer getmVideoPlayer() {
        // Null until setVideoBackGround has run once; after that the same player is reused.
        return mVideoPlayer;
    }

    private void showImgTypeDialog(int position) {
        // No dialog is shown. imgType is forced to HALF, so the crop uses the half-screen aspect;
        // position 1 opens the gallery and any other position the camera.
        imgType = CHOOSE_IMG_TYPE_HALF;
        if (position == 1) {
            chooseLocalImg();
        } else {
            camera();
        }
    }

    /**
     * 处理相册或相机返回的图片
     */
    private void resultImg(Uri uri) {
        Bitmap bitmap;
        int screenWidth;
        int screenHeight;
        Rect outRect = new Rect();/*矩形对象，使用它的left,top,bottom,right函数可以取四条边的绝对位置*/
        this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);/*Rect就有了撑满全屏的四条边的坐标了,再用屏幕高度-它的top就是除去状态栏后的可绘制区域*/
        int drawHeight = outRect.top;
        screenWidth = PixelUtil.getScreenWH(getActivity())[0];
        // Target area is the screen width by the screen height minus the status bar (outRect.top)
        // minus 50dp.
        screenHeight = (int) (PixelUtil.getScreenWH(getActivity())[1] - drawHeight - PixelUtil.dp2Pixel(50, getActivity()));

        try {
            InputStream input = this.getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; the
            // stream it consumed cannot be reused.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            input.close();
            int heightRatio = (int) Math.ceil(options.outHeight / (float) screenHeight);
            int widthRatio = (int) Math.ceil(options.outWidth / (float) screenWidth);
            System.out.println("原始的图片输出宽：" + options.outWidth + " 原始的图片输出高：" + options.outHeight + "   hRatio   " + heightRatio + "  wRatio:" + widthRatio);
            // Downsampling happens only when the image exceeds the target in some dimension, and
            // the larger ratio makes both sides fit. Example: 4000×3000 against 1080×2110 gives
            // widthRatio ceil(3.70) = 4 and heightRatio ceil(1.42) = 2, so inSampleSize is 4 and
            // the decode is about 1000×750.
            if (heightRatio > 1 || widthRatio > 1) {
                if (heightRatio > widthRatio) {
                    options.inSampleSize = heightRatio;
                } else {
                    options.inSampleSize = widthRatio;
                }
            }
            options.inJustDecodeBounds = false;
            input = this.getActivity().getContentResolver().openInputStream(uri);/*要重新获取输入流*/
            bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
            //压缩后采样不好，放大读入宽比高的图片尤其明显，因此将读入的图片再裁剪一遍
            Rect rect = getRectByWH(bitmap.getWidth(), bitmap.getHeight());
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);//建议释放掉压缩后的原始图片
            // When both offsets are zero, the rect covers the whole bitmap and createBitmap may
            // hand back the source itself; recycling in that case would free the bitmap about to
            // be shown.
            if (rect.left != 0 || rect.top != 0) {
                bitmap.recycle();
            }
            //图片宽度小于屏幕宽度时放大到屏幕宽
            if (bitmap1.getWidth() < screenWidth) {
                // Example: a 1000 px wide crop on a 1080 px screen is scaled by 1080 / 1000 =
                // 1.08.
                bitmap1 = Bimp.zoomImg(bitmap1, screenWidth * 1.0f / bitmap1.getWidth());
            }

            if(ToolUtils.getAndroidSDKVersion()>15) { //API 16及以上
               MainFragment.editContentLayout.setBackground(new BitmapDrawable(getResources(), bitmap1));
            }else {//old SDK
              MainFragment.editContentLayout.setBackgroundDrawable(new BitmapDrawable(bitmap1));
            }
        } catch (Exception e) {
            ToolUtils.showToast(getActivity(), "获取图片路径失败，请检查sd卡是否可用");
        }
    }

    /**
     * Gif view以demo宽自适应
     * @param gifBitmap GIF图片
     * @param uri       也可以用地址
     */
    private void autoGIF(Bitmap gifBitmap, Uri uri) {
        int srcWidth = 0, srcHeight = 0;
        // Dimensions are read only when no bitmap is passed. Bounds are read from a fresh stream
        // because the caller's stream already belongs to the GIF view.
        if (gifBitmap == null) {
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true/**只返回图片大小，不返回图片*/;
                InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(inputStream, null, opt);
                srcWidth = opt.outWidth;
                srcHeight = opt.outHeight;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If the size could not be read, for example because the Uri opened nothing, the
            // layout is left unchanged.
            if (srcWidth == 0 || srcHeight == 0) return;
        }

        int displayWidth = PixelUtil.getScreenWH(getActivity())[0];
        int displayHeight = getHalfBackgroundHeight();

        float heightWidthRatio = displayHeight * 1.0f / displayWidth;
        float gifRatio = srcHeight * 1.0f / srcWidth;

        // Example: a 1080×720 area (ratio 0.667) with a 500×250 GIF (ratio 0.5) is too tall.
        // cutHeight = 720 − 540 = 180, so the margins are 90 and the height is 540. A 300×300 GIF
        // (ratio 1) takes the else branch instead, with side margins (1080 − 720) / 2 = 180.
        if (heightWidthRatio > gifRatio) {
            //过高，剪切
            int cutHeight = displayHeight - (int) (gifRatio * displayWidth);
            int marginNum = cutHeight / 2;
            ToolUtils.setMargins(MainFragment.editContentLayout, 0, marginNum, 0, marginNum);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MainFragment.editContentLayout.getLayoutParams();
            params.height=displayHeight-cutHeight;
           MainFragment.editContentLayout.setLayoutParams(params);
        } else {
            //过宽，剪切
            int marginNum = (displayWidth - (int) (displayHeight / gifRatio)) / 2;
            ToolUtils.setMargins(MainFragment.editContentLayout, marginNum, 0, marginNum, 0);
        }
        // The GIF view is scaled so the GIF width fills the screen; for a 500 px GIF on 1080 px
        // the scale is 2.16.
        float newScale = displayWidth * 1.0f / srcWidth;
        MainFragment.showGIfView.setScaleX(newScale);
        MainFragment.showGIfView.setScaleY(newScale);
    }
    private void crop(Uri oldUri) {
        // Assigned before validation because the CUTIMG case reads this fixed file. Each crop
        // overwrites the same path.
        cropPath = Environment.getExternalStorageDirectory() + "/MoveText/cropBeautify.jpg";
        Intent intent = new Intent("com.android.camera.action.CROP");//CROP为裁剪动作
        if (oldUri == null || oldUri.getPath() == null) {
            ToolUtils.showToast(getActivity(), "获取裁剪的图片路径失败，请检查sd卡是否可用");
            return;
        }
        System.out.println("     FUCK----      "+oldUri.getPath());
        File outFile = new File(cropPath);
        if (!outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
        }
        // File(URI) accepts only file: URIs. A content: Uri, such as the camera's FileProvider
        // Uri, throws and falls back to the original Uri in the catch.
        if (ToolUtils.isAndroidN()) {
            try {
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.talviria.app.movetext.fileprovider",
                        new File(new URI(oldUri.toString())));
                if (uri == null)
                    uri = oldUri;
                intent.setDataAndType(uri, "image/*");
            } catch (Exception e) {
                e.printStackTrace();
                intent.setDataAndType(oldUri, "image/*");
            }
        } else {
            // Before N on KitKat and later, the real path is resolved and passed as a file: Uri;
            // if resolution fails, the original Uri is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    String path = ContentUriUtil.getPath(getActivity(), oldUri);
                    Uri uri= Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "image/*");
                } catch (Exception e) {
                    intent.setDataAndType(oldUri, "image/*");
                }
            } else {
                intent.setDataAndType(oldUri, "image/*");
            }
        }

        Uri uri_s = Uri.fromFile(outFile);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        Rect outRect = new Rect();/*矩形对象，使用它的left,top,bottom,right函数可以取四条边的绝对位置*/
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);/*Rect就有了撑满全屏的四条边的坐标了,再用屏幕高度-它的top就是除去状态栏后的可绘制区域*/
        int drawHeight = outRect.top;
        int screenWidth = PixelUtil.getScreenWH(getActivity())[0];
        int screenHeight = 0;
        // Aspect example: a 1080×2340 screen at density 3 with an 80 px status bar gives 2340 − 80
        // − 936 = 1324 for HALF, so the aspect is 1080:1324.
        if (imgType == CHOOSE_IMG_TYPE_HALF) {
            screenHeight = (int) (PixelUtil.getScreenWH(getActivity())[1] - drawHeight - PixelUtil.dp2Pixel(312, getActivity()));
        } else {
            screenHeight = (int) (PixelUtil.getScreenWH(getActivity())[1] - drawHeight - PixelUtil.dp2Pixel(45, getActivity()));
        }
        intent.putExtra("aspectX", screenWidth);
        intent.putExtra("aspectY", screenHeight);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", false); // no face detection，暂时将该参数值设置为false
        // With return-data false, the cropped image is not in the result intent; onActivityResult
        // loads it from cropPath.
        intent.putExtra("return-data", false);
        if (ToolUtils.isAndroidN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_s);
        startActivityForResult(intent, CUTIMG_REQUESTCODE);
    }

    public void camera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        System.out.println("   SD卡是否可用:        " + Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
        // Only a mounted storage gets a target file and EXTRA_OUTPUT. Otherwise the camera starts
        // with no output target, and imageUri keeps whatever value it had.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // tempFile and imageUri are kept in fields because onActivityResult needs them to
                // find the photo after the camera returns.
                tempFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            if (ToolUtils.isAndroidN()) {
                //通过FileProvider创建一个content类型的Uri
                imageUri = FileProvider.getUriForFile(getActivity(), "com.talviria.app.movetext.fileprovider", tempFile);
                if (imageUri == null) {
                    imageUri = Uri.fromFile(tempFile);
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加临时读取权限

            } else {
                // Before N a plain file: Uri can be handed to the camera directly.
                imageUri = Uri.fromFile(tempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        /** 请确保已经插入SD卡，否则打开摄像头时会发生崩溃 */
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    private File createImageFile() throws IOException {
        File outFile = null;
        String imageFileName;
        // From N on, each shot gets a new uniquely named temporary file in the storage root.
        // Earlier versions reuse one fixed file that every shot overwrites.
        if (ToolUtils.isAndroidN()) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            imageFileName = "beautify";   //前缀必须大于3个字符，否则报错
            File storageDir = Environment.getExternalStorageDirectory();
            if (!storageDir.getParentFile().exists()) {
                storageDir.getParentFile().mkdirs();
            }
            outFile = File.createTempFile(imageFileName, ".jpg", storageDir);
              outFile.getAbsolutePath();
        } else {
            String path = Environment.getExternalStorageDirectory() + "/MoveText/cameraBeautify.jpg";
            outFile = new File(path);
            if (!outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }
        }
        return outFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("WHY----onActivityResult--" + requestCode + "         " + data);
        switch (requestCode) {
            case LOCALIMG_REQUESTCODE:
                // The gallery case does not check resultCode; a cancelled pick shows up as null
                // data.
                if (data != null) {
                    if (imgType > 0) {
                        crop(data.getData()); //裁剪图片
                    } else {
                        resultImg(data.getData());
                    }
                }else {
                    // A cancelled pick closes the host activity only when it was opened for a
                    // picture background (EVENT_TYPE_FROMPIC).
                    if (mainFragment != null)
                        if (mainFragment.backgroundType == ConventValues.EVENT_TYPE_FROMPIC) {
                            getActivity().finish();
                        }
                }
                break;
            case PHOTO_REQUEST_CAREMA://拍摄得到的照片
                if (resultCode != Activity.RESULT_OK) {
                    break;// 没有拍照
                }
                if (data != null) {
                    if (imgType > 0) {
                        // From N on, the Uri is rebuilt from tempFile, where the camera wrote via
                        // EXTRA_OUTPUT, instead of trusting data.getData().
                        if (ToolUtils.isAndroidN()) {
                            Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.talviria.app.movetext.fileprovider", tempFile);
                            if (contentUri == null) {
                                contentUri = Uri.fromFile(tempFile);
                            }
                            crop(contentUri);
                        }else {
                            // Before N the returned Uri is preferred, and the EXTRA_OUTPUT Uri is
                            // the fallback.
                            crop(data.getData() != null ? data.getData() : imageUri);
                        }
                    } else {
                        if (ToolUtils.isAndroidN()) {
                            resultImg(Uri.fromFile(tempFile));
                        } else {
                            resultImg(data.getData() != null ? data.getData() : imageUri);
                        }
                    }
                } else {//没有返回数据时使用拍照时保存的Uri
                    // imageUri is null when storage was not mounted at capture time and no earlier
                    // shot set it.
                    if (imageUri == null) {
                        ToolUtils.showToast(getActivity(), "从相机获取图片失败，请重启手机再试");
                        return;
                    }
                    if (imgType > 0) {
                        crop(imageUri); //裁剪图片
                    } else {
                        resultImg(imageUri);
                    }
                }
                System.out.println("WHY------" + tempFile);
                break;
            case CUTIMG_REQUESTCODE:
                // The crop activity wrote its output to cropPath; data only signals that a result
                // came back.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bitmap bitmap1 = Bimp.getLoacalBitmap(cropPath);
                    if (bitmap1 == null) {
                        ToolUtils.showToast(getActivity(), "返回照片失败，请确认软件权限已经同意");
                    } else {
                        isTransparent=false;
                        // Reports 1 for HALF and 2 for FULL.
                        if(imgBgChangeListener!=null) imgBgChangeListener.onClickImgType(imgType == CHOOSE_IMG_TYPE_HALF ? CHOOSE_IMG_TYPE_HALF : CHOOSE_IMG_TYPE_FULL);
                        int displayWidth = PixelUtil.getScreenWH(getActivity())[0];
                        // Narrow crops are widened to the screen width; for example, 720 px on a
                        // 1080 px screen is scaled by 1.5.
                        if (bitmap1.getWidth() < displayWidth) {
                            bitmap1 = Bimp.zoomImg(bitmap1, displayWidth * 1.0f / bitmap1.getWidth());
                        }
                        if (ToolUtils.isMoreSDKVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
                            MainFragment.editContentLayout.setBackground(new BitmapDrawable(getResources(), bitmap1));
                        } else {
                            MainFragment.editContentLayout.setBackgroundDrawable(new BitmapDrawable(bitmap1));
                        }
                        if(mainFragment!=null) mainFragment.setViewPagerItem();
                    }
                } else {
                    // A cancelled or failed crop closes the host activity only for
                    // EVENT_TYPE_FROMPIC.
                    if(mainFragment!=null&&mainFragment.backgroundType==ConventValues.EVENT_TYPE_FROMPIC) getActivity().finish();
                        }
                break;
            case LOCALGIF_REQUESTCODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A picked file that is not a GIF is treated as a still image and sent through
                    // crop.
                    if (FileUtils.isContentGifFile(getActivity(),data.getData())) {
                        setGIFBackground(data.getData());
                        if(mainFragment!=null) mainFragment.setViewPagerItem();
                    } else {
                      crop(data.getData());
                    }
                } else {
                    if(mainFragment!=null&&mainFragment.backgroundType==ConventValues.EVENT_TYPE_FROMGIF) getActivity().finish();
                }
                    break;
            case LOCALVIDEO_REQUESTCODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Only content recognized as video becomes the background; anything else ends
                    // in a toast.
                    if (FileUtils.isContentVideoFile(getActivity(), data.getData())) {
                        setVideoBackGround(data.getData());
                        if(mainFragment!=null) mainFragment.setViewPagerItem();
                    } else {
                        if(mainFragment.backgroundType==ConventValues.EVENT_TYPE_FROMGIF) getActivity().finish();
                        ToolUtils.showToast(getActivity(), "请选择正确的视频");
                    }
                } else {
                    // A cancelled video pick closes the host activity only for
                    // EVENT_TYPE_FROMVIDEO.
                    if(mainFragment!=null&&mainFragment.backgroundType==ConventValues.EVENT_TYPE_FROMVIDEO) getActivity().finish();
                }
            break;

        }
        if(data!=null) System.out.println("onActivityResult   "+data.getData());else System.out.println("onActivityResult      空 ");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置背景为GIF
     *
     * @param data 本地的图片
     */
    private void setGIFBackground(final Uri data)
    {
        InputStream gifInputStream = null;
        try {
            gifInputStream = this.getActivity().getContentResolver().openInputStream(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Without a stream, the GIF view is left untouched.
        if(gifInputStream==null) {
            ToolUtils.showToast(getActivity(),"选择的GIF文件异常");
            return;
        }
        // The GIF view takes over this stream. autoGIF then opens a second stream on the same Uri
        // to read the size.
        MainFragment.showGIfView.setVisibility(View.VISIBLE);
        MainFragment.showGIfView.setGifStream(gifInputStream);
        MainFragment.showGIfView.play();
        autoGIF(null, data);
    }

    /**
     * 设置背景为视频，并且同步提取视频的音频
     *
     * @param data 选择的视频
     */
    private void setVideoBackGround(final Uri data) {
        final Uri videoUri = data;
        // Audio extraction runs on a worker thread so demuxing does not block the caller. It is
        // skipped entirely when the Uri cannot be resolved to a file path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileUriPath= ContentUriUtil.getPath(getActivity(), videoUri);
                if (!ToolUtils.isNullOrEmpty(fileUriPath)){
                File aacPath = new File(Environment.getExternalStorageDirectory() + "/MoveText/cache", "videoSound.mp3");
                // createNewFile runs only when the cache directory had to be created; otherwise
                // EpEditor writes the file itself.
                if (!aacPath.getParentFile().exists()) {
                    if (aacPath.getParentFile().mkdirs()) {
                        try {
                            aacPath.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The audio track goes to MoveText/cache/videoSound.mp3. The callbacks are empty,
                // so success or failure is not reported anywhere.
                EpEditor.demuxer(fileUriPath, aacPath.getAbsolutePath(), EpEditor.Format.MP3, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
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
        }).start();
                // Playback setup runs on the calling thread, in parallel with the extraction. The
                // player is created once and then reused for later videos.
                MainFragment.mPlayerView.setVisibility(View.VISIBLE);
                if (mVideoPlayer == null) {
                    mVideoPlayer = new VideoPlayer(getActivity());
                }
                MainFragment.mPlayerView.setPlayer(mVideoPlayer.getPlayer());
                mVideoPlayer.initMediaSource(getActivity(), data);
                mVideoPlayer.setUpdateListener(null);
        // Playback starts after a 1 s delay on the main looper, and only if the player is not
        // already playing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!mVideoPlayer.isPlaying())
                mVideoPlayer.play(true);
            }
        },1000);
                // Layout sizing runs at once and does not wait for playback.
                autoVideo(null, data);

    }
    /**
     * 设置视频背景的缩放
     *
     * @param data 视频文件的路径
     */
    private void autoVideo(String data, Uri uri) {
        int videoWidth;
        int videoHeight;
        int videoAngle;
        int bgHeight = 0, bgWidth;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // Reads metadata from the Uri when no path is given, otherwise from the file path.
        if (ToolUtils.isNullOrEmpty(data))
            mmr.setDataSource(getActivity(), uri);
        else mmr.setDataSource(new File(data).getAbsolutePath());
        // The three values read into width, height and rotation come from the Uri source. The
        // retry below builds the source from the file path instead (data, or the Uri's path).
        if(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!=null){
        videoWidth = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        videoAngle = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }else{//重试一次:更改MediaMetadataRetriever方法
        mmr.setDataSource(new File(ToolUtils.isNullOrEmpty(data) ? ContentUriUtil.getPath(getActivity(), uri) : data).getPath());
        videoWidth = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        videoAngle = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }
        // The target area is the screen width by the editing area's height, or 220dp when that
        // height is under 120dp.
        bgWidth = PixelUtil.getScreenWH(getActivity())[0];
        bgHeight = getHalfBackgroundHeight();
        float heightWidthRatio = bgHeight * 1.0f / bgWidth;
        // After this swap, videoRatio is always the displayed height over width. Example:
        // 1920×1080 with rotation 0 is swapped to 1080/1920 = 0.5625. A stored 1920×1080 with
        // rotation 90 is kept as 1920/1080, a portrait video.
        if (videoAngle != 90 && videoAngle != 270) {
            //未旋转时交换宽高，使下面的比例为显示的高宽比
            int num = videoWidth;
            videoWidth = videoHeight;
            videoHeight = num;
        }
        float videoRatio = videoWidth * 1.0f / videoHeight;
        // Example: a 1080×720 area (ratio 0.667) with videoRatio 0.5625 is too tall. cutHeight =
        // 720 − 607 = 113, so the margins are 56 and the height is 607.
        if (heightWidthRatio > videoRatio) {
            //过高，剪切
            int cutHeight = bgHeight - (int) (bgWidth * videoRatio);
            int marginNum = cutHeight / 2;
            ToolUtils.setMargins(MainFragment.editContentLayout, 0, marginNum, 0, marginNum);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MainFragment.editContentLayout.getLayoutParams();
            params.height=bgHeight-cutHeight;
            MainFragment.editContentLayout.setLayoutParams(params);
        } else {
            //过宽，剪切
            int marginNum = (bgWidth - (int) (bgHeight / videoRatio)) / 2;
            ToolUtils.setMargins(MainFragment.editContentLayout, marginNum, 0, marginNum, 0);
        }
    }
    /**
     * 获取内置背景图的资源id
     */
    private int getResourceId(int position) {
        // Subtracts 2 from its argument, so the callers' position − colors.length values 3..6 map
        // to new_bg1..new_bg4. getIdentifier returns 0 when no drawable by that name exists.
        int id = getResources().getIdentifier("new_bg" + (position - 2), "drawable", getActivity().getPackageName());
        return id;
    }

    /**
     * 显示缩略图
     */
    private Bitmap getLittleImg(Context context, int pos) {
        int img_id =getResourceId(pos);
        BitmapFactory.Options opts=new BitmapFactory.Options();
        // Subsampling keeps the grid thumbnails small. The decoder may round 5 down to the nearest
        // power of two, 4.
        opts.inSampleSize=5;
        opts.inJustDecodeBounds=false;
        Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), img_id,opts);
        return bitmap;
    }

    /**
     * 选择模板的GIF文件
     */
    public void chooseLocalGIF() {
        // GET_CONTENT restricted to image/gif. The result comes back as LOCALGIF_REQUESTCODE,
        // where non-GIF picks are sent to crop.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/gif");
        if (ToolUtils.isAndroidN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, LOCALGIF_REQUESTCODE);
    }

    /**
     * 选择模板的视频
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
        private int getHalfBackgroundHeight() {
        // Before layout the height is 0, and any height under 120dp is replaced by 220dp so the
        // ratio math in autoGIF and autoVideo has a usable height.
        int backHeight = MainFragment.editContentLayout.getHeight();
        if (backHeight < PixelUtil.dp2Pixel(120, getActivity())) {
            backHeight = (int) (PixelUtil.dp2Pixel(220, getActivity()));
        }
        return backHeight;
    }
    /**
     * 获取图片裁剪区域
     *
     * @param imgWidth  实际宽
     * @param imgHeight 实际高
     * @return
     */
    private Rect getRectByWH(int imgWidth, int imgHeight) {
        Rect rect = new Rect();
        int targetWidth = PixelUtil.getScreenWH(getActivity())[0];
        int targetHeight;
        // Wide and square images are fitted to the editing area's current height, which must
        // already be laid out and nonzero. Portrait images use the screen height minus the status
        // bar minus 50dp.
        if (imgWidth >= imgHeight) {
            targetHeight = MainFragment.editContentLayout.getHeight();/*宽大于高或等于高*/
        } else {
            Rect outRect = new Rect();/*矩形对象，使用它的left,top,bottom,right函数可以取四条边的绝对位置*/
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);/*Rect就有了撑满全屏的四条边的坐标了,再用屏幕高度-它的top就是除去状态栏后的可绘制区域*/
            int drawHeight = outRect.top;
            targetHeight = (int) (PixelUtil.getScreenWH(getActivity())[1] - drawHeight - PixelUtil.dp2Pixel(50, getActivity()));
        }

        float drawRatio = targetWidth * 1.0f / targetHeight;
        float imgRatio = imgWidth * 1.0f / imgHeight;

        // Example: a target of 1080×720 gives drawRatio 1.5. A 1000×750 image (ratio 1.333) takes
        // the else branch: top = (750 − 666) / 2 = 42 and bottom = 708. A 1200×600 image (ratio 2)
        // instead gets left = (1200 − 900) / 2 = 150 and right = 1050.
        if (imgRatio > drawRatio) {
            //过宽，剪切
            rect.left = (imgWidth - (int) (imgHeight * drawRatio)) / 2;
            rect.right = imgWidth - rect.left;
            rect.top = 0;
            rect.bottom = imgHeight;
        } else {
            //过高，剪切
            rect.left = 0;
            rect.right = imgWidth;
            rect.top = (imgHeight - (int) (imgWidth / drawRatio)) / 2;
            rect.bottom = imgHeight - rect.top;
        }
        return rect;
    }
}
