/*
 * Robolectric tests for the DIY editors. They cover CameraActivity in video mode,
 * TrimPictureActivity cropping a picture, and TrimVideoActivity building thumbnails and cutting a
 * span. Each editor gets its input path in the "url" extra and returns its output the same way
 * through an OK result. Video length is read back with TrimVideoActivity.readMp4Duration, in
 * milliseconds. Shadowed MediaMetadataRetriever data supplies the trim screen's duration and
 * frames.
 */
package com.jalridor.wallpaper.ui.activity;

import static com.jalridor.wallpaper.StartSupport.click;
import static com.jalridor.wallpaper.StartSupport.screen;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static com.jalridor.wallpaper.ui.activity.DiyTestSupport.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.bean.VideoEditInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Camera video, crop, video trim and the house ad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiyEditorsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The editors read their input path from the "url" extra.
     */
    private Intent withUrl(Class<?> screen, String url) {
        return new Intent(app, screen).putExtra("url", url);
    }

    @Test
    public void cameraRecordsAVideoFileForTheAlbum() throws Exception {
        // Type 3 starts the camera in video mode. A single shutter press records, then returns an
        // OK result whose "url" is a file in cache/video_editor lasting at least 3000 ms.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra("type", 3)).setup().get();
        screen(camera, "diy_camera_video");
        DiyTestSupport.clickShutter(camera);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File video = new File(shadowOf(camera).getResultIntent().getStringExtra("url"));
        assertEquals(new File(app.getCacheDir(), "video_editor"), video.getParentFile());
        assertTrue(TrimVideoActivity.readMp4Duration(video.getPath()) >= 3000);
    }

    @Test
    public void cropSavesTheCroppedWindowOfThePicture() throws Exception {
        // A 200x100 picture. The saved crop is 160x80, four fifths of each side, and it is written
        // to cache/trim_picture/picture.jpg.
        File picture = writeJpeg(new File(app.getCacheDir(), "picture_editor/p.jpg"), 200, 100, 0xFF3060A0);
        TrimPictureActivity crop = Robolectric.buildActivity(TrimPictureActivity.class,
                withUrl(TrimPictureActivity.class, picture.getPath())).setup().get();
        screen(crop, "diy_crop_picture");
        click(crop.findViewById(R.id.iv_right_btn));

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String url = shadowOf(crop).getResultIntent().getStringExtra("url");
        assertEquals(new File(app.getCacheDir(), "trim_picture/picture.jpg").getPath(), url);
        Bitmap cropped = BitmapFactory.decodeFile(url);
        assertEquals(160, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
    }

    @Test
    public void cropOfAMissingPictureClosesWithAToast() {
        TrimPictureActivity crop = Robolectric.buildActivity(TrimPictureActivity.class,
                withUrl(TrimPictureActivity.class, new File(app.getCacheDir(), "gone.jpg").getPath())).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(app.getString(R.string.down_not_find), ShadowToast.getTextOfLatestToast());
    }

    private File clip() throws Exception {
        // The path copies the folder layout that DIY items use under the files directory, so
        // trimming sees a file in a wallpaper's folder.
        File clip = new File(app.getFilesDir(), "3/Make_diy/Make_diy_clip.mp4/clip.mp4");
        clip.getParentFile().mkdirs();
        try (InputStream in = app.getResources().openRawResource(R.raw.jcamera_clip);
             FileOutputStream out = new FileOutputStream(clip)) {
            byte[] buf = new byte[8192];
            // Copies the raw clip in 8 KB chunks until read() returns -1.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return clip;
    }

    @Test
    public void trimShowsTheFramesAndReturnsTheChosenSpanAsANewVideo() throws Exception {
        File clip = clip();
        Bitmap frame = Bitmap.createBitmap(18, 32, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF40A040);
        // The video's length as a decoder reports it, and one decodable frame.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, frame);
        TrimVideoActivity trim = Robolectric.buildActivity(TrimVideoActivity.class,
                withUrl(TrimVideoActivity.class, clip.getPath())).setup().get();
        // Thumbnails are built off the main thread; the test waits until all THUMB_COUNT of them
        // are in the adapter.
        waitFor(() -> trim.adapter.getItemCount() == TrimVideoActivity.THUMB_COUNT);
        List<Long> times = new ArrayList<>();
        for (VideoEditInfo info : trim.adapter.videos) times.add(info.time);
        // Ten frames spread evenly over the video; the last one at its very end, as the gap is under 1 s.
        assertEquals(List.of(0L, 444L, 888L, 1332L, 1776L, 2220L, 2664L, 3108L, 3552L, 4000L), times);
        assertTrue(new File(trim.adapter.videos.get(0).path).isFile());
        assertNull(trim.adapter.videos.get(1).path);
        screen(trim, "diy_trim_video");

        trim.sb_trim_end.setProgress(500);   // the span keeps at least 3 s
        assertEquals(0, trim.sb_trim_start.getProgress());
        assertEquals(3000, trim.sb_trim_end.getProgress());
        // Moving start to 1500 with a 3000 ms minimum span would put the end at 4500, past the
        // 4000 ms length. The end stays at 4000 and start is pulled back to 4000 - 3000 = 1000.
        trim.sb_trim_start.setProgress(1500);
        assertEquals(4000, trim.sb_trim_end.getProgress());
        assertEquals(1000, trim.sb_trim_start.getProgress());

        click(trim.findViewById(R.id.iv_right_btn));
        // The cut runs in the background and the screen finishes when the output is ready.
        waitFor(trim::isFinishing);
        String url = shadowOf(trim).getResultIntent().getStringExtra("url");
        assertTrue(url.startsWith(new File(app.getCacheDir(), "trim_video").getPath()));
        // The cut begins on the key frame at 1 s before 1.5 s and ends at 4 s.
        assertEquals(3000, TrimVideoActivity.readMp4Duration(url));
    }
}
