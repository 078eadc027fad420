/*
 * Builds three 40x30 frames in the MoveText/continuous folder, mounts GIFFragment in a plain
 * FragmentActivity and drives it through its own views. Two radio taps must land in
 * PreferenceUtil. The start button must end in a toast that names the written GIF, and that file
 * is read back with javax.imageio to count its frames and check its width. The test closes by
 * showing that the frame preview leaves no work on the main looper once the fragment is removed.
 */
package com.talviria.app.beautifulwords;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static com.talviria.app.beautifulwords.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: GIFFragment attached by a caller shows the frames, stores its settings and makes the GIF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GifFragmentTest {

    @Test
    public void gifFragmentStoresSettingsAndMakesGifFromFrames() throws Exception {
        mountStorage();
        File root = new File(Environment.getExternalStorageDirectory(), "MoveText");
        for (int i = 0; i < 3; i++) {
            // The middle frame (i == 1) is red and the outer two are blue, so consecutive frames
            // differ.
            picture(new File(root, "continuous/f" + i + ".png"), 40, 30, i == 1 ? Color.RED : Color.BLUE);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GIFFragment fragment = GIFFragment.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();

        view.findViewById(R.id.little_rb).performClick();
        view.findViewById(R.id.quality_h_rb).performClick();
        // The defaults given here (2 and 1) differ from the expected values, so each assert fails
        // unless the tap really stored its choice.
        assertEquals(1, PreferenceUtil.getInstance(activity).getInt("gifsize", 2));
        assertEquals(2, PreferenceUtil.getInstance(activity).getInt("quality", 1));

        view.findViewById(R.id.startgif_btn).performClick();
        String saved = "GIF已保存：";
        // The GIF is made off the main thread, so the test polls for up to 30 s; the toast text
        // after the prefix is the path of the written file.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved), 30000);
        File gif = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        assertEquals(root, gif.getParentFile());
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // Passing true lets the reader scan the whole stream, so the count is exact: one image
            // per source frame.
            assertEquals(3, reader.getNumImages(true));
            assertEquals(40, reader.getWidth(0));
        }

        // the frame preview, started twice by its caller, runs once and ends with the fragment
        fragment.previewListOver();
        fragment.previewListOver();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        idle(5000);
        // A zero next-task time means nothing is left queued on the main looper after five
        // simulated seconds.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
