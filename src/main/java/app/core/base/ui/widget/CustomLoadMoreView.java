/*
 * Points the list adapter's load-more footer at the layout view_load_more. The adapter finds the
 * spinner and the retry line by the ids returned here, so both ids must stay inside that layout.
 */
package app.core.base.ui.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jalridor.wallpaper.R;

/** The wallpaper lists' load-more footer: a spinner while the next page loads, a retry line when it failed. */
public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }
}
