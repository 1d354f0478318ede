/*
 * Renders the browse screens to PNG files instead of asserting anything. The screens method starts
 * a local backend and seeds the database with three records. It then opens the main screen,
 * switches its tabs and opens one category list, taking a picture after each pause. Unlike
 * StartSupport.run, run here is bounded by wall-clock time and also idles BrowseTestSupport on
 * each pass.
 */
package com.jalridor.wallpaper.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jalridor.wallpaper.MainActivity;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.activity.WallpaperListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.LocalBackend;

/**
 * Pictures of the browse screens (Home, Discover, My with two downloads and a collected record, a
 * category list) in target/screens/browse-*.png. Not a test (surefire's default names skip it):
 * mvn -q test -Dtest=BrowseScreens -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseScreens {
    /**
     * Each pass advances the main looper 16 ms and idles BrowseTestSupport until millis of real
     * time have gone by; how much app time passes depends on how fast the loop spins.
     */
    private static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            BrowseTestSupport.idle();
        }
    }

    private static void snap(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Uses the decor's laid-out size, which setup gives from the qualifiers: 360x640 dp at
        // xhdpi's factor of 2 is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        StartSupport.writePng(bitmap, "browse-" + name);
        System.out.println("screen: target/screens/browse-" + name + ".png");
    }

    @Test
    public void screens() throws Exception {
        LocalBackend backend = LocalBackend.start(0);
        // Two downloaded records and one liked one, matching the My tab's two downloads and its
        // single collected record.
        for (String[] record : new String[][]{{"1002", "Animal", "down"}, {"1004", "Car", "down"}, {"1006", "Food", "like"}}) {
            WallpaperDataBean bean = new WallpaperDataBean();
            bean.id = record[0];
            bean.type = 1;
            bean.category = record[1];
            bean.preview_img_cdn = "https://media-cdn.example/wallpaper/pictures/" + record[1] + ".png";
            bean.isDown = record[2].equals("down");
            bean.isLike = record[2].equals("like");
            MyApp.getDatabase().getWallpaperDao().insert(bean);
        }
        // The backend and records exist before the main screen starts, so its first requests and
        // queries find them.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3000);
        snap(main, "home");
        main.findViewById(R.id.rb_discover).performClick();
        run(2000);
        snap(main, "discover");
        main.findViewById(R.id.rb_my).performClick();
        run(2000);
        snap(main, "my");
        // my_tab2 switches the My page to the collected records.
        main.findViewById(R.id.my_tab2).performClick();
        run(1000);
        snap(main, "my-collection");
        // The category list is chosen by its extras: title, type 1 and classification.
        Intent intent = new Intent(main, WallpaperListActivity.class);
        intent.putExtra("title", "Animal");
        intent.putExtra("type", 1);
        intent.putExtra("classification", "Animal");
        Activity list = Robolectric.buildActivity(WallpaperListActivity.class, intent).setup().get();
        run(3000);
        snap(list, "category");
        // Stops the backend after the last picture.
        backend.stop();
    }
}
