package com.lg.newbackend.support.bus;

/**
 * The local notes changed; the note list reloads them.
 */
public class RefreshNoteEvent {
}
