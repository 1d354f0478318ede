/*
 * Maps a pager position to a new page fragment, with one factory for the Home pager and one for
 * the My pager.
 */
package app.core.base.ui.fragment;

import androidx.fragment.app.Fragment;

import com.jalridor.wallpaper.ui.fragment.HomeListFrag;
import com.jalridor.wallpaper.ui.fragment.MyCollectionFrag;
import com.jalridor.wallpaper.ui.fragment.MyDiyFrag;
import com.jalridor.wallpaper.ui.fragment.MyDownLoadFrag;

/** Makes the pages of the Home and My pagers. */
public class PagerFragments {
    public static Fragment newHomeFragment(int position, String title, String key) {
        // HomeListFrag.newInstance takes title, key, then position, a different order from this
        // method's parameters.
        return HomeListFrag.newInstance(title, key, position);
    }

    /** My pages: 0 downloads, 1 collection, 2 DIY wallpapers. */
    public static Fragment newMyFragment(int position) {
        switch (position) {
            case 0:
                return MyDownLoadFrag.newInstance();
            case 1:
                return MyCollectionFrag.newInstance();
            // Any position other than 0 or 1, including negative and larger ones, gives the DIY
            // page.
            default:
                return MyDiyFrag.newInstance();
        }
    }
}
