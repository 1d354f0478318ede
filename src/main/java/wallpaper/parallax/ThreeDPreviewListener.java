/*
 * Forwards each draw callback from the 3D wallpaper manager to the preview activity's
 * postPreviewUpdate, so the activity is told after each frame is drawn.
 */
package wallpaper.parallax;

import com.jalridor.wallpaper.ui.activity.ThreeDPreViewActivity;
import com.jalridor.wallpaper.wallpapers.dynamic3d.Wallpaper3DManager;

public final class ThreeDPreviewListener implements Wallpaper3DManager.DrawCallback {
    public final ThreeDPreViewActivity activity;

    public ThreeDPreviewListener(final ThreeDPreViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDraw() {
        activity.postPreviewUpdate();
    }
}
