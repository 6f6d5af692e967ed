package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate IM SDK's EMGroupOptions: the settings of a group to create, of which
 * the stand-in keeps the largest number of users.
 */
public class EMGroupOptions {

    public int maxUsers = 200;
}
