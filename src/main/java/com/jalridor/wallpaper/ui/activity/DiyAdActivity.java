/*
 * Shows an image ad taken from MyApp.mainImageAd. Tapping the image opens its click URL, after
 * device placeholders are filled in, with whatever handles ACTION_VIEW, and the close button
 * finishes the screen. The activity finishes at once when there is no ad or the ad has no image.
 * Every destroy posts an AdClosedEvent on the default EventBus, including that early finish.
 */
package com.jalridor.wallpaper.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalridor.device_sdk.SDKUtils;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseActivity;

import app.network.Hosts;
import app.wallpaper.common.event.AdClosedEvent;
import app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class DiyAdActivity extends BaseActivity {
    public String clickUrl;

    @BindView(R.id.iv_ad_img)
    public ImageView iv_ad_img;

    @OnClick({R.id.iv_ad_img, R.id.iv_close})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_img:
                // Placeholders are replaced by their URL-encoded values. String.replace throws
                // NullPointerException if any replacement value is null.
                String url = clickUrl.replace("{gaid}", Uri.encode(MyApp.gaid));
                url = url.replace("{android}", Uri.encode(SDKUtils.getAndroidId(this)));
                url = url.replace("{ua}", Uri.encode(SDKUtils.getUserAgent(this)));
                url = url.replace("{lang}", Uri.encode(SDKUtils.getLanguage(this)));
                Intent intent = new Intent();
                // For a clickUrl ending in "?l={lang}", the {lang} token has become the encoded
                // device language before Uri.parse builds the data URI.
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_diy_ad);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (null == MyApp.mainImageAd || StringUtils.isEmpty(MyApp.mainImageAd.img3Cdn)) {
            finish();
        } else {
            // clickUrl is copied here because OnClick builds the outgoing URL from it; the image
            // path passes through Hosts.resolve before Glide loads it.
            clickUrl = MyApp.mainImageAd.clickUrl;
            Glide.with(this).load(Hosts.resolve(MyApp.mainImageAd.img3Cdn)).into(iv_ad_img);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy on every destroy, so subscribers hear of the close whether
        // the user tapped close, the ad was missing, or the activity ended another way.
        EventBus.getDefault().post(new AdClosedEvent());
    }
}
