package com.jalridor.wallpaper.ui.activity;

import static com.jalridor.wallpaper.ui.activity.PreviewFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.wallpapers.clock.WallpaperClockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import app.ads.AdManager;
import app.resources.ResourceLoader;
import app.shared.core.event.WallpaperCollectEvent;
import app.shared.core.event.WallpaperUpdateEvent;
import app.util.Prefs;
import app.wallpaper.db.WallpaperDao;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasePreViewActivityTest {
    private final Map<String, byte[]> image = Collections.singletonMap("w.png", png(90, 160, 0xFF22AA55, 0xFFFFFFFF));

    @Before
    public void setUp() throws Exception {
        freshPrefs();
        startServer();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    private static WallpaperDao dao() {
        return MyApp.getDatabase().getWallpaperDao();
    }

    @Test
    public void startPicksTheScreenByType() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        Class<?>[] screens = {FourKPreViewActivity.class, ThreeDPreViewActivity.class, VideoPreViewActivity.class, ClockPreViewActivity.class, FourKPreViewActivity.class};
        for (int type = 1; type <= 5; type++) {
            BasePreViewActivity.startPreviewActivity(host, 7, bean("600" + type, type, null));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[type - 1].getName(), next.getComponent().getClassName());
            assertEquals(7, next.getIntExtra("position", 0));
            assertEquals("600" + type, ((WallpaperDataBean) next.getSerializableExtra("wallpaper")).id);
        }
    }

    @Test
    public void collectTogglesLikeCountRecordAndPostsTheItemEvent() throws Exception {
        FourKPreViewActivity a = open(FourKPreViewActivity.class, bean("6101", 1, null));
        Events events = events();
        click(a.ll_layout_collection_btn);
        WallpaperDataBean row = dao().findById("6101").get(0);
        assertTrue(row.isLike);
        assertEquals(6, row.like_count);
        assertTrue(a.iv_detail_collect.isSelected());
        WallpaperCollectEvent e = (WallpaperCollectEvent) events.got.get(0);
        assertEquals("6101", e.bean.id);
        assertEquals(2, e.position);

        click(a.ll_layout_collection_btn);
        row = dao().findById("6101").get(0);
        assertFalse(row.isLike);
        assertEquals(5, row.like_count);
    }

    @Test
    public void failedDownloadResetsTheButtonAndSpendsNoFreeDownload() throws Exception {
        FourKPreViewActivity a = open(FourKPreViewActivity.class, bean("6201", 1, null));
        int free = AdManager.getDownCount();
        click(a.ll_layout_apply_btn);
        waitFor(() -> a.getString(R.string.down_load_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.applied);
        assertEquals(a.getString(R.string.preview_bottom_download), a.tv_apply.getText().toString());
        assertEquals(View.GONE, a.lottie_download.getVisibility());
        assertEquals(free, AdManager.getDownCount());
        assertFalse(dao().findById("6201").get(0).isDown);
    }

    @Test
    public void freeDownloadsRunOutThenARewardedAdUnlocksMore() throws Exception {
        AdManager.setDownCount(1);
        FourKPreViewActivity a = open(FourKPreViewActivity.class, bean("6301", 1, image));
        click(a.ll_layout_apply_btn);
        waitFor(() -> a.applied);
        assertEquals(0, AdManager.getDownCount());

        FourKPreViewActivity b = open(FourKPreViewActivity.class, bean("6302", 1, image));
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
        FourKPreViewActivity a = open(FourKPreViewActivity.class, bean("6401", 1, null));
        waitFor(() -> a.items.size() > 0);
        click(a.findViewById(R.id.ll_layout_preview_btn));
        assertEquals(View.VISIBLE, a.ll_layout_bottom_preview.getVisibility());
        assertEquals(View.GONE, a.ll_layout_bottom_btn.getVisibility());
        assertEquals(a.items.size(), a.recyclerView.getAdapter().getItemCount());
        click(a.rl_layout);
        assertEquals(View.GONE, a.ll_layout_bottom_preview.getVisibility());
        assertEquals(View.VISIBLE, a.ll_layout_bottom_btn.getVisibility());
    }

    @Test
    public void deleteOfAnAppliedWallpaperWarnsClearsItAndRemovesFilesAndRecord() throws Exception {
        WallpaperDataBean bean = bean("6501", 1, null);
        bean.isDown = true;
        dao().insert(bean);
        File file = new File(ResourceLoader.buildResourcePath(MyApp.getAppContext(), 1, "Test", "6501"), "w.png");
        file.getParentFile().mkdirs();
        file.createNewFile();
        Prefs.put(MyApp.getAppContext(), "wallpaper_image_home_applied_bitmap", "6501");
        FourKPreViewActivity a = open(FourKPreViewActivity.class, bean);
        assertTrue(a.applied);
        Events events = events();

        click(a.ll_layout_delete_btn);
        View dialog = popup();
        assertEquals(a.getString(R.string.preview_dialog_delete_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        click(dialog.findViewById(R.id.btn_delete));
        assertEquals("", Prefs.get(a, "wallpaper_image_home_applied_bitmap", ""));
        assertFalse(file.exists());
        assertTrue(dao().findById("6501").isEmpty());
        assertTrue(events.got.get(0) instanceof WallpaperUpdateEvent);
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEngineDestroyedAfterALiveApplyConfirmsTheApply() throws Exception {
        ClockPreViewActivity a = open(ClockPreViewActivity.class, bean("6601", 4, null));
        shadowOf(a.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        ReflectionHelpers.callInstanceMethod(WallpaperManager.getInstance(a), "setWallpaperComponent",
                ReflectionHelpers.ClassParameter.from(ComponentName.class, new ComponentName(a, WallpaperClockService.class)));
        Prefs.put(a, "wallpaper_apply_id", "6601");
        WallpaperService.Engine engine = engine(WallpaperClockService.class, true);
        engine.onCreate(engine.getSurfaceHolder());
        engine.onDestroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("6601", Prefs.get(a, "wallpaper_image_clock_applied_bitmap", ""));
        assertEquals("6601", Prefs.get(a, "wallpaper_image_home_applied_bitmap", ""));
        assertEquals(a.getString(R.string.wallpaper_has_been_changed), ShadowToast.getTextOfLatestToast());
    }
}
