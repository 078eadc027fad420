package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.daldevo.photif.AnimatedGifEncoder;
import com.share.cool.ShareUtils;
import com.share.cool.Utils;
import com.talviria.app.beautifulwords.ui.CustomTextActivity;
import com.talviria.app.beautifulwords.widgt.ShowGIfView;
import com.talviria.app.movetext.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 22-26: the two galleries of <ext>/MoveText, choosing a GIF of the device, the custom text
 * fonts and the share popup. Files are made by the test with the app's own GIF encoder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {
    private static final String PROVIDER = "content://com.talviria.app.movetext.fileprovider/movetext/";

    /**
     * A device with its storage mounted, in a new process: the share helpers keep the first
     * context they are given and FileProvider keeps the first storage folder it saw.
     */
    @Before
    public void freshProcess() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        for (String name : new String[]{"com.share.cool.ShareUtils.shareUtils",
                "com.share.cool.ShareToQQ.shareToQQ", "com.share.cool.ShareToWechat.shareToWechat"}) {
            int dot = name.lastIndexOf('.');
            Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static File ext(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        return file;
    }

    private static Bitmap square(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A two-frame GIF written by the app's encoder. */
    private static File gif(String path) throws IOException {
        File file = ext(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();
            encoder.start(out);
            encoder.setRepeat(0);
            encoder.setDelay(100);
            encoder.addFrame(square(Color.RED));
            encoder.addFrame(square(Color.BLUE));
            encoder.finish();
        }
        return file;
    }

    private static File picture(String path, Bitmap.CompressFormat format) throws IOException {
        File file = ext(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            square(Color.GREEN).compress(format, 90, out);
        }
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the grid or list cell at position. */
    private static void tap(AdapterView<?> view, int position) {
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position,
                view.getItemIdAtPosition(position));
    }

    private static CheckBox checkBox(View cell) {
        if (cell instanceof CheckBox) {
            return (CheckBox) cell;
        }
        if (cell instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) cell).getChildCount(); i++) {
                CheckBox box = checkBox(((ViewGroup) cell).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }

    private static List<String> scannedPaths() {
        List<String> paths = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                paths.add(intent.getData().getPath());
            }
        }
        return paths;
    }

    /** Taps position on the share popup that was shown last. */
    private static void tapShare(int position) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = content.findViewById(R.id.share_gv);
        tap(grid, position);
    }

    private static void install(String pkg, String... activities) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String activity : activities) {
            ComponentName component = new ComponentName(pkg, activity);
            pm.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                filter.addDataType("image/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    /** Job 22: side menu 1 lists the GIFs of MoveText newest first; play, share, edit mode, delete. */
    @Test
    public void myGifsListPlayShareDelete() throws Exception {
        File older = gif("MoveText/older.gif");
        File newer = gif("MoveText/newer.gif");
        older.setLastModified(newer.lastModified() - 60_000);
        picture("MoveText/frame.png", Bitmap.CompressFormat.PNG);

        SlideMainActivity editor = Robolectric.buildActivity(SlideMainActivity.class).setup().get();
        tap((ListView) editor.findViewById(R.id.menuList_lv), 1);
        Intent open = shadowOf(editor).getNextStartedActivity();
        ShowImageActivity gallery = Robolectric.buildActivity(ShowImageActivity.class, open).setup().get();
        GridView grid = gallery.findViewById(R.id.show_gv);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, gallery.files.get(0).imgFile);

        tap(grid, 0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.showgif_rl).getVisibility());
        assertTrue(((ShowGIfView) gallery.findViewById(R.id.item_gif_icon)).isPlaying());
        gallery.findViewById(R.id.choosegif_tv).performClick();
        tapShare(5);   // the system chooser
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PROVIDER + "newer.gif", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        gallery.findViewById(R.id.edit_btn).performClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.editimg_ll).getVisibility());
        idle();
        checkBox(grid.getChildAt(1)).performClick();
        gallery.findViewById(R.id.delete_tv).performClick();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(Arrays.asList(older.getPath()), scannedPaths());
    }

    /** Job 23: png, jpg and gif of MoveText are listed; a tap opens the viewer; rescan and delete. */
    @Test
    public void photoGalleryOpenRescanDelete() throws Exception {
        Set<String> images = new HashSet<>(Arrays.asList(
                picture("MoveText/a.png", Bitmap.CompressFormat.PNG).getPath(),
                picture("MoveText/b.jpg", Bitmap.CompressFormat.JPEG).getPath(),
                gif("MoveText/c.gif").getPath()));
        ext("MoveText/notes.txt").createNewFile();

        com.daldevo.photif.ShowImageActivity gallery =
                Robolectric.buildActivity(com.daldevo.photif.ShowImageActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.show_gv);
        assertEquals(3, grid.getAdapter().getCount());

        tap(grid, 0);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertTrue(images.contains(view.getData().getPath()));

        gallery.findViewById(R.id.edit_btn).performClick();
        idle();
        checkBox(grid.getChildAt(0)).performClick();
        checkBox(grid.getChildAt(1)).performClick();
        gallery.findViewById(R.id.save_tv).performClick();
        List<String> chosen = scannedPaths();
        assertEquals(2, chosen.size());
        assertEquals("所有选中的图片已经更新到手机图库中~~~~~", ShadowToast.getTextOfLatestToast());

        gallery.findViewById(R.id.delete_tv).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        for (String path : images) {
            assertEquals(!chosen.contains(path), new File(path).exists());
        }
    }

    /** Both galleries: an empty folder says so; delete with nothing chosen deletes nothing. */
    @Test
    public void galleriesEmptyFolderAndNothingChosen() throws Exception {
        com.daldevo.photif.ShowImageActivity empty =
                Robolectric.buildActivity(com.daldevo.photif.ShowImageActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.null_tv).getVisibility());

        File kept = gif("MoveText/kept.gif");
        ShowImageActivity gifs = Robolectric.buildActivity(ShowImageActivity.class).setup().get();
        gifs.findViewById(R.id.edit_btn).performClick();
        gifs.findViewById(R.id.delete_tv).performClick();
        assertEquals("你并没有选中任何作品~~~~~", ShadowToast.getTextOfLatestToast());
        com.daldevo.photif.ShowImageActivity photos =
                Robolectric.buildActivity(com.daldevo.photif.ShowImageActivity.class).setup().get();
        photos.findViewById(R.id.delete_tv).performClick();
        assertEquals("你并没有选中任何图片~~~~~", ShadowToast.getTextOfLatestToast());
        assertTrue(kept.exists());
    }

    /** Job 24: the device's GIFs are listed; a tap previews one; choosegif_tv returns its path. */
    @Test
    public void chooseGifReturnsPath() throws Exception {
        Set<String> gifs = new HashSet<>(Arrays.asList(gif("Pictures/a.gif").getPath(),
                gif("MoveText/works/b.gif").getPath()));
        picture("Pictures/c.png", Bitmap.CompressFormat.PNG);

        ChooseGIFActivity activity = Robolectric.buildActivity(ChooseGIFActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.show_gv);
        for (int i = 0; i < 250 && grid.getAdapter().getCount() < 2; i++) {   // found on a thread
            Thread.sleep(20);
            idle();
        }
        idle();
        assertEquals(2, grid.getAdapter().getCount());

        tap(grid, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showgif_rl).getVisibility());
        activity.findViewById(R.id.choosegif_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertEquals(activity.files.get(1).getPath(), path);
        assertTrue(gifs.contains(path));
        assertTrue(activity.isFinishing());
    }

    /** Job 25: set_btn cycles the four asset fonts on customtext_tv, then starts over. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void customTextCyclesFonts() {
        CustomTextActivity activity = Robolectric.buildActivity(CustomTextActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.customtext_tv);
        List<String> fonts = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.set_btn).performClick();
            Typeface typeface = text.getTypeface();
            fonts.add(shadowOf(typeface).getFontDescription().getFamilyName());
        }
        assertEquals(Arrays.asList("font/xindexingcao57.ttf", "font/fancun.TTF", "font/guyinfanti.TTF",
                "font/luobu.ttf", "font/xindexingcao57.ttf"), fonts);
    }

    /** Job 26: each tile of the share popup hands the file to its app; a video goes to the chooser. */
    @Test
    public void shareSendsFileToEachTarget() throws Exception {
        install("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        install("com.qzone", "com.qzone.ui.operation.QZonePublishMoodActivity");
        File file = gif("MoveText/share.gif");
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();

        String[][] expected = {
                {"com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"},   // QQ
                {"com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"},                 // WeChat
                {"com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"},          // moments
                {"com.tencent.mobileqq", null},                                           // QZone (Tencent)
                {"com.qzone", null}};                                                     // QZone app
        for (int i = 0; i < expected.length; i++) {
            ShareUtils.getInstance(host).shareGIF(host, "t", "c", file.getPath());
            tapShare(i);
            Intent sent = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(expected[i][0], sent.getPackage());
            assertEquals(expected[i][1], sent.getComponent() == null ? null : sent.getComponent().getClassName());
            assertEquals(PROVIDER + "share.gif", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        }
        ShareUtils.getInstance(host).shareGIF(host, "t", "c", file.getPath());
        tapShare(5);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PROVIDER + "share.gif", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        File video = ext("MoveText/works/clip.mp4");
        video.createNewFile();
        Utils.shareWithVideo(host, "s", "t", video.getPath());
        send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(PROVIDER + "works/clip.mp4", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /** Share without WeChat or QQ installed: the tile says so and nothing is started. */
    @Test
    public void shareToMissingAppIsRefused() throws Exception {
        install("com.qzone", "com.qzone.ui.operation.QZonePublishMoodActivity");
        File file = gif("MoveText/share.gif");
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();

        ShareUtils.getInstance(host).shareGIF(host, "t", "c", file.getPath());
        tapShare(1);
        assertEquals("未在您的手机上发现微信软件。请确认是否已经安装了微信", ShadowToast.getTextOfLatestToast());
        ShareUtils.getInstance(host).shareGIF(host, "t", "c", file.getPath());
        tapShare(3);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发表失败"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
