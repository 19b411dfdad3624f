package com.sollero.gg;

/**
 * Constants shared by the game and the SDK: role report types, bind types and the name of the
 * JavaScript bridge of the SDK's web pages.
 */
public class HmsConstants {
    public static final String SUBMIT_TYPE_CREATE = "create";
    public static final String SUBMIT_TYPE_ENTER = "enter";
    public static final String SUBMIT_TYPE_UPGRADE = "upgrade";
    public static final String SUBMIT_TYPE_PAY = "pay";
    public static final String SUBMIT_TYPE_LOGIN = "login";
    public static final String SUBMIT_TYPE_REG = "reg";
    public static final String SUBMIT_TYPE_ACTIVE = "active";

    public static final String BIND_ALL = "0";
    public static final String BIND_GP = "1";
    public static final String BIND_FB = "2";
    public static final String BIND_TW = "3";

    public static final String WEB_NAME = "hmsJs";
}
