/*
 * Drives the app's GIF gallery, photo gallery, GIF chooser, custom text screen and share popups
 * under Robolectric, against files the test itself writes into external storage. Helpers from
 * JobSupport create the files and drive the views. The local helpers read back media-scan
 * broadcasts, tap the newest share popup and register fake share targets in the shadow package
 * manager. Each test then checks the result through shadows: which files remain, which broadcasts
 * were sent, which activities were started, the result intent, toasts and popup windows.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.share.cool.ShareUtils;
import com.talviria.app.beautifulwords.obj.DocBean;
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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.talviria.app.beautifulwords.JobSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 22-26: the two galleries of <ext>/MoveText, choosing a GIF of the device, the custom text
 * fonts and the share popup. Files are made by the test with the app's own GIF encoder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {
    /**
     * Prefix of the content Uris the app hands out for files in MoveText; the tests append a file
     * name to it, so MoveText/share.gif is expected as PROVIDER + "share.gif".
     */
    private static final String PROVIDER = "content://com.talviria.app.movetext.fileprovider/movetext/";

    /** A device with its storage mounted, in a new process. */
    @Before
    public void freshProcess() throws Exception {
        // Runs before every test in this order, so each test writes into mounted storage and
        // starts with no share state carried over from an earlier test in the same process.
        mountStorage();
        forgetShareState();
    }

    /**
     * Collects the path of every media-scanner broadcast the application has sent so far, in send
     * order, skipping all other broadcasts; it returns an empty list when nothing was scanned.
     */
    private static List<String> scannedPaths() {
        List<String> paths = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                // Assumes each scan broadcast carries a data Uri; one without data would throw
                // here and fail the test.
                paths.add(intent.getData().getPath());
            }
        }
        return paths;
    }

    /** Taps position on the share popup that was shown last. */
    private static void tapShare(int position) {
        // Needs a popup to have been shown already, otherwise the latest popup is null and this
        // line throws; in these tests positions 0 to 4 are app tiles and 5 is the system chooser.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapItem(content.findViewById(R.id.share_gv), position);
    }

    /** sent hands share.gif to the app {package, activity or null}. */
    private static void assertSharedTo(String[] target, Intent sent) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(target[0], sent.getPackage());
        // A null activity in target means the intent names only a package, with no component,
        // leaving the activity choice inside that package to the system.
        assertEquals(target[1], sent.getComponent() == null ? null : sent.getComponent().getClassName());
        assertEquals(PROVIDER + "share.gif", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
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
                // The MIME type is a constant, so the checked exception can only mean a broken
                // setup; rethrowing it as an AssertionError keeps the helper's signature free of
                // it.
                throw new AssertionError(e);
            }
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    /** Job 22: side menu 1 (EditorJobsTest) lists the GIFs of MoveText newest first; play, share, edit mode, delete. */
    @Test
    public void myGifsListPlayShareDelete() throws Exception {
        File older = gif(ext("MoveText/older.gif"));
        File newer = gif(ext("MoveText/newer.gif"));
        // Puts older a full minute behind newer, so the expected order comes from modification
        // times and not from the order the files were written; the PNG is not a GIF and must not
        // be listed, hence a count of 2.
        older.setLastModified(newer.lastModified() - 60_000);
        picture(ext("MoveText/frame.png"), 16, 16, Color.GREEN);

        ShowImageActivity gallery = Robolectric.buildActivity(ShowImageActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.show_gv);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, gallery.files.get(0).imgFile);

        // A long press toggles check mode on and the second one toggles it off, so the later tap
        // plays instead of checking.
        longPressItem(grid, 0); // check mode, and lifting the finger opens nothing
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.editimg_ll).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.showgif_rl).getVisibility());
        longPressItem(grid, 0);
        assertEquals(View.GONE, gallery.findViewById(R.id.editimg_ll).getVisibility());

        tapItem(grid, 0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.showgif_rl).getVisibility());
        assertTrue(((ShowGIfView) gallery.findViewById(R.id.item_gif_icon)).isPlaying());
        gallery.findViewById(R.id.choosegif_tv).performClick();
        // The chooser wraps the real ACTION_SEND in EXTRA_INTENT, and its stream must be the
        // newest GIF, since that is the one opened at position 0.
        tapShare(5);   // the system chooser
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PROVIDER + "newer.gif", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        gallery.findViewById(R.id.edit_btn).performClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.editimg_ll).getVisibility());
        // Lets the grid lay out its children, so getChildAt returns a view whose CheckBox can be
        // clicked.
        idle();
        // Child 1 is older because the list is newest first; deleting it must leave newer, and
        // exactly one scan broadcast for older shows that deleting announces each removed file
        // while playing and sharing announce nothing.
        first(grid.getChildAt(1), CheckBox.class).performClick();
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
                picture(ext("MoveText/a.png"), 16, 16, Color.GREEN).getPath(),
                picture(ext("MoveText/b.jpg"), 16, 16, Color.GREEN).getPath(),
                gif(ext("MoveText/c.gif")).getPath()));
        // A text file in the same folder must be skipped, so the count stays at the three images.
        ext("MoveText/notes.txt").createNewFile();

        com.daldevo.photif.ShowImageActivity gallery =
                Robolectric.buildActivity(com.daldevo.photif.ShowImageActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.show_gv);
        assertEquals(3, grid.getAdapter().getCount());

        longPressItem(grid, 0); // check mode, and lifting the finger opens no viewer
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.editimg_ll).getVisibility());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        longPressItem(grid, 0);

        tapItem(grid, 0);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // the viewer gets the app's content Uri with the read grant; it reads back the tapped file
        assertTrue(view.getDataString().startsWith(PROVIDER));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Maps the Uri's last segment back onto MoveText and reads it through the content
        // resolver, proving the Uri names a real listed file and that the provider serves its
        // exact bytes.
        File tapped = ext("MoveText/" + view.getData().getLastPathSegment());
        assertTrue(images.contains(tapped.getPath()));
        try (InputStream in = gallery.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(Files.readAllBytes(tapped.toPath()), in.readAllBytes());
        }

        gallery.findViewById(R.id.edit_btn).performClick();
        idle();
        // Checks children 0 and 1; save then sends one scan broadcast per checked file, and since
        // nothing has been deleted yet, these two paths are exactly the chosen files.
        first(grid.getChildAt(0), CheckBox.class).performClick();
        first(grid.getChildAt(1), CheckBox.class).performClick();
        gallery.findViewById(R.id.save_tv).performClick();
        List<String> chosen = scannedPaths();
        assertEquals(2, chosen.size());
        assertEquals("所有选中的图片已经更新到手机图库中~~~~~", ShadowToast.getTextOfLatestToast());

        // The selection survives the save, so delete removes the same two files; the loop then
        // requires each image to exist exactly when it was not chosen.
        gallery.findViewById(R.id.delete_tv).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        for (String path : images) {
            assertEquals(!chosen.contains(path), new File(path).exists());
        }
    }

    /** Both galleries: an empty folder says so; delete with nothing chosen deletes nothing. */
    @Test
    public void galleriesEmptyFolderAndNothingChosen() throws Exception {
        // Storage is fresh, so MoveText is empty and the empty-folder label must show.
        com.daldevo.photif.ShowImageActivity empty =
                Robolectric.buildActivity(com.daldevo.photif.ShowImageActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.null_tv).getVisibility());

        File kept = gif(ext("MoveText/kept.gif"));
        ShowImageActivity gifs = Robolectric.buildActivity(ShowImageActivity.class).setup().get();
        // Edit mode is on but nothing is checked, so delete only warns; the photo gallery below is
        // not even put in edit mode, and kept must survive both.
        gifs.findViewById(R.id.edit_btn).performClick();
        gifs.findViewById(R.id.delete_tv).performClick();
        assertEquals("你并没有选中任何作品~~~~~", ShadowToast.getTextOfLatestToast());
        com.daldevo.photif.ShowImageActivity photos =
                Robolectric.buildActivity(com.daldevo.photif.ShowImageActivity.class).setup().get();
        photos.findViewById(R.id.delete_tv).performClick();
        assertEquals("你并没有选中任何图片~~~~~", ShadowToast.getTextOfLatestToast());
        assertTrue(kept.exists());
    }

    /**
     * Job 24: the device's GIFs are listed newest first, also many made at one time (the JOBS.md
     * comparator slip); a tap previews one; choosegif_tv returns its path.
     */
    @Test
    public void chooseGifReturnsPath() throws Exception {
        // Rounds to whole seconds so the times set below survive file systems that store
        // modification times in seconds.
        long now = System.currentTimeMillis() / 1000 * 1000;
        Set<String> gifs = new HashSet<>();
        // The times come from i % 3: i=0 gets now, i=1 now-1000, i=2 now-2000, i=3 now again, so
        // 33 files share each time; even i go to Pictures and odd i to MoveText/works.
        for (int i = 0; i < 99; i++) {   // made at only three different times
            File gif = gif(ext((i % 2 == 0 ? "Pictures/" : "MoveText/works/") + i + ".gif"));
            assertTrue(gif.setLastModified(now - i % 3 * 1000));
            gifs.add(gif.getPath());
        }
        // A PNG in a scanned folder must not be listed, which is why the expected count is exactly
        // 99.
        picture(ext("Pictures/c.png"), 16, 16, Color.GREEN);

        ChooseGIFActivity activity = Robolectric.buildActivity(ChooseGIFActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.show_gv);
        // found on a thread, then sorted
        waitFor(() -> grid.getAdapter().getCount() == 99 && newestFirst(activity.files), 30000);

        // Taps position 1, so the returned "path" extra must equal files.get(1) and be one of the
        // GIFs written above.
        tapItem(grid, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showgif_rl).getVisibility());
        activity.findViewById(R.id.choosegif_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertEquals(activity.files.get(1).getPath(), path);
        assertTrue(gifs.contains(path));
        assertTrue(activity.isFinishing());
    }

    /**
     * Accepts any order among files with equal times and returns true for an empty or one-item
     * list; it fails only when a later file is strictly newer than the one before it.
     */
    private static boolean newestFirst(List<DocBean> files) {
        for (int i = 1; i < files.size(); i++) {
            if (new File(files.get(i - 1).getPath()).lastModified() < new File(files.get(i).getPath()).lastModified()) {
                return false;
            }
        }
        return true;
    }

    /** Job 25: set_btn cycles the four asset fonts on customtext_tv, then starts over. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void customTextCyclesFonts() {
        // Five clicks against four fonts: the fifth must wrap back to the first; the legacy
        // graphics mode is set so the typeface shadow reports the asset path each font was loaded
        // from.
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

    /**
     * Job 26: each app tile of the share popup hands the file to its app. Its last tile, the system
     * chooser, is taken by myGifsListPlayShareDelete and the exports; Utils.shareWithVideo by the works
     * list (SideScreensTest) and the video export.
     */
    @Test
    public void shareSendsFileToEachTarget() throws Exception {
        // Only these fake targets exist, so each intent below can resolve only to a registered
        // package or activity.
        install("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        install("com.qzone", "com.qzone.ui.operation.QZonePublishMoodActivity");
        File file = gif(ext("MoveText/share.gif"));
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // Row i is the target expected from tile i; rows with a null activity expect an intent
        // that names only the package.
        String[][] expected = {
                {"com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"},   // QQ
                {"com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"},                 // WeChat
                {"com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"},          // moments
                {"com.tencent.mobileqq", null},                                           // QZone (Tencent)
                {"com.qzone", null}};                                                     // QZone app
        for (int i = 0; i < expected.length; i++) {
            // A new popup is shown each round, so tapShare always taps the one just opened.
            ShareUtils.getInstance(host).shareGIF(host, "t", "c", file.getPath());
            tapShare(i);
            Intent sent = shadowOf(host).getNextStartedActivity();
            assertSharedTo(expected[i], sent);
        }

        // The other two popups label their tiles alike; a later screen shares from itself.
        Activity later = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View anchor = later.getWindow().getDecorView();
        // The account popup reuses the same rows in another order: tile 0 goes package-only like
        // tile 3, tiles 1 and 2 go to the two activities of one package, and tiles 3 and 4 are the
        // same as in the first popup.
        String[][] account = {expected[3], expected[1], expected[2], expected[3], expected[4]};
        for (String[][] targets : new String[][][]{expected, account}) {
            for (int i = 0; i < targets.length; i++) {
                if (targets == expected) {
                    ShareUtils.getInstance(later).shareSomething(anchor, "t", "c", file.getPath());
                } else {
                    ShareUtils.getInstance(later).shareSomethingByAccount(anchor, "t", "c", file.getPath());
                }
                // The popup must be built on the screen that asked for it, not on host, which was
                // the first screen to use ShareUtils.getInstance.
                assertSame(later, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getContext());
                tapShare(i);
                // Peeking does not consume the started intent, so the next line still takes it
                // once it has arrived.
                waitFor(() -> shadowOf(later).peekNextStartedActivity() != null, 5000); // QQ shares from a thread
                assertSharedTo(targets[i], shadowOf(later).getNextStartedActivity());
            }
        }
        // Intents from the later popups must not land on the first screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** Share without WeChat or QQ installed: the tile says so and nothing is started. */
    @Test
    public void shareToMissingAppIsRefused() throws Exception {
        // Only the package behind tile 4 is installed, so tile 1 must report its app missing, and
        // tile 3's package-only target cannot resolve.
        install("com.qzone", "com.qzone.ui.operation.QZonePublishMoodActivity");
        File file = gif(ext("MoveText/share.gif"));
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();

        ShareUtils.getInstance(host).shareGIF(host, "t", "c", file.getPath());
        tapShare(1);
        assertEquals("未在您的手机上发现微信软件。请确认是否已经安装了微信", ShadowToast.getTextOfLatestToast());
        ShareUtils.getInstance(host).shareGIF(host, "t", "c", file.getPath());
        tapShare(3);
        // Lets the failure toast be posted before it is read.
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发表失败"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
