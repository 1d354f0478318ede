/*
 * Lists every activity that declares MAIN with the LAUNCHER category and pairs each one's icon
 * with its label, the same set a home screen shows, for drawing over a preview.
 */
package app.core.base.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's apps (icon and label), shown as a home screen over a wallpaper preview.
 */
public class DesktopPreviewItems {
    public Context context;

    public DesktopPreviewItems(Context context) {
        this.context = context;
    }

    /**
     * Queries the package manager, so callers run it off the main thread.
     */
    public List<DesktopPreviewItem> getItems() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<DesktopPreviewItem> items = new ArrayList<>();
        // One item per launcher activity, in the order the package manager returns them. An app
        // with two launcher activities appears twice, and no matches give an empty list.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            // loadIcon and loadLabel read each app's resources, which is the slow part of this
            // loop.
            items.add(new DesktopPreviewItem(info.loadIcon(pm), info.loadLabel(pm)));
        }
        return items;
    }

    public static class DesktopPreviewItem {
        public Drawable icon;
        public CharSequence name;

        public DesktopPreviewItem(Drawable icon, CharSequence name) {
            this.icon = icon;
            this.name = name;
        }

        public Drawable getIcon() {
            return icon;
        }

        public CharSequence getName() {
            return name;
        }
    }
}
