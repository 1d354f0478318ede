/*
 * Receives the three AppDataPresenter outcomes; each call carries state 1 (started), 2 (done, with
 * the reply) or 3 (failed, with a message), and data arrives only with state 2.
 */
package app.wallpaper.view;

import com.jalridor.wallpaper.base.BaseContract;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.AdBean;
import com.jalridor.wallpaper.bean.UserStoreBean;

public interface AppDataView extends BaseContract.BaseView {
    void showReportResult(String rets, int resultCode, String errorMsg);
    void showAdConfig(BaseSingleResponse<AdBean> baseResponse, int resultCode, String errorMsg);
    void showUserStored(BaseSingleResponse<UserStoreBean> baseResponse, int resultCode, String errorMsg);
}
