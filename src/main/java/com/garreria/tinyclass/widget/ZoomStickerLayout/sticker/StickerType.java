/*
 * Lists the six kinds of mark that a Sticker can carry.
 */
package com.garreria.tinyclass.widget.ZoomStickerLayout.sticker;

/**
 * The kinds of sticker; the first three are marks of types 1, 2 and 3 on the server.
 */
public enum StickerType {
    CORRECT, WRONG, TIPS, VOICE, AREA, TEXT
}
