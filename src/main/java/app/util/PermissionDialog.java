/*
 * Built in steps: Builder.setContent takes the view and message, setButtonText sets the label,
 * build makes the listener, and setCallback adds the grant action before Dexter reports back. Only
 * the outcome of the whole request counts, so one refusal among several grants still shows the
 * dialog.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Hears a Dexter permission check: all granted runs the callback; a refusal shows the content
 * text with a button that opens the app's settings.
 */
public class PermissionDialog implements MultiplePermissionsListener {
    private final View view;
    private final String content;
    private final String buttonText;
    /**
     * Not set by the builder, so until setCallback is called a full grant runs nothing.
     */
    private PermissionCallback callback;

    private PermissionDialog(Builder builder) {
        view = builder.view;
        content = builder.content;
        buttonText = builder.buttonText;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // The view's context builds the dialog and later starts the settings screen, so the view
        // should still be attached to its window when Dexter reports.
        new AlertDialog.Builder(view.getContext())
                .setMessage(content)
                .setPositiveButton(buttonText, (dialog, which) -> {
                    // Uri.fromParts makes "package:" followed by the package name, which opens
                    // this app's details page in system settings.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", view.getContext().getPackageName(), null));
                    view.getContext().startActivity(intent);
                })
                .show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues at once, so the system prompt shows again without any rationale of this app's
        // own.
        token.continuePermissionRequest();
    }

    public static class Builder {
        private View view;
        private String content;
        private String buttonText;

        /** Starts a builder for the view the dialog belongs to and its text. */
        public static Builder setContent(View view, String content) {
            // The only way to get a builder outside this class; without setButtonText, the button
            // label stays null.
            Builder builder = new Builder();
            builder.view = view;
            builder.content = content;
            return builder;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public PermissionDialog build() {
            return new PermissionDialog(this);
        }
    }
}
