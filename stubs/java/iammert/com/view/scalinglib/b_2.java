/*
 * Stand-in for the scaling layout library, which no registry serves, under the names its callers
 * use: the listener of ScalingLayout.
 */
package iammert.com.view.scalinglib;

public interface b_2 {
    /** Collapsed to its button. */
    void a();

    /** Between the two, progress 0 (collapsed) to 1 (expanded). */
    void a(float progress);

    /** Expanded to its panel. */
    void b();
}
