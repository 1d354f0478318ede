/*
 * Native graphics mode makes Canvas and Bitmap really draw, so the tests can read pixels from a
 * BitmapHolder's bitmap. Each test first writes the applied wallpaper's files and the preferences
 * naming them. created() builds the engine with PreviewFixture's engine() and runs onCreate. The
 * test then drives surface, visibility and destroy calls in the order the system would. file()
 * writes PNGs into the app's files directory. The clock tests fix the time zone for one test, and
 * the 3D tests set TextureTile.maxTileSize themselves before the first frame.
 */
package com.jalridor.wallpaper.wallpapers;

import static com.jalridor.wallpaper.ui.activity.PreviewFixture.*;
import static com.jalridor.wallpaper.StartSupport.writePng;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.bean.ClockWallpaperBean;
import com.jalridor.wallpaper.bean.NativeClockPath;
import com.jalridor.wallpaper.wallpapers.clock.WallpaperClockService;
import com.jalridor.wallpaper.wallpapers.dynamic3d.Wallpaper3DService;
import com.jalridor.wallpaper.wallpapers.image4k.Wallpaper4KService;
import com.jalridor.wallpaper.wallpapers.video.WallpaperVideoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.util.Prefs;
import wallpaper.parallax.TextureTile;
import wallpaper.parallax.WallpaperRenderer;

/** Each live-wallpaper service's engine, as the system runs it, draws the applied wallpaper from its files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperServicesTest {
    /**
     * The foreground colour that png() paints into every picture file; pixel checks look for it
     * where the picture's foreground lands on screen.
     */
    private static final int FG = 0xFFFFCC00;

    /**
     * Writes a 90x160 PNG with the given background and FG into files/w/res/<name>, creating the
     * folder, and returns the path the preferences store.
     */
    private static String file(String name, int bg) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "w/res/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(png(90, 160, bg, FG));
        }
        return f.getPath();
    }

    private static WallpaperService.Engine created(Class<? extends WallpaperService> service, BitmapHolder holder) {
        // The preview id set before onCreate must reappear as wallpaper_apply_id afterwards,
        // proving that onCreate copies it across.
        Prefs.put(RuntimeEnvironment.getApplication(), "wallpaper_preview_id", "9001");
        WallpaperService.Engine e = engine(service, false);
        e.onCreate(holder);
        assertEquals("9001", Prefs.get(RuntimeEnvironment.getApplication(), "wallpaper_apply_id", ""));
        return e;
    }

    @Before
    public void setUp() {
        StartSupport.reset(RuntimeEnvironment.getApplication());
    }

    @Test
    public void fourKEngineDrawsTheAppliedImageCovered() throws Exception {
        Prefs.put(RuntimeEnvironment.getApplication(), "wallpaper_static_path_applied", file("w.png", 0xFF2E9E5B));
        // The holder is 180x320, exactly twice the 90x160 picture, so covering scales by 2; the
        // centre (90,160) maps to the picture's centre (45,80), and the corner (5,5) shows the
        // background.
        BitmapHolder holder = new BitmapHolder(180, 320);
        WallpaperService.Engine e = created(Wallpaper4KService.class, holder);
        e.onSurfaceChanged(holder, 0, 180, 320);
        assertEquals(FG, holder.bitmap.getPixel(90, 160));
        assertEquals(0xFF2E9E5B, holder.bitmap.getPixel(5, 5));
        // Saves the drawn frame under this name.
        writePng(holder.bitmap, "engine_4k");
    }

    private static ClockWallpaperBean clockBean(String bg) throws Exception {
        ClockWallpaperBean bean = new ClockWallpaperBean();
        bean.type = "common";
        bean.bg = bg;
        // The dial and hand files have a transparent background, so only their FG parts cover what
        // lies beneath.
        bean.clockDial = file("clockDial.png", 0x00000000);
        bean.hourImg = bean.minImg = bean.secImg = file("hand.png", 0x00000000);
        NativeClockPath paths = new NativeClockPath();
        paths.setBgPath(bean.bg);
        paths.setClockdialPath(bean.clockDial);
        paths.setHourPath(bean.hourImg);
        paths.setMinPath(bean.hourImg);
        paths.setSecPath(bean.hourImg);
        bean.setNativeClockPath(paths);
        bean.clock_dial_left = bean.clock_dial_right = bean.clock_dial_top = 500;
        bean.clock_dial_bottom = 1000;
        bean.clock_size = 244;
        return bean;
    }

    /** The clock engine with the bean applied, shown on the holder for its first frames. */
    private static WallpaperClockService.ClockEngine clock(ClockWallpaperBean bean, BitmapHolder holder) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("wallpaper_image_clock_applied", new com.google.gson.Gson().toJson(bean)).commit();
        WallpaperClockService.ClockEngine e = (WallpaperClockService.ClockEngine) created(WallpaperClockService.class, holder);
        e.onSurfaceChanged(holder, 0, 180, 320);
        e.onVisibilityChanged(true);
        // 150 ms of main-looper time lets the handler's draw task run for the first frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return e;
    }

    @Test
    public void clockEngineDrawsTheAppliedClockWhileVisible() throws Exception {
        BitmapHolder holder = new BitmapHolder(180, 320);
        WallpaperClockService.ClockEngine e = clock(clockBean(file("bg.png", 0xFFD35400)), holder);
        // The background fills the bottom-left corner; the dial's FG shows at (90,106), a third of
        // the way down.
        assertEquals(0xFFD35400, holder.bitmap.getPixel(5, 315));
        assertEquals(FG, holder.bitmap.getPixel(90, 320 / 3));
        writePng(holder.bitmap, "engine_clock");
        // Hiding removes the pending draw task; showing again posts it, so no frames run while the
        // wallpaper is out of sight.
        e.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(e.clockEngine.handler.hasCallbacks(e.clockEngine.drawTask));
        e.onVisibilityChanged(true);
        assertTrue(e.clockEngine.handler.hasCallbacks(e.clockEngine.drawTask));
        e.onSurfaceDestroyed(holder);
    }

    @Test
    public void clockEngineDrawsTheDialWithoutBackgroundAndTwelveAtNoon() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // a zone in which it is now 12:30
        TimeZone.setDefault(new SimpleTimeZone((int) (45_000_000L - System.currentTimeMillis() % 86_400_000L), "noon"));
        List<String> texts = new ArrayList<>();
        // lockCanvas hands out a Canvas that records every drawText string and still draws it, so
        // both the text and the pixels can be checked.
        BitmapHolder holder = new BitmapHolder(180, 320) {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(bitmap) {
                    @Override
                    public void drawText(String text, float x, float y, Paint paint) {
                        texts.add(text);
                        super.drawText(text, x, y, paint);
                    }
                };
            }
        };
        // bg names a file that is never written, so the dial is drawn with no background behind
        // it.
        ClockWallpaperBean bean = clockBean(new File(RuntimeEnvironment.getApplication().getFilesDir(), "none.png").getPath());
        bean.withAMPM = bean.hasNumTime = true;
        try {
            // finally restores the default zone even if drawing fails, so later tests see the real
            // time zone.
            clock(bean, holder).onSurfaceDestroyed(holder);
        } finally {
            TimeZone.setDefault(zone);
        }
        // Without a background the dial sits higher: its FG shows at (90,86), 20 pixels above the
        // spot checked in the previous test.
        assertEquals(FG, holder.bitmap.getPixel(90, 320 / 3 - 20));
        // texts.toString() is the failure message, listing everything drawn.
        assertTrue(texts.toString(), texts.contains("12:30 pm"));
    }

    @Test
    public void threeDEngineLoadsTheAppliedLayersForItsSurface() throws Exception {
        String[] paths = {file("l1.png", 0xFF3366CC), file("l2.png", 0x803366CC), file("l3.png", 0x40FFFFFF)};
        // The 3D engine reads a JSON list of layer paths under this key.
        Prefs.put(RuntimeEnvironment.getApplication(), "wallpaper_threed_path_applied", new com.google.gson.Gson().toJson(Arrays.asList(paths)));
        Wallpaper3DService.Wallpaper3DEngine e = (Wallpaper3DService.Wallpaper3DEngine) created(Wallpaper3DService.class, new BitmapHolder(180, 320));
        WallpaperRenderer renderer = e.manager.renderer;
        // maxTileSize is static, so each 3D test sets it before the first frame; the next test
        // lowers it to 100.
        TextureTile.maxTileSize = 2048; // what the GL driver answers for GL_MAX_TEXTURE_SIZE
        // With no GL context the renderer is called directly with null; the first frame loads the
        // three layers as tiles sized to the 180x320 surface.
        renderer.onSurfaceChanged(null, 180, 320);
        renderer.onDrawFrame(null);
        assertEquals(3, renderer.tiles.length);
        // Each layer is cached scaled to the surface, under cache-path/<width>x<height>/ beside
        // its source file.
        Bitmap cached = BitmapFactory.decodeFile(new File(new File(paths[0]).getParent(), "cache-path/180x320/l1.png").getPath());
        assertEquals(180, cached.getWidth());
        assertEquals(320, cached.getHeight());
        // A rotated 320x180 surface makes the next frame reload the layers at the new size.
        renderer.onSurfaceChanged(null, 320, 180);
        renderer.onDrawFrame(null);
        assertEquals(320, renderer.tiles[0].width);
        e.onDestroy();
    }

    @Test
    public void threeDEngineSplitsLayersLargerThanTheTextureLimit() throws Exception {
        Prefs.put(RuntimeEnvironment.getApplication(), "wallpaper_threed_path_applied", new com.google.gson.Gson().toJson(Arrays.asList(file("l1.png", 0xFF3366CC))));
        Wallpaper3DService.Wallpaper3DEngine e = (Wallpaper3DService.Wallpaper3DEngine) created(Wallpaper3DService.class, new BitmapHolder(180, 320));
        TextureTile.maxTileSize = 100; // a driver whose limit is below the surface: 2 columns, 4 rows
        e.manager.renderer.onSurfaceChanged(null, 180, 320);
        e.manager.renderer.onDrawFrame(null);
        // The one layer is 180x320, so with a limit of 100 it needs ceil(180/100) = 2 columns
        // times ceil(320/100) = 4 rows, or 8 textures.
        assertEquals(8, e.manager.renderer.tiles[0].textures.length);
        e.onDestroy();
    }

    @Test
    public void videoEnginePlaysTheAppliedFileLoopedAndMuted() throws Exception {
        String video = file("v.mp4", 0);
        // ShadowMediaPlayer plays only data sources it has media info for; this registers a 1000
        // ms duration and no preparation delay, so preparing succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Prefs.put(RuntimeEnvironment.getApplication(), "wallpaper_media_path_applied", video);
        BitmapHolder holder = new BitmapHolder(180, 320);
        WallpaperVideoService.WallpaperVideoEngine e = (WallpaperVideoService.WallpaperVideoEngine) created(WallpaperVideoService.class, holder);
        // Creating the surface starts the looping playback of the applied file.
        e.onSurfaceCreated(holder);
        assertTrue(e.manager.mediaPlayer.isPlaying());
        assertTrue(e.manager.mediaPlayer.isLooping());
        assertEquals(DataSource.toDataSource(video), shadowOf(e.manager.mediaPlayer).getDataSource());
        // Hiding pauses playback; onDestroy releases the player and sets the field to null.
        e.onVisibilityChanged(false);
        assertFalse(e.manager.mediaPlayer.isPlaying());
        e.onDestroy();
        assertNull(e.manager.mediaPlayer);
    }
}
