/*
 * Holds app-wide values: one path that MyApp fills at start, and two fixed key lists whose order
 * must match the screens and resource array named in their comments.
 */
package app.util;

public class AppConstants {
    /** Directory of the HTTP cache; MyApp sets it at start. */
    public static String cacheDir;

    /** The classification keys the backend knows, in the order of Discover's icons. */
    public static final String[] CLASSIFICATIONS = {"Abstract", "Animal", "Architecture", "Car", "Cartoon",
            "Clock", "Food", "Movies", "Nature", "Other", "People", "Space"};

    /** The list key of each Home tab, in the order of R.array.main_home_tab_names. */
    public static final String[] homeTabArgs = {"trending", "video", "image", "3d"};
}
