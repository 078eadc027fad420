/*
 * Covers the side screens reached from home: ShowAllActivity's works grid, GIFSettingActivity's
 * settings, the about and help screens, feedback, and the privacy dialog. Each screen is reached
 * the way a user reaches it, by tapping on MainActivity and building the activity from the intent
 * its shadow recorded, so the target class is checked on the way. Works are real files in
 * MoveText/works with set modification times, and stored choices are read back through
 * PreferenceUtil.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.android.exoplayer2.ui.PlayerView;
import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.util.DialogUtils;
import com.talviria.app.beautifulwords.widgt.ShowGIfView;
import com.talviria.app.movetext.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.talviria.app.beautifulwords.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-7 of JOBS.md: the works list, the settings, and the about, help, feedback and privacy screens. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    /** Taps the home tile and opens the screen it started. */
    private static <T extends Activity> T openFromHome(int tile, Class<T> screen) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home, tile);
        // The new screen is built from the intent the tap queued, so any extras reach it as they
        // would on a device.
        return open(shadowOf(home).getNextStartedActivity(), screen);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Fails early if the tap started a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static String started(Activity activity) {
        // Consumes the next queued start and returns its target class name.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static File works(String name, long modified) throws Exception {
        mountStorage();// a device with its storage in
        File file = ext("MoveText/works/" + name);
        // GIFs are real encoded files; any other work holds only its own name as bytes.
        if (name.endsWith(".gif")) {
            gif(file);
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes());
            }
        }
        // The assert makes a file system that refuses the time fail here, not in the ordering
        // checks.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    // Job 5
    @Test
    public void worksListShowsNewestFirstPlaysSharesAndDeletes() throws Exception {
        // An earlier test may have left FileProvider roots for another storage path; clearing them
        // lets the share URI below be built for this one.
        forgetShareState();
        // Rounded down to whole seconds, e.g. 1700000123456 becomes 1700000123000, so times kept
        // only to the second still sort as set.
        long now = System.currentTimeMillis() / 1000 * 1000;
        File old = works("old.gif", now - 20000);
        File cover = works("clip.jpg", now - 10000);
        File video = works("clip.mp4", now - 10000);
        File newest = works("new.gif", now);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home, R.id.showgiflist_rl);
        ActivityController<ShowAllActivity> screen =
                Robolectric.buildActivity(ShowAllActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ShowAllActivity list = screen.get();
        idle();
        GridView grid = list.findViewById(R.id.show_gv);
        assertEquals(View.GONE, list.findViewById(R.id.null_tv).getVisibility());
        // Newest first: new.gif, then the clip.jpg cover at now - 10 s, then old.gif; clip.mp4 has
        // no entry of its own and is reached through the cover.
        assertEquals(Arrays.asList(newest, cover, old), Arrays.asList(
                list.files.get(0).imgFile, list.files.get(1).imgFile, list.files.get(2).imgFile));
        assertEquals(3, grid.getChildCount());

        // a long press toggles check mode and opens nothing
        longPressItem(grid, 0);
        assertTrue(list.findViewById(R.id.editimg_ll).isShown());
        assertFalse(list.findViewById(R.id.showgif_rl).isShown());
        // The second long press leaves check mode again before the normal taps below.
        longPressItem(grid, 0);

        // a GIF plays in the overlay; sharing it offers the share panel
        tapItem(grid, 0);
        assertTrue(list.findViewById(R.id.showgif_rl).isShown());
        assertEquals("分享该GIF", text(list, R.id.choosegif_tv));
        // item_gif_icon is the ShowGIfView in the overlay; isPlaying shows that the GIF started
        // when the overlay opened.
        assertTrue(((ShowGIfView) list.findViewById(R.id.item_gif_icon)).isPlaying());
        tap(list, R.id.choosegif_tv);
        // The share panel is a PopupWindow, read as the application shadow's latest popup.
        PopupWindow sharePanel = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sharePanel.isShowing());
        sharePanel.dismiss();
        // Tapping the overlay itself closes it.
        tap(list, R.id.showgif_rl);
        assertFalse(list.findViewById(R.id.showgif_rl).isShown());

        // a video cover plays its video, and sharing sends the video
        tapItem(grid, 1);
        assertEquals("分享该视频", text(list, R.id.choosegif_tv));
        PlayerView player = list.findViewById(R.id.playerView);
        // The player is given the .mp4 that shares the tapped cover's name.
        assertEquals(Uri.fromFile(video), player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
        tap(list, R.id.choosegif_tv);
        // The share goes out as a chooser whose EXTRA_INTENT is the send intent.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        // The URI comes from the app's FileProvider authority, whose movetext root maps the
        // MoveText folder of external storage.
        assertEquals("content://com.talviria.app.movetext.fileprovider/movetext/works/clip.mp4",
                String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // it plays while its overlay shows and the screen is in front, and is quiet otherwise
        idle(1100);
        // The 1.1 simulated seconds idled just above let the player start before playWhenReady is
        // read.
        assertTrue(player.getPlayer().getPlayWhenReady());
        screen.pause();
        assertFalse(player.getPlayer().getPlayWhenReady());
        screen.resume();
        assertTrue(player.getPlayer().getPlayWhenReady());
        list.onBackPressed();
        // Back closes the overlay and stops playback; a later pause and resume must not start it
        // again.
        assertFalse(player.getPlayer().getPlayWhenReady());
        screen.pause().resume();
        assertFalse(player.getPlayer().getPlayWhenReady());
        tapItem(grid, 1);
        idle(1100);
        // Closing the overlay with a tap also stops the player.
        tap(list, R.id.showgif_rl);
        assertFalse(player.getPlayer().getPlayWhenReady());

        // edit mode: one chosen item goes, then select all deletes the rest with the video beside its cover
        tap(list, R.id.edit_btn);
        assertTrue(list.findViewById(R.id.editimg_ll).isShown());
        idle(100);// the next frames draw: the grid binds its cells
        // Child 2 of the grid is old.gif, third in newest-first order.
        first(grid.getChildAt(2), CheckBox.class).performClick();// old.gif
        tap(list, R.id.delete_tv);
        assertFalse(old.exists());
        // Deleting the checked work removes its file and leaves two entries in the adapter.
        assertEquals(2, grid.getAdapter().getCount());
        tap(list, R.id.save_tv);
        // With everything chosen, save_tv shows the cancel-all text, so the same button toggles
        // the selection.
        assertEquals(list.getString(R.string.cancleallchoose), text(list, R.id.save_tv));
        tap(list, R.id.delete_tv);
        // Deleting the cover also removes clip.mp4, the video stored beside it.
        assertFalse(newest.exists() || cover.exists() || video.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }

    // Job 5: nothing made yet
    @Test
    public void emptyWorksFolderShowsTheNullText() {
        // No works file is made here, so the list comes up empty.
        ShowAllActivity list = openFromHome(R.id.showgiflist_rl, ShowAllActivity.class);
        assertTrue(list.findViewById(R.id.null_tv).isShown());
        assertEquals("你还没有制作任何动态美图文字GIF，现在快去制作吧~~~~", text(list, R.id.null_tv));
        assertEquals(0, ((GridView) list.findViewById(R.id.show_gv)).getChildCount());
        tap(list, R.id.edit_btn);// nothing to edit
        assertFalse(list.findViewById(R.id.editimg_ll).isShown());
    }

    /** Drags the ruler by ticks of 30 dp (leftwards raises the value). */
    private static void drag(View ruler, int ticks) {
        // Dragged from the ruler's centre: ticks 3 gives dx = -3 * px(30), a leftward drag that
        // raises the value by three ticks.
        JobSupport.drag(ruler, ruler.getWidth() / 2f, -ticks * px(30));
    }

    // Job 6
    @Test
    public void settingsStoreEachChoiceAndOpenTheirLinks() {
        GIFSettingActivity settings = openFromHome(R.id.setting_about_rl, GIFSettingActivity.class);
        int[] buttons = {R.id.quality_l_rb, R.id.framespeed_l_rb, R.id.little_rb, R.id.editbg_off_rb,
                R.id.oneimglittle_rb, R.id.videosize_h_rb};
        for (int id : buttons) {
            // Each radio button is clicked once; the keys below show which preference each one
            // writes.
            settings.findViewById(id).performClick();
        }
        drag(settings.findViewById(R.id.gif_speed_ds), 3);
        drag(settings.findViewById(R.id.gif_timesize_ds), -2);
        drag(settings.findViewById(R.id.videotime_dsr), 10);
        PreferenceUtil prefs = PreferenceUtil.getInstance(settings);
        String[] keys = {"quality", "frameGap", "gifsize", "editbg", "oneimggifsize", "videoSizeKey",
                "gifSpeed", "gifTimeSize", "screenRecordTime"};
        // Paired with keys by index, e.g. frameGap 180 from framespeed_l_rb and gifsize 1 from
        // little_rb; the last three come from the three ruler drags.
        int[] stored = {0, 180, 1, 2, 1, 3, 53, 3, 22};
        for (int i = 0; i < keys.length; i++) {
            // A default of -1 makes a key that was never written fail.
            assertEquals(keys[i], stored[i], prefs.getInt(keys[i], -1));
        }
        // opened again, the screen shows what was stored
        GIFSettingActivity again = open(new Intent(settings, GIFSettingActivity.class), GIFSettingActivity.class);
        for (int id : buttons) {
            assertTrue(((RadioButton) again.findViewById(id)).isChecked());
        }

        // The three links each start their own screen, and started() consumes them in order.
        tap(settings, R.id.feedback_tv);
        assertEquals(FeedbackActivity.class.getName(), started(settings));
        tap(settings, R.id.gohelpone_tv);
        assertEquals(HelpCreateOneImgActivity.class.getName(), started(settings));
        tap(settings, R.id.about_tv);
        assertEquals(AboutActivity.class.getName(), started(settings));
    }

    // Job 7: about from home; help (side menu 2, EditorJobsTest) and help for one image
    @Test
    public void aboutAndHelpScreensShowTheirContent() {
        AboutActivity about = openFromHome(R.id.about_rl, AboutActivity.class);
        assertEquals("动态文字", text(about, R.id.about_name_tv));
        assertEquals("版本：1.0", text(about, R.id.about_version_tv));

        // The help screens are built from explicit intents and show the long help strings from
        // resources.
        HelpActivity help = open(new Intent(about, HelpActivity.class), HelpActivity.class);
        assertEquals(help.getString(R.string.help_text), text(help, R.id.help_text_tv));
        HelpCreateOneImgActivity oneImg = open(new Intent(about, HelpCreateOneImgActivity.class),
                HelpCreateOneImgActivity.class);
        assertEquals(oneImg.getString(R.string.help_one_img_text), text(oneImg, R.id.help_one_img_text_tv));
    }

    // Job 7: feedback goes to the app the user picks; an empty one is refused
    @Test
    public void feedbackSendsTheTextAndRefusesAnEmptyOne() {
        FeedbackActivity feedback = open(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class),
                FeedbackActivity.class);
        tap(feedback, R.id.feedback_send_btn);
        // An empty field gives the feedback_empty toast and starts nothing.
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(feedback).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("  字体太少  ");
        // Surrounding spaces are trimmed from the sent text, so the padded input arrives as its
        // four characters.
        tap(feedback, R.id.feedback_send_btn);
        // The send intent travels inside a chooser as EXTRA_INTENT, so the user picks the app.
        Intent send = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("字体太少", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(feedback.getString(R.string.feedback_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // Job 7: privacy
    @Test
    public void privacyShowsAgreementOrPolicyAndStoresConsent() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // calls[0] counts the first listener and calls[1] the second; the lambdas share the array
        // by reference.
        final int[] calls = new int[2];
        View.OnClickListener ok = v -> calls[0]++;
        View.OnClickListener agreed = v -> calls[1]++;
        DialogUtils.showPrivacy(home, ok, agreed);
        idle();
        // tap looks in the activity's window, so the privacy dialog's links must be found there.
        tap(home, R.id.tv_xieyi);
        ShowPravicyActivity agreement = open(shadowOf(home).getNextStartedActivity(), ShowPravicyActivity.class);
        assertEquals(home.getString(R.string.user_agreement_title), text(agreement, R.id.privacy_title_tv));
        assertEquals(home.getString(R.string.user_agreement_text), text(agreement, R.id.privacy_text_tv));
        tap(home, R.id.tv_yinsi);
        ShowPravicyActivity policy = open(shadowOf(home).getNextStartedActivity(), ShowPravicyActivity.class);
        assertEquals(home.getString(R.string.privacy_policy_title), text(policy, R.id.privacy_title_tv));
        assertEquals(home.getString(R.string.privacy_policy_text), text(policy, R.id.privacy_text_tv));

        tap(home, R.id.shipei_btn);// agree without ticking the box
        // Agreeing without the tick gives this toast and does not call the second listener.
        assertEquals("如同意请选中已阅读并同意选项", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls[1]);
        tap(home, R.id.check_cb);
        tap(home, R.id.shipei_btn);
        assertEquals(1, calls[1]);
        // Consent is stored under the key provacyed.
        assertTrue(PreferenceUtil.getInstance(home).getBoolean("provacyed", false));
        DialogUtils.showPrivacy(home, ok, agreed);// asked once only
        // With consent stored, showPrivacy calls the first listener straight away.
        assertEquals(1, calls[0]);

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second home screen with the consent flag reset shows the dialog again, and declining
        // finishes that activity.
        PreferenceUtil.getInstance(other).putBoolean("provacyed", false);
        DialogUtils.showPrivacy(other, ok, agreed);
        idle();
        tap(other, R.id.zhijie_btn);// decline
        assertTrue(other.isFinishing());
    }
}
