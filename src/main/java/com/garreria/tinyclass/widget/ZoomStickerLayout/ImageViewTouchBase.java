/*
 * Keeps two matrices: baseMatrix, recomputed whenever the view or the picture changes, fits the
 * picture centred, and displayMatrix holds zoom and pan. applyMatrix clamps the pan, then combines
 * base and display and sets the result as the image matrix. Zoom and pan calls change
 * displayMatrix directly, and the animations step them through a ValueAnimator. Subclasses hear
 * about layouts through onLayoutImage and about finished zooms through onZoomAnimationCompleted.
 */
package com.garreria.tinyclass.widget.ZoomStickerLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that zooms and pans its picture. The base matrix fits the picture to the view;
 * the display matrix holds the user's zoom and pan on top of it, so that at scale 1 view and
 * display coordinates are the same.
 */
public class ImageViewTouchBase extends AppCompatImageView {

    public enum DisplayType {
        /** The picture scaled to fit the view. */
        FIT_TO_SCREEN
    }

    private final Matrix baseMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array that the getters fill from displayMatrix.
     */
    private final float[] values = new float[9];
    /**
     * Bounds stored for callers and passed to onLayoutImage; zoomAt itself applies any scale it is
     * given.
     */
    private float minScale = 1f;
    private float maxScale = 4f;
    /**
     * While false, layoutImage resets displayMatrix; a new bitmap sets it back to false.
     */
    protected boolean userScaled;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    protected void initialize(Context context, AttributeSet attrs, int defStyle) {
        // MATRIX makes the view draw through setImageMatrix, which all positioning here relies on.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * FIT_TO_SCREEN is the only type, so the argument is not read and the picture is simply
     * refitted.
     */
    public void setDisplayType(DisplayType type) {
        layoutImage();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A new picture drops the previous zoom and pan.
        displayMatrix.reset();
        userScaled = false;
        layoutImage();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refitting only on a real size or position change keeps the zoom steady through ordinary
        // relayouts.
        if (changed) {
            layoutImage();
        }
    }

    /**
     * Fits the picture into the view and lets subclasses react through onLayoutImage.
     */
    private void layoutImage() {
        Drawable drawable = getDrawable();
        // Skipped until the view is measured and has a drawable; onLayout calls it again once
        // sizes exist.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        baseMatrix.reset();
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as a plain colour, report -1 and keep an identity
        // base matrix.
        if (w > 0 && h > 0) {
            // A 2000 by 1000 picture in a 1000 by 1000 view gives fit = min(0.5, 1) = 0.5, drawing
            // it 1000 by 500 and shifting it down by (1000 - 500) / 2 = 250 to centre it.
            float fit = Math.min(getWidth() / w, getHeight() / h);
            baseMatrix.postScale(fit, fit);
            baseMatrix.postTranslate((getWidth() - w * fit) / 2f, (getHeight() - h * fit) / 2f);
        }
        if (!userScaled) {
            displayMatrix.reset();
        }
        applyMatrix();
        // getScale reads the display matrix, so after a reset subclasses get 1.
        onLayoutImage(drawable, baseMatrix, getScale(), minScale);
    }

    protected void onLayoutImage(Drawable drawable, Matrix matrix, float scale, float minScale) {
    }

    protected void onZoomAnimationCompleted(float scale) {
    }

    /**
     * A copy of the user's zoom and pan, mapping display coordinates to the view.
     */
    public Matrix getDisplayMatrix() {
        // A copy, so callers can't change the live matrix.
        return new Matrix(displayMatrix);
    }

    public float getScale() {
        displayMatrix.getValues(values);
        // MSCALE_X equals the scale here because displayMatrix only ever receives scales and
        // translations, never rotation or skew.
        return values[Matrix.MSCALE_X];
    }

    public float getTranslateX() {
        displayMatrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public float getTranslateY() {
        displayMatrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMinScale(float value) {
        minScale = value;
    }

    public void setMaxScale(float value) {
        maxScale = value;
    }

    public void zoomAt(float scale, float centerX, float centerY) {
        // delta turns the wanted absolute scale into a factor: going from 2 to 3 multiplies by 1.5
        // around the centre point, which stays fixed on screen.
        float delta = scale / getScale();
        displayMatrix.postScale(delta, delta, centerX, centerY);
        applyMatrix();
    }

    public void panBy(float dx, float dy) {
        displayMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    public void animateZoomTo(float scale, float durationMs) {
        animateZoomAt(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
    }

    public void animateZoomAt(final float scale, final float centerX, final float centerY, float durationMs) {
        final float from = getScale();
        ValueAnimator animator = ValueAnimator.ofFloat(from, scale).setDuration((long) durationMs);
        // Each frame sets an absolute scale, so dropped frames don't accumulate error.
        animator.addUpdateListener(a -> zoomAt((float) a.getAnimatedValue(), centerX, centerY));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Android also calls this after a cancel, reporting the scale reached at that
                // point.
                onZoomAnimationCompleted(getScale());
            }
        });
        animator.start();
    }

    public void animatePanBy(final float dx, final float dy, double durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration((long) durationMs);
        // Tracks the fraction already applied, so each frame pans only the difference: with dx 100
        // and frames at 0.3 then 0.7, it moves 30 then 40.
        final float[] done = new float[1];
        animator.addUpdateListener(a -> {
            float fraction = (float) a.getAnimatedValue();
            panBy(dx * (fraction - done[0]), dy * (fraction - done[0]));
            done[0] = fraction;
        });
        animator.start();
    }

    public void clearStickers() {
        // Only requests a redraw of the view.
        invalidate();
    }

    /**
     * Keeps the zoomed view covered: no gap at an edge when zoomed in, centred when zoomed out.
     */
    private void applyMatrix() {
        // Maps the view rectangle through zoom and pan to find where the zoomed content lies in
        // view coordinates.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        displayMatrix.mapRect(rect);
        // Applied after the user's change, so a pan past an edge is undone in the same step.
        displayMatrix.postTranslate(limit(rect.left, rect.right, getWidth()), limit(rect.top, rect.bottom, getHeight()));
        Matrix imageMatrix = new Matrix(baseMatrix);
        imageMatrix.postConcat(displayMatrix);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    private static float limit(float start, float end, int size) {
        // Content no wider than the view is centred: a span of 800 starting at 50 in a view of
        // 1000 moves by (1000 - 800) / 2 - 50 = 50, so it starts at 100.
        if (end - start <= size) return (size - (end - start)) / 2f - start;
        // For larger content, a gap at the start shifts back by start and a gap at the end shifts
        // forward by size - end; otherwise nothing moves. For example, a span of 2000 starting at
        // 30 moves by -30.
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
