/*
 * Receives feedback progress; the raw response arrives only with resultCode 2.
 */
package app.wallpaper.view;

import com.jalridor.wallpaper.base.BaseContract;
import com.jalridor.wallpaper.base.BaseSingleResponse;

public interface FeedbackView extends BaseContract.BaseView {
    void showFeedbackResult(BaseSingleResponse baseResponse, int resultCode, String errorMessage);
}
