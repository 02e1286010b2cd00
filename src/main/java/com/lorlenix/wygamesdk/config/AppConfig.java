package com.lorlenix.wygamesdk.config;

/**
 * The game's settings and the config that init gets from the server. Init fills a field by the
 * name of each key of the server's answer.
 */
public class AppConfig {
    /** The SDK server's base address, ending in "/"; the game (or a test) sets it before init. */
    public static String serverUrl;
    public static String gameId;
    public static String gameSecret;
    public static String token;

    public static String wxAppId;
    public static String h5GameUrl;
    public static String packageId;
    public static String brokerUrl;
    public static String contact;
    public static String styleColor;
    public static String backgroundColor;
    public static String logoImageUrl;

    public static boolean showAccountRegister;
    public static String accountRegisterImageUrl;
    public static String accountRegisterText;
    public static String accountRegisterTextColor;

    public static boolean showGuestLogin;
    public static String guestLoginImageUrl;
    public static String guestLoginText;
    public static String guestLoginTextColor;

    public static boolean showMobileLogin;
    public static String mobileLoginImageUrl;
    public static String mobileLoginText;
    public static String mobileLoginTextColor;

    public static boolean showWxLogin;
    public static String wxLoginImageUrl;
    public static String wxLoginText;
    public static String wxLoginTextColor;
}
