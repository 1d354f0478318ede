/*
 * Collects feedback text and an optional email and submits them through FeedbackPresenter. The
 * right-hand title-bar button sends, and the back button closes the screen. The presenter reports
 * back through showFeedbackResult, which shows the feedback_msg toast on success and closes the
 * screen.
 */
package com.jalridor.wallpaper.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseActivity;
import com.jalridor.wallpaper.base.BaseSingleResponse;

import app.util.StringUtils;
import app.util.ToastUtils;
import app.wallpaper.presenter.FeedbackPresenter;
import app.wallpaper.view.FeedbackView;

public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackView {
    public String feedbackText;

    @BindView(R.id.title_name)
    public TextView title_name;

    @BindView(R.id.rl_right)
    public RelativeLayout rl_right;

    @BindView(R.id.iv_right)
    public ImageView iv_right;

    @BindView(R.id.edit_text)
    public EditText edit_text;

    @BindView(R.id.edit_email)
    public EditText edit_email;

    @OnClick({R.id.rl_back, R.id.rl_right})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                feedbackText = edit_text.getText().toString();

                // Nothing is sent and no message is shown when StringUtils.isEmpty reports the
                // text empty. The email is sent as typed, even when empty, and the last argument
                // is always an empty string.
                if (!StringUtils.isEmpty(feedbackText)) {
                    String email = edit_email.getText().toString();
                    mPresenter.submitFeedback(MyApp.getUserStore().uid, feedbackText, email, "");
                }

                break;
        }
    }

    @Override
    public void showFeedbackResult(BaseSingleResponse response, int requestType, String msgApi) {
        // request type 2 is the feedback submission; code 1 means success
        if (requestType == 2) {
            if (response.getCode() == 1) {
                ToastUtils.show(R.string.feedback_msg);
            }
            // finish runs for any response code, so a failed submission also closes the screen,
            // only without the toast.
            finish();
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_name.setText(getString(R.string.feedback_title));

        // The right-hand button is made visible here and given its image; its clicks reach the
        // rl_right case of OnClick.
        rl_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.feedback_tight_btn);

    }

    @Override
    public FeedbackPresenter getPresenter() {
        return new FeedbackPresenter();
    }

}
