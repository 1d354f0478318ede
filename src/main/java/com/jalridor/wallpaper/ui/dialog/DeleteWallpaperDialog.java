/*
 * Confirmation popup for deleting wallpapers, whose title and message depend on the deleteAll flag
 * given to the constructor. A tap on delete calls the registered OnDeleteListener's onConfirm and
 * then dismisses the popup. Cancel only dismisses.
 */
package com.jalridor.wallpaper.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalridor.wallpaper.R;

import razerdp.basepopup.BasePopupWindow;

public class DeleteWallpaperDialog extends BasePopupWindow implements View.OnClickListener {

    public View contentView;
    public boolean deleteAll;
    public OnDeleteListener listener;

    public DeleteWallpaperDialog(Context context, boolean deleteAll) {
        super(context);
        setContentView(R.layout.dialog_delete_wallpaper);

        contentView = getContentView();
        // Must be assigned before bindViews, which reads it to pick the texts; if it were assigned
        // afterwards, the default false would always select the title1 and info1 strings.
        this.deleteAll = deleteAll;

        bindViews();
    }

    public final void bindViews() {
        if (null == contentView) {
            return;
        }

        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMsg = findViewById(R.id.tv_msg);

        // true selects preview_dialog_delete_title and false selects preview_dialog_delete_title1;
        // the message below follows the same flag.
        tvTitle.setText(deleteAll ? R.string.preview_dialog_delete_title : R.string.preview_dialog_delete_title1);
        tvMsg.setText(deleteAll ? R.string.preview_dialog_delete_info : R.string.preview_dialog_delete_info1);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case here and falls through to dismiss, so it closes the popup without
        // calling the listener.
        switch (v.getId()) {
            case R.id.btn_delete:
                if (null != listener) {
                    listener.onConfirm();
                }
                break;
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

    }

    public interface OnDeleteListener {
        void onConfirm();
    }
}
