/*
 * Stand-in for the scaling layout library, which no registry serves: the listener of ScalingLayout.
 */
package iammert.com.view.scalinglib;

public interface ScalingLayoutListener {
    /** Collapsed to its button. */
    void onCollapsed();

    /** Between the two, progress 0 (collapsed) to 1 (expanded). */
    void onProgress(float progress);

    /** Expanded to its panel. */
    void onExpanded();
}
