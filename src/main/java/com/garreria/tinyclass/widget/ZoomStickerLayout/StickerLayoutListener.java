package com.garreria.tinyclass.widget.ZoomStickerLayout;

/**
 * What ImageViewTouch tells its screen about touches and stickers.
 */
public interface StickerLayoutListener {
    /** A touch went down. */
    void onReady();

    /** A tap on the photo at display point x, y; dx, dy is the same point in the view. */
    void onTouchPoint(float x, float y, float dx, float dy);

    /** A sticker is being dragged. */
    void showDeleteFrame();

    /** The dragged sticker, at this index, is over the delete area. */
    void onDeleteZoneEntered(int index);

    /** The touch is over. */
    void hideDeleteFrame();
}
