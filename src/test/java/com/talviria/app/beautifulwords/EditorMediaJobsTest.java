/*
 * Exercises the editor's animation, sticker, background and frame views under Robolectric. It does
 * so by driving their widgets and by answering the activities those widgets start for a result.
 * The helpers switch ViewPager pages, tap RecyclerView rows and grid cells, and feed picks, crops
 * and camera photos back through receiveResult. Meanwhile the static lists and layouts in
 * MainBaseFragment record what each action added or removed. Picture, GIF and video files are
 * written with JobSupport helpers before their URIs are returned, so the activity reads real
 * content.
 */
package com.talviria.app.beautifulwords;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lltvcn.freefont.core.animation.BaseAnimation2IA;
import com.lltvcn.freefont.core.animation.TA;
import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.fragments.AnimFragment;
import com.talviria.app.beautifulwords.fragments.CustomBgFragment;
import com.talviria.app.beautifulwords.fragments.CustomItemFragment;
import com.talviria.app.beautifulwords.fragments.EditFrameFragment;
import com.talviria.app.beautifulwords.fragments.MainBaseFragment;
import com.talviria.app.beautifulwords.obj.ViewAnimObj;
import com.talviria.app.beautifulwords.util.SEditText;
import com.talviria.app.beautifulwords.widgt.ShowGIfView;
import com.talviria.app.beautifulwords.widgt.SingleTouchView;
import com.talviria.app.movetext.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

import static com.talviria.app.beautifulwords.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13 (animation tab), 14 (stickers tab), 15 (background tab and the start-up flows of
 * eventType 2 and 3; eventType 1 starts ExportJobsTest.videoFromEditor) and 27 (the frame editor
 * fragment), run in SlideMainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorMediaJobsTest {

    /**
     * Reassigned by start. Tests that restart with another eventType destroy the previous activity
     * themselves first.
     */
    private ActivityController<SlideMainActivity> controller;
    private SlideMainActivity activity;

    private void start(int eventType) {
        controller = startEditor(eventType);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Skips an activity the test already destroyed, so it is never taken through destroy
        // twice.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Fragment> T page(Class<T> type) {
        return JobSupport.page(activity, type);
    }

    private void showTab(int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        idle(100);
    }

    /** Taps the cell at position of a RecyclerView row, on the view with the given id. */
    private void tapRow(RecyclerView list, int position, int id) {
        // Scrolling first makes a view holder exist for the position.
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        // no idle after the tap: Robolectric's clock may leap past a running animator's end
        holder.itemView.findViewById(id).performClick();
    }

    private void tapGrid(GridView grid, int position) {
        // setSelection brings the cell on screen. getChildAt takes an index among visible
        // children, hence position minus the first visible position.
        grid.setSelection(position);
        idle(100);
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(cell, position, position);
        idle(50);
    }

    /** Taps a sticker tile: the tiles take taps on their picture, not as grid items. */
    private void tapTile(GridView grid, int position) {
        // There is no scroll here, so only tiles already laid out can be tapped. The assertion
        // catches any other position.
        idle(100);
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertNotNull("tile " + position, cell);
        cell.findViewById(R.id.img_rl).performClick();
        idle(100);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x, y, t);
        // The up comes 50 ms after the down, so the view sees a short tap.
        touch(v, MotionEvent.ACTION_UP, x, y, t + 50);
        idle(50);
    }

    /** Taps a corner handle of a sticker placed in the middle of its layer (sx, sy: -1 left/top, 1 right/bottom). */
    private static void tapCorner(SingleTouchView v, int sx, int sy) {
        Bitmap b = v.getImageBitmap();
        // The test assumes the sticker is fitted so its longer side spans a third of the view's
        // shorter side. For a 360x600 view and a 60x40 bitmap, s = 120 / 60 = 2.
        float s = Math.min(v.getWidth(), v.getHeight()) / 3f / Math.max(b.getWidth(), b.getHeight());
        double a = Math.toRadians(v.getImageDegree());
        float dx = sx * b.getWidth() * s / 2, dy = sy * b.getHeight() * s / 2;
        // The half-size corner offset is rotated by the image degree around the view centre. With
        // the numbers above at 0 degrees, corner (-1, 1) is (-60, 40), a tap at (120, 340).
        tap(v, v.getWidth() / 2f + (float) (dx * Math.cos(a) - dy * Math.sin(a)),
                v.getHeight() / 2f + (float) (dx * Math.sin(a) + dy * Math.cos(a)));
    }

    private View dialogView(int id) {
        // DialogPlus views sit in the activity's decor view. A missing view fails the test here
        // instead of later with a NullPointerException.
        View v = activity.getWindow().getDecorView().findViewById(id);
        assertNotNull("dialog view", v);
        return v;
    }

    /**
     * A type can have several entries (see count), and this returns the first one or null.
     */
    private static ViewAnimObj anim(java.util.List<ViewAnimObj> list, int type) {
        for (ViewAnimObj o : list) {
            if (o.animType == type) {
                return o;
            }
        }
        return null;
    }

    private static int count(java.util.List<ViewAnimObj> list, int type) {
        int n = 0;
        for (ViewAnimObj o : list) {
            if (o.animType == type) {
                n++;
            }
        }
        return n;
    }

    private ShadowActivity.IntentForResult nextForResult() {
        // Each call removes the entry it returns, so successive calls see the activities in the
        // order they were started.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("an activity was started for a result", started);
        return started;
    }

    private void answer(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        // The result is matched to its request by the intent that started it, and then the looper
        // runs the handler.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        idle(100);
    }

    // ---------------------------------------------------------------- job 13

    /** Job 13: on the chosen text line, a whole-view animation, a per-character one, pause, play and stop. */
    @Test
    public void animationTabAnimatesTheChosenLine() throws Exception {
        // Page 3 of the pager is the animation page.
        start(0);
        showTab(3);
        AnimFragment anim = page(AnimFragment.class);
        View root = anim.getView();
        SEditText line = MainBaseFragment.chooseEdit;
        assertSame("the new line is the target", line, MainBaseFragment.currentChooseView);

        // a per-character animation needs text first
        RecyclerView singles = root.findViewById(R.id.singleanim_gridView);
        // Row 0 of the per-character list is refused while the line is empty, and its chosen flag
        // stays false.
        tapRow(singles, 0, R.id.item_iconrl);
        assertEquals("请先输入文字", ShadowToast.getTextOfLatestToast());
        assertFalse(line.drawData.textAnimData.isChoosed);

        line.setText("动感文字");
        // Row 1 of the type list starts a translationY ObjectAnimator on the line and shows the
        // settings panel.
        tapRow((RecyclerView) root.findViewById(R.id.anim_type_gridView), 1, R.id.item_iconrl);
        ViewAnimObj move = anim(line.objectAnimatorList, 1);
        assertNotNull("垂直位移 runs on the line", move);
        assertEquals("translationY", move.objectAnimator.getPropertyName());
        assertTrue(move.objectAnimator.isStarted());
        assertEquals(View.VISIBLE, root.findViewById(R.id.anim_setting_ll).getVisibility());

        // (each idle of Robolectric's looper runs started animators to their end, so these come first)
        TextView pausePlay = root.findViewById(R.id.add_v_edit_tv);
        pausePlay.performClick();
        assertEquals("开始动画", pausePlay.getText().toString());
        assertTrue(line.isUserSetAnimPause);
        assertTrue(move.objectAnimator.isPaused());
        // A colour type is added while the animation is paused. The resume below must still
        // restart the translation animator.
        tapRow((RecyclerView) root.findViewById(R.id.anim_type_gridView), 7, R.id.item_iconrl); // a colour type joins

        pausePlay.performClick();
        assertEquals("暂停动画", pausePlay.getText().toString());
        assertFalse(line.isUserSetAnimPause);
        assertTrue(move.objectAnimator.isStarted());
        assertFalse(move.objectAnimator.isPaused());

        // remove_edit_tv stops the animation: the animator ends, the scale is back at 1 and the
        // button offers to start again.
        root.findViewById(R.id.remove_edit_tv).performClick();
        assertEquals("开始动画", pausePlay.getText().toString());
        assertFalse(move.objectAnimator.isStarted());
        assertEquals(1f, line.getScaleX(), 0f);

        // Row 40 sets aniType 40 and runs through a separate animation object, read back with
        // getTAnimation.
        tapRow(singles, 40, R.id.item_iconrl);
        assertTrue(line.drawData.textAnimData.isChoosed);
        assertEquals(40, (int) line.drawData.textAnimData.aniType);
        assertNotNull("放大缩小 runs through the freefont animation", line.getTAnimation());
        TA<?> before = line.getTAnimation();
        line.setText("动感文字!"); // the text is built again: the animation before it ends
        assertNotSame(before, line.getTAnimation());
        // The animator is a private field of BaseAnimation2IA, so reflection reads it to prove the
        // old animation stopped.
        java.lang.reflect.Field animator = BaseAnimation2IA.class.getDeclaredField("animator");
        animator.setAccessible(true);
        assertFalse(((android.animation.ValueAnimator) animator.get(before)).isStarted());
    }

    /** The speed ruler reads back what it stored; turning a type off removes every animator of it. */
    @Test
    public void speedAndStrengthRulersChangeTheRunningAnimation() {
        start(0);
        showTab(3);
        View root = page(AnimFragment.class).getView();
        SEditText line = MainBaseFragment.chooseEdit;
        line.setText("速度");
        RecyclerView types = root.findViewById(R.id.anim_type_gridView);
        tapRow(types, 1, R.id.item_iconrl);
        ObjectAnimator first = anim(line.objectAnimatorList, 1).objectAnimator;
        // The type starts at 3000 ms, which is where the speed ruler stands.
        assertEquals(3000, first.getDuration());

        // the ruler stands at the running 3000 ms; two ticks faster-to-slower add 2 x 50 ms
        View speed = root.findViewById(R.id.speed_anim);
        drag(speed, speed.getWidth() / 2f, -2 * px(30));
        assertEquals(3100, first.getDuration());

        // a new strength starts a second animator of the same type
        View strength = root.findViewById(R.id.ruler_fudu);
        drag(strength, strength.getWidth() / 2f, -2 * px(30));
        // A changed strength appends another animator of the same type instead of altering the
        // first, and the last entry holds percent 52.
        assertTrue(count(line.objectAnimatorList, 1) > 1);
        assertEquals(52, line.objectAnimatorList.get(line.objectAnimatorList.size() - 1).percent);

        // off: no animator of the type may keep running
        tapRow(types, 1, R.id.item_iconrl);
        assertEquals(0, count(line.objectAnimatorList, 1));
        assertEquals(0f, line.getTranslationY(), 0f);
    }

    /** Colour-text animations: sticker refused, the list, its confirm dialog and its settings dialog. */
    @Test
    public void colourTextAnimationsAndTheirDialogs() {
        start(0);
        showTab(4);
        // Tile 5 of the sticker grid puts a built-in sticker into the bottom list before the
        // animation page is shown.
        tapTile((GridView) page(CustomItemFragment.class).getView().findViewById(R.id.fonts_gv), 5);
        SingleTouchView sticker = MainBaseFragment.itemViewBottomList.get(0);
        showTab(3);
        View root = page(AnimFragment.class).getView();
        SEditText line = MainBaseFragment.chooseEdit;
        line.setText("颜色文字");
        RecyclerView targets = root.findViewById(R.id.imgText_picker);
        RecyclerView types = root.findViewById(R.id.anim_type_gridView);

        // choose the sticker: colour types are for text lines only, whole-view ones work
        targets.getAdapter().notifyDataSetChanged();
        idle(100);
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(50);
        assertSame(sticker, MainBaseFragment.currentChooseView);
        // Row 7 is a colour type, which the sticker refuses with a toast, while row 6 starts a
        // translationX animator on it.
        tapRow(types, 7, R.id.item_iconrl);
        assertEquals("该动画只可使用于文字输入行", ShadowToast.getTextOfLatestToast());
        tapRow(types, 6, R.id.item_iconrl);
        assertEquals("translationX", anim(sticker.objectAnimatorList, 6).objectAnimator.getPropertyName());

        // back to the line: 随机颜色 runs its colour loop
        targets.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(50);
        assertSame(line, MainBaseFragment.currentChooseView);
        // The colour type starts its colour-change animation on the line.
        tapRow(types, 7, R.id.item_iconrl);
        assertEquals(1, anim(line.objectAnimatorList, 7).colorChangeAnim.getAnimState());
        line.setSelection(2); // typing goes on where the cursor is while the colours change
        idle(3000);
        assertEquals(2, line.getSelectionEnd());
        tapRow(types, 10, R.id.item_iconrl); // one colour for the whole line: no colour of a character is left
        idle(3000);
        CharSequence hint = line.getHint();
        assertEquals(0, new android.text.SpannableString(hint).getSpans(0, hint.length(), ForegroundColorSpan.class).length);
        tapRow(types, 7, R.id.item_iconrl);

        // a text animation from the list animates every character
        RecyclerView texts = root.findViewById(R.id.textanim_gridView);
        assertEquals(line.animValues.animDataList.size() + 1, texts.getAdapter().getItemCount()); // every entry after the free one
        tapRow(texts, 1, R.id.item_iconrl);
        assertEquals(1, line.animValues.currentChoosePos);
        // Four queued animations, one for each character of the four-character text.
        assertEquals(4, line.animValues.tAnimationQueenList.size());
        // Choosing a text animation takes the colour type off the line.
        assertNull("the colour type was taken off", anim(line.objectAnimatorList, 7));

        // another colour type asks first; OK stops the text animation
        tapRow(types, 8, R.id.item_iconrl);
        assertEquals(activity.getString(R.string.textanim_tixing), ((TextView) dialogView(R.id.text_tv)).getText().toString());
        // zhijie_btn is OK. The wait covers the dialog's dismiss.
        dialogView(R.id.zhijie_btn).performClick();
        idle(1000);
        // -1 here means no text animation is chosen, and the colour type from row 8 is added.
        assertEquals(-1, line.animValues.currentChoosePos);
        assertNotNull(anim(line.objectAnimatorList, 8));
        line.setSelection(2); // 全变色 keeps the cursor too
        idle(3000);
        assertEquals(2, line.getSelectionEnd());

        // the free definition opens the settings dialog; the entry alpha slider applies
        tapRow(texts, 0, R.id.item_iconrl);
        View alpha = dialogView(R.id.in_alpha_rsb);
        idle(100);
        // Entry 3's entry alpha starts at 0 and is moved to about half by the slider drag, while
        // its exit alpha stays 1.
        assertEquals(0f, line.animValues.animDataList.get(3).fromAlpha, 0f);
        drag(alpha, px(10), alpha.getWidth() / 2f - px(10));
        assertEquals(0.5f, line.animValues.animDataList.get(3).fromAlpha, 0.05f);
        assertEquals(1f, line.animValues.animDataList.get(3).toAlpha, 0f);
    }

    // ---------------------------------------------------------------- job 14

    /** Job 14: a built-in sticker, its duplicate, layer and delete handles, and the image edit dialog. */
    @Test
    public void builtInStickerAndItsHandles() {
        start(0);
        showTab(4);
        GridView grid = page(CustomItemFragment.class).getView().findViewById(R.id.fonts_gv);
        // Tile 5 places the object1 drawable in the bottom layout with its handles shown.
        tapTile(grid, 5);
        idle(100);
        assertEquals(1, MainBaseFragment.itemViewBottomList.size());
        SingleTouchView sticker = MainBaseFragment.itemViewBottomList.get(0);
        assertEquals(activity.getResources().getIdentifier("object1", "drawable", activity.getPackageName()),
                sticker.getResourceImgId().resourceId);
        assertSame(MainBaseFragment.bottomBeautifyLayout, sticker.getParent());
        assertTrue(sticker.isShowControl());

        tapCorner(sticker, -1, 1); // duplicate
        idle(100);
        assertEquals(2, MainBaseFragment.itemViewBottomList.size());
        SingleTouchView copy = MainBaseFragment.itemViewBottomList.get(1);
        // Only the newest sticker shows its handles.
        assertTrue(copy.isShowControl());
        assertFalse(sticker.isShowControl());

        // The right-top handle moves the copy into the top list and layout and clears isBelow.
        tapCorner(copy, 1, -1); // to the top layer
        assertEquals(1, MainBaseFragment.itemViewTopList.size());
        assertSame(MainBaseFragment.topBeautifyLayout, copy.getParent());
        assertFalse(copy.isBelow);

        // the image edit tile turns the chosen sticker
        tapTile(grid, 4);
        View rotate = dialogView(R.id.seekbarfullrotate);
        idle(100);
        drag(rotate, rotate.getWidth() / 2f, rotate.getWidth() / 4f);
        // Dragging the full-rotate seek bar changes the chosen sticker's image degree.
        assertNotEquals(0f, copy.getImageDegree(), 0.1f);

        // Delete empties the top list and detaches the copy, while the original stays in the
        // bottom list.
        tapCorner(copy, -1, -1); // delete
        assertEquals(0, MainBaseFragment.itemViewTopList.size());
        assertNull(copy.getParent());
        assertEquals(1, MainBaseFragment.itemViewBottomList.size());
    }

    /** Album picture through the crop, a GIF and a video become stickers with their edit dialogs. */
    @Test
    public void pictureGifAndVideoStickers() throws Exception {
        start(0);
        showTab(4);
        GridView grid = page(CustomItemFragment.class).getView().findViewById(R.id.fonts_gv);

        // Tile 0 starts an album pick. Its answer leads to a crop request, whose EXTRA_OUTPUT file
        // the test writes itself before answering.
        tapTile(grid, 0);
        ShadowActivity.IntentForResult pick = nextForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(ext("DCIM/a.png"), 90, 60, Color.GREEN))));
        ShadowActivity.IntentForResult crop = nextForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(out.getPath()), 30, 30, Color.MAGENTA);
        answer(crop, Activity.RESULT_OK, new Intent());
        SingleTouchView picture = MainBaseFragment.itemViewBottomList.get(0);
        assertEquals(out.getPath(), picture.getResourceImgId().imgPath);
        // The sticker loads the 30-pixel cropped file, not the 90x60 album picture.
        assertEquals(30, picture.getImageBitmap().getWidth());

        // Tile 2 asks for a GIF, which is shown as a ShowGIfView on the shared beautifyLayout.
        tapTile(grid, 2);
        ShadowActivity.IntentForResult gifPick = nextForResult();
        assertEquals("image/gif", gifPick.intent.getType());
        answer(gifPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif(ext("DCIM/b.gif")))));
        assertEquals(1, MainBaseFragment.itemShowGifViewList.size());
        ShowGIfView gifView = MainBaseFragment.itemShowGifViewList.get(0).showGIfView;
        assertSame(MainBaseFragment.beautifyLayout, gifView.getParent());

        // Tile 3 asks for a video. It is recorded with its URI and shown through a PlayerView on
        // the same layout.
        tapTile(grid, 3);
        ShadowActivity.IntentForResult videoPick = nextForResult();
        assertEquals("video/*", videoPick.intent.getType());
        Uri video = Uri.fromFile(mp4(ext("DCIM/c.mp4"), 64, 48, true));
        answer(videoPick, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals(1, MainBaseFragment.itemVideoList.size());
        assertEquals(video, MainBaseFragment.itemVideoList.get(0).videoUri);
        PlayerView player = null;
        // Scans the layer for the PlayerView, and the last match wins.
        for (int i = 0; i < MainBaseFragment.beautifyLayout.getChildCount(); i++) {
            if (MainBaseFragment.beautifyLayout.getChildAt(i) instanceof PlayerView) {
                player = (PlayerView) MainBaseFragment.beautifyLayout.getChildAt(i);
            }
        }
        assertNotNull("the video is on the layer", player);

        // a tap on the GIF opens its dialog; delete takes it off
        long t = SystemClock.uptimeMillis();
        touch(gifView, MotionEvent.ACTION_DOWN, 5, 5, t);
        touch(gifView, MotionEvent.ACTION_UP, 5, 5, t + 50);
        idle(100);
        TextView deleteGif = (TextView) dialogView(R.id.delete_tv);
        assertEquals("删除该GIF饰品", deleteGif.getText().toString());
        deleteGif.performClick();
        // The wait covers the dialog's dismiss before the GIF's removal is checked.
        idle(1000);
        assertNull(gifView.getParent());
        assertEquals(0, MainBaseFragment.itemShowGifViewList.size());

        // and on the video
        touch(player, MotionEvent.ACTION_DOWN, 5, 5, t + 1000);
        touch(player, MotionEvent.ACTION_UP, 5, 5, t + 1050);
        idle(100);
        TextView deleteVideo = (TextView) dialogView(R.id.delete_tv);
        assertEquals("删除该视频饰品", deleteVideo.getText().toString());
        deleteVideo.performClick();
        idle(100);
        assertNull(player.getParent());
        assertEquals(0, MainBaseFragment.itemVideoList.size());
    }

    // ---------------------------------------------------------------- job 15

    /** Job 15: the eventType 3 picture flow, then solid colour (stored), transparent, a built-in picture, a camera photo. */
    @Test
    public void backgroundTabAndPictureStart() throws Exception {
        // eventType 3 opens an album pick at start-up, and the crop's output becomes the edit
        // area's background.
        start(3);
        ShadowActivity.IntentForResult pick = nextForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(ext("DCIM/bg.png"), 120, 80, Color.CYAN))));
        ShadowActivity.IntentForResult crop = nextForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(out.getPath()), 72, 40, Color.YELLOW);
        answer(crop, Activity.RESULT_OK, new Intent());
        View area = MainBaseFragment.editContentLayout;
        Bitmap shown = ((BitmapDrawable) area.getBackground()).getBitmap();
        // The centre pixel shows the yellow cropped file, not the cyan album picture.
        assertEquals(Color.YELLOW, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("picture start-up has five tabs", 5, pager.getAdapter().getCount());

        // the five tabs have no background tab: a plain editor has it as its sixth
        controller.pause().stop().destroy();
        start(0);
        showTab(5);
        GridView grid = page(CustomBgFragment.class).getView().findViewById(R.id.fonts_gv);
        area = MainBaseFragment.editContentLayout;
        // Tile 4 sets a solid colour and stores it under editTextBgColor.
        tapGrid(grid, 4);
        assertEquals(Color.parseColor("#7fb80e"), ((ColorDrawable) area.getBackground()).getColor());
        assertEquals(Color.parseColor("#7fb80e"), PreferenceUtil.getInstance(activity).getInt("editTextBgColor", 0));

        // Tile 3 makes the background transparent, sets isTransparent and changes the send
        // button's text.
        tapGrid(grid, 3);
        assertEquals(Color.parseColor("#00ffffff"), ((ColorDrawable) area.getBackground()).getColor());
        assertTrue(page(CustomBgFragment.class).isTransparent);
        assertEquals("提取制作", ((TextView) activity.findViewById(R.id.send_btn)).getText().toString());

        // Tile 28 sets a picture background, which brings back the other button text.
        tapGrid(grid, 28);
        Drawable picture = area.getBackground();
        assertFalse(picture instanceof ColorDrawable);
        assertEquals("生成制作", ((TextView) activity.findViewById(R.id.send_btn)).getText().toString());
        assertFalse(page(CustomBgFragment.class).isTransparent);

        // transparent again, then the camera cell: the camera writes the photo it was given, which
        // goes through the crop and becomes the background; the button leaves 提取制作
        mountStorage();
        tapGrid(grid, 3);
        tapGrid(grid, 2);
        answer(nextForResult(), Activity.RESULT_CANCELED, null); // no photo taken: nothing to crop
        // A cancelled capture starts no crop.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        tapGrid(grid, 2);
        ShadowActivity.IntentForResult shot = nextForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap taken = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.RED);
        // The photo is written through the content resolver to the URI the capture intent offered.
        try (OutputStream o = activity.getContentResolver().openOutputStream(photo)) {
            taken.compress(Bitmap.CompressFormat.JPEG, 100, o);
        }
        answer(shot, Activity.RESULT_OK, null);
        crop = nextForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop reads the same URI the capture wrote.
        assertEquals(photo, crop.intent.getData());
        out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(out.getPath()), 72, 40, Color.BLACK);
        answer(crop, Activity.RESULT_OK, new Intent());
        shown = ((BitmapDrawable) area.getBackground()).getBitmap();
        assertEquals(Color.BLACK, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertFalse(page(CustomBgFragment.class).isTransparent);
        assertEquals("生成制作", ((TextView) activity.findViewById(R.id.send_btn)).getText().toString());
    }

    /** eventType 2 puts the GIF behind the text; a cancelled pick for eventType 3 leaves the editor. */
    @Test
    public void gifStartAndCancelledPictureStart() throws Exception {
        // eventType 2 opens a GIF pick at start-up. The GIF plays in the shared showGIfView, and
        // the pager has five pages.
        start(2);
        ShadowActivity.IntentForResult pick = nextForResult();
        assertEquals("image/gif", pick.intent.getType());
        answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif(ext("DCIM/bg.gif")))));
        assertEquals(View.VISIBLE, MainBaseFragment.showGIfView.getVisibility());
        assertTrue(MainBaseFragment.showGIfView.isPlaying());
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        controller.pause().stop().destroy();
        start(3);
        // A cancelled pick at start-up finishes the activity.
        answer(nextForResult(), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------- job 27

    /** Job 27: attached by a caller, the frame editor sets the chosen line's frame, padding and colour. */
    @Test
    public void frameEditorChangesTheChosenLine() {
        start(0);
        // The frame fragment is not in the pager, so it is added to fragment_container. commitNow
        // creates its view before the lookups below.
        EditFrameFragment frames = EditFrameFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, frames).commitNow();
        idle(100);
        SEditText line = MainBaseFragment.chooseEdit;
        GridView grid = frames.getView().findViewById(R.id.editframe_gv);

        // Tile 3 sets framePos 3 and gives the line a background.
        tapGrid(grid, 3);
        assertEquals(3, line.framePos);
        assertNotNull(line.getBackground());

        View lr = frames.getView().findViewById(R.id.text_paddinglr_dsr);
        drag(lr, lr.getWidth() / 2f, -10 * px(30));
        // The left and right paddings change together.
        assertEquals(px(15), line.getPaddingLeft());
        assertEquals(px(15), line.getPaddingRight());

        tapGrid(grid, 3); // the same frame again takes it off
        assertEquals(-1, line.framePos);
        assertNull(line.getBackground());

        tapGrid(grid, 1); // colour dialog
        GridView colours = (GridView) dialogView(R.id.colorbg_gv);
        idle(100);
        tapGrid(colours, 2);
        // The colour cell's position is stored in colorPos, and the background becomes a
        // ColorDrawable.
        assertEquals(2, line.colorPos);
        assertTrue(line.getBackground() instanceof ColorDrawable);

        // The transparent button resets both colorPos and framePos to -1.
        frames.getView().findViewById(R.id.transparent_editbg_tv).performClick();
        assertEquals(-1, line.colorPos);
        assertEquals(-1, line.framePos);
    }
}
