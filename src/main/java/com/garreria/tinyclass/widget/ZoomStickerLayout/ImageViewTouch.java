/*
 * Shows a photo that can be panned and zoomed, and draws markers (correct, wrong, tips and voice
 * icons, plus text) onto a transparent overlay bitmap that is drawn through the same display
 * matrix as the photo. onTouchEvent feeds a ScaleGestureDetector and a GestureDetector, whose
 * listeners call handleDown, handleScroll, handleFling and handleSingleTapConfirmed; ACTION_UP
 * goes straight to handleTouchUp. handleDown sets touchState and selectedSticker, and the later
 * handlers read both. Sticker positions are kept in unscaled, untranslated image coordinates, so
 * they follow pan and zoom. setupOverlay must have run, which needs a non-zero view size, before
 * stickers can be added or drawn.
 */
package com.garreria.tinyclass.widget.ZoomStickerLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.util.BitmapLoader;
import com.garreria.tinyclass.util.DensityUtil;
import com.garreria.tinyclass.utils.ToastUtils;
import com.garreria.tinyclass.widget.ZoomStickerLayout.sticker.Sticker;
import com.garreria.tinyclass.widget.ZoomStickerLayout.sticker.StickerType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageViewTouch extends ImageViewTouchBase {
    private static final String TAG = ImageViewTouch.class.getSimpleName();
    protected ScaleGestureDetector scaleDetector;
    protected GestureDetector gestureDetector;
    protected int touchSlop;
    protected boolean doubleTapEnabled = true;
    /**
     * 控制缩放和滚动
     */
    protected boolean scaleEnabled = true;
    protected boolean scrollEnabled = true;
    /**
     * Radius of the gray touch-point circle: 3 dp converted to pixels for the current screen
     * density.
     */
    private int circleRadius = DensityUtil.dpToPx(getContext(), 3.0F);
    private Bitmap correctBitmap;
    private Bitmap wrongBitmap;
    private Bitmap tipsBitmap;
    private Bitmap voiceBitmap;
    /**
     * Bitmap the size of the view that holds every drawn sticker; null until setupOverlay
     * succeeds, and most drawing methods do nothing while it is null.
     */
    private Bitmap overlayBitmap;

    private boolean touchEnabled;
    private boolean reviewMode;

    private int viewHeight;
    private int viewWidth;
    private ArrayList<Sticker> stickers;
    /**
     * Sticker under the last ACTION_DOWN, or null. Scroll, tap and release handlers act on it.
     */
    private Sticker selectedSticker;
    /**
     * 按下点位贴纸的偏移量
     */
    private float stickerOffset;
    private Paint clearPaint;
    private Canvas overlayCanvas;
    private Paint paint;
    /**
     * Gesture state: 0 before any touch, 1 when the press landed on empty space, 2 when it landed
     * on a sticker, 3 while a sticker is dragged outside the delete zone, 6 while it is dragged
     * inside it. Only 6 deletes the sticker on release.
     */
    private int touchState = 0;
    protected GestureDetector.OnGestureListener gestureListener;
    protected ScaleGestureDetector.OnScaleGestureListener scaleListener;
    private DoubleTapListener doubleTapListener;
    private StickerLayoutListener stickerLayoutListener;
    private SingleTapListener singleTapListener;
    /**
     * Amount added per double-tap step; set to getMaxScale() / 3 in onLayoutImage, about 1.333
     * with the default maximum of 4.
     */
    protected float zoomStep;
    /**
     * 1 while double taps zoom in, -1 once the maximum is reached so the next double tap resets to
     * 1.0.
     */
    protected int zoomDirection;
    private ZoomAnimationListener zoomAnimationListener;


    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the first sticker, in list order, whose bounds contain the image-space point. As a
     * side effect it stores the vertical grab offset in screen pixels: touchY 120, sticker y 100
     * and scale 2 give 40. handleScroll subtracts this offset from the finger's screen Y to tell
     * when the sticker's y has been dragged above the top of the view.
     */
    private Sticker findStickerAt(float touchX, float touchY) {
        Sticker result = null;
        Sticker sticker;
        Iterator<Sticker> it = stickers.iterator();
        while (it.hasNext()) {
            sticker = it.next();
            if (Sticker.getBounds(sticker).contains((int) touchX, (int) touchY)) {
                result = sticker;
                stickerOffset = (touchY - sticker.getY()) * getScale();
                break;
            }
        }

        return result;
    }

    /**
     * Cycles double-tap zoom levels. While zooming in it adds one step only if two more steps
     * would still fit under the maximum; otherwise it jumps to the maximum and flips direction.
     * With max 4 and step 1.333: scale 1 gives 2.333; then 2.333 + 2.667 > 4 gives 4; the next
     * call ignores scale and returns 1.0.
     */
    protected float nextZoomScale(float scale, float maxZoom) {
        float zoom;

        if (zoomDirection == 1) {
            if ((scale + (zoomStep * 2)) <= maxZoom) {
                zoom = scale + zoomStep;
            } else {
                zoom = maxZoom;
                zoomDirection = -1;
            }
        } else {
            zoomDirection = 1;
            zoom = 1.0f;
        }

        return zoom;
    }

    public void setupOverlay() {
        // The stored size is refreshed on every call, even when the overlay already exists and is
        // not rebuilt.
        viewWidth = getWidth();
        viewHeight = getHeight();

        // The overlay is created once, at view size, and only after the view has a size. Until
        // then addStickerAt and drawTouchPoint do nothing.
        if ((viewWidth > 0) && (viewHeight > 0) && (overlayBitmap == null)) {
            overlayBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            correctBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.ic_check_correct);
            wrongBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.ic_check_wrong);
            tipsBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.ic_check_tips);
            voiceBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.ic_check_voice3);
            overlayCanvas = new Canvas(overlayBitmap);
        }
    }

    /**
     * A pinch may end up to 0.1 below the minimum scale, so a finished animation that lands below
     * the minimum starts another one back to it before the listener is told.
     */
    @Override
    protected void onZoomAnimationCompleted(float scale) {
        Log.d("ImageViewTouchBase", "onZoomAnimationCompleted. scale: " + scale + ", minZoom: " + getMinScale());

        if (scale < getMinScale()) {
            animateZoomTo(getMinScale(), 50F);
        }
        if (zoomAnimationListener != null) {
            zoomAnimationListener.onZoomAnimationCompleted(scale);
        }
    }

    /**
     * Does nothing before the overlay exists. Each sticker is sized from the correct icon's width,
     * whatever its type. x and y are expected in image coordinates, such as the first two values
     * passed to onTouchPoint.
     */
    public void addStickerAt(float x, float y, StickerType stickerType) {
        if (overlayBitmap != null) {
            stickers.add(new Sticker(x, y, stickerType, correctBitmap.getWidth()));
            redrawStickers();
        }
    }

    /**
     * The gray dot is drawn straight onto the overlay. It is removed by redrawing, because
     * redrawStickers wipes the whole overlay and repaints only the stickers.
     */
    public void drawTouchPoint(float x, float y, boolean drawMode) {
        if (overlayBitmap != null) {
            if (drawMode) {//draw touch point
                paint.setColor(Color.GRAY);
                overlayCanvas.drawCircle(x, y, circleRadius, paint);
                invalidate();
            } else {//clear touch point
                redrawStickers();
            }
        }
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs, int defStyle) {
        super.initialize(context, attrs, defStyle);
        // touchSlop is read here but no method in this class uses it.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        gestureListener = getGestureListener();
        scaleListener = getScaleListener();

        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);

        // Double taps start out zooming in, and zoom is limited to the range 1 to 4.
        zoomDirection = 1;

        setMinScale(1);
        setMaxScale(4);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        clearPaint = new Paint();
        // Drawing with the CLEAR transfer mode sets every pixel to transparent; redrawStickers
        // uses it to wipe the overlay.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        stickers = new ArrayList<>();
    }

    @Override
    protected void onLayoutImage(Drawable bitmap, Matrix matrix, float scale, float minScale) {
        super.onLayoutImage(bitmap, matrix, scale, minScale);
        // The step is tied to the maximum, so three steps span it; nextZoomScale uses it.
        zoomStep = getMaxScale() / 3f;
    }

    /**
     * Needs overlayCanvas to be non-null; redrawStickers checks that before calling. Icon types
     * are scaled into the sticker's bounds. AREA and TEXT draw the sticker text in black with its
     * baseline at the sticker's x and y. The shared paint keeps that color afterwards, and
     * drawTouchPoint resets it to gray.
     */
    public void drawSticker(Sticker sticker) {
        switch (sticker.getType()) {
            case CORRECT:
                overlayCanvas.drawBitmap(
                        correctBitmap,
                        new Rect(0, 0, correctBitmap.getWidth(), correctBitmap.getHeight()),
                        Sticker.getBounds(sticker),
                        paint);
                break;
            case WRONG:
                overlayCanvas.drawBitmap(
                        wrongBitmap,
                        new Rect(0, 0, correctBitmap.getWidth(), correctBitmap.getHeight()),
                        Sticker.getBounds(sticker),
                        paint);
                break;
            case TIPS:
                overlayCanvas.drawBitmap(
                        tipsBitmap,
                        new Rect(0, 0, correctBitmap.getWidth(), correctBitmap.getHeight()),
                        Sticker.getBounds(sticker),
                        paint);
                break;
            case VOICE:
                overlayCanvas.drawBitmap(
                        voiceBitmap,
                        new Rect(0, 0, correctBitmap.getWidth(), correctBitmap.getHeight()),
                        Sticker.getBounds(sticker),
                        paint);
                break;
            case AREA:
            case TEXT:
                paint.setColor(Color.BLACK);
                overlayCanvas.drawText(sticker.getText(), sticker.getX(), sticker.getY(), paint);
                break;
            default:
                break;
        }
    }

    public boolean handleDown(MotionEvent event) {
        // Converts view pixels to image coordinates: event X 300 with translateX 100 and scale 2
        // gives 150.
        final float currentX = (event.getX() - getTranslateX()) / getScale();
        final float currentY = (event.getY() - getTranslateY()) / getScale();
        if (!reviewMode) {
            selectedSticker = findStickerAt(currentX, currentY);
        }
        if (selectedSticker == null) {//not touch sticker
            touchState = 1;
        } else {
            touchState = 2;
        }
        if (stickerLayoutListener != null) {
            stickerLayoutListener.onReady();
        }
        // Returning true from onDown lets the GestureDetector go on to report scroll, fling and
        // tap events for this gesture.
        return true;
    }

    /**
     * In state 1 the image pans only when it is zoomed; at scale exactly 1 it returns false and
     * nothing moves. The detector reports distances as previous minus current position, so they
     * are negated before panning. A dragged sticker is moved by the screen distance divided by
     * scale: distanceX -20 at scale 2 moves it +10 in image space. State changes to 3 or 6, and
     * the delete-frame callbacks, only happen when a layout listener is set.
     */
    public boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean ret = true;
        if (touchState == 1) {
            ret = (getScale() != 1f);
            if (ret) {
                userScaled = true;
                distanceY = -distanceY;
                distanceX = -distanceX;
                panBy(distanceX, distanceY);
                invalidate();
            }
        } else {
            if (!reviewMode && selectedSticker != null) {
                selectedSticker.moveBy(-distanceX / getScale(), -distanceY / getScale());
                if (stickerLayoutListener != null) {
                    if (e2.getY() - stickerOffset < 0) {
                        stickerLayoutListener.onDeleteZoneEntered(stickers.indexOf(selectedSticker));
                        touchState = 6;
                    } else {
                        stickerLayoutListener.showDeleteFrame();
                        touchState = 3;
                    }
                }
                redrawStickers();
            }
        }

        return ret;
    }

    /**
     * Clears the whole overlay and repaints the stickers in list order, so later stickers cover
     * earlier ones. invalidate runs even without an overlay.
     */
    public void redrawStickers() {
        if (overlayCanvas != null) {
            overlayCanvas.drawPaint(clearPaint);
            for (Sticker sticker : stickers) {
                drawSticker(sticker);
            }
        }
        invalidate();
    }

    public boolean handleSingleTapUp(MotionEvent e) {
        return true;
    }

    /**
     * Flings count only above 800 pixels per second on either axis. The image then animates by
     * half the finger's total movement with a duration argument of 300: a 200-pixel swipe pans 100
     * pixels.
     */
    public boolean handleFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        boolean ret = false;
        float diffX = event2.getX() - event1.getX();
        float diffY = event2.getY() - event1.getY();
        boolean xMoved = Math.abs(velocityX) > 800;
        boolean yMoved = Math.abs(velocityY) > 800;
        if (xMoved || yMoved) {
            ret = true;
            userScaled = true;
            animatePanBy(diffX / 2f, diffY / 2f, 300.0);
            redrawStickers();
        }
        return ret;
    }

    @Override
    public void clearStickers() {
        stickers.clear();
        super.clearStickers();
    }

    /**
     * A confirmed tap on empty space reports both the image-space point and the raw view point,
     * unless review mode is on. Otherwise a tap on a voice sticker shows a toast.
     */
    public boolean handleSingleTapConfirmed(MotionEvent e) {
        if (touchState == 1) {//onsingle tap
            if (!reviewMode) {
                float currentX = (e.getX() - getTranslateX()) / getScale();
                float currentY = (e.getY() - getTranslateY()) / getScale();
                if (stickerLayoutListener != null) {
                    stickerLayoutListener.onTouchPoint(currentX, currentY
                            , e.getX(), e.getY());
                }
            }
        } else {//voice click
            if (selectedSticker != null
                    && selectedSticker.getType() == StickerType.VOICE) {
                ToastUtils.show("Voice");
            }
        }
        return true;
    }

    public boolean handleTouchUp(MotionEvent event) {
        // Restores the minimum scale if a pinch ended just below it.
        if (getScale() < getMinScale()) {
            animateZoomTo(getMinScale(), 50F);
        }
        // Only a drag released inside the delete zone removes the sticker. touchState is not reset
        // here; the next handleDown sets it again.
        if (touchState == 6) {//remove sticker
            stickers.remove(selectedSticker);
            redrawStickers();
        }
        if (stickerLayoutListener != null) {
            stickerLayoutListener.hideDeleteFrame();
        }
        return true;
    }

    public boolean getDoubleTapEnabled() {
        return doubleTapEnabled;
    }

    /**
     * Routes GestureDetector callbacks to the handle methods, adding the enable flags,
     * pointer-count and pinch checks.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("ImageViewTouchBase", "onDoubleTap. double tap enabled? " + doubleTapEnabled);

            if (doubleTapEnabled) {
                userScaled = true;
                float targetScale = nextZoomScale(getScale(), getMaxScale());
                // Keeps the next step within the minimum and maximum scale before animating toward
                // the tap point.
                targetScale = Math.min(getMaxScale(), Math.max(targetScale, getMinScale()));
                animateZoomAt(targetScale, e.getX(), e.getY(), 200F);
                redrawStickers();
            }

            if (doubleTapListener != null) {
                doubleTapListener.onDoubleTap();
            }

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return handleDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return handleSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // onScroll can receive a null first event, hence the checks. Multi-finger moves and
            // moves during a pinch are left to the scale detector.
            if (scrollEnabled && (e1 != null) && (e2 != null)) {
                if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                    return false;
                }
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                return handleScroll(e1, e2, distanceX, distanceY);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (scrollEnabled) {
                if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                    return false;
                }
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // No fling panning at scale 1, which matches handleScroll refusing to pan when not
                // zoomed.
                if (getScale() == 1f) {
                    return false;
                }

                return handleFling(e1, e2, velocityX, velocityY);
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // The single-tap listener gets raw view coordinates, before the normal tap handling
            // runs.
            if (singleTapListener != null) {
                singleTapListener.onSingleTap(event.getX(), event.getY());
            }
            return handleSingleTapConfirmed(event);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (isLongClickable()) {
                if (!scaleDetector.isInProgress()) {
                    setPressed(true);
                    performLongClick();
                }
            }
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        protected boolean scaleStarted = false;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float span = detector.getCurrentSpan() - detector.getPreviousSpan();
            float targetScale = getScale() * detector.getScaleFactor();
            if (scaleEnabled) {
                // The first onScale callback only sets scaleStarted and applies no zoom. Later
                // callbacks zoom only when the finger span actually changed.
                if (scaleStarted && span != 0) {
                    userScaled = true;
                    // The lower bound is 0.1 below the minimum so a pinch can overshoot slightly;
                    // handleTouchUp and onZoomAnimationCompleted bring it back.
                    targetScale = Math.min(getMaxScale(), Math.max(targetScale, getMinScale() - 0.1f));
                    zoomAt(targetScale, detector.getFocusX(), detector.getFocusY());
                    // After a pinch the next double tap zooms in again.
                    zoomDirection = 1;
                    invalidate(); // Redraw
                } else if (!scaleStarted) {
                    scaleStarted = true;
                }
            }

            return true;
        }
    }

    protected ScaleGestureDetector.OnScaleGestureListener getScaleListener() {
        return new ScaleListener();
    }

    protected GestureDetector.OnGestureListener getGestureListener() {
        return new GestureListener();
    }

    public void setDoubleTapEnabled(boolean value) {
        doubleTapEnabled = value;
    }

    public void setScaleEnabled(boolean value) {
        scaleEnabled = value;
    }

    public void setScrollEnabled(boolean value) {
        scrollEnabled = value;
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setStickerLayoutListener(StickerLayoutListener stickerLayoutListener) {
        this.stickerLayoutListener = stickerLayoutListener;
    }

    public void setSingleTapListener(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayBitmap != null) {
            // Drawing the overlay through the display matrix keeps stickers aligned with the photo
            // at any pan or zoom.
            canvas.drawBitmap(overlayBitmap, getDisplayMatrix(), paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (overlayCanvas == null) {
            if (!stickers.isEmpty()) {
                viewWidth = getWidth();
                viewHeight = getHeight();
            }
            // A photo set before the view had a size gets its overlay now.
            setupOverlay();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // touchEnabled starts false, so the view ignores all touches until setTouchEnabled(true)
        // is called.
        if (touchEnabled) {
            scaleDetector.onTouchEvent(event);
            // While a pinch is in progress the gesture detector gets no events, so no scroll or
            // tap is reported mid-pinch.
            if (!scaleDetector.isInProgress()) {
                gestureDetector.onTouchEvent(event);
            }
            // ACTION_UP is handled here whatever the detectors decided, so cleanup and hideDeleteFrame
            // always run on release.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    handled = handleTouchUp(event);
                    break;
            }
        } else {
            return false;
        }
        return handled;
    }

    public boolean getTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean getReviewMode() {
        return reviewMode;
    }

    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
    }

    /**
     * Returns the live list, not a copy; changes made through it appear only after redrawStickers.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        // Old stickers are cleared and wiped from the overlay before the new photo is shown. The
        // overlay keeps the size it was first created with.
        stickers.clear();
        redrawStickers();
        setImageBitmap(photoBitmap);
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A null bitmap skips overlay setup, so addStickerAt keeps doing nothing until a real
        // bitmap arrives or the view gets a size.
        if (bitmap != null) {
            setupOverlay();
        }
    }

    public void setZoomAnimationListener(ZoomAnimationListener zoomAnimationListener) {
        this.zoomAnimationListener = zoomAnimationListener;
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }

    public interface SingleTapListener {
        void onSingleTap(float x, float y);
    }

    public interface ZoomAnimationListener {
        void onZoomAnimationCompleted(float scale);
    }
}
