/*
 * Robolectric tests that drive the app's export flows through its real screens: GIF from editor
 * captures, a cropped MP4 from a screen recording with a video background, and a GIF from saved
 * single frames, plus their failure cases. Each test starts from phone(), which mounts and grants
 * storage and makes DCIM/Camera, so outputs under <ext>/MoveText and their copies in the camera
 * folder can be checked as files. Helpers read what the UI offers, parse GIF blocks and reach
 * private state through reflection. Steps must run in order, because the editor, sheets, popups
 * and started activities are read back from the shadow application between steps.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Gallery;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.share.cool.PreferenceUtil;
import com.share.cool.ScreenShot;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.obj.GIFPreviewObj;
import com.talviria.app.movetext.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.bytedeco.javacv.FFmpegFrameGrabber;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import static com.talviria.app.beautifulwords.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 16-18: export a GIF from the editor, a video from the editor, and a GIF from single frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExportJobsTest {

    /**
     * Set again in phone() before every test, since each test gets its own storage root.
     */
    private File ext, camera; // Robolectric gives each test its own storage

    /** A phone with its storage mounted, a camera folder, and storage granted to the app. */
    @Before
    public void phone() throws Exception {
        mountStorage();
        grantStorage();
        ext = Environment.getExternalStorageDirectory();
        // The camera folder is where finished GIFs and videos are expected to be copied, so the
        // tests compare lengths against files here.
        camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        forgetShareState();
    }

    /** As a home tile does: SlideMainActivity with the eventType extra; then the user types a line. */
    private SlideMainActivity editorWithText(int eventType) {
        SlideMainActivity a = startEditor(eventType).get();
        // The text goes into MainFragment's static editor field, so the activity must already be
        // set up by startEditor.
        MainFragment.chooseEdit.requestFocus();
        MainFragment.chooseEdit.setText("动态文字");
        // Lets the editor react to the new text before the caller reads or clicks anything.
        idle(100);
        return a;
    }

    /** Drags the speed ruler to its slowest end. */
    private static void slowest(View ruler) {
        // The -6000 is far past any ruler width, so the ruler ends up pinned at its slowest end
        // wherever it starts.
        drag(ruler, ruler.getWidth() / 2f, -6000);
        idle(100);
    }

    /** The share popup's last tile (the system chooser) if popup; returns the file the chooser was given. */
    private static String shareThroughChooser(boolean popup) {
        if (popup) {
            // The share button opens a popup; the newest popup known to the shadow application is
            // taken to be that one.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            GridView grid = pop.getContentView().findViewById(R.id.share_gv);
            // Position 5 is the grid's last tile, which sends the chooser intent read just below.
            grid.performItemClick(null, 5, 5);
        }
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the last path segment is compared, so callers check the shared file's name, not its
        // folder.
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }

    /** Whether white text reads (contrast 3:1 or more) on what the window shows at the middle of v's left edge. */
    private static boolean whiteReadsOn(View v) {
        View root = v.getRootView();
        // The whole root view is drawn, so backgrounds and overlays behind v count, not just v's
        // own pixels.
        Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(window));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // White has luminance 1, so the contrast is 1.05 / (L + 0.05); it reaches 3 only when L <=
        // 0.3. The sample sits 4 px inside v's left edge, halfway down.
        return 1.05f / (Color.luminance(window.getPixel(at[0] + 4, at[1] + v.getHeight() / 2)) + 0.05f) >= 3;
    }

    /** A long press: when the long click is not consumed, lifting the finger also clicks. */
    private static void longPress(View v) {
        if (!v.performLongClick()) {
            v.performClick();
        }
        idle(100);
    }

    /** Whether the strip shows the frame at position as chosen (no blocking overlay). */
    private static boolean chosen(Gallery strip, int position) {
        // Passing a null convertView makes the adapter build a fresh item view, so it shows the
        // current chosen state.
        return strip.getAdapter().getView(position, null, strip).findViewById(R.id.blocked_v).getVisibility() != View.VISIBLE;
    }

    private static View item(RecyclerView list, int position) {
        // Idling first gives the RecyclerView its layout; a holder that is not laid out comes back
        // null and the next call throws.
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A private field of o, set first when a value is given. */
    private static Object field(Object o, String name, Object... value) throws Exception {
        // getDeclaredField looks only in o's own class, so inherited fields are not found.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // Any first value is written, null included, so field(o, name, (Object) null) clears a
        // field while field(o, name) only reads it.
        if (value.length > 0) {
            f.set(o, value[0]);
        }
        return f.get(o);
    }

    /** {frame count, first frame's delay in 1/100 s} of a GIF file, read block by block. */
    private static int[] gifFrames(File f) throws IOException {
        byte[] b = Files.readAllBytes(f.toPath());
        assertEquals("GIF89a", new String(b, 0, 6, "US-ASCII"));
        // The 6-byte signature and 7-byte screen descriptor end at 13. When bit 7 of the packed
        // byte at 10 is set, a global colour table of 3 << (n + 1) bytes follows, e.g. n = 7 gives
        // 768.
        int p = 13 + ((b[10] & 0x80) != 0 ? 3 << ((b[10] & 7) + 1) : 0);
        int frames = 0, delay = -1;
        // 0x3B is the trailer that ends the file; every pass consumes one whole extension or image
        // block.
        while (b[p] != 0x3B) {
            if (b[p] == 0x21) { // extension: label, then sub-blocks
                if ((b[p + 1] & 0xFF) == 0xF9 && delay < 0) {
                    // In a graphic control extension the delay is the little-endian pair at
                    // offsets 4 and 5, e.g. bytes 0xA0 0x00 read 160. Only the first such block is
                    // kept.
                    delay = (b[p + 4] & 0xFF) | (b[p + 5] & 0xFF) << 8;
                }
                // This skips the introducer and label, leaving p on the first sub-block's size
                // byte.
                p += 2;
            } else { // 0x2C image: descriptor, local colour table, LZW code size, then sub-blocks
                frames++;
                int packed = b[p + 9];
                // The 10-byte descriptor plus the LZW code-size byte is 11; a local colour table
                // follows the same 3 << (n + 1) rule as the global one.
                p += 11 + ((packed & 0x80) != 0 ? 3 << ((packed & 7) + 1) : 0);
            }
            while (b[p] != 0) {
                // Each sub-block is its size byte plus that many data bytes; a zero size ends the
                // chain and the p++ below steps over it.
                p += (b[p] & 0xFF) + 1;
            }
            p++;
        }
        return new int[]{frames, delay};
    }

    // Job 16: send_btn on a transparent background captures frames; the strip, the speed ruler and
    // startgif_btn make <ext>/MoveText/<ms>.gif of the chosen frames, copied to DCIM; share; back.
    @Test
    public void gifFromEditor() throws Exception {
        // eventType 8 gives an editor with a see-through area, which the white-text contrast
        // checks rely on.
        SlideMainActivity a = editorWithText(8);
        assertTrue(whiteReadsOn(MainFragment.editContentLayout)); // the white text on the see-through area
        View send = a.findViewById(R.id.send_btn);
        send.performClick();
        idle(300);
        // send_btn hides while frames are captured and returns when capture is done, hence the
        // long wait.
        waitFor(() -> send.getVisibility() == View.VISIBLE, 60000); // capture over: the strip is filled
        Gallery strip = a.findViewById(R.id.material_g);
        assertTrue(whiteReadsOn(a.findViewById(R.id.preview_iv))); // the transparent frames' preview
        assertTrue(whiteReadsOn(strip));
        int frames = strip.getCount();
        assertTrue("frames " + frames, frames > 3);
        // Every captured frame is a file in MoveText/continuous, one per strip entry.
        assertEquals(frames, new File(ext, "MoveText/continuous").list().length);

        strip.performItemClick(null, 0, 0); // un-choose the first frame
        assertFalse(chosen(strip, 0));
        // A long press at position 1 opens the sheet whose entry makes every frame chosen again,
        // undoing the click above.
        strip.getOnItemLongClickListener().onItemLongClick(strip, null, 1, 1);
        tapSheet("全部保留素材");
        assertTrue(chosen(strip, 0));
        strip.getOnItemLongClickListener().onItemLongClick(strip, null, 3, 3);
        tapSheet("只保留当前两张"); // frames 2 and 3
        strip.performItemClick(null, 0, 0); // and the first again: three frames
        slowest(a.findViewById(R.id.gif_speed_ds)); // to the slowest end, 100
        // The ruler writes its value straight to preferences, so the GIF maker reads 100 from
        // there.
        assertEquals(100, PreferenceUtil.getInstance(a).getInt("gifSpeed", 0));

        a.findViewById(R.id.startgif_btn).performClick();
        View share = a.findViewById(R.id.sharegif_btn);
        waitFor(() -> share.getVisibility() == View.VISIBLE, 60000);
        // The maker records the finished GIF's full path under currentImgName; the empty default
        // would name no real file.
        File gif = new File(PreferenceUtil.getInstance(a).getString("currentImgName", ""));
        assertEquals(new File(ext, "MoveText"), gif.getParentFile());
        assertTrue(gif.getName().matches("\\d+\\.gif"));
        int[] info = gifFrames(gif);
        assertEquals(3, info[0]);
        // speed 100: 5 x (5 s / all frames), in 1/100 s
        assertEquals(Math.round(5 * (5000 / frames) / 10f), info[1]);
        assertNotNull(BitmapFactory.decodeFile(gif.getPath()));
        // Equal length in DCIM/Camera shows that the copy was made and is complete.
        assertEquals(gif.length(), new File(camera, gif.getName()).length());

        share.performClick();
        assertEquals(gif.getName(), shareThroughChooser(true));
        a.findViewById(R.id.backgif_btn).performClick();
        // Going back hides the GIF panel entirely, not just makes it invisible.
        assertEquals(View.GONE, a.findViewById(R.id.gif_ic).getVisibility());
    }

    // Job 18: full_btn writes single frames into MoveText/extract; save_btn opens CreateGIFActivity,
    // which lists them, adds a cropped album picture, chooses, moves and deletes frames, sets the
    // speed and writes <ext>/MoveText/<ms>.gif; share.
    @Test
    public void gifFromFrames() throws Exception {
        // eventType 7 gives an editor whose full_btn saves single frames into MoveText/extract.
        SlideMainActivity a = editorWithText(7);
        File extract = new File(ext, "MoveText/extract");
        a.findViewById(R.id.full_btn).performClick();
        idle(20);
        // A real pause besides idling the looper, so the two clicks are apart in wall-clock time
        // and leave two separate files.
        Thread.sleep(20);
        a.findViewById(R.id.full_btn).performClick();
        idle(100);
        assertEquals(2, extract.list().length);

        a.findViewById(R.id.save_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateGIFActivity.class.getName(), next.getComponent().getClassName());
        // The activity is built from the intent the editor started, so it sees the same extras.
        CreateGIFActivity c = Robolectric.buildActivity(CreateGIFActivity.class, next).setup().get();
        idle(100);
        RecyclerView list = c.findViewById(R.id.material_recycle);
        assertEquals(3, list.getAdapter().getItemCount()); // the add tile and two frames

        item(list, 0).performClick();
        tapSheet("相册获取");
        Intent pick = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = picture(new File(ext, "DCIM/Camera/photo.png"), 300, 400, Color.BLUE);
        // The pick result carries a file URI to the new album photo, which the activity passes on
        // to a crop request.
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(c).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri cropOut = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the crop output itself at the URI the activity asked for, standing in
        // for the crop app.
        picture(new File(cropOut.getPath()), 360, 328, Color.GREEN); // the crop app's result
        shadowOf(c).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Add tile, two frames and the cropped picture.
        assertEquals(4, list.getAdapter().getItemCount());

        item(list, 2).performClick(); // un-choose the second entry, a full_btn frame
        longPress(item(list, 1)); // the cropped picture ...
        tapSheet("变换位置");
        // After the swap the order is add tile, the last full_btn frame, the un-chosen frame, the
        // crop; deleting the un-chosen one leaves a frame first, then the crop.
        item(list, 3).performClick(); // ... swaps with the last, the other full_btn frame
        c.findViewById(R.id.edit_btn).performClick();
        tapSheet("删除未选中的图片");
        assertEquals(2, extract.list().length);
        // Both files stay in extract; only one of them carries the prefix full_btn gives its
        // frames.
        assertEquals(1, extract.listFiles((d, n) -> n.startsWith("DTWZXX")).length);
        slowest(c.findViewById(R.id.gif_speed_ds)); // slowest: 1600 ms a frame

        c.findViewById(R.id.startgif_btn).performClick();
        View share = c.findViewById(R.id.sharegif_btn);
        waitFor(() -> share.getVisibility() == View.VISIBLE, 60000);
        File gif = new File(PreferenceUtil.getInstance(c).getString("currentImgName", ""));
        assertEquals(new File(ext, "MoveText"), gif.getParentFile());
        int[] info = gifFrames(gif);
        assertEquals(2, info[0]);
        // 1600 ms at the slowest speed is 160 hundredths of a second per frame.
        assertEquals(160, info[1]);
        Bitmap first = BitmapFactory.decodeFile(gif.getPath());
        int px = first.getPixel(4, 4);
        assertTrue("first frame " + Integer.toHexString(px), Color.red(px) > Color.green(px)); // the editor's pink, not the green crop
        assertEquals(gif.length(), new File(camera, gif.getName()).length());
        share.performClick();
        assertEquals(gif.getName(), shareThroughChooser(true));
    }

    // Job 17, from job 15's eventType 1 start-up flow: the picked video plays as background, the
    // area fits it and its sound is kept as MP3. Then send_btn offers GIF or MP4; MP4 asks for
    // screen capture. Robolectric cannot record, so the recorder's file (no sound) is made here and
    // the fragment's own stop path runs: it writes the .jpg cover and starts NewVideoActivity, which
    // mixes in the background's sound and crops the recording to the editor area into
    // works/PS视频编辑N.mp4; share; save to DCIM.
    @Test
    public void videoFromEditor() throws Exception {
        SlideMainActivity a = editorWithText(1);
        // eventType 1 makes the editor ask at once for a background video; this takes that
        // request.
        Intent pick = shadowOf(a).getNextStartedActivity(); // the editor asks for its background video
        File clip = mp4(new File(ext, "Movies/clip.mp4"), 640, 360, true);
        videoSize(clip, 640, 360); // this device's retriever reads the file by its path only
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        idle(100);
        assertEquals(View.VISIBLE, MainFragment.mPlayerView.getVisibility());
        assertNotNull(MainFragment.mPlayerView.getPlayer());
        // With a video background the pager shows five pages.
        assertEquals(5, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) MainFragment.editContentLayout.getLayoutParams();
        assertTrue("a 16:9 video leaves margins", lp.leftMargin > 0 || lp.topMargin > 0);
        File sound = new File(ext, "MoveText/cache/videoSound.mp3");
        waitFor(() -> sound.length() > 1000, 30000); // written whole, then named

        a.findViewById(R.id.send_btn).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(choice.isShowing());
        tapText(choice.getContentView(), "保存为MP4");
        Intent capture = shadowOf(a).getNextStartedActivity();
        MediaProjectionManager mpm = (MediaProjectionManager) a.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The MP4 path asks for screen capture with the same component the system's own capture
        // intent uses.
        assertEquals(mpm.createScreenCaptureIntent().getComponent(), capture.getComponent());

        MainFragment f = (MainFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        File recording = mp4(new File(ext, "MoveText/cache/roginalcache.mp4"), 720, 1280, false);
        // Set by reflection because no real recording runs here; the stop path reads this path.
        field(f, "inputPath", recording.getPath()); // as startRecordScreen sets it
        java.lang.reflect.Method stop = MainFragment.class.getDeclaredMethod("stopVideoRecord");
        stop.setAccessible(true);
        stop.invoke(f); // as the stop button or the time limit does
        idle(400);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NewVideoActivity.class.getName(), open.getComponent().getClassName());
        // isVideoBg tells NewVideoActivity to mix in the background's sound before cropping.
        assertTrue(open.getBooleanExtra("isVideoBg", false));
        File out = new File(open.getStringExtra("VIDEO_CROP_OUTPUT_PATH"));
        assertEquals(new File(ext, "MoveText/works"), out.getParentFile());
        assertTrue(out.getName().matches("PS视频编辑\\d+\\.mp4"));
        // The cover is a .jpg next to the output, with the same base name.
        assertNotNull(BitmapFactory.decodeFile(out.getPath().replace(".mp4", ".jpg"))); // the cover

        View edit = MainFragment.editContentLayout;
        // Both sides are rounded down to an even number below the size: 721 gives 720, 720 gives
        // 718.
        int cropW = (edit.getWidth() - 1) & ~1, cropH = (edit.getHeight() - 1) & ~1; // even for H.264
        File mixed = new File(ext, "MoveText/cache/haveSoundcache.mp4");
        for (File video : new File[]{recording, mixed, out}) {
            // The retriever reads sizes by path, so each file the activity will probe is
            // registered as 720x1280.
            videoSize(video, 720, 1280);
        }
        NewVideoActivity v = Robolectric.buildActivity(NewVideoActivity.class, open).setup().get();
        // The sound is mixed in on a worker thread, which takes longer than the 1 s after which the
        // activity crops: the crop waits for the mix.
        idle(1100);
        waitFor(() -> v.findViewById(R.id.doing_rl).getVisibility() != View.VISIBLE, 60000);
        // After the mix the activity's inputPath points at the mixed file, showing that the crop
        // ran on it.
        assertEquals(mixed.getPath(), field(v, "inputPath"));
        try (FFmpegFrameGrabber g = new FFmpegFrameGrabber(out)) {
            g.start();
            assertEquals(cropW, g.getImageWidth());
            assertEquals(cropH, g.getImageHeight());
            assertEquals(10, g.getLengthInVideoFrames());
            assertTrue(g.hasAudio());
        }

        // Cancel goes straight to the system chooser, with no share popup, hence false.
        v.findViewById(R.id.cancel_btn).performClick();
        assertEquals(out.getName(), shareThroughChooser(false));
        v.findViewById(R.id.save_btn).performClick();
        // The saved copy's name ends with the output's name, and its equal length shows it is
        // whole.
        assertEquals(out.length(), camera.listFiles((d, n) -> n.endsWith(out.getName()))[0].length());
        assertTrue(v.isFinishing());
    }

    // NewVideoActivity refuses an empty input path: a toast, a cancelled result, and it closes cleanly.
    @Test
    public void videoWithoutInputIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        String out = new File(ext, "MoveText/works/PS视频编辑1.mp4").getPath();
        ActivityController<NewVideoActivity> c = Robolectric.buildActivity(NewVideoActivity.class,
                NewVideoActivity.createIntent(null, app, "", out, false)).setup();
        assertEquals("input and output paths must be valid and not null", ShadowToast.getTextOfLatestToast());
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
        // Destroying the controller shows that teardown does not throw after the refusal.
        c.destroy();
    }

    // NewVideoActivity closed within its first second, on a video whose size this device cannot
    // read: it opens, and nothing of it runs once it is gone.
    @Test
    public void videoClosedBeforeItsCropStarts() throws Exception {
        // With the static editor layout null, the activity has no editor size to crop to.
        MainFragment.editContentLayout = null; // no editor behind it
        File in = mp4(new File(ext, "MoveText/cache/roginalcache.mp4"), 64, 64, false);
        File out = new File(ext, "MoveText/works/PS视频编辑1.mp4");
        ActivityController<NewVideoActivity> c = Robolectric.buildActivity(NewVideoActivity.class,
                NewVideoActivity.createIntent(null, RuntimeEnvironment.getApplication(), in.getPath(), out.getPath(), false)).setup();
        // Torn down at once, well before the activity's 1 s delay.
        c.pause().stop().destroy();
        // 2 s covers the 1 s delay and more, so any crop still scheduled would have produced a
        // file.
        idle(2000);
        assertFalse(out.exists());
    }

    // ScreenShot.shoot and shootByDelay save the window as a picture in MoveText/continuous.
    @Test
    public void windowShotsSaved() {
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        File folder = new File(ext, "MoveText/continuous");
        ScreenShot.shoot(a);
        assertNotNull(BitmapFactory.decodeFile(folder.listFiles()[0].getPath()));
        // Removed so that the folder again holds one file and listFiles()[0] below is the delayed
        // shot.
        folder.listFiles()[0].delete();
        ScreenShot.shootByDelay(a);
        // shootByDelay saves later, so the looper is run on before the folder is read.
        idle(600);
        assertNotNull(BitmapFactory.decodeFile(folder.listFiles()[0].getPath()));
    }

    // A frame that cannot be saved ends the capture at once: the editor's buttons come back.
    @Test
    public void captureEndsOnAFrameItCannotSave() throws Exception {
        SlideMainActivity a = editorWithText(8);
        // A folder under the first frame's file name makes writing that frame fail.
        assertTrue(new File(ext, "MoveText/continuous/DTWZXX1.png").mkdirs()); // the first frame's name is a folder
        a.findViewById(R.id.send_btn).performClick();
        idle(300);
        View start = a.findViewById(R.id.startgif_btn);
        // 3 s, against the 60 s of a normal capture, shows that the capture ends at once.
        waitFor(() -> start.getVisibility() == View.VISIBLE, 3000);
        assertEquals("提取素材失败，请减少文字输入行数或设置GIF较小后再试", text(a, R.id.tixing_tv));
    }

    // CreateGIFActivity lists many frames of one time newest first (the JOBS.md comparator slip),
    // keeps at least one chosen frame, and a GIF that fails (its frame vanished) is neither offered
    // for sharing nor copied to DCIM.
    @Test
    public void framesGifMistakes() throws Exception {
        File extract = new File(ext, "MoveText/extract");
        // Rounded to whole seconds so the set times survive file systems that keep only seconds.
        long now = System.currentTimeMillis() / 1000 * 1000;
        for (int i = 0; i < 99; i++) { // made at only three different times
            // i % 3 gives offsets of 0, 1 and 2 s, so 33 files share each time.
            assertTrue(picture(new File(extract, i + ".png"), 8, 8, Color.RED).setLastModified(now - i % 3 * 1000));
        }
        ActivityController<CreateGIFActivity> first = Robolectric.buildActivity(CreateGIFActivity.class).setup();
        List<GIFPreviewObj> frames = first.get().previewImgList;
        assertEquals(99, frames.size());
        for (int i = 1; i < frames.size(); i++) {
            // Each entry's time is not newer than the one before, so the list runs newest first.
            assertTrue(new File(frames.get(i - 1).path).lastModified() >= new File(frames.get(i).path).lastModified());
        }
        android.widget.ImageView preview = first.get().findViewById(R.id.preview_iv);
        first.pause().stop().destroy(); // not through its back button: the preview stops all the same
        idle(100);
        Object shown = preview.getDrawable();
        idle(5000);
        // The same drawable 5 s later shows the preview stopped once the activity was destroyed.
        assertSame(shown, preview.getDrawable());

        for (File f : extract.listFiles()) {
            f.delete();
        }
        picture(new File(extract, "one.png"), 64, 48, Color.RED);
        picture(new File(extract, "two.png"), 64, 48, Color.YELLOW);
        CreateGIFActivity c = Robolectric.buildActivity(CreateGIFActivity.class).setup().get();
        RecyclerView list = c.findViewById(R.id.material_recycle);
        item(list, 0).performClick();
        tapSheet("拍照获取");
        // A cancelled camera result with no data.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(c).getNextStartedActivity()); // no photo taken: nothing to crop
        item(list, 1).performClick();
        // The click on position 1 un-chose one of the two frames; this one would leave none
        // chosen.
        item(list, 2).performClick(); // the last chosen frame
        assertEquals("至少保留一张素材", ShadowToast.getTextOfLatestToast());
        // The blocking overlay stays hidden, so this frame is still chosen after the refusal.
        assertEquals(View.INVISIBLE, ((ViewGroup) item(list, 2)).findViewById(R.id.blocked_v).getVisibility());

        for (File f : extract.listFiles()) {
            f.delete(); // the frames went away meanwhile
        }
        c.findViewById(R.id.startgif_btn).performClick();
        View again = c.findViewById(R.id.startgif_btn);
        // The start button becomes clickable again once the attempt has finished, failed or not.
        waitFor(again::isClickable, 30000);
        assertEquals("未发现需要制作的文件，制作失败", ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, c.findViewById(R.id.sharegif_btn).getVisibility());
        // No copy reaches the camera folder for a failed GIF.
        assertEquals(0, camera.list().length);

        // A plain file now sits where the extract folder was, so no photo can be written into it.
        assertTrue(extract.delete() && extract.createNewFile()); // no folder for a photo
        item(list, 0).performClick();
        tapSheet("拍照获取");
        // The camera request is refused with a toast and no activity is started.
        assertEquals("从相机获取失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
    }
}
