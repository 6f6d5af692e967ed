package net.arvin.selector.data;

/**
 * Stand-in for the selector library's MediaType: which kind of media to pick, and what a mime type
 * says a picked item is.
 */
public enum MediaType {
    IMAGE, VIDEO;

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
