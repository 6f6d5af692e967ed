/*
 * Declares ChatPresenter, an empty class with no fields or methods.
 */
package com.lg.newbackend.support.communication.presenter;

public class ChatPresenter {
}
