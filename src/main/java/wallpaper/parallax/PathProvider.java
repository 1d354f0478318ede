/*
 * Marker interface with no methods, implemented by CachePathHolder.
 */
package wallpaper.parallax;

public interface PathProvider {

}
