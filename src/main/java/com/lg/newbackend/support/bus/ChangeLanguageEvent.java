package com.lg.newbackend.support.bus;

/**
 * The app language was changed; screens rebuild in the new language.
 */
public class ChangeLanguageEvent {
}
