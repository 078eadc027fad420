/*
 * Builds a repeating text watermark, opens a color picker and a one-button notice dialog, and
 * reads asset files as UTF-8 text. The watermark tile comes from getWaterBitmap, and
 * getWaterBitmapDrawable wraps it as a tiling drawable. initAssets opens an asset and hands the
 * stream to getString. Every method is static and keeps no state between calls.
 */
package com.talviria.app.beautifulwords.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.talviria.app.movetext.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class TextUtils {



    /**
     * Draws a 300×300 ARGB_8888 tile: white background, then gray text along a diagonal running
     * from the bottom-left point (50,300) up to (300,50), so the text slants at 45 degrees.
     */
    public static Bitmap getWaterBitmap() {
        int width = 300;
        int height = 300;

        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(icon);

        canvas.drawColor(Color.WHITE);

        Paint photoPaint = new Paint();
        photoPaint.setColor(Color.GRAY);
        // Set after setColor because setColor also sets alpha, and GRAY is opaque. In this order
        // the text is gray at 80 of 255, about 31% opacity; reversed, it would be fully opaque.
        photoPaint.setAlpha(80);
        photoPaint.setAntiAlias(true);
        photoPaint.setTextAlign(Paint.Align.LEFT);
        photoPaint.setTextSize(30);

        Path path = new Path();
        path.moveTo(50, 300);
        path.lineTo(300, 50);
        // The two 30s move the text 30 px along the path from its start and 30 px off the line.
        canvas.drawTextOnPath("双击放大", path, 30, 30, photoPaint);

        return icon;
    }

    /**
     * Passing the context's resources lets the tile match the screen density. Repeating on both
     * axes fills a view of any size with the pattern.
     */
    public static BitmapDrawable getWaterBitmapDrawable(Context mContext) {
        BitmapDrawable g = new BitmapDrawable(mContext.getResources(), getWaterBitmap());
        g.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        g.setDither(true);
        return g;
    }

    public interface OnCustomerListener {
        void resultColor(int result);
    }
    /**
     * Opens the picker seeded with color and the prompt string. Each color the dialog reports
     * through colorChanged goes to the listener; with a null listener the color is dropped.
     */
    public static void setCustomerColor(final Context context, final int color, final OnCustomerListener onCustomerListener) {
        ColorPickerDialog dialog = new ColorPickerDialog(context, color, context.getResources().getString(R.string.choosegoodcolor), new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void colorChanged(int color) {
                if (onCustomerListener != null) {
                    onCustomerListener.resultColor(color);
                }
            }
        });
        dialog.show();
    }



    /**
     * Shows a centered dialog from checkbg_dialog_layout with the text resource textid and a
     * single confirm button, because the second button is set to GONE. Tapping the text or either
     * button dismisses the dialog.
     */
    public static void showTiXingDialog(Context context, int textid) {
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(context);
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.checkbg_dialog_layout));
        dialogPlusBuilder.setGravity(Gravity.CENTER);
        dialogPlusBuilder.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
            }
        });
        // Declared final so the click listeners below can dismiss it.
        final DialogPlus dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
        View view = dialogPlusBuilder.getHolder().getInflatedView();

        Button shiPeiBtn = (Button) view.findViewById(R.id.shipei_btn);
        shiPeiBtn.setText("我已知晓");
        Button zhiJieBtn = (Button) view.findViewById(R.id.zhijie_btn);
        zhiJieBtn.setVisibility(View.GONE);

        TextView textView = (TextView) view.findViewById(R.id.text_tv);
        textView.setText(textid);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        shiPeiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        zhiJieBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
    }


    /**
     * Returns the asset's text, or null if the asset cannot be opened. Try-with-resources closes
     * the stream whether or not the read succeeds.
     */
    public static String initAssets(Context context, String fileName) {

        AssetManager assetManager = context.getAssets();
        String result = null;
        try (InputStream inputStream = assetManager.open(fileName)) {
            result = getString(inputStream);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }





    /**
     * Decodes the stream as UTF-8 line by line and rejoins the lines with \n. As a result, the
     * last line also gains a trailing \n and \r\n endings become \n; for example, "a\r\nb" gives
     * "a\nb\n". A read error keeps the text read so far. The stream is not closed here.
     */
    public static String getString(InputStream in) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(in, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        br = new BufferedReader(isr);
        StringBuffer sb = new StringBuffer("");
        String input = "";
        try {
            while ((input = br.readLine()) != null) {
                sb.append(input);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
