package com.quavoto.plugins.item;

/**
 * Where a native ad shows: its size and its left bottom corner, in pixels.
 */
public class DisplayInfo {
    public int width;
    public int height;
    public int xByLeftBottom;
    public int yByLeftBottom;
}
