/*
 * Shows a titled web page. start passes the title and URL as extras, initView wires the back
 * button, and initData sets the title and loads the URL after Hosts.resolve. onDestroy blanks,
 * detaches and destroys the WebView before the activity's own teardown.
 */
package com.jalridor.wallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseActivity;

import app.network.Hosts;

public class WebActivity extends BaseActivity {

    @BindView(R.id.wv_content)
    public WebView wvContent;

    @BindView(R.id.title_name)
    public TextView tvTitle;

    public static void start(Activity context, String title, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_web);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        String url = getIntent().getStringExtra("url");
        wvContent.loadUrl(Hosts.resolve(url));
        // With a WebViewClient set, links followed inside the page open in this WebView rather
        // than being handed to a browser app.
        wvContent.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.rl_back).setOnClickListener(view -> onBackClick(view));
    }

    @Override
    public void onDestroy() {
        if (wvContent != null) {
            // Loading empty content and clearing history stops the current page first.
            // WebView.destroy expects the view to be out of the hierarchy, so removeView runs
            // before it.
            wvContent.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvContent.clearHistory();

            ((ViewGroup) wvContent.getParent()).removeView(wvContent);
            wvContent.destroy();
            wvContent = null;
        }
        super.onDestroy();
    }
}
