/*
 * Marker interface with no methods, implemented by ParallaxState.
 */
package wallpaper.parallax;

public interface StateHolder {


}
