/*
 * Adds no requests; it only ties BasePresenter to a plain Object view.
 */
package app.wallpaper.presenter;

import com.jalridor.wallpaper.base.BaseContract;
import com.jalridor.wallpaper.base.BasePresenter;

public class PlaceholderPresenter extends BasePresenter<Object> implements BaseContract.BasePresenter {
}
