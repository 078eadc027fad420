/*
 * Drives the editor activity under Robolectric through its own widgets, without calling editor
 * methods directly. Each test starts the activity through JobSupport.startEditor and finds the
 * pager fragments. It then taps, drags, clicks grid items or long-presses views, and asserts on
 * the chosen SEditText, the static line list, preferences, toasts and started intents. The helpers
 * build synthetic MotionEvents and call idle after each action, so posted work, dialogs and
 * animations settle before the next assertion. Native graphics mode makes drawing real, which is
 * what lets drawn bitmaps taken before and after a tap be compared.
 */
package com.talviria.app.beautifulwords;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.SystemClock;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.fragments.ColorFragment;
import com.talviria.app.beautifulwords.fragments.FontsFragment;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.fragments.PropertyFragment;
import com.talviria.app.beautifulwords.util.SEditText;
import com.talviria.app.beautifulwords.widgt.RangeSeekBar;
import com.talviria.app.movetext.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.talviria.app.beautifulwords.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9-12 of JOBS.md: the editor shell, text lines, fonts and effects, run in SlideMainActivity
 * as the home tiles start it (eventType 8, transparent background).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorJobsTest {
    /**
     * Kept so teardown can walk the activity through pause, stop and destroy. It stays null when a
     * test fails before startEditor runs.
     */
    private ActivityController<SlideMainActivity> editor;
    private SlideMainActivity act;

    @Before
    public void storageMounted() {
        // Runs before every test, ahead of any editor start. The side-menu and font tests also
        // create files under external storage.
        mountStorage();
    }

    /** Leaving the editor empties the shared line list (SlideMainActivity.onDestroy). */
    @After
    public void leave() {
        // Skips teardown when the controller was never assigned, so a test that failed early does
        // not add a NullPointerException.
        if (editor != null) {
            editor.pause().stop().destroy();
        }
    }

    private SlideMainActivity startEditor() {
        // Fills both fields, so the helpers and teardown can reach the same activity instance.
        editor = JobSupport.startEditor(8);
        act = editor.get();
        return act;
    }

    private <T extends Fragment> T page(Class<T> type) {
        return JobSupport.page(act, type);
    }

    private void tap(Fragment page, int id) {
        // performClick runs only the click listener, with no touch dispatch. The idle lets the
        // work it posts finish before the caller asserts.
        page.getView().findViewById(id).performClick();
        idle(100);
    }

    /** A view of the DialogPlus now shown over the activity. */
    private View shown(int id) {
        // The wait lets the dialog's show animation and layout finish. The lookup returns null
        // when no view with that id is in the decor view, and closeSheet relies on that null.
        idle(300);
        return act.getWindow().getDecorView().findViewById(id);
    }

    private static void item(AdapterView<?> grid, int position) {
        // Passes a null view and an id equal to the position. Only listeners that read the
        // position or id can work under this call.
        grid.performItemClick(null, position, position);
        idle(100);
    }

    /** Back closes the DialogPlus shown over the activity. */
    private void closeSheet() {
        // Back is sent as a full down and up pair, so key handling that acts on ACTION_UP still
        // sees it.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The long wait covers the sheet's dismiss animation. The assertion then proves its outer
        // container has left the decor view.
        idle(1500);
        assertNull(shown(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container));
    }

    private static void longItem(AdapterView<?> grid, int position) {
        // Calls the long-click listener directly with a null view instead of holding a press. It
        // throws NullPointerException if the grid has no such listener.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
        idle(100);
    }

    private static MotionEvent event(long down, long t, int action, float[]... points) {
        // Each points entry becomes one pointer whose id equals its array index, so in a
        // two-finger event the second array is pointer 1.
        int n = points.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The remaining arguments give no meta or button state, precision 1 on both axes, and 0
        // for device, edge flags, source and flags.
        return MotionEvent.obtain(down, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** One finger from (x, y) by (dx, dy), held still at the end so nothing flings. */
    private static void drag(View v, float x, float y, float dx, float dy) {
        // All events share this down time. The moves arrive at 20, 40, 60 and 80 ms in quarter
        // steps: dx -120 gives x offsets -30, -60, -90 and -120.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[]{x, y}));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(event(t, t + 20 * i, MotionEvent.ACTION_MOVE, new float[]{x + dx * i / 4, y + dy * i / 4}));
        }
        // This repeats the end point 320 ms after the last step, so the velocity measured at
        // release is near zero.
        v.dispatchTouchEvent(event(t, t + 400, MotionEvent.ACTION_MOVE, new float[]{x + dx, y + dy}));
        v.dispatchTouchEvent(event(t, t + 420, MotionEvent.ACTION_UP, new float[]{x + dx, y + dy}));
        idle(100);
    }

    private static void tapAt(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[]{x, y}));
        // The up comes 50 ms after the down, well short of the long-press timeout, so the view
        // sees a tap.
        v.dispatchTouchEvent(event(t, t + 50, MotionEvent.ACTION_UP, new float[]{x, y}));
        idle(100);
    }

    private static Bitmap drawn(View v) {
        // Both sizes are clamped to at least 1, because createBitmap rejects a zero size and a
        // view that is not laid out has one.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        // View.draw renders the view's own content without the translation, rotation or scale its
        // parent would apply.
        v.draw(new Canvas(b));
        return b;
    }

    // ---- job 9 ----

    @Test
    public void editorShell_sideMenuRowsAndBackConfirm() throws Exception {
        startEditor();
        // MainFragment owns the title bar whose left button opens the slide menu.
        MainFragment main = page(MainFragment.class);
        tap(main, R.id.left_btn);
        assertTrue(act.getSlideMenu().isOpen());

        ListView menu = act.findViewById(R.id.menuList_lv);
        // Seven rows. The screens array below maps each row index to the activity it starts.
        assertEquals(7, menu.getAdapter().getCount());
        item(menu, 0);
        // No saved image path exists yet, so row 0 only shows a toast.
        assertEquals("你还没有任何美图文字，快去做一张吧", ShadowToast.getTextOfLatestToast());
        // An empty file is enough. Row 0 reads its path from the currentImgName preference and
        // starts an ACTION_VIEW intent whose data goes through the app's FileProvider authority.
        File gif = new File(Environment.getExternalStorageDirectory(), "MoveText/1.gif");
        gif.getParentFile().mkdirs();
        new FileOutputStream(gif).close();
        PreferenceUtil.getInstance(act).putString("currentImgName", gif.getAbsolutePath());
        item(menu, 0);
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("com.talviria.app.movetext.fileprovider", view.getData().getAuthority());

        // Null marks rows that start no activity: row 0 was checked above and row 3 resets the
        // editor. getNextStartedActivity removes each intent as it reads it, so each row is
        // checked against its own start.
        Class<?>[] screens = {null, ShowImageActivity.class, HelpActivity.class, null,
                GIFSettingActivity.class, AboutActivity.class, OpenActivity.class};
        for (int row = 1; row < 7; row++) {
            if (screens[row] != null) {
                item(menu, row);
                assertEquals(screens[row].getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // row 3 "new picture": back to one empty line, menu closed
        tap(page(PropertyFragment.class), R.id.add_edit_tv);
        // A fresh editor holds one line, so one add makes two, and the reset below brings the
        // count back to one.
        assertEquals(2, PropertyFragment.customEditList.size());
        item(menu, 3);
        assertEquals(1, PropertyFragment.customEditList.size());
        assertFalse(act.getSlideMenu().isOpen());

        // Back shows a confirm dialog carrying the exitzhizuo text. shipei_btn dismisses it and
        // the activity stays, while zhijie_btn finishes the activity.
        act.onBackPressed();
        assertEquals(act.getString(R.string.exitzhizuo), ((TextView) shown(R.id.text_tv)).getText().toString());
        shown(R.id.shipei_btn).performClick();
        // Waits for the dialog to dismiss before back is pressed again.
        idle(1000);
        assertFalse(act.isFinishing());
        act.onBackPressed();
        shown(R.id.zhijie_btn).performClick();
        assertTrue(act.isFinishing());
    }

    // ---- job 10 ----

    @Test
    public void textLines_addTypeStyleMoveRulersToggleRemove() {
        startEditor();
        PropertyFragment prop = page(PropertyFragment.class);
        MainFragment main = page(MainFragment.class);
        int before = PropertyFragment.customEditList.size();
        tap(prop, R.id.add_v_edit_tv);
        // Each add makes the new line MainFragment.chooseEdit. Here oritation is 1 for the
        // vertical line and 0 for the horizontal one.
        SEditText vertical = MainFragment.chooseEdit;
        assertEquals(1, vertical.oritation);
        tap(prop, R.id.add_edit_tv);
        SEditText line = MainFragment.chooseEdit;
        assertEquals(0, line.oritation);
        assertEquals(before + 2, PropertyFragment.customEditList.size());
        // The new line is a direct child of the shared customLayout, which is also where touches
        // enter below.
        assertSame(MainFragment.customLayout, line.getParent());

        line.setText("Hello");
        // The idle lets text watchers and posted layout run after setText.
        idle(300);
        assertEquals("Hello", line.getText().toString());

        tap(prop, R.id.textblod_cb);
        // The italic checkbox adds to bold rather than replacing it, so the typeface ends up both
        // bold and italic.
        assertTrue(line.getTypeface().isBold());
        tap(prop, R.id.textxieti_cb);
        assertTrue(line.getTypeface().isBold() && line.getTypeface().isItalic());

        // each ruler dragged two marks up (30 dp a mark) changes the chosen line
        float textSize = line.getTextSize();
        float spacing = line.getLineSpacingExtra();
        View root = prop.getView();
        int[] rulers = {R.id.ruler_margins, R.id.ruler_touming, R.id.ruler_textsize, R.id.ruler_linespace, R.id.ruler_textspace};
        for (int id : rulers) {
            View ruler = root.findViewById(id);
            // At xhdpi one dp is 2 px, so -120 px is 60 dp, which is two 30 dp marks. The
            // transparency ruler is dragged the other way, and the assertion below shows that
            // lowers alpha to 0.98.
            drag(ruler, 300, 20, id == R.id.ruler_touming ? 120 : -120, 0);
        }
        assertEquals(2, line.margin);
        // The margin value 2 is in dp. At xhdpi the layout parameter holds it as 4 px.
        assertEquals(4, ((RelativeLayout.LayoutParams) line.getLayoutParams()).leftMargin); // 2 dp
        assertEquals(0.98f, line.getAlpha(), 0.001f);
        assertNotEquals(textSize, line.getTextSize(), 0.1f);
        assertNotEquals(spacing, line.getLineSpacingExtra(), 0.1f);
        assertEquals(0.075f, line.getLetterSpacing(), 0.001f);

        // one finger moves it; two fingers scale and turn it
        // touches go in through the layout holding the lines, as on a device
        ViewGroup lines = MainFragment.customLayout;
        // Centre of the line in the parent's coordinates, because the touches go to the parent.
        float cx = line.getLeft() + line.getWidth() / 2f, cy = line.getTop() + line.getHeight() / 2f;
        drag(lines, cx, cy, 40, 30);
        // The move shows up as translation, not as a layout change, so left and top stay put and
        // the centre is shifted by hand below.
        assertEquals(40, line.getTranslationX(), 1);
        assertEquals(30, line.getTranslationY(), 1);
        cx += 40;
        cy += 30;
        long t = SystemClock.uptimeMillis();
        // The first finger sits 20 px left of the centre.
        lines.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[]{cx - 20, cy}));
        // Pointer index 1 is shifted into the action, so the framework reads the event as the
        // second finger going down 40 px to the right of the first.
        lines.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{cx - 20, cy}, new float[]{cx + 20, cy}));
        lines.dispatchTouchEvent(event(t, t + 20, MotionEvent.ACTION_MOVE, new float[]{cx - 20, cy}, new float[]{cx + 20, cy}));
        // The fingers spread to 80 px apart horizontally and 40 px vertically, where before they
        // were 40 px apart on a horizontal line.
        lines.dispatchTouchEvent(event(t, t + 40, MotionEvent.ACTION_MOVE, new float[]{cx - 40, cy - 20}, new float[]{cx + 40, cy + 20}));
        lines.dispatchTouchEvent(event(t, t + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{cx - 40, cy - 20}, new float[]{cx + 40, cy + 20}));
        lines.dispatchTouchEvent(event(t, t + 80, MotionEvent.ACTION_UP, new float[]{cx - 40, cy - 20}));
        // Scale is the new span over the old one: hypot(80, 40) / 40 is about 2.236. The rotation
        // is the angle of the new finger line, atan2(40, 80), about 26.6 degrees, because the old
        // line was horizontal.
        assertEquals(Math.hypot(80, 40) / 40, line.getScaleX(), 0.01);
        assertEquals(Math.toDegrees(Math.atan2(40, 80)), line.getRotation(), 0.5);

        // the editable toggle
        tap(main, R.id.editable_iv);
        for (SEditText e : PropertyFragment.customEditList) {
            assertFalse(e.isFocusable());
        }
        tap(main, R.id.editable_iv);
        for (SEditText e : PropertyFragment.customEditList) {
            assertTrue(e.isFocusable());
        }

        // remove the line that holds the cursor
        line.requestFocus();
        // Remove acts on the line holding focus. The vertical line added first is left in the
        // list.
        tap(prop, R.id.remove_edit_tv);
        assertFalse(PropertyFragment.customEditList.contains(line));
        assertNull(line.getParent());
        assertTrue(PropertyFragment.customEditList.contains(vertical));
    }

    @Test
    public void textLines_atMostElevenAndRulesThatRefuse() {
        startEditor();
        PropertyFragment prop = page(PropertyFragment.class);
        for (int i = 0; i < 14; i++) {
            // Fourteen adds, alternating horizontal and vertical. Together with the starting line
            // the list stops at eleven, and the layout child count matches.
            tap(prop, i % 2 == 0 ? R.id.add_edit_tv : R.id.add_v_edit_tv);
        }
        assertEquals(11, PropertyFragment.customEditList.size());
        assertEquals(11, MainFragment.customLayout.getChildCount());

        // a tap beside the lines leaves none focused: nothing to remove
        tap(page(MainFragment.class), R.id.root_rl);
        tap(prop, R.id.remove_edit_tv);
        assertEquals(11, PropertyFragment.customEditList.size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未选中任何文字输入行"));

        // a vertical line takes no letter spacing
        SEditText vertical = PropertyFragment.customEditList.get(10);
        assertEquals(1, vertical.oritation);
        // Setting chooseEdit directly picks the line the rulers act on, without any focus change.
        MainFragment.chooseEdit = vertical;
        // The same two-mark drag on the letter-spacing ruler as in the line test, which is refused
        // here.
        drag(prop.getView().findViewById(R.id.ruler_textspace), 300, 20, -120, 0);
        assertEquals("竖行文字无法设置字间距", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, vertical.getLetterSpacing(), 0f);
    }

    // ---- job 11 ----

    @Test
    public void fonts_builtInAndCustomApplyPinUnpinDelete() throws Exception {
        // The font file is created before the editor starts, so the grid counts it when it loads.
        File mine = customFont("mine.ttf");
        startEditor();
        FontsFragment fonts = page(FontsFragment.class);
        AdapterView<?> grid = fonts.getView().findViewById(R.id.fonts_gv);
        assertEquals(15 + 1 + 1, grid.getAdapter().getCount());
        SEditText line = MainFragment.chooseEdit;

        // the first tile is the system font; the others load (here all the same placeholder) font files
        item(grid, 0);
        // The measured width of the same word serves as a fingerprint of the typeface now applied.
        float systemWidth = line.getPaint().measureText("Hello");
        item(grid, 2);
        // The chosen font's file name is stored under text_Font.
        assertEquals("jindd.ttf", PreferenceUtil.getInstance(act).getString("text_Font", null));
        assertNotEquals(systemWidth, line.getPaint().measureText("Hello"), 0.5f);
        item(grid, 0);
        // Tile 0 restores the system font exactly.
        assertEquals(systemWidth, line.getPaint().measureText("Hello"), 0.01f);
        // Position 15 is the custom font's tile in these tests.
        item(grid, 15);
        assertNotEquals(systemWidth, line.getPaint().measureText("Hello"), 0.5f);

        // Pinning moves the file into MoveText/.TopFonts off the calling thread, hence the wait
        // for the new file before the old one is checked.
        longItem(grid, 15);
        tapSheet(act.getString(R.string.topthefont));
        File pinned = new File(fontsDir("MoveText/.TopFonts"), "mine.ttf");
        waitFor(pinned::exists, 5000);
        idle(100);
        assertFalse(mine.exists());
        assertEquals("该字体已置顶", ShadowToast.getTextOfLatestToast());

        // Once pinned, the font sits at position 0, so unpinning long-presses tile 0 and the file
        // moves back.
        longItem(grid, 0);
        tapSheet(act.getString(R.string.canceltopfont));
        waitFor(mine::exists, 5000);
        idle(100);
        assertFalse(pinned.exists());

        longItem(grid, 15);
        tapSheet(act.getString(R.string.deletefont));
        // Deleting asks for confirmation first. zhijie_btn confirms, the file goes and the grid
        // shrinks by one.
        idle(900);
        shown(R.id.zhijie_btn).performClick();
        assertFalse(mine.exists());
        assertEquals(16, grid.getAdapter().getCount());
    }

    @Test
    public void fonts_aCustomFontWhoseFileIsGone() throws Exception {
        // The file exists while the grid loads and is deleted afterwards.
        File gone = customFont("gone.ttf");
        startEditor();
        AdapterView<?> grid = page(FontsFragment.class).getView().findViewById(R.id.fonts_gv);
        assertEquals(17, grid.getAdapter().getCount());
        SEditText line = MainFragment.chooseEdit;
        Typeface before = line.getTypeface();
        assertTrue(gone.delete());
        item(grid, 15);
        // A failed load shows the setfonterror toast and leaves the very same Typeface object on
        // the line.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(act.getString(R.string.setfonterror)));
        assertSame(before, line.getTypeface());
        // scrolled to and drawn again, the grid drops the missing font
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        idle(300);
        ((GridView) grid).setSelection(15);
        idle(300);
        assertEquals(16, grid.getAdapter().getCount());
    }

    // ---- job 12 ----

    @Test
    public void effects_coloursEffectsAndTuningDialogsChangeTheLine() {
        startEditor();
        ColorFragment colour = page(ColorFragment.class);
        AdapterView<?> grid = colour.getView().findViewById(R.id.fonts_gv);
        // The colour grid reuses the fonts_gv id in its own layout.
        assertEquals(60, grid.getAdapter().getCount());
        SEditText line = MainFragment.chooseEdit;
        line.setText("Hello");
        idle(300);

        // a fresh line's third outline colour (position 17) in the three-outline dialog, before any tap on tile 5
        longItem(grid, 5);
        // The long press shows a DialogPlus content container, and closeSheet proves it is gone
        // before tile 20 is clicked.
        assertNotNull(shown(com.orhanobut.dialogplus.R.id.dialogplus_content_container));
        closeSheet();

        item(grid, 20); // black
        assertEquals(Color.BLACK, line.getCurrentTextColor());
        // The chosen colour is also stored under editTextColor.
        assertEquals(Color.BLACK, PreferenceUtil.getInstance(act).getInt("editTextColor", 0));

        item(grid, 0); // custom colour: the picker opens, a tap on its middle takes the colour
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's view is the second child of the first child of the dialog's content frame.
        // Its width is read after the idle lets it lay out.
        View pickerView = ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        idle(100);
        float pcx = pickerView.getWidth() / 2f, pcy = pickerView.getWidth() / 2f;
        tapAt(pickerView, pcx, pcy);
        assertEquals(Color.parseColor("#ff0ff0"), line.getCurrentTextColor());

        item(grid, 1);
        // One effect per tile: 1 sets an emboss mask, 3 a blur mask and 6 a linear-gradient
        // shader.
        assertTrue(line.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
        item(grid, 3);
        assertTrue(line.getPaint().getMaskFilter() instanceof BlurMaskFilter);
        item(grid, 6);
        assertTrue(line.getPaint().getShader() instanceof LinearGradient);
        item(grid, 7);
        // Tile 7 leaves one colour span on each of the five characters of Hello.
        assertEquals(5, line.getText().getSpans(0, 5, ForegroundColorSpan.class).length);
        int saved = PreferenceUtil.getInstance(act).getInt("editTextColor", 0);
        item(grid, 4); // the second colour ends the random colours; the saved text colour stays
        assertEquals(saved, PreferenceUtil.getInstance(act).getInt("editTextColor", 0));
        item(grid, 4);
        item(grid, 7);
        item(grid, 12);
        // Strikethrough and underline are added as spans over the text rather than as paint flags.
        assertEquals(1, line.getText().getSpans(0, 5, StrikethroughSpan.class).length);
        item(grid, 13);
        assertEquals(1, line.getText().getSpans(0, 5, UnderlineSpan.class).length);
        item(grid, 8);
        assertTrue(line.getShadowRadius() > 0);

        // each effect tile changes what the line draws (14, the 3D tilt, is drawn through
        // android.graphics.Camera, whose matrix Robolectric leaves at identity: checked by its angles)
        item(grid, 14);
        // Precedence in Java binds && before ||, so this passes when the tilt flag is set with a
        // non-zero X angle, or when the Y or Z angle is non-zero.
        assertTrue(line.isQinXie && line.getRotateX() != 0 || line.getRotateY() != 0 || line.getRotateZ() != 0);
        // Each tap changes the line's effects, so a bitmap taken before the tap must differ from
        // one taken after it. sameAs compares the pixels.
        for (int pos = 1; pos <= 15; pos++) {
            if (pos == 14) {
                continue;
            }
            Bitmap was = drawn(line);
            item(grid, pos);
            assertFalse("tile " + pos, was.sameAs(drawn(line)));
        }

        // a long press opens the tile's tuning dialog; its first slider or colour strip changes the line
        for (int pos : new int[]{1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13, 14, 15}) {
            // closeSheet at the end of each pass checks the sheet is gone, so every long press
            // starts from no open dialog.
            longItem(grid, pos);
            View sheet = shown(com.orhanobut.dialogplus.R.id.dialogplus_content_container);
            assertNotNull("dialog " + pos, sheet);
            Bitmap was = drawn(line);
            float tilt = line.getRotateX();
            // When the dialog has no slider, it is expected to hold a colour GridView, and that
            // grid's fourth cell is tapped.
            RangeSeekBar bar = first(sheet, RangeSeekBar.class);
            if (bar != null) {
                // the line dialogs (12, 13) have two thumbs over the characters: move the right one to the middle
                tapAt(bar, bar.getWidth() * (pos == 12 || pos == 13 ? 0.5f : 0.9f), bar.getHeight() / 2f);
            } else {
                item(first(sheet, GridView.class), 3);
            }
            if (pos == 12 || pos == 13) {
                // the right thumb at the middle marks the first three characters (with the outline
                // layers on, the framework draws no line under replacement spans: checked on the text)
                Object[] marks = line.getText().getSpans(0, 5, (Class<?>) (pos == 12 ? StrikethroughSpan.class : UnderlineSpan.class));
                assertEquals(1, marks.length);
                assertEquals(3, line.getText().getSpanEnd(marks[0]));
            }
            if (pos == 14) {
                // The tilt dialog is checked by its X angle, for the Camera reason noted above.
                assertNotEquals(tilt, line.getRotateX(), 0.1f);
            } else if (pos != 12 && pos != 13) {
                assertFalse("dialog " + pos, was.sameAs(drawn(line)));
            }
            // Also checks that back dismissed the sheet, so the next tile does not find this one's
            // views.
            closeSheet();
        }

        // neon: its first two colours may both be white while the third and fourth are off
        longItem(grid, 10);
        View neon = shown(com.orhanobut.dialogplus.R.id.dialogplus_content_container);
        // The first two colour grids take the same cell 11, and the third takes cell 0.
        item(neon.findViewById(R.id.oncolor_gv), 11);
        item(neon.findViewById(R.id.twocolor_gv), 11);
        item(neon.findViewById(R.id.threecolor_gv), 0);
        assertTrue(line.getPaint().getShader() instanceof LinearGradient);
        closeSheet();
    }
}
