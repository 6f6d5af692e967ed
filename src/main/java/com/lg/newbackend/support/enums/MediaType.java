package com.lg.newbackend.support.enums;

/**
 * The capture modes of the camera screens. The name is the type string of a captured media item,
 * the index is the mode the media grid shows.
 */
public enum MediaType {
    PICTURE("picture", 1),
    VIDEO("video", 2),
    AUDIO("audio", 3);

    private final String name;
    private final int index;

    MediaType(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The type string of the mode with this index, or null for an unknown index.
     */
    public static String getName(int index) {
        for (MediaType type : values()) {
            if (type.index == index) {
                return type.name;
            }
        }
        return null;
    }
}
