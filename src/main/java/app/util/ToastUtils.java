/*
 * Two entry points, a resource id or plain text; both end in the text overload, which shows the
 * message through the application context.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalridor.wallpaper.app.MyApp;

/**
 * Short toasts, posted to the main thread so that any thread may call.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        // Resolves the id to text on the caller's thread, before the post.
        show(MyApp.getAppContext().getString(resId));
    }

    public static void show(String msg) {
        MAIN.post(() -> Toast.makeText(MyApp.getAppContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
