/*
 * Shows a popup with three choices for where to apply a wallpaper and reports the choice as
 * WallpaperManager flags. The constructor inflates the layout and wires the three text views to
 * onClick. onClick calls the listener set through setOnApplyListener, if there is one, and
 * dismisses the popup either way.
 */
package com.jalridor.wallpaper.ui.dialog;

import android.app.WallpaperManager;
import android.content.Context;
import android.view.View;

import com.jalridor.wallpaper.R;

import razerdp.basepopup.BasePopupWindow;

public class ApplyWallpaperDialog extends BasePopupWindow implements View.OnClickListener {

    public View contentView;
    public OnApplyListener listener;

    public ApplyWallpaperDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_apple_wallpaper);

        contentView = getContentView();
        // Runs after setContentView and getContentView so that the lookups in bindClickListeners
        // find the inflated views.
        bindClickListeners();
    }

    public final void bindClickListeners() {
        if (null == contentView) {
            return;
        }

        findViewById(R.id.tv_apply_lock).setOnClickListener(this);
        findViewById(R.id.tv_apply_desktop).setOnClickListener(this);
        findViewById(R.id.tv_apply_all).setOnClickListener(this);
    }

    public void setOnApplyListener(OnApplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // 1 -> Desktop Wallpaper
        // 2 -> Lockscreen Wallpaper
        // 3 -> All Wallpaper
        switch (v.getId()) {
            case R.id.tv_apply_lock:
                if (null != listener) {
                    listener.onApply(WallpaperManager.FLAG_LOCK);
                }
                break;
            case R.id.tv_apply_desktop:
                if (null != listener) {
                    listener.onApply(WallpaperManager.FLAG_SYSTEM);
                }
                break;
            case R.id.tv_apply_all:
                if (null != listener) {
                    // Both bits together, FLAG_SYSTEM (1) | FLAG_LOCK (2) = 3, ask for the home
                    // and lock screens at once.
                    listener.onApply(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                }
                break;
        }
        // Reached for every click, so the popup closes after the listener returns, or at once when
        // no listener is set.
        dismiss();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

    }

    public interface OnApplyListener {
        void onApply(int type);
    }
}
