/*
 * Robolectric tests for the preview screens shared through BasePreViewActivity. They cover
 * choosing a screen by wallpaper type, toggling collect, the download path (failure, free-download
 * credits, rewarded unlock), unpacking and file helpers, the desktop preview panel, deleting an
 * applied wallpaper, and confirming a live apply when the wallpaper engine is destroyed. Items,
 * screens, events and popups come from PreviewFixture. Persistent state is checked through the
 * Room DAO from MyApp and through Prefs keys.
 */
package com.jalridor.wallpaper.ui.activity;

import static com.jalridor.wallpaper.ui.activity.PreviewFixture.*;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static com.jalridor.wallpaper.StartSupport.click;
import static com.jalridor.wallpaper.StartSupport.screen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.wallpapers.clock.WallpaperClockService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.AdManager;
import app.resources.Downloader;
import app.resources.FileUtils;
import app.resources.ResourceLoaderDownloadCallback;
import app.resources.ResourceUnpacker;
import app.shared.core.event.WallpaperCollectEvent;
import app.shared.core.event.WallpaperUpdateEvent;
import app.util.Prefs;
import app.wallpaper.db.WallpaperDao;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasePreViewActivityTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * Reads and writes go through the app-wide database, so records written by a screen can be
     * checked right after a click.
     */
    private static WallpaperDao dao() {
        return MyApp.getDatabase().getWallpaperDao();
    }

    @Test
    public void startPicksTheScreenByType() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Indexed by type - 1, so types 1 through 5 map to these screens in order; types 1 and 5
        // both open the 4K screen.
        Class<?>[] screens = {FourKPreViewActivity.class, ThreeDPreViewActivity.class, VideoPreViewActivity.class, ClockPreViewActivity.class, FourKPreViewActivity.class};
        WallpaperDataBean bean = item(1, 0);
        for (int type = 1; type <= 5; type++) {
            bean.type = type;
            BasePreViewActivity.startPreviewActivity(host, 7, bean);
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[type - 1].getName(), next.getComponent().getClassName());
            // The position passed to startPreviewActivity travels as the "position" extra, and the
            // bean travels as the serializable "wallpaper" extra.
            assertEquals(7, next.getIntExtra("position", 0));
            assertEquals(type, ((WallpaperDataBean) next.getSerializableExtra("wallpaper")).type);
        }
    }

    @Test
    public void collectTogglesLikeCountRecordAndPostsTheItemEvent() throws Exception {
        WallpaperDataBean bean = item(1, 0);
        long likes = bean.like_count;
        FourKPreViewActivity a = open(FourKPreViewActivity.class, bean);
        // The event recorder is created after the screen opens, so events.got.get(0) is the event
        // from the first click.
        Events events = events();
        click(a.ll_layout_collection_btn);
        WallpaperDataBean row = dao().findById(bean.id).get(0);
        assertTrue(row.isLike);
        assertEquals(likes + 1, row.like_count);
        assertTrue(a.iv_detail_collect.isSelected());
        WallpaperCollectEvent e = (WallpaperCollectEvent) events.got.get(0);
        assertEquals(bean.id, e.bean.id);
        assertEquals(2, e.position);

        click(a.ll_layout_collection_btn);
        row = dao().findById(bean.id).get(0);
        assertFalse(row.isLike);
        assertEquals(likes, row.like_count);
    }

    @Test
    public void failedDownloadResetsTheButtonAndSpendsNoFreeDownload() throws Exception {
        WallpaperDataBean bean = item(1, 0);
        bean.package_url_cdn = "https://media-cdn.example/wallpaper/output_missing_1.dat";
        FourKPreViewActivity a = open(FourKPreViewActivity.class, bean);
        int free = AdManager.getDownCount();
        click(a.ll_layout_apply_btn);
        // Completion runs in the background, so the test waits for the failure toast before it
        // checks anything.
        waitFor(() -> a.getString(R.string.down_load_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.applied);
        assertEquals(a.getString(R.string.preview_bottom_download), a.tv_apply.getText().toString());
        assertEquals(View.GONE, a.lottie_download.getVisibility());
        assertEquals(free, AdManager.getDownCount());
        assertFalse(dao().findById(bean.id).get(0).isDown);
    }

    @Test
    public void aPackageThatFailsToUnpackReportsTheErrorAndNoSuccess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dat = new File(app.getCacheDir(), "output_1.dat");
        Files.write(dat.toPath(), "not a package".getBytes());
        List<String> got = new ArrayList<>();
        new ResourceLoaderDownloadCallback(app, dat.getPath(), "1", dir(item(1, 0)), new Downloader.DownloadListener() {
            public void onSuccess(String path) { got.add("success"); }
            public void onProgress(int progress) { got.add("" + progress); }
            public void onError(Exception e) { got.add("error"); }
        }).onSuccess(dat.getPath());
        assertEquals(Arrays.asList("95", "error"), got);
    }

    @Test
    public void packagePasswordKeepsTheDigestsLeadingZeros() {
        assertEquals("004ae63cb7af0f2cfac0dac0837dc354", ResourceUnpacker.md5("wallpaper_257"));
    }

    @Test
    public void aCopyIntoAFolderNamedWithoutASeparatorReturnsWhereItWasWritten() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "leaf.jpg");
        Files.write(picture.toPath(), "leaf".getBytes());
        File folder = new File(app.getFilesDir(), "copies");
        String copy = FileUtils.copyFile(picture.getPath(), folder.getPath());
        assertEquals(new File(folder, "leaf.jpg").getAbsolutePath(), copy);
        assertTrue(new File(copy).exists());
    }

    @Test
    public void freeDownloadsRunOutThenARewardedAdUnlocksMore() throws Exception {
        // With one credit, the first apply downloads and leaves 0. The second apply shows the
        // unlock popup and does not start a download (downloading stays false). Pressing unlock in
        // the popup lets that download go ahead.
        AdManager.setDownCount(1);
        FourKPreViewActivity a = open(FourKPreViewActivity.class, item(1, 0));
        click(a.ll_layout_apply_btn);
        waitFor(() -> a.applied);
        assertEquals(0, AdManager.getDownCount());

        FourKPreViewActivity b = open(FourKPreViewActivity.class, item(1, 1));
        click(b.ll_layout_apply_btn);
        assertFalse(b.downloading);
        View dialog = popup();
        assertEquals(b.getString(R.string.preview_dialog_unlock_msg_1), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        click(dialog.findViewById(R.id.btn_unlock));
        waitFor(() -> b.applied);
        // the reward restores rewardFreeTime (3) credits, and this download spends one
        assertEquals(2, AdManager.getDownCount());
    }

    @Test
    public void desktopPanelShowsTheLauncherAppsOverTheWallpaper() throws Exception {
        FourKPreViewActivity a = open(FourKPreViewActivity.class, item(1, 0));
        waitFor(() -> a.items.size() > 0 && pictureShown(a.iv_preview));
        click(a.findViewById(R.id.ll_layout_preview_btn));
        assertEquals(View.VISIBLE, a.ll_layout_bottom_preview.getVisibility());
        assertEquals(View.GONE, a.ll_layout_bottom_btn.getVisibility());
        assertEquals(a.items.size(), a.recyclerView.getAdapter().getItemCount());
        screen(a, "preview_desktop_panel");
        click(a.rl_layout);
        assertEquals(View.GONE, a.ll_layout_bottom_preview.getVisibility());
        assertEquals(View.VISIBLE, a.ll_layout_bottom_btn.getVisibility());
    }

    @Test
    public void deleteOfAnAppliedWallpaperWarnsClearsItAndRemovesFilesAndRecord() throws Exception {
        WallpaperDataBean bean = item(1, 0);
        bean.isDown = true;
        dao().insert(bean);
        File file = new File(dir(bean), "w.png");
        file.getParentFile().mkdirs();
        file.createNewFile();
        Prefs.put(MyApp.getAppContext(), "wallpaper_image_home_applied_bitmap", bean.id);
        FourKPreViewActivity a = open(FourKPreViewActivity.class, bean);
        assertTrue(a.applied);
        Events events = events();

        click(a.ll_layout_delete_btn);
        // The delete dialog's title differs for an applied wallpaper; checking it shows that the
        // warning variant was chosen.
        View dialog = popup();
        assertEquals(a.getString(R.string.preview_dialog_delete_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        click(dialog.findViewById(R.id.btn_delete));
        assertEquals("", Prefs.get(a, "wallpaper_image_home_applied_bitmap", ""));
        assertFalse(file.exists());
        assertTrue(dao().findById(bean.id).isEmpty());
        assertTrue(events.got.get(0) instanceof WallpaperUpdateEvent);
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEngineDestroyedAfterALiveApplyConfirmsTheApply() throws Exception {
        WallpaperDataBean bean = item(4, 0);
        ClockPreViewActivity a = open(ClockPreViewActivity.class, bean);
        shadowOf(a.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        ReflectionHelpers.callInstanceMethod(WallpaperManager.getInstance(a), "setWallpaperComponent",
                ReflectionHelpers.ClassParameter.from(ComponentName.class, new ComponentName(a, WallpaperClockService.class)));
        Prefs.put(a, "wallpaper_apply_id", bean.id);
        WallpaperService.Engine engine = engine(WallpaperClockService.class, true);
        engine.onCreate(engine.getSurfaceHolder());
        engine.onDestroy();
        // The confirmation is posted to the main looper, so it is drained before the prefs are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(bean.id, Prefs.get(a, "wallpaper_image_clock_applied_bitmap", ""));
        assertEquals(bean.id, Prefs.get(a, "wallpaper_image_home_applied_bitmap", ""));
        assertEquals(a.getString(R.string.wallpaper_has_been_changed), ShadowToast.getTextOfLatestToast());
    }
}
