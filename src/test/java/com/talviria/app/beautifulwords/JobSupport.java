/*
 * Static helpers the job tests import. They advance Robolectric's main looper in simulated or real
 * time, and set up a phone's state: mounted storage, granted storage permissions, pictures, GIFs,
 * MP4 videos, fonts and video metadata. They also open the editor the way a home tile does, and
 * find and work views with taps, long presses, drags and raw touch events. Nearly every action
 * ends with an idle, so posted work has run before the caller asserts.
 */
package com.talviria.app.beautifulwords;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daldevo.photif.AnimatedGifEncoder;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the phone (storage, files a user has), the editor as a tile opens it, the main looper. */
final class JobSupport {

    static void idle() {
        // Runs every task that is due now, without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs each task that falls due, so
        // postDelayed work within that span executes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, giving worker threads real time, until done holds. */
    static void waitFor(Callable<Boolean> done, long maxMs) throws Exception {
        // The deadline is in nanoseconds: 30000 ms gives 30,000,000,000 ns after now.
        long end = System.nanoTime() + maxMs * 1000000L;
        while (!done.call() && System.nanoTime() < end) {
            // Each round advances the simulated clock 50 ms for posted work and sleeps 20 ms of
            // real time so background threads make progress; the final assert turns a timeout into
            // a failure.
            idle(50);
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * A process lives on between Robolectric tests, a phone's storage root does not move: forget the
     * FileProvider roots and the share helpers' first context that an earlier test left behind.
     */
    static void forgetShareState() throws Exception {
        // FileProvider keeps its parsed path roots in a static map; clearing it makes the next
        // lookup build them again from the current storage location.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        for (String name : new String[]{"com.share.cool.ShareUtils.shareUtils",
                "com.share.cool.ShareToQQ.shareToQQ", "com.share.cool.ShareToWechat.shareToWechat"}) {
            // Each name is a class and a static field joined by the last dot, e.g.
            // "com.share.cool.ShareUtils.shareUtils" splits into class com.share.cool.ShareUtils
            // and field shareUtils, which is set to null.
            int dot = name.lastIndexOf('.');
            Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The file at path under the external storage, its folder made. */
    static File ext(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Only the parent folders are made; writing the file is left to the caller.
        file.getParentFile().mkdirs();
        return file;
    }

    /** A picture of one colour as a photo app leaves it: JPEG for a .jpg name, PNG otherwise. */
    static File picture(File f, int w, int h, int color) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A one-colour w x h bitmap, written at quality 100, which is the highest for JPEG and
            // has no effect on PNG.
            b.compress(f.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A looping two-frame GIF (red, blue) written by the app's encoder. */
    static File gif(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();
            encoder.start(out);
            // setRepeat(0) makes the GIF loop forever, and setDelay(100) shows each 40x20 frame
            // for 100 ms.
            encoder.setRepeat(0);
            encoder.setDelay(100);
            for (int color : new int[]{Color.RED, Color.BLUE}) {
                Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
                b.eraseColor(color);
                encoder.addFrame(b);
            }
            // finish() writes the end of the GIF before the stream closes.
            encoder.finish();
        }
        return f;
    }

    /** One second of H.264 MP4, 10 frames, with a tone as its sound if sound. */
    static File mp4(File f, int w, int h, boolean sound) throws Exception {
        f.getParentFile().mkdirs();
        // The third argument is the audio channel count: 1 (mono) with sound, 0 for a silent file.
        try (FFmpegFrameRecorder r = new FFmpegFrameRecorder(f, w, h, sound ? 1 : 0)) {
            r.setFormat("mp4");
            r.setVideoCodec(avcodec.AV_CODEC_ID_H264);
            r.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
            r.setFrameRate(10);
            if (sound) {
                r.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
                r.setSampleRate(44100);
            }
            r.start();
            // One 3-channel 8-bit frame is reused; its buffer holds w * h * 3 bytes, e.g. 9216 for
            // 64x48.
            Frame frame = new Frame(w, h, Frame.DEPTH_UBYTE, 3);
            ByteBuffer px = (ByteBuffer) frame.image[0];
            for (int i = 0; i < 10; i++) {
                for (int p = 0; p < px.capacity(); p++) {
                    // Each byte is p * 7 + i * 16 wrapped to a byte, so pixels vary across the
                    // frame and each frame differs from the one before.
                    px.put(p, (byte) (p * 7 + i * 16));
                }
                r.record(frame);
                if (sound) {
                    // 4410 samples at 44100 Hz last 0.1 s, one frame's length at 10 fps, so sound
                    // and picture both last one second.
                    short[] tone = new short[4410];
                    for (int s = 0; s < tone.length; s++) {
                        // The phase runs on from i * 4410, so the sine is continuous across
                        // frames; an amplitude of 8000 stays inside the short range.
                        tone[s] = (short) (8000 * Math.sin((i * 4410 + s) * 0.06));
                    }
                    r.recordSamples(44100, 1, ShortBuffer.wrap(tone));
                }
            }
            r.stop();
        }
        return f;
    }

    /** Robolectric's MediaMetadataRetriever decodes nothing: it answers what Android would read from the file. */
    static void videoSize(File video, int w, int h) {
        String path = video.getAbsolutePath();
        // Entries are keyed by the absolute path, so the app must open that same path to get
        // answers; the numbers are stored as text, the form the retriever returns them in.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + w);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + h);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
    }

    /** A custom font (a copy of one of the app's own font assets) in Downloads/MoveText/Fonts. */
    static File customFont(String name) throws Exception {
        File f = new File(fontsDir("MoveText/Fonts"), name);
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("font/english1.ttf");
             OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the asset, which ends the loop; each pass copies up to
            // 8192 bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return f;
    }

    static File fontsDir(String sub) {
        // Placed under the app's own external files folder for Downloads, with any missing parents
        // made.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), sub);
        dir.mkdirs();
        return dir;
    }

    /**
     * As a home tile does (storage granted): SlideMainActivity with the eventType extra. Robolectric's
     * activity reports no focused view unless told; the editor reads it only for the keyboard's window
     * token, which any view of the window gives, as on a device.
     */
    static ActivityController<SlideMainActivity> startEditor(int eventType) {
        grantStorage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideMainActivity.class)
                .putExtra("eventType", eventType);
        ActivityController<SlideMainActivity> editor = Robolectric.buildActivity(SlideMainActivity.class, intent).setup();
        shadowOf(editor.get()).setCurrentFocus(editor.get().getWindow().getDecorView());
        // A second of simulated time lets the editor's delayed start-up posts run before the
        // caller acts.
        idle(1000);
        return editor;
    }

    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Searches only the fragments the activity's manager holds directly, in the manager's
        // order; the first instance of type wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The first view of type in v's tree. */
    static <T extends View> T first(View v, Class<T> type) {
        // Depth-first, pre-order: v itself is checked before its children, and a whole subtree is
        // searched before its next sibling.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the grid or list cell at position. */
    static void tapItem(AdapterView<?> view, int position) {
        // Cells are children by on-screen place, so position 5 with first visible position 3 is
        // child 2; an off-screen position gives a null cell.
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position,
                view.getItemIdAtPosition(position));
        idle();
    }

    /** A finger held on the grid or list cell at position until the long press, then lifted. */
    static void longPressItem(AdapterView<?> view, int position) {
        View cell = view.getChildAt(position - view.getFirstVisiblePosition());
        // The touch goes to the cell's centre in the list's coordinates, which getLeft() and
        // getTop() of the cell give.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y, SystemClock.uptimeMillis());
        // Two simulated seconds pass between down and up, well past the long-press timeout, so the
        // long press fires before the finger lifts.
        idle(2000);
        touch(view, MotionEvent.ACTION_UP, x, y, SystemClock.uptimeMillis());
        idle();
    }

    static void tap(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view in v's tree that reads text. */
    static boolean tapText(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so spanned text matches plain
        // text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // A match whose click returns false does not stop the search; later siblings are
                // still tried.
                if (tapText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row of the latest bottom sheet that reads text. */
    static void tapSheet(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing, so a sheet that has already closed fails here
        // instead of tapping nothing.
        assertTrue(sheet.isShowing());
        assertTrue("no row " + text, tapText(sheet.getWindow().getDecorView(), text));
        idle(100);
    }

    /** A finger dragged from x by dx across the middle of v, held still before it lifts (no fling). */
    static void drag(View v, float x, float dx) {
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x, y, t);
        // The moves are 500 ms apart, and the last one repeats the end point half a second later,
        // so the tracked speed drops to zero and the view settles without flinging.
        touch(v, MotionEvent.ACTION_MOVE, x + dx / 2, y, t + 500);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y, t + 1000);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y, t + 1500);
        touch(v, MotionEvent.ACTION_UP, x + dx, y, t + 1510);
        idle(50);
    }

    static void touch(View v, int action, float x, float y, long time) {
        // Down time is 0 and the event time is as given; the event is recycled after dispatch, so
        // the view must not keep it.
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static int px(float dp) {
        // Rounded to whole pixels, e.g. 30 dp at density 2.0 (xhdpi) gives 60.
        return Math.round(dp * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
    }
}
