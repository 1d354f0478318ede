/*
 * Receives each page result; page echoes the request so results can be matched to it, and
 * baseResponse is set only in state 2.
 */
package app.wallpaper.view;

import com.jalridor.wallpaper.base.BaseContract;
import com.jalridor.wallpaper.base.BasePagingResponse;
import com.jalridor.wallpaper.bean.WallpaperDataBean;

public interface WallpaperView extends BaseContract.BaseView {
    void showWallpapers(BasePagingResponse<WallpaperDataBean> baseResponse,
                        int resultCode,
                        String resultMsg,
                        int page);
}
