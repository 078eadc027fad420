/*
 * Drives MainActivity's home screen through Robolectric: its tiles, an uncaught worker exception,
 * the storage-permission flow in front of the editor tiles, the video crop and watermark tiles,
 * and the Back dialog that asks for a rating or confirms the exit. The helpers share one pattern:
 * tap a view, drain the main looper, then read the intents the shadow activity queued and answer
 * results with receiveResult. The queues are read in order, so each helper consumes the entries it
 * caused. Exits are caught by a temporary SecurityManager that turns System.exit into an
 * exception.
 */
package com.talviria.app.beautifulwords;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.movetext.R;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

import static com.talviria.app.beautifulwords.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4 and 8 of JOBS.md: the home screen, the crash guard, the editor tiles, video edit and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static MainActivity launch() {
        // setup() runs create, start and resume; the idle that follows runs whatever the home
        // screen posted during start-up, before a test reads its views.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    // Job 1
    @Test
    public void homeShowsItsTilesAndGuardsAgainstCrashes() throws Exception {
        MainActivity home = launch();
        int[] tiles = {R.id.fromvideo_rl, R.id.fromgif_rl, R.id.frompic_rl, R.id.videoedit_rl, R.id.tiquzhizuo_rl,
                R.id.removewater_rl, R.id.transparent_rl, R.id.setting_about_rl, R.id.showgiflist_rl, R.id.about_rl};
        for (int id : tiles) {
            View tile = home.findViewById(id);
            assertTrue(tile.isShown());
            assertTrue(tile.hasOnClickListeners());
        }
        assertEquals("从视频制作", ((TextView) ((android.view.ViewGroup) home.findViewById(R.id.fromvideo_rl))
                .getChildAt(0)).getText().toString());

        // an exception leaving a worker thread: the app goes on and tells the user
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing in the thread catches this, so it reaches the uncaught-exception handler
                // and never the test.
                throw new IllegalStateException("worker failed");
            }
        });
        worker.start();
        // Waits at most five seconds for the thread to die; idle() then runs what was posted to
        // the main thread, such as the toast checked below.
        worker.join(5000);
        idle();
        assertEquals(home.getString(R.string.errorexception1), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    /** Taps a tile without the storage permission, agrees to the app's note and answers Android's request. */
    private static void tapAndAnswerPermission(MainActivity home, int tile, boolean grant) {
        ShadowActivity shadow = shadowOf(home);
        tap(home, tile);
        // Without the permission the tap must start nothing yet; the positive button of the latest
        // dialog leads on to the system request.
        assertNull(shadow.peekNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The request appears twice: once as a for-result start, kept so it can be answered, and
        // once in the plain start queue, drained next so later reads of that queue see only what
        // follows.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();// the system's permission screen
        if (grant) {
            grantStorage();
        }
        // The result the system sends for a permission request: parallel arrays of names and
        // results, one entry each.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadow.receiveResult(request.intent, Activity.RESULT_OK, answer);
        idle();
    }

    /** Opens the editor as the intent asks; returns its tab titles and what its start-up flow started. */
    private static String openEditor(MainActivity home, int eventType) {
        // Takes the editor start, then drains home's for-result queue (such as the permission
        // request); the picker checked below comes from the editor's own shadow.
        Intent intent = shadowOf(home).getNextStartedActivity();
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // earlier starts: only the editor's own picker counts below
        }
        assertEquals(SlideMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(eventType, intent.getIntExtra("eventType", 0));
        SlideMainActivity editor = Robolectric.buildActivity(SlideMainActivity.class, intent).setup().get();
        // Half a simulated second lets posted and briefly delayed start-up work run before the
        // checks.
        idle(500);
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("main_fragment") instanceof MainFragment);
        PagerAdapter tabs = ((ViewPager) editor.findViewById(R.id.pager)).getAdapter();
        StringBuilder result = new StringBuilder();
        // Each tab title is followed by a space, e.g. six tabs give "文字行 字体 效果 动画 饰品 背景 "; trim()
        // drops the last space when nothing else is appended.
        for (int i = 0; i < tabs.getCount(); i++) {
            result.append(tabs.getPageTitle(i)).append(' ');
        }
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        if (picker != null) {
            result.append(picker.intent.getAction()).append(' ').append(picker.intent.getType());
        }
        // The static MainFragment.editContentLayout is read; an alpha of 0 in its ColorDrawable
        // marks the transparent mode.
        if (Color.alpha(((ColorDrawable) MainFragment.editContentLayout.getBackground()).getColor()) == 0) {
            result.append("transparent");
        }
        return result.toString().trim();
    }

    // Job 3
    @Test
    public void editorTilesOpenTheEditorForTheirTypeOnceStorageIsGranted() {
        MainActivity home = launch();
        tapAndAnswerPermission(home, R.id.fromvideo_rl, true);
        String all = "文字行 字体 效果 动画 饰品 背景 ";
        assertEquals(all + "android.intent.action.GET_CONTENT video/*", openEditor(home, 1));
        // granted once: the other tiles go straight to the editor
        tap(home, R.id.fromgif_rl);
        assertEquals(all + "android.intent.action.GET_CONTENT image/gif", openEditor(home, 2));
        tap(home, R.id.frompic_rl);
        assertEquals(all + "android.intent.action.PICK image/*", openEditor(home, 3));
        tap(home, R.id.tiquzhizuo_rl);
        assertEquals("文字行 字体 效果 饰品 背景", openEditor(home, 7));
        tap(home, R.id.transparent_rl);
        assertEquals("文字行 字体 效果 动画 饰品 transparent", openEditor(home, 8));
    }

    // Job 3: a refused permission starts nothing and points to the settings
    @Test
    public void refusedStorageStartsNoEditor() {
        MainActivity home = launch();
        tapAndAnswerPermission(home, R.id.frompic_rl, false);
        // After a denial nothing is started, and zhijie_btn switches to the text that sends the
        // user to the settings.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.goopenpermission),
                text(home, R.id.zhijie_btn));
    }

    /** A 64x48 video of the camera folder, as a picked file. */
    private static File video(String name) throws Exception {
        File file = mp4(ext("DCIM/" + name), 64, 48, false);
        videoSize(file, 64, 48);
        return file;
    }

    /** Taps the tile, answers the system picker with uri and returns what the home screen started then. */
    private static Intent pick(MainActivity home, int tile, Uri uri) {
        ShadowActivity shadow = shadowOf(home);
        tap(home, tile);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());
        shadow.getNextStartedActivity();// the picker itself
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        // The start made in answer to the pick, or null when the pick is refused.
        return shadow.getNextStartedActivity();
    }

    // Job 4
    @Test
    public void videoEditCropsThePickedVideoIntoTheOutputPath() throws Exception {
        grantStorage();
        File video = video("clip.mp4");
        MainActivity home = launch();
        // Storage is granted before launch, so the tile goes straight to the picker with no
        // permission dialog.
        Intent crop = pick(home, R.id.videoedit_rl, Uri.fromFile(video));
        assertEquals(VideoCropActivity.class.getName(), crop.getComponent().getClassName());

        VideoCropActivity cropper = Robolectric.buildActivity(VideoCropActivity.class, crop).setup().get();
        idle();
        ((SeekBar) cropper.findViewById(R.id.videocrop_h_sb)).setProgress(25);// 16 px off each side
        tap(cropper, R.id.videocrop_btn);
        String done = cropper.getString(R.string.videocrop_save);
        // Cropping runs in the background; the button's label turning to the save text marks the
        // end, polled for up to 30 s.
        waitFor(() -> done.equals(text(cropper, R.id.videocrop_btn)), 30000);
        File out = new File(crop.getStringExtra("VIDEO_CROP_OUTPUT_PATH"));
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(out)) {
            grabber.start();
            // The width is 64 - 2 * 16 = 32 and the height keeps 48, so only the horizontal bar
            // cut the frame; one decodable frame shows the output is a real video.
            assertEquals(32, grabber.getImageWidth());
            assertEquals(48, grabber.getImageHeight());
            assertNotNull(grabber.grabImage());
        }
    }

    // Job 4: the watermark tile, and a pick that is not a video
    @Test
    public void removeWaterRefusesANonVideoAndStartsCroppingABand() throws Exception {
        grantStorage();
        File picture = ext("DCIM/photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Three arbitrary bytes under a .png name: a file that is not a video.
            out.write(new byte[]{1, 2, 3});
        }
        MainActivity home = launch();
        assertNull(pick(home, R.id.removewater_rl, Uri.fromFile(picture)));
        assertEquals("请选择视频文件", ShadowToast.getTextOfLatestToast());

        File video = video("water.mp4");
        Intent crop = pick(home, R.id.removewater_rl, Uri.fromFile(video));
        // A video from the watermark tile carries event type 6 into the cropper, which opens with
        // its vertical bar preset to 10.
        assertEquals(6, crop.getIntExtra("eventType", 0));
        VideoCropActivity cropper = Robolectric.buildActivity(VideoCropActivity.class, crop).setup().get();
        assertEquals(10, ((SeekBar) cropper.findViewById(R.id.videocrop_v_sb)).getProgress());
    }

    /** Back on a new home screen: the exit dialog shows over it. */
    private static MainActivity backOnHome() {
        MainActivity home = launch();
        // Back does not finish the home screen; the exit views it brings up lie in the activity's
        // own window, so findViewById reaches them.
        home.onBackPressed();
        idle();
        return home;
    }

    private static void press(Activity activity, int id) {
        // The button must be shown, so a button of a hidden dialog cannot pass just by being
        // clickable.
        View button = activity.getWindow().getDecorView().findViewById(id);
        assertTrue(button.isShown());
        assertTrue(button.performClick());
        idle();
    }

    /** Presses the button and checks that it closes the screen and ends the process (System.exit). */
    private static void assertPressExits(Activity activity, int id) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so only exits are blocked and the previous manager
        // can be set back; checkExit turns System.exit(status) into an exception that carries the
        // status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.getWindow().getDecorView().findViewById(id).performClick();
            fail("the process went on");
        } catch (SecurityException e) {
            // Status 0 must reach System.exit; any other status, or no exit at all, fails the
            // test.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager goes back in finally, even when an assert above fails.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }

    // Job 8: rate, then the next Back only confirms the exit
    @Test
    public void backOnHomeAsksToRateThenConfirmsTheExit() {
        MainActivity home = backOnHome();
        assertEquals(home.getString(R.string.pleasegood), text(home, R.id.text_tv));
        assertEquals(home.getString(R.string.goevaluate), text(home, R.id.one_btn));
        press(home, R.id.one_btn);
        assertEquals(home.getString(R.string.fivestar), text(home, R.id.two_btn));
        press(home, R.id.two_btn);
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The view intent carries the app's own package name.
        assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());

        // A fresh home screen now shows the exit confirmation, so the rating choice outlives the
        // activity that made it.
        home = backOnHome();
        assertEquals(home.getString(R.string.sureexit), text(home, R.id.text_tv));
        assertEquals(home.getString(R.string.ok), text(home, R.id.one_btn));
        assertPressExits(home, R.id.one_btn);
    }

    // Job 8: give feedback instead, or leave at once
    @Test
    public void backOnHomeOpensFeedbackOrLeaves() {
        // Pressing three_btn on the first dialog exits at once, with no rating or feedback.
        assertPressExits(backOnHome(), R.id.three_btn);// "later"

        MainActivity home = backOnHome();
        press(home, R.id.one_btn);
        // After the first press one_btn is relabelled, and pressing it again opens
        // FeedbackActivity.
        assertEquals(home.getString(R.string.tucao), text(home, R.id.one_btn));
        press(home, R.id.one_btn);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The feedback path also counts: the next home screen goes straight to the exit
        // confirmation.
        assertEquals(home.getString(R.string.sureexit), text(backOnHome(), R.id.text_tv));
    }
}
