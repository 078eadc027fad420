/*
 * Shows a settings screen for GIF, single-image GIF and screen-recording output, and keeps each
 * choice in PreferenceUtil under fixed keys. onCreate binds the back button and calls initView,
 * which finds the views and wires the feedback, help, about and notification-dialog links, then
 * calls setInitView. setInitView fills the size labels from the screen width and the edit area
 * height, restores each stored value into its radio group or ruler, and only then attaches
 * listeners that write every later change straight back to preferences. Other screens read the
 * same keys, so a key name or a stored constant must not change here alone.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lost.zou.scaleruler.view.DecimalScaleRulerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PixelUtil;
import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.Bimp;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.GIFUtils;
import com.talviria.app.movetext.R;

/**
 * Views are bound once in initView; the int fields cache preference values read in setInitView or
 * the latest ruler values.
 */
public class GIFSettingActivity extends Activity {

    /**
     * Closes this screen; every change has already been saved by the time it is pressed.
     */
    Button back;

    protected ImageView previewIv;
    protected EditText customEdit;
    /**设置GIF质量*/
    protected RadioGroup gif_quality_rg;
    /**GIF时长*/
    protected DecimalScaleRulerView gif_timesize_ds;
    /**帧速度*/
    protected RadioGroup gifframespeed_rg;
    /**
     * Chooses the multi-frame GIF size preset, stored under "gifsize" as a GIF_SIZE_* constant.
     */
    protected RadioGroup gifbl_rg;
    /**
     * Ruler whose value is stored under "gifSpeed"; its listener also copies the value into
     * gapTime.
     */
    protected DecimalScaleRulerView gif_speed_ds;
    /**
     * Two-way switch stored under "editbg" as EDITBG_ON or EDITBG_OFF.
     */
    protected RadioGroup editbg_rg;
    private RadioButton editbg_on_RB;
    private RadioButton editbg_off_RB;

    /**
     * Size preset for single-image GIFs, stored under "oneimggifsize" as a GIF_ONEIMG_SIZE_*
     * constant.
     */
    protected RadioGroup oneImgSize_rg;
    private RadioButton oneImglittleSizeR;
    private RadioButton oneImgmiddleSizeR;
    private RadioButton oneImghighSizeR;

    private TextView goHelpOneImg;
    /**
     * Tapping this row opens the notification dialog, and recordText shows the answer picked
     * there.
     */
    protected RelativeLayout recordLayout;
    protected TextView recordText;
    private TextView feedbackText;
    private TextView aboutText;

    /**
     * Labels of these three buttons are set at runtime to computed pixel sizes such as "540*313",
     * not fixed text.
     */
    private RadioButton littleSizeR;
    private RadioButton middleSizeR;
    private RadioButton highSizeR;

    /**
     * Video size preset stored under ConventValues.VIDEO_SIZE_KEY; its button labels come from
     * Bimp crop rectangles.
     */
    protected RadioGroup videoSize_rg;
    private RadioButton littleVideoSizeR;
    private RadioButton middleVideoSizeR;
    private RadioButton highVideoSizeR;

    protected int currentPrePos;
    /**
     * gifSpeed and gifTimesize hold the values read from preferences at start; gapTime only
     * changes when the speed ruler reports a new value.
     */
    protected int gifSpeed;
    protected int gapTime;
    protected int gifTimesize;

    /**
     * Ruler for the screen-recording length, stored under SCREENRECORD_TIME_KEY; videoTime tracks
     * its latest value.
     */
    protected DecimalScaleRulerView videotime_ds;
    int videoTime ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById call here or in initView, or those
        // calls return null.
        setContentView(R.layout.gif_setting_layout);

        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GIFSettingActivity.this.finish();
            }
        });

        // Views are bound in initView before setInitView reads preferences into them, so this
        // order must stay.
        initView();
    }

    /**
     * Looks up every control, sets the seconds unit on both time rulers, wires the navigation
     * links, then hands over to setInitView for values and listeners.
     */
    private void initView() {

        previewIv = (ImageView) findViewById(R.id.preview_iv);
        gif_quality_rg = (RadioGroup) findViewById(R.id.gif_quality_rg);
        gifbl_rg = (RadioGroup) findViewById(R.id.gifbl_rg);

        gif_speed_ds = (DecimalScaleRulerView)findViewById(R.id.gif_speed_ds);
        gifframespeed_rg = (RadioGroup)findViewById(R.id.gif_framespeed_rg);
        videotime_ds = (DecimalScaleRulerView)findViewById(R.id.videotime_dsr);
        videotime_ds.setUnitText("秒");
        middleSizeR = (RadioButton) findViewById(R.id.middle_rb);
        littleSizeR = (RadioButton) findViewById(R.id.little_rb);
        highSizeR = (RadioButton) findViewById(R.id.large_rb);

        videoSize_rg = (RadioGroup) findViewById(R.id.videosize_rg);
        littleVideoSizeR = (RadioButton) findViewById(R.id.videosize_l_rb);
        middleVideoSizeR = (RadioButton) findViewById(R.id.videosize_m_rb);
        highVideoSizeR = (RadioButton) findViewById(R.id.videosize_h_rb);

        oneImgmiddleSizeR = (RadioButton) findViewById(R.id.oneimgmiddle_rb);
        oneImglittleSizeR = (RadioButton) findViewById(R.id.oneimglittle_rb);
        oneImghighSizeR = (RadioButton) findViewById(R.id.oneimglarge_rb);
        oneImgSize_rg = (RadioGroup)findViewById(R.id.oneimgbl_rg);

        editbg_rg = (RadioGroup) findViewById(R.id.editbg_rg);
        editbg_on_RB = (RadioButton) findViewById(R.id.editbg_on_rb);
        editbg_off_RB = (RadioButton) findViewById(R.id.editbg_off_rb);

        gif_timesize_ds = (DecimalScaleRulerView)findViewById(R.id.gif_timesize_ds);
        gif_timesize_ds.setUnitText("秒");

        goHelpOneImg = (TextView) findViewById(R.id.gohelpone_tv);
        recordLayout = (RelativeLayout)findViewById(R.id.record_rl);
        recordText = (TextView)findViewById(R.id.record_tv);
        // The record row does not start anything itself; it only opens the notification dialog.
        recordLayout.setOnClickListener(v -> {
            setOpenNoNotice();
        });
        feedbackText = (TextView) findViewById(R.id.feedback_tv);
        aboutText = (TextView)findViewById(R.id.about_tv);

        feedbackText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GIFSettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });

        // Draws the help link underlined; setFlags replaces the paint's whole flag set with just
        // the underline flag.
        goHelpOneImg.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
        goHelpOneImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GIFSettingActivity.this, HelpCreateOneImgActivity.class);
                startActivity(intent);
            }
        });


        aboutText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GIFSettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        // Runs last, because it needs every field assigned above to be non-null.
        setInitView();
    }

    /**
     * Builds a centered DialogPlus from opennosaveimg_dialog_layout and finds its two buttons and
     * title in the holder's inflated view.
     */
    private void setOpenNoNotice() {
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.opennosaveimg_dialog_layout));
        dialogPlusBuilder.setGravity(Gravity.CENTER);
        dialogPlusBuilder.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogPlus dialog) {
            }
        });
        // The dialog reference is final so the click listeners below can dismiss it.
        final DialogPlus dialog = dialogPlusBuilder.create();
        dialog.show();
        View dialogView = dialogPlusBuilder.getHolder().getInflatedView();

        final Button shipeiBtn = (Button) dialogView.findViewById(R.id.shipei_btn);
        final Button zhijieBtn = (Button)dialogView.findViewById(R.id.zhijie_btn);
        TextView titleText = (TextView) dialogView.findViewById(R.id.text_tv);
        titleText.setText("是否允许发送相关推送通知给您？");
        // Tapping the question dismisses the dialog and leaves recordText unchanged.
        titleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each button dismisses the dialog and sets recordText; no preference is written in this
        // method.
        shipeiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                recordText.setText("开启");
            }
        });
        zhijieBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                recordText.setText("关闭");
            }
        });
    }

    /**
     * Both lifecycle overrides only pass through to Activity; every setting is saved at the moment
     * it changes.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the size labels, restores every stored setting, and attaches the listeners that save
     * changes. Each group is checked before its listener is set, so restoring the stored choice
     * does not trigger a write back.
     */
    private void setInitView() {

        // Index 0 of getScreenWH is used as the screen width in pixels.
        int widthPixel = PixelUtil.getScreenWH(GIFSettingActivity.this)[0];
        // MainFragment.editContentLayout is static and reports height 0 until laid out, so a null
        // layout or zero height falls back to 313 dp converted to pixels.
        int heightPixel = MainFragment.editContentLayout != null && MainFragment.editContentLayout.getHeight() > 0
                ? MainFragment.editContentLayout.getHeight() :PixelUtil.dp2PixelINT(313, GIFSettingActivity.this);
        // Each label is width and height times the scale for that preset, each truncated to int.
        // For example, width 1080, height 939 and a scale of 0.5 give "540*469".
        littleSizeR.setText((int)(widthPixel*1.0f*GIFUtils.getScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_SIZE_L))+"*"
                +(int)(heightPixel*1.0f*GIFUtils.getScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_SIZE_L)));
        middleSizeR.setText((int)(widthPixel*1.0f*GIFUtils.getScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_SIZE_M))+"*"
                +(int)(heightPixel*1.0f*GIFUtils.getScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_SIZE_M)));
        highSizeR.setText((int)(widthPixel*GIFUtils.getScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_SIZE_H))+"*"
                +(int)(heightPixel*GIFUtils.getScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_SIZE_H)));


        // Each video label shows the right and bottom of the rectangle Bimp returns for a 480x800,
        // 720x1280 or 1080x1920 frame.
        Rect rect = Bimp.getCropVideoRectLocation(GIFSettingActivity.this, 480, 800);
        littleVideoSizeR.setText(rect.right+"*"+rect.bottom);
        rect = Bimp.getCropVideoRectLocation(GIFSettingActivity.this, 720, 1280);
        middleVideoSizeR.setText(rect.right+"*"+rect.bottom);
        rect = Bimp.getCropVideoRectLocation(GIFSettingActivity.this, 1080, 1920);
        highVideoSizeR.setText(rect.right+"*"+rect.bottom);

        // With no stored value, the medium video size is used.
        int videoSize = PreferenceUtil.getInstance(GIFSettingActivity.this).getInt(ConventValues.VIDEO_SIZE_KEY, ConventValues.VIDEO_SIZE_M);

        // Any stored value other than M or H, including an unknown one, checks the little button.
        if(videoSize == ConventValues.VIDEO_SIZE_M) {
            videoSize_rg.check(R.id.videosize_m_rb);
        }else if(videoSize == ConventValues.VIDEO_SIZE_H) {
            videoSize_rg.check(R.id.videosize_h_rb);
        }else {
            videoSize_rg.check(R.id.videosize_l_rb);
        }

        videoSize_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.videosize_l_rb: {
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt(ConventValues.VIDEO_SIZE_KEY, ConventValues.VIDEO_SIZE_L);
                    } break;
                    case R.id.videosize_m_rb: {
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt(ConventValues.VIDEO_SIZE_KEY, ConventValues.VIDEO_SIZE_M);
                    } break;
                    case R.id.videosize_h_rb: {
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt(ConventValues.VIDEO_SIZE_KEY, ConventValues.VIDEO_SIZE_H);
                    } break;
                }
            }
        });

        // Defaults to the medium size; a value that is neither L nor M checks the large button.
        int gifSize = PreferenceUtil.getInstance(GIFSettingActivity.this).getInt("gifsize", ConventValues.GIF_SIZE_M);//默认中等大小
        if(gifSize == ConventValues.GIF_SIZE_L) {
            gifbl_rg.check(R.id.little_rb);
        } else if(gifSize == ConventValues.GIF_SIZE_M) {
            gifbl_rg.check(R.id.middle_rb);
        } else {
            gifbl_rg.check(R.id.large_rb);
        }

        // Same computation as the GIF labels above, but with the single-image scale from
        // getOneImgScaleSizeByType.
        oneImglittleSizeR.setText(
                (int)(widthPixel*1.0f*GIFUtils.getOneImgScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_ONEIMG_SIZE_L))
                        +"*"+(int)(heightPixel*1.0f*GIFUtils.getOneImgScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_ONEIMG_SIZE_L)));
        oneImgmiddleSizeR.setText(
                (int)(widthPixel*1.0f*GIFUtils.getOneImgScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_ONEIMG_SIZE_M))
                        +"*"+(int)(heightPixel*1.0f*GIFUtils.getOneImgScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_ONEIMG_SIZE_M)));
        oneImghighSizeR.setText((int)(widthPixel*GIFUtils.getOneImgScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_ONEIMG_SIZE_H))
                +"*"+(int)(heightPixel*GIFUtils.getOneImgScaleSizeByType(GIFSettingActivity.this, ConventValues.GIF_ONEIMG_SIZE_H)));

        // Defaults to medium; any value other than L or M checks the large button.
        int oneImggifSize = PreferenceUtil.getInstance(GIFSettingActivity.this).getInt("oneimggifsize", ConventValues.GIF_ONEIMG_SIZE_M);
        if(oneImggifSize == ConventValues.GIF_ONEIMG_SIZE_L) {
            oneImgSize_rg.check(R.id.oneimglittle_rb);
        } else if(oneImggifSize == ConventValues.GIF_ONEIMG_SIZE_M) {
            oneImgSize_rg.check(R.id.oneimgmiddle_rb);
        } else {
            oneImgSize_rg.check(R.id.oneimglarge_rb);
        }

        oneImgSize_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.oneimglittle_rb: {
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("oneimggifsize", ConventValues.GIF_ONEIMG_SIZE_L);
                    } break;
                    case R.id.oneimgmiddle_rb: {
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("oneimggifsize", ConventValues.GIF_ONEIMG_SIZE_M);
                    } break;
                    case R.id.oneimglarge_rb: {
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("oneimggifsize", ConventValues.GIF_ONEIMG_SIZE_H);
                    } break;
                }
            }
        });

        // Defaults to high quality, and any value other than M or L also selects high.
        int qualityType = PreferenceUtil.getInstance(GIFSettingActivity.this).getInt("quality", ConventValues.GIF_QUALITY_H);
        if(qualityType == ConventValues.GIF_QUALITY_M) {
            gif_quality_rg.check(R.id.quality_m_rb);
        }else if(qualityType == ConventValues.GIF_QUALITY_L) {
            gif_quality_rg.check(R.id.quality_l_rb);
        }else {
            gif_quality_rg.check(R.id.quality_h_rb);
        }

        // Only EDITBG_ON checks the on button; every other stored value shows off.
        int editbg_Type = PreferenceUtil.getInstance(GIFSettingActivity.this).getInt("editbg", ConventValues.EDITBG_ON);
        if(editbg_Type == ConventValues.EDITBG_ON) {
            editbg_rg.check(R.id.editbg_on_rb);
        }else {
            editbg_rg.check(R.id.editbg_off_rb);
        }

        // Defaults to the medium frame gap; a value other than M or L checks the fast button.
        int framespeed = PreferenceUtil.getInstance(GIFSettingActivity.this).getInt("frameGap", ConventValues.GIF_FRAMEGAP_M);

        if(framespeed == ConventValues.GIF_FRAMEGAP_M) {
            gifframespeed_rg.check(R.id.framespeed_m_rb);
        } else if(framespeed == ConventValues.GIF_FRAMEGAP_L) {
            gifframespeed_rg.check(R.id.framespeed_l_rb);
        } else {
            gifframespeed_rg.check(R.id.framespeed_h_rb);
        }


        // The stored recording length, defaulting to VIDEO_TIME_M, is read before the ruler is
        // built because it goes straight into initViewParam.
        videoTime = PreferenceUtil.getInstance(GIFSettingActivity.this).getInt(ConventValues.SCREENRECORD_TIME_KEY, ConventValues.VIDEO_TIME_M);
        // All three rulers get the same six dp sizes, converted to pixels, so they are drawn
        // alike.
        videotime_ds.setParam(PixelUtil.dp2PixelINT(30, GIFSettingActivity.this),
                PixelUtil.dp2PixelINT(42, GIFSettingActivity.this), PixelUtil.dp2PixelINT(28, GIFSettingActivity.this),
                PixelUtil.dp2PixelINT(16, GIFSettingActivity.this), PixelUtil.dp2PixelINT(9, GIFSettingActivity.this), PixelUtil
                        .dp2PixelINT(18, GIFSettingActivity.this));

        // Unlike the two GIF rulers, this one starts directly at the stored value and gets no
        // later setValue call.
        videotime_ds.initViewParam(videoTime, 3, 121, 10);
        videotime_ds.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {

            @Override
            public void onValueChange(float value) {
                // The float is truncated, so 12.7 is stored as 12; the field and the preference
                // are updated together.
                videoTime = (int)value;
                PreferenceUtil.getInstance(GIFSettingActivity.this).putInt(ConventValues.SCREENRECORD_TIME_KEY, videoTime);
            }
        });


        // Defaults to 50 when nothing has been stored yet.
        gifSpeed = PreferenceUtil.getInstance(GIFSettingActivity.this).getInt("gifSpeed", 50);
        gif_speed_ds.setParam(PixelUtil.dp2PixelINT(30, GIFSettingActivity.this),
                PixelUtil.dp2PixelINT(42, GIFSettingActivity.this), PixelUtil.dp2PixelINT(28, GIFSettingActivity.this),
                PixelUtil.dp2PixelINT(16, GIFSettingActivity.this), PixelUtil.dp2PixelINT(9, GIFSettingActivity.this), PixelUtil
                        .dp2PixelINT(18, GIFSettingActivity.this));

        // The ruler starts at 50 and is moved to the stored value by setValue after the listener
        // is attached.
        gif_speed_ds.initViewParam(50, 2, 100, 10);
        gif_speed_ds.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {

            @Override
            public void onValueChange(float value) {
                // The value is kept in gapTime, while gifSpeed keeps the start value; the stored
                // key is still "gifSpeed".
                gapTime = (int)value;
                PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("gifSpeed", gapTime);
            }
        });
        // Moves the ruler to the value read above, for example 30, replacing the 50 it started at.
        gif_speed_ds.setValue(gifSpeed);





        // Stored GIF duration, defaulting to 5.
        gifTimesize = PreferenceUtil.getInstance(GIFSettingActivity.this).getInt("gifTimeSize", 5);
        gif_timesize_ds.setParam(PixelUtil.dp2PixelINT(30, GIFSettingActivity.this),
                PixelUtil.dp2PixelINT(42, GIFSettingActivity.this), PixelUtil.dp2PixelINT(28, GIFSettingActivity.this),
                PixelUtil.dp2PixelINT(16, GIFSettingActivity.this), PixelUtil.dp2PixelINT(9, GIFSettingActivity.this), PixelUtil
                        .dp2PixelINT(18, GIFSettingActivity.this));

        // Starts at 5 and is moved to the stored duration at the setValue below.
        gif_timesize_ds.initViewParam(5, 1, 9, 10);
        gif_timesize_ds.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {

            @Override
            public void onValueChange(float value) {
                // Saved with the fraction dropped, so 3.9 becomes 3; no field keeps this value.
                PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("gifTimeSize", (int)value);
            }
        });
        // Restores the stored duration only after the listener is set.
        gif_timesize_ds.setValue(gifTimesize);


        // Maps each quality button id to its GIF_QUALITY_* constant under "quality"; ids outside
        // the three cases write nothing.
        gif_quality_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.quality_h_rb: {//高质量
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("quality", ConventValues.GIF_QUALITY_H);
                    } break;
                    case R.id.quality_l_rb: {//低质量
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("quality", ConventValues.GIF_QUALITY_L);
                    } break;
                    case R.id.quality_m_rb: {//中等质量
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("quality", ConventValues.GIF_QUALITY_M);
                    } break;
                }
            }
        });

        // Stores the frame gap under "frameGap"; the fast button saves GIF_FRAMEGAP_H and the slow
        // one saves GIF_FRAMEGAP_L.
        gifframespeed_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.framespeed_h_rb: {//快速
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("frameGap", ConventValues.GIF_FRAMEGAP_H);
                    } break;
                    case R.id.framespeed_l_rb: {//慢速
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("frameGap", ConventValues.GIF_FRAMEGAP_L);
                    } break;
                    case R.id.framespeed_m_rb: {//中速
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("frameGap", ConventValues.GIF_FRAMEGAP_M);
                    } break;
                }
            }
        });

        // Attached well after the check above, so restoring "gifsize" at start never writes it
        // back.
        gifbl_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.little_rb: {//小图
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("gifsize", ConventValues.GIF_SIZE_L);
                    } break;
                    case R.id.middle_rb: {//中图
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("gifsize", ConventValues.GIF_SIZE_M);
                    } break;
                    case R.id.large_rb: {//大图
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("gifsize", ConventValues.GIF_SIZE_H);
                    } break;
                }
            }
        });

        // Writes EDITBG_ON or EDITBG_OFF under "editbg", the key read when the screen opens.
        editbg_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.editbg_on_rb: {//开启背景图
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("editbg", ConventValues.EDITBG_ON);
                    } break;
                    case R.id.editbg_off_rb: {//关闭背景图
                        PreferenceUtil.getInstance(GIFSettingActivity.this).putInt("editbg", ConventValues.EDITBG_OFF);
                    } break;
                }
            }
        });
    }
}
