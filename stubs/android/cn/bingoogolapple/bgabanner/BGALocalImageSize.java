package cn.bingoogolapple.bgabanner;

/**
 * Stand-in for BGABanner 2.2's BGALocalImageSize (the served 2.1.7 has none): the largest and the
 * smallest size at which a BGABanner decodes its local images.
 */
public class BGALocalImageSize {

    private final int maxWidth;
    private final int maxHeight;
    private final float minWidth;
    private final float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    /** The width to decode at: the largest width, but at least the smallest. */
    public int getWidth() {
        return (int) Math.max(maxWidth, minWidth);
    }

    /** The height to decode at: the largest height, but at least the smallest. */
    public int getHeight() {
        return (int) Math.max(maxHeight, minHeight);
    }
}
