/*
 * Starts a new StringBuilder already holding the given string's text.
 */
package app.util;

public class StringBuilderHelper {

    public static StringBuilder createBuilder(final String str) {
        return new StringBuilder().append(str);
    }

}
