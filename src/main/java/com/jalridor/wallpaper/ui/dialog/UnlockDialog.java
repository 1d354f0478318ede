/*
 * Popup asking the user to confirm an unlock, with a title chosen by the multi flag. Tapping
 * unlock calls the OnUnlockListener's onConfirm, if one is set, before dismissing. Cancel only
 * dismisses.
 */
package com.jalridor.wallpaper.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalridor.wallpaper.R;

import razerdp.basepopup.BasePopupWindow;

public class UnlockDialog extends BasePopupWindow implements View.OnClickListener {

    public View contentView;
    public boolean multi;
    public OnUnlockListener listener;

    public UnlockDialog(Context context, boolean multi) {
        super(context);
        setContentView(R.layout.dialog_unlock_wallpaper);

        contentView = getContentView();
        // Assigned before bindViews because bindViews reads it: true selects
        // preview_dialog_unlock_msg_1 and false selects preview_dialog_unlock_msg_2.
        this.multi = multi;

        bindViews();
    }

    public final void bindViews() {
        if (null == contentView) {
            return;
        }

        findViewById(R.id.btn_unlock).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(multi ? R.string.preview_dialog_unlock_msg_1 : R.string.preview_dialog_unlock_msg_2);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_unlock:
                if (null != listener) {
                    listener.onConfirm();
                }
                break;
        }
        // Runs for both buttons, so cancel closes the popup without notifying the listener.
        dismiss();
    }

    public interface OnUnlockListener {
        void onConfirm();
    }
}
