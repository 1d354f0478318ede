/*
 * Computes an eased parallax offset from the gap between last and current values on each axis.
 * update returns false and leaves the offsets unchanged when both gaps are within threshold.
 */
package wallpaper.parallax;

public class ParallaxOffset {

    public float threshold = 0;
    public float offsetX = 0;
    public float offsetY = 0;

    public boolean update(float valueX, float lastX, float valueY, float lastY) {
        float diffX = lastX - valueX;
        float diffY = lastY - valueY;
        if (Math.abs(diffX) <= threshold && Math.abs(diffY) <= threshold) {
            return false;
        } else {
            // 按 ParallaxEffect 的步数与缓动计算偏移
            ParallaxEffect effect = (ParallaxEffect) this;
            // The cast requires this object to be a ParallaxEffect; a plain ParallaxOffset throws
            // ClassCastException. For example, range 10, stepX 5 and diffX 20 give ease(0.5) * 20
            // = 19.375.
            effect.offsetX = effect.easing.easeOutQuint(effect.stepX / effect.range) * diffX;
            effect.offsetY = effect.easing.easeOutQuint(effect.stepY / effect.range) * diffY;
            return true;
        }
    }

}
