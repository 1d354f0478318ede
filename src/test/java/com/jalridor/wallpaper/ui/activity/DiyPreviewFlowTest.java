/*
 * End-to-end Robolectric flow of a DIY wallpaper: album, then preview, then editor, then apply. A
 * fake media store registered under the "media" authority gives PhotoAlbumActivity one picture or
 * one video. The intent the album starts opens the preview, and the DIY button there starts the
 * crop (996) or trim (997) editor for a result. That result is handed back to the preview by hand,
 * and applying it must store the edited file in the applied prefs. The preview controller is kept
 * in a field so that each test's preview is paused, stopped and destroyed afterwards.
 */
package com.jalridor.wallpaper.ui.activity;

import static com.jalridor.wallpaper.StartSupport.click;
import static com.jalridor.wallpaper.StartSupport.screen;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static com.jalridor.wallpaper.ui.activity.DiyTestSupport.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.WallpaperDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.util.Prefs;

/** A DIY wallpaper from the album through its preview: cropped and applied, or trimmed and applied. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiyPreviewFlowTest {
    private Application app;
    /**
     * Set by pickAndPreview. tearDown dereferences it, so every test must open a preview.
     */
    private ActivityController<? extends BasePreViewActivity> preview;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartSupport.reset(RuntimeEnvironment.getApplication());
        // The fake store's rows live in static lists, so they are emptied before each test fills
        // them.
        DiyTestSupport.FakeMediaStore.images.clear();
        DiyTestSupport.FakeMediaStore.videos.clear();
        Robolectric.setupContentProvider(DiyTestSupport.FakeMediaStore.class, "media");
    }

    @After
    public void tearDown() {
        preview.pause().stop().destroy();
    }

    /** Picks the album's only item and opens the preview the album starts. */
    private <T extends BasePreViewActivity> T pickAndPreview(int type, Class<T> screen) throws Exception {
        Intent intent = new Intent(app, PhotoAlbumActivity.class).putExtra("type", type);
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get();
        // The album shows two entries with the picked item at position 1. The test waits until
        // that row is bound before clicking it.
        waitFor(() -> album.photoList.size() == 2
                && album.recyclerView_choose_photo.findViewHolderForAdapterPosition(1) != null);
        click(album.recyclerView_choose_photo.findViewHolderForAdapterPosition(1).itemView);
        // The preview is built from the intent the album actually started, so the extras it
        // receives are the album's own.
        ActivityController<T> controller = Robolectric.buildActivity(screen, shadowOf(album).getNextStartedActivity()).setup();
        preview = controller;
        T a = controller.get();
        assertEquals(View.VISIBLE, a.ll_layout_diy_btn.getVisibility());
        return a;
    }

    /** Presses the DIY button and runs the editor it opens for its result, which the preview then receives. */
    private <E extends Activity> E edit(BasePreViewActivity a, Class<E> editor, int requestCode) {
        // The DIY button must start the editor for a result with the expected request code. The
        // editor is built from that intent and set up.
        click(a.ll_layout_diy_btn);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(editor, started.intent).setup().get();
    }

    @Test
    public void albumPictureIsCroppedThenApplied() throws Exception {
        File picture = writeJpeg(new File(app.getExternalCacheDir(), "DCIM/leaf.jpg"), 200, 100, 0xFF2E8B57);
        // The row is {_id, _data, duration}. The id must be a Long because openFile compares it
        // with the parsed id.
        DiyTestSupport.FakeMediaStore.images.add(new Object[]{1L, picture.getPath(), 0});
        FourKPreViewActivity a = pickAndPreview(1, FourKPreViewActivity.class);
        waitFor(() -> PreviewFixture.pictureShown(a.iv_preview));
        screen(a, "diy_preview_picture");

        TrimPictureActivity crop = edit(a, TrimPictureActivity.class, 996);
        assertEquals(a.originalPath, crop.imagePath);
        click(crop.findViewById(R.id.iv_right_btn));
        // The crop result is handed to the preview by hand. The preview must then keep the crop's
        // output path as croppedPath.
        shadowOf(a).callOnActivityResult(996, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertEquals(crop.getCacheDir() + "/trim_picture/picture.jpg", a.croppedPath);

        click(a.ll_layout_apply_btn);
        // The apply popup's tv_apply_all option is chosen, and the applied id is written once the
        // apply finishes.
        click(PreviewFixture.popup().findViewById(R.id.tv_apply_all));
        waitFor(() -> a.wallpaper.id.equals(Prefs.get(a, "wallpaper_image_home_applied_bitmap", "")));
        // the 4K service draws the crop's copy, which took the deleted original's place
        assertEquals(a.croppedPath, Prefs.get(a, "wallpaper_static_path_applied", ""));
        assertTrue(new File(a.croppedPath).exists());
        // The saved record's id is the Make_diy category joined to the picked file's name.
        WallpaperDataBean saved = MyApp.getDatabase().getWallpaperDao().findById("Make_diy_leaf.jpg").get(0);
        assertEquals("Make_diy", saved.category);
    }

    @Test
    public void albumVideoIsTrimmedThenApplied() throws Exception {
        File clip = new File(app.getExternalCacheDir(), "DCIM/walk.mp4");
        clip.getParentFile().mkdirs();
        try (InputStream in = app.getResources().openRawResource(R.raw.jcamera_clip);
             FileOutputStream out = new FileOutputStream(clip)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        DiyTestSupport.FakeMediaStore.videos.add(new Object[]{1L, clip.getPath(), 4000L});
        VideoPreViewActivity a = pickAndPreview(3, VideoPreViewActivity.class);
        String original = a.mediaPath;

        TrimVideoActivity trim = edit(a, TrimVideoActivity.class, 997);
        // Starting at 1000 ms in a 4000 ms clip leaves a span of 3000 ms, which is the length
        // checked after the apply.
        trim.sb_trim_start.setProgress(1000);
        click(trim.findViewById(R.id.iv_right_btn));
        waitFor(trim::isFinishing);
        shadowOf(a).callOnActivityResult(997, Activity.RESULT_OK, shadowOf(trim).getResultIntent());
        // While the trimmed file is only pending, the preview plays it through the
        // wallpaper_media_path_preview pref.
        assertEquals(a.pendingMediaPath, Prefs.get(a, "wallpaper_media_path_preview", ""));

        click(a.ll_layout_apply_btn);
        // The trimmed file takes the original's place in the wallpaper's folder.
        String applied = (String) Prefs.get(a, "wallpaper_media_path_applied", "");
        assertEquals(new File(original).getParent(), new File(applied).getParent());
        assertFalse(new File(original).exists());
        assertEquals(3000, TrimVideoActivity.readMp4Duration(applied));
    }
}
