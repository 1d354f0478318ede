/*
 * Wraps a CachePathResolver for one cache folder name and exposes it as a PathProvider.
 */
package wallpaper.parallax;

public class CachePathHolder implements PathProvider {

    public CachePathResolver resolver;

    public CachePathHolder(String folderName) {
        resolver = new CachePathResolver(folderName);
    }

}
