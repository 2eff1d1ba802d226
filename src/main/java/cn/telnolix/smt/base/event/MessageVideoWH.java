package cn.telnolix.smt.base.event;

/**
 * The video's width and height in pixels, 0 until set.
 */
public class MessageVideoWH {

    int width;
    int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
