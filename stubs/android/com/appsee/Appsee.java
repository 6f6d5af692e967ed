package com.appsee;

/**
 * Plain stand-in for the Appsee SDK's Appsee: the analytics service cannot be had here, so a
 * session is not recorded.
 */
public class Appsee {

    public static void start(String apiKey) {
    }
}
