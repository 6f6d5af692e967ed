package com.lg.newbackend.bean.request;

/**
 * The answer to creating an owner account with its center; the app reads nothing from it and
 * signs in next.
 */
public class CreateCenterBean {
}
