/*
 * Receives uid request progress; errorMessage is filled only when resultCode is 3.
 */
package app.wallpaper.view;

import com.jalridor.wallpaper.base.BaseContract;
import com.jalridor.wallpaper.base.BaseSingleResponse;

public interface UidView extends BaseContract.BaseView {
    void showUidResult(BaseSingleResponse baseResponse, int resultCode, String errorMessage);
}
