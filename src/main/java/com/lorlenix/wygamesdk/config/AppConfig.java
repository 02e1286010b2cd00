package com.lorlenix.wygamesdk.config;

/** The game's settings, and the config that init fills by the names of the server's keys. */
public class AppConfig {
    /** The SDK server's address, ending in "/": the game (or a test) sets it before init. */
    public static String serverUrl;
    public static String gameId, gameSecret, token;

    public static String wxAppId, h5GameUrl, packageId, campaignId, brokerUrl, contact, styleColor, backgroundColor, logoImageUrl;

    public static boolean showAccountRegister;
    public static String accountRegisterImageUrl, accountRegisterText, accountRegisterTextColor;

    public static boolean showGuestLogin;
    public static String guestLoginImageUrl, guestLoginText, guestLoginTextColor;

    public static boolean showMobileLogin;
    public static String mobileLoginImageUrl, mobileLoginText, mobileLoginTextColor;

    public static boolean showWxLogin;
    public static String wxLoginImageUrl, wxLoginText, wxLoginTextColor;
}
