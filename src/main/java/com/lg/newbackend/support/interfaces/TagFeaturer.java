package com.lg.newbackend.support.interfaces;

import com.lg.newbackend.support.enums.TagType;

/**
 * Items that can be listed as tags: a type plus a display name.
 */
public interface TagFeaturer {
    /**
     *
     * @return the tag type
     */
    TagType getTagType();

    /**
     * @return the name of item
     */
    String getTagName();
}
