/*
 * Tests the album picker. It lists the device's pictures or videos from a fake media store, with a
 * camera tile at position 0, and turns a pick into a DIY wallpaper bean for the 4K or video
 * preview. setUp empties the fake store and registers it under the media authority, so each test
 * adds rows before opening the album. openAlbum waits for the expected tile count, tap waits until
 * the row is bound, and openedPreview consumes the next started intent and returns its wallpaper
 * extra. The camera tests follow the permission path through DexterActivity and CameraActivity.
 */
package com.jalridor.wallpaper.ui.activity;

import static com.jalridor.wallpaper.StartSupport.screen;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static com.jalridor.wallpaper.ui.activity.DiyTestSupport.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** Album: the device's pictures or videos, a camera tile first; a pick becomes a DIY preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoAlbumActivityTest {
    private Application app;
    private File gallery;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Test files go under the external cache's DCIM folder; the fake store rows point at their
        // paths.
        gallery = new File(app.getExternalCacheDir(), "DCIM");
        DiyTestSupport.FakeMediaStore.images.clear();
        DiyTestSupport.FakeMediaStore.videos.clear();
        // MediaStore queries go to the media authority, so the album reads this fake provider. The
        // rows are static, hence the clearing above.
        Robolectric.setupContentProvider(DiyTestSupport.FakeMediaStore.class, "media");
    }

    /**
     * Type 1 lists pictures and type 3 videos, as these tests use them. expectedTiles includes the
     * camera tile, so an empty album expects 1.
     */
    private PhotoAlbumActivity openAlbum(int type, int expectedTiles) throws Exception {
        Intent intent = new Intent(app, PhotoAlbumActivity.class).putExtra("type", type).putExtra("name", "Album");
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get();
        // The list fills asynchronously; waiting on both the adapter and the size avoids reading
        // it half-filled.
        waitFor(() -> album.adapter != null && album.photoList.size() == expectedTiles);
        return album;
    }

    /**
     * RecyclerView binds rows only after layout, so the holder can be null at first and clicking
     * it at once would throw.
     */
    private static void tap(PhotoAlbumActivity album, int position) throws Exception {
        waitFor(() -> album.recyclerView_choose_photo.findViewHolderForAdapterPosition(position) != null);
        StartSupport.click(album.recyclerView_choose_photo.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Consumes the intent, so a second call would see the next started activity, if any.
     */
    private static WallpaperDataBean openedPreview(Activity from, Class<?> preview) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(preview.getName(), next.getComponent().getClassName());
        return (WallpaperDataBean) next.getSerializableExtra("wallpaper");
    }

    @Test
    public void pickedPictureIsCopiedAsDiyWallpaperAndPreviewed() throws Exception {
        // Each row holds an id, a file path and a third column: 0 for these pictures, and the
        // duration in milliseconds for the videos below.
        DiyTestSupport.FakeMediaStore.images.add(new Object[]{7L, writeJpeg(new File(gallery, "sea.jpg"), 40, 30, 0xFF2080C0).getPath(), 0});
        DiyTestSupport.FakeMediaStore.images.add(new Object[]{8L, writeJpeg(new File(gallery, "sun.jpg"), 40, 30, 0xFFE0A020).getPath(), 0});
        // Two pictures plus the camera tile make 3 tiles; tile 0 has no uri because it is the
        // camera.
        PhotoAlbumActivity album = openAlbum(1, 3);
        assertNull(album.photoList.get(0).uri);
        // Waits for the third tile's thumbnail so the screenshot shows decoded pictures, not empty
        // tiles.
        waitFor(() -> ((ImageView) album.recyclerView_choose_photo.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.item_img)).getDrawable() != null);
        screen(album, "diy_album_pictures");

        // Position 2 must be sun.jpg, the second row added, so the rows keep their order after the
        // camera tile.
        tap(album, 2);
        WallpaperDataBean bean = openedPreview(album, FourKPreViewActivity.class);
        assertEquals("Make_diy", bean.category);
        assertEquals("Make_diy_sun.jpg", bean.id);
        assertEquals(1, bean.type);
        // The copy lands at files/1/Make_diy/Make_diy_sun.jpg/sun.jpg: type, category, id, then
        // the original file name.
        assertEquals(new File(app.getFilesDir(), "1/Make_diy/Make_diy_sun.jpg/sun.jpg").getPath(), bean.preview_img_cdn);
        assertTrue(new File(bean.preview_img_cdn).isFile());
        assertTrue(album.isFinishing());
    }

    @Test
    public void videoAlbumListsOnlyVideosOfThreeToSixtySeconds() throws Exception {
        String[] names = {"short.mp4", "ok.mp4", "long.mp4"};
        // Only 5000 ms lies within three to sixty seconds; 2999 is one under and 60001 one over.
        // With the camera tile, two tiles remain.
        long[] durations = {2999, 5000, 60001};
        for (int i = 0; i < 3; i++) {
            File f = new File(gallery, names[i]);
            f.getParentFile().mkdirs();
            // Empty files suffice, since the durations come from the store rows and not from the
            // files.
            f.createNewFile();
            DiyTestSupport.FakeMediaStore.videos.add(new Object[]{(long) i, f.getPath(), durations[i]});
        }
        PhotoAlbumActivity album = openAlbum(3, 2);
        assertEquals(5000, album.photoList.get(1).time);
        waitFor(() -> album.recyclerView_choose_photo.findViewHolderForAdapterPosition(1) != null);
        TextView label = album.recyclerView_choose_photo.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_number);
        // 5000 ms is shown as minutes and seconds, 00:05.
        assertEquals("00:05", label.getText().toString());
        screen(album, "diy_album_videos");

        tap(album, 1);
        WallpaperDataBean bean = openedPreview(album, VideoPreViewActivity.class);
        assertEquals(3, bean.type);
        assertEquals("Make_diy_ok.mp4", bean.id);
    }

    @Test
    public void emptyAlbumShowsOnlyTheCameraTile() throws Exception {
        PhotoAlbumActivity album = openAlbum(1, 1);
        assertNull(album.photoList.get(0).uri);
        screen(album, "diy_album_empty");
    }

    @Test
    public void albumWhoseQueryFailsShowsOnlyTheCameraTile() throws Exception {
        // A row with a null path makes the video query fail, and the album still shows the camera
        // tile alone.
        DiyTestSupport.FakeMediaStore.videos.add(new Object[]{1L, null, 5000L});
        PhotoAlbumActivity album = openAlbum(3, 1);
        assertNull(album.photoList.get(0).uri);
    }

    @Test
    public void photoTakenWithTheCameraReachesThePreview() throws Exception {
        // Granted up front, so tapping the camera tile goes straight to the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoAlbumActivity album = openAlbum(1, 1);
        tap(album, 0);
        ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The camera result must come back under request code 998 for the album to handle it.
        assertEquals(998, camera.requestCode);

        // The camera is built from the very intent the album sent.
        CameraActivity shot = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        screen(shot, "diy_camera_picture");
        DiyTestSupport.clickShutter(shot);
        assertTrue(shot.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shot).getResultCode());
        String url = shadowOf(shot).getResultIntent().getStringExtra("url");
        // The shot is saved under the cache's picture_editor folder, and its path is returned in
        // the url extra.
        assertTrue(url.startsWith(new File(app.getCacheDir(), "picture_editor").getPath()));

        // Passing the camera's result back opens the 4K preview; its id is Make_diy_ followed by
        // digits rather than a file name.
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, shadowOf(shot).getResultIntent());
        WallpaperDataBean bean = openedPreview(album, FourKPreViewActivity.class);
        assertTrue(bean.id.matches("Make_diy_\\d+"));
        assertTrue(new File(bean.preview_img_cdn).isFile());
    }

    @Test
    public void refusedCameraPermissionShowsTheSettingsDialogAndNoCamera() throws Exception {
        // Denied at the app level, so the tap goes through Dexter's permission activity instead of
        // the camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoAlbumActivity album = openAlbum(1, 1);
        tap(album, 0);
        Intent dexter = shadowOf(album).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity request = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Answers DENIED for every permission asked, as if the user refused all of them. Idling
        // the main looper then lets the resulting dialog show.
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Drains every started intent; none may be the camera.
        for (Intent next; (next = shadowOf(album).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(app, CameraActivity.class), next.getComponent());
        }
    }
}
