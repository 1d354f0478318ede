/*
 * Gson type token for List<String>; the Prefs argument is ignored.
 */
package wallpaper.parallax;

import com.google.gson.reflect.TypeToken;

import app.util.Prefs;

import java.util.List;

public class StringListToken extends TypeToken<List<String>> {

    public StringListToken(Prefs prefs) {
    }

}
