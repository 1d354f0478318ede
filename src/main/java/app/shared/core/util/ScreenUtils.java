/*
 * Looks up the platform's status_bar_height dimension by name.
 */
package app.shared.core.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * The system's status bar height in pixels, 0 when the platform names none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when no such resource exists, so the method returns 0 instead of
        // throwing.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
