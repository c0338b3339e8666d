/*
 * Holds one sticker's kind, its centre and its fixed size, and keeps a text that starts empty.
 * moveBy shifts the centre during a drag, and the static getBounds turns the centre and the size
 * into a pixel Rect.
 */
package com.garreria.tinyclass.widget.ZoomStickerLayout.sticker;

import android.graphics.Rect;

/**
 * A sticker centred on x, y in display coordinates, size pixels square.
 */
public class Sticker {

    private float x;
    private float y;
    private final StickerType type;
    private final int size;
    private String text = "";

    public Sticker(float x, float y, StickerType type, int size) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.size = size;
    }

    public static Rect getBounds(Sticker sticker) {
        // The centre is cut to int before half the size is applied, so an odd size loses a pixel:
        // size 25 at x 100.7 gives half 12, left 88 and right 112.
        int half = sticker.size / 2;
        return new Rect((int) sticker.x - half, (int) sticker.y - half,
                (int) sticker.x + half, (int) sticker.y + half);
    }

    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public StickerType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
