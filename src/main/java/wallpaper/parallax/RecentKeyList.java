/*
 * Holds an ordered linked list of string keys, which BitmapCache keeps as its recent keys.
 */
package wallpaper.parallax;

import java.util.LinkedList;

public class RecentKeyList {

    public LinkedList<String> keys = new LinkedList<>();

}
