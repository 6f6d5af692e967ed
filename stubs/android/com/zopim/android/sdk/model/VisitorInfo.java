package com.zopim.android.sdk.model;

/**
 * Plain stand-in for the Zopim chat SDK's VisitorInfo: the details of the visitor of the support
 * chat; the app sets none.
 */
public class VisitorInfo {

    private VisitorInfo() {
    }

    public static class Builder {

        public VisitorInfo build() {
            return new VisitorInfo();
        }
    }
}
