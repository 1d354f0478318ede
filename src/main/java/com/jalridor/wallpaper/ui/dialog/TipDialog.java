/*
 * Message-only popup: the constructor inflates the layout and keeps its message text view, and
 * setMessage writes text into that view.
 */
package com.jalridor.wallpaper.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalridor.wallpaper.R;

import razerdp.basepopup.BasePopupWindow;

public class TipDialog extends BasePopupWindow {

    public View contentView;

    public TextView tvMsg;

    public TipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip_black);

        contentView = getContentView();
        bindViews();
    }

    public final void bindViews() {
        if (null == contentView) {
            return;
        }

        tvMsg = findViewById(R.id.tv_msg);
    }

    public void setMessage(String msg) {
        // If binding found no content view, tvMsg stays null and the message is dropped without an
        // error.
        if (null != tvMsg) {
            tvMsg.setText(msg);
        }
    }
}
