package wallpaper.parallax;

public class ParallaxState implements StateHolder {

    public int height;
    public int width;
    public float aspect;
    /**
     * Start at -1, while width and height start at 0.
     */
    public int targetWidth = -1;
    public int targetHeight = -1;

}
