/*
 * res is passed only with resultCode 2; with 3, resultStr holds the error text, and with 1 it is
 * empty.
 */
package app.wallpaper.view;

import com.jalridor.wallpaper.base.BaseContract;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.ClassificationCountBean;

public interface ClassificationCountView extends BaseContract.BaseView {
    void showClassificationCount(BaseSingleResponse<ClassificationCountBean> res,
                                 int resultCode,
                                 String resultStr);
}
