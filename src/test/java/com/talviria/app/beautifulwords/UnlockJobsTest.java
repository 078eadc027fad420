/*
 * Robolectric tests of the editor's 24 h trial and of the two code screens, each run on a device
 * whose storage is mounted by mount(). The trial is ended by moving the stored first-use time back
 * 25 h. Whether a VIP action was sent to the unlock screen is read from the shadow's queue of
 * started activities through nextStarted. The activation and pay screens only get refused codes,
 * and the tests check that isHavePay stays 0.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pay.greatway.PayGreatWayActivity;
import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.movetext.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.talviria.app.beautifulwords.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 19-21: the trial and the unlock screens. The tests stay behind the licence checks: they
 * only show what runs inside the trial, the refusals, and the locked state after the trial.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockJobsTest {

    /** A device with its storage mounted. */
    @Before
    public void mount() {
        mountStorage();
    }

    /** The editor on a transparent background (eventType 8), as the home tile opens it. */
    private static SlideMainActivity openEditor() {
        return startEditor(8).get();
    }

    /** The trial ends: the stored first-use time (preference and marker file) goes back 25 h. */
    private static void endTrial(Context context) {
        // 25 h is 90,000,000 ms, one hour past the 24 h trial; the preference and the marker file
        // get the same value, so the two agree.
        long first = System.currentTimeMillis() - 25 * 60 * 60 * 1000L;
        PreferenceUtil.getInstance(context).putLong("firstTimeStamp", first);
        FileUtils.writeSDcard(String.valueOf(first), "moveFirstTimeTxt", context);
    }

    private static String nextStarted(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // starts made since the previous call.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Gives the class name so assertEquals compares strings, and null when nothing was
        // started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Job 19: inside the 24 h trial send captures without the watermark (save and the full frame
     * run inside it in ExportJobsTest); a capture that starts once the trial is over carries the
     * watermark; after the trial save, send and the full frame open the unlock screen instead.
     */
    @Test
    public void trialRunsVipActionsThenLocksThem() {
        SlideMainActivity editor = openEditor();
        View watermark = editor.findViewById(R.id.logo_ll);
        editor.findViewById(R.id.send_btn).performClick();
        // Inside the trial, send starts no unlock screen, and the watermark is hidden for the
        // capture.
        assertNull(nextStarted(editor));
        assertEquals(View.INVISIBLE, watermark.getVisibility());

        // The trial runs out before the capture (200 ms after send) begins.
        endTrial(editor);
        // 250 ms covers the 200 ms delay before the capture, which by then sees the trial as over
        // and shows the watermark.
        idle(250);
        assertEquals(View.VISIBLE, watermark.getVisibility());

        // A new editor, opened after the trial ended, so it starts in the locked state.
        SlideMainActivity nextDay = openEditor();
        for (int id : new int[]{R.id.save_btn, R.id.send_btn, R.id.full_btn}) {
            nextDay.findViewById(id).performClick();
            // Because nextStarted empties the queue, each pass checks only the start caused by its
            // own click.
            assertEquals(OpenActivity.class.getName(), nextStarted(nextDay));
        }
        // No extract folder means none of the three actions reached the export.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MoveText/extract").exists());
    }

    /**
     * Job 19, VIP fonts after the trial: a custom font opens the unlock screen and a locked font
     * offers the rating dialog, neither applying; rating opens the store and keeps that font; from
     * then on a locked font opens the unlock screen.
     */
    @Test
    public void vipFontAfterTrialOffersRatingThenUnlockScreen() throws Exception {
        // The custom font is put in place before the editor opens so the grid lists it, at
        // position 15 per the call below.
        customFont("mine.ttf");
        endTrial(RuntimeEnvironment.getApplication());
        SlideMainActivity editor = openEditor();
        GridView fonts = editor.findViewById(R.id.fonts_gv);
        // Kept to prove that neither refused click changes the edited text's font.
        Typeface before = MainFragment.chooseEdit.getTypeface();
        fonts.performItemClick(null, 15, 15);   // the custom font
        assertEquals(OpenActivity.class.getName(), nextStarted(editor));
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);   // font 1 is a VIP font
        View decor = editor.getWindow().getDecorView();
        assertEquals(editor.getString(R.string.goodunlockfont),
                ((TextView) decor.findViewById(R.id.text_tv)).getText().toString());
        // No text_Font value means the VIP font was not saved as the choice.
        assertNull(PreferenceUtil.getInstance(editor).getString("text_Font", null));
        assertSame(before, MainFragment.chooseEdit.getTypeface());
        // one_btn is the rating choice of the dialog whose text was checked above.
        decor.findViewById(R.id.one_btn).performClick();
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + editor.getPackageName(), store.getDataString());
        assertTrue(PreferenceUtil.getInstance(editor).getBoolean("isGood", false));
        // isGood and goodAppFontPos 1 record that the rating was given for font 1.
        assertEquals(1, PreferenceUtil.getInstance(editor).getInt("goodAppFontPos", -1));

        // With isGood already set, a locked font no longer offers the rating and goes to the
        // unlock screen.
        fonts.performItemClick(fonts.getChildAt(3), 3, 3);  // another VIP font, already rated
        assertEquals(OpenActivity.class.getName(), nextStarted(editor));
    }

    /** Job 20: a wrong code and an empty field are refused; the contact panel toggles; back closes. */
    @Test
    public void activationCodeRefused() {
        OpenActivity activity = Robolectric.buildActivity(OpenActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.search_et);
        View submit = activity.findViewById(R.id.search_btn);

        // The wrong code is tried before the empty field because getTextOfLatestToast reads only
        // the last toast.
        input.setText("123456");
        submit.performClick();
        assertEquals("激活码错误", ShadowToast.getTextOfLatestToast());
        input.setText("");
        submit.performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        // 0 is also the default, so this shows that no nonzero unlock value was stored.
        assertEquals(0, PreferenceUtil.getInstance(activity).getInt("isHavePay", 0));

        View panel = activity.findViewById(R.id.myaccount_rl);
        activity.findViewById(R.id.wechat_btn).performClick();
        // wechat_btn toggles the contact panel: the first click shows it, the second hides it.
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.wechat_btn).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Job 21: a wrong pay code and an empty field are refused and nothing unlocks; alipay_btn shows its toast. */
    @Test
    public void payCodeRefused() {
        PayGreatWayActivity activity = Robolectric.buildActivity(PayGreatWayActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.secret_et)).setText("0000");
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("解锁码不正确，请确认后再试", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.secret_et)).setText("");
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入解锁码", ShadowToast.getTextOfLatestToast());
        // Refused codes keep the pay screen open.
        assertFalse(activity.isFinishing());
        assertEquals(0, PreferenceUtil.getInstance(activity).getInt("isHavePay", 0));

        activity.findViewById(R.id.alipay_btn).performClick();
        assertEquals("请选择支付宝方式进行支付解锁软件所有功能", ShadowToast.getTextOfLatestToast());
        // Unlike the refusals, alipay_btn closes the screen after its toast.
        assertTrue(activity.isFinishing());
    }
}
