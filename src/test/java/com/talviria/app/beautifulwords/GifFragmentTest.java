package com.talviria.app.beautifulwords;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.fragments.GIFFragment;
import com.talviria.app.movetext.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: GIFFragment attached by a caller shows the frames, stores its settings and makes the GIF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GifFragmentTest {

    @Test
    public void gifFragmentStoresSettingsAndMakesGifFromFrames() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(Environment.getExternalStorageDirectory(), "MoveText");
        File frames = new File(root, "continuous");
        frames.mkdirs();
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 1 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(new File(frames, "f" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GIFFragment fragment = GIFFragment.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();

        view.findViewById(R.id.little_rb).performClick();
        view.findViewById(R.id.quality_h_rb).performClick();
        assertEquals(1, PreferenceUtil.getInstance(activity).getInt("gifsize", 2));
        assertEquals(2, PreferenceUtil.getInstance(activity).getInt("quality", 1));

        view.findViewById(R.id.startgif_btn).performClick();
        String saved = "GIF已保存：";
        for (int i = 0; i < 300 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File gif = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        assertEquals(root, gif.getParentFile());
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            assertEquals(3, reader.getNumImages(true));
            assertEquals(40, reader.getWidth(0));
        }
    }
}
