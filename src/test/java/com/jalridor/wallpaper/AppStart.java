/*
 * Drives the app's real start under Robolectric with a local backend running for the whole class.
 * The launcher activity is built from its intent. follow then advances app time and opens each
 * activity the app starts in its own controller on a stack. open pauses and stops the previous
 * screen, destroys it if it is finishing, and pictures every new screen, while back and closeApp
 * unwind the stack. The test launches twice to compare first and second starts, steps through the
 * guide and drawer like a user, and prints what the backend stored.
 */
package com.jalridor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.coremedia.iso.IsoFile;
import com.googlecode.mp4parser.FileDataSourceImpl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import server.LocalBackend;

/**
 * The app's start, with Robolectric as the host: runs the local backend, launches the launcher
 * activity from the manifest, runs the main looper and the background work, follows every activity
 * the app starts, prints the screens and writes a picture of each to target/screens/. It plays the
 * part of the device (the splash video) and of the user where a screen waits for one (swiping the
 * guide, then a tour of the drawer menu). Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Static because it is started once per class and shared by both launches.
     */
    private static LocalBackend backend;
    /**
     * Controllers of the opened activities, top first; top(), back() and closeApp() all work from
     * it.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Simple names of the activities opened in the current launch, cleared at each launch.
     */
    private final List<String> passed = new ArrayList<>();
    private Application app;
    /**
     * Numbers the pictures in order across the whole run.
     */
    private int shot;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start(0);
        System.out.println("local backend: " + backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registered before any launch so the splash screen's media player knows the video's
        // length and can complete.
        playVideo(R.raw.vv2);

        launch("first launch");
        // The first launch must pass through the guide; the second launch below expects no guide.
        assertEquals(Arrays.asList("SplashActivity", "GuideActivity", "MainActivity"), passed);
        // Closing clears the stack and any pending starts so the second launch begins from
        // nothing.
        closeApp();
        launch("second launch");
        assertEquals(Arrays.asList("SplashActivity", "MainActivity"), passed);
        drawerTour();
        closeApp();
        System.out.println("backend kept: " + backend.reports().size() + " device report(s), " + backend.users().size()
                + " user(s), " + backend.feedback().size() + " feedback");
    }

    /** Launches the manifest's launcher activity and follows the app until it rests on a screen. */
    private void launch(String name) throws Exception {
        System.out.println("== " + name);
        passed.clear();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // follow returns true each time a screen opens and false after ten seconds of app time
        // with none, which ends the launch; the guide is the one screen here that waits for the
        // user.
        while (follow(10_000)) {
            if (top() instanceof com.jalridor.wallpaper.ui.activity.GuideActivity) swipeGuide();
        }
        snap("settled");
    }

    /** The user swipes the guide's pages to the end. */
    private void swipeGuide() {
        ViewPager pager = top().findViewById(R.id.view_page);
        // At most three swipes, stopping early once the guide finishes itself.
        for (int i = 0; i < 3 && !top().isFinishing(); i++) {
            int page = pager.getCurrentItem();
            pager.beginFakeDrag();
            // Ten steps of a fifteenth of the width drag two thirds of a page to the left, past
            // the halfway point.
            for (int step = 0; step < 10; step++) pager.fakeDragBy(-pager.getWidth() / 15f);
            // Guarded because ending a fake drag that is no longer active is not allowed.
            if (pager.isFakeDragging()) pager.endFakeDrag();
            StartSupport.run(1000);
            // A picture only when the page really changed and the guide is still showing; page
            // numbers are shown from 1.
            if (!top().isFinishing() && pager.getCurrentItem() != page) snap("page" + (pager.getCurrentItem() + 1));
        }
    }

    /** Opens the drawer and taps each of its items, coming back to the main screen after each. */
    private void drawerTour() throws Exception {
        System.out.println("== drawer menu");
        Activity main = top();
        // The main activity captured above stays the base of the tour; each opened screen is left
        // through back().
        main.findViewById(R.id.iv_nav_menu).performClick();
        StartSupport.run(2000);
        snap("drawer");
        String[] names = main.getResources().getStringArray(R.array.home_left_names);
        for (int i = 0; i < names.length; i++) {
            // Every item after the first reopens the drawer; the first uses the drawer opened
            // above.
            if (i > 0) {
                main.findViewById(R.id.iv_nav_menu).performClick();
                StartSupport.run(1000);
            }
            RecyclerView menu = main.findViewById(R.id.left_recycler);
            System.out.println("tap: " + names[i]);
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Five seconds of app time decide whether the item opened a screen or only a popup or
            // nothing.
            if (follow(5_000)) {
                Activity opened = top();
                // The feedback screen is filled in and sent, then the test waits up to 30 s of app
                // time for it to finish itself.
                if (opened instanceof com.jalridor.wallpaper.ui.activity.FeedbackActivity) {
                    ((android.widget.EditText) opened.findViewById(R.id.edit_text)).setText("Lovely wallpapers");
                    ((android.widget.EditText) opened.findViewById(R.id.edit_email)).setText("user@mail.example");
                    snap("typed");
                    opened.findViewById(R.id.rl_right).performClick();
                    StartSupport.waitFor(opened::isFinishing, 30_000);
                } else {
                    // Any other opened screen is taken to hold a web view: the URL it last loaded
                    // is printed, then its back button pressed.
                    System.out.println("  loads: " + shadowOf((android.webkit.WebView) opened.findViewById(R.id.wv_content)).getLastLoadedUrl());
                    opened.findViewById(R.id.rl_back).performClick();
                }
                // Both branches leave the opened screen finishing, so back() destroys it and
                // resumes the main screen.
                back();
            } else {
                // No screen opened, so the result is pictured over the main screen and any popup
                // closed.
                snap(names[i]);
                dismissPopups();
            }
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            // Reset so each toast is reported only under the item that caused it.
            ShadowToast.reset();
        }
    }

    /**
     * Runs the app until it starts an activity (opened and pictured, true) or maxMillis of app time
     * pass with none (false). Intents for other apps are printed only.
     */
    private boolean follow(long maxMillis) throws Exception {
        // Advances in 100 ms steps, checking started activities after each, so 10_000 means at
        // most 100 steps.
        for (long t = 0; t < maxMillis; t += 100) {
            StartSupport.run(100);
            Intent next;
            // Drains pending starts; the first intent for this package is opened and the method
            // returns, leaving any later ones for the next call, while others are only printed.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents with no component count as another app's.
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    open(next);
                    return true;
                }
                System.out.println("  -> other app: " + describe(next));
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The current top is paused and stopped before the new screen is built, and dropped when
        // it is finishing so back() never returns to it.
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) {
            previous.pause().stop();
            if (previous.get().isFinishing()) stack.pop().destroy();
        }
        // The class comes from the intent's component name; the unchecked cast assumes it names an
        // Activity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the new activity through creation to resumed and visible before it becomes
        // the top.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        // Runs what is due right away so the picture shows the first drawn state.
        StartSupport.run(0);
        passed.add(cls.getSimpleName());
        System.out.println("screen: " + cls.getSimpleName());
        snap("");
    }

    /** Leaves the finishing top screen and resumes the one under it. */
    private void back() {
        // Destroys the top screen and brings the one under it, stopped by open(), back through
        // restart and resume.
        stack.pop().pause().stop().destroy();
        stack.peek().restart().resume();
        StartSupport.run(500);
        System.out.println("back to: " + top().getClass().getSimpleName());
    }

    /** The user presses back on any popup or dialog over the screen. */
    private void dismissPopups() {
        // Every window whose type is not the base application window is taken as a popup or
        // dialog.
        for (View root : StartSupport.windowRoots()) {
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                // A back key sent as down then up, as a real press sends it.
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }
        StartSupport.run(500);
    }

    private void closeApp() {
        while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        StartSupport.run(0);
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** The device plays the raw video for the length its file gives. */
    private void playVideo(int rawId) throws Exception {
        // The raw resource is copied to a file because the mp4 parser reads from a file data
        // source.
        File copy = File.createTempFile("video", ".mp4");
        try (InputStream in = app.getResources().openRawResource(rawId)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        int millis;
        try (IsoFile iso = new IsoFile(new FileDataSourceImpl(copy))) {
            // Duration over timescale is the length in seconds, e.g. 150000 at timescale 30000
            // gives 5 s, or 5000 ms; multiplying by 1000 first keeps the fraction of a second.
            millis = (int) (1000 * iso.getMovieBox().getMovieHeaderBox().getDuration()
                    / iso.getMovieBox().getMovieHeaderBox().getTimescale());
        }
        Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + rawId);
        // The info is keyed by the resource's android.resource URI, with the length in ms and 50
        // ms as the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(millis, 50));
    }

    /** Draws the top activity's window and any popup or dialog over it into a PNG. */
    private void snap(String state) {
        Activity activity = top();
        View decor = activity.getWindow().getDecorView();
        // Sized to the decor view, which setup() has laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A black background so transparent parts of the window come out black.
        canvas.drawColor(Color.BLACK);
        decor.draw(canvas);
        for (View root : StartSupport.windowRoots()) {
            // Skips the activity's own window, hidden windows and base application windows, so
            // only popups and dialogs shown over it are drawn.
            if (root == decor || !root.isShown() || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)
                    || ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                continue;
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            // Each overlay is drawn at its position on screen.
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        // Names like 03-MainActivity-drawer: a two-digit counter, the activity name, and the state
        // with each run of other characters turned into one underscore.
        String name = String.format("%02d-%s%s", ++shot, activity.getClass().getSimpleName(),
                state.isEmpty() ? "" : "-" + state.replaceAll("[^A-Za-z0-9]+", "_"));
        try {
            StartSupport.writePng(bitmap, name);
        } catch (IOException e) {
            // Wrapped so callers of snap need no throws clause.
            throw new RuntimeException(e);
        }
        System.out.println("  picture: target/screens/" + name + ".png");
    }

    private static String describe(Intent intent) {
        // An intent that carries another in EXTRA_INTENT is described by the inner one instead.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) intent = inner;
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The action, then the data and any shared text when present.
        return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                + (text != null ? " \"" + text + "\"" : "");
    }
}
