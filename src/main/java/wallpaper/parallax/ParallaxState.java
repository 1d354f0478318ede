package wallpaper.parallax;

public class ParallaxState implements StateHolder {

    public int x;
    public int y;
    public float scale;
    /**
     * Start at -1, while x and y start at 0.
     */
    public int lastX = -1;
    public int lastY = -1;

}
