package com.hyphenate.push;

/**
 * Stand-in for the Hyphenate IM SDK's EMPushType: the push services the SDK can hand its pushes to.
 */
public enum EMPushType {
    FCM, MIPUSH, HMSPUSH, MEIZUPUSH, OPPOPUSH, VIVOPUSH, NORMAL
}
