package com.lg.newbackend.support.enums;

/**
 * The kind of tag on a note: a portfolio domain, a work sample or a custom tag.
 */
public enum TagType {
    PORTFOLIO, WORKSAMPLE, CUSTOMTAG
}
