/*
 * Adds per-axis step counters and an easing curve, which ParallaxOffset.update reads to scale the
 * offset; range is both the easing denominator and the source of the step count.
 */
package wallpaper.parallax;

/**
 * 效果
 *
 */
public class ParallaxEffect extends ParallaxOffset {

    public int stepX = 0;
    public int stepY = 0;
    public Easing easing = new Easing();
    public float lastValueX;
    public float lastValueY;

    public float range;
    public int steps;


    public ParallaxEffect(float range) {
        super();
        this.range = range;
        // The step count is truncated from range, and a range below 1 gives 0 steps, so the modulo
        // in update throws ArithmeticException.
        this.steps = (int) range;
    }

    @Override
    public boolean update(float valueX, float lastX, float valueY, float lastY) {
        if (Math.abs(lastValueX - lastX) < threshold) {
            // While the last value stays within threshold of the previous one, the step cycles
            // within 1..steps; with 3 steps, starting from 0, it goes 2, 1, 3, 2. A jump beyond
            // the threshold resets it to 1.
            stepX = (stepX + 1) % steps + 1;
        } else {
            stepX = 1;
        }
        if (Math.abs(lastValueY - lastY) < threshold) {
            stepY = (stepY + 1) % steps + 1;
        } else {
            stepY = 1;
        }
        lastValueX = lastX;
        lastValueY = lastY;
        return super.update(valueX, lastX, valueY, lastY);
    }

    public class Easing {
        /**
         * 缓出算法，计算偏移系数
         */
        public float easeOutQuint(float x) {
            // A quintic ease-out: 0 gives 0, 1 gives 1, and 0.5 gives 0.96875.
            float t = x - 1.0F;
            return t * t * t * t * t + 1.0F;
        }

    }

}
