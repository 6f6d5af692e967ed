package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for the Hyphenate IM SDK's EMImageMessageBody: the picture of a picture message, the
 * file it was sent from. Sender and recipients share this one machine, so the file is where each
 * of them finds it.
 */
public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    /** The path of the picture's file. */
    public String getLocalUrl() {
        return localUrl;
    }
}
