package com.dalnetra.weather.utils;

public class Constant {
    /** The backend; WeatherApplication sets it from the root_url setting. */
    public static String ROOT_URL;
    public static String USER_AGREEMENT = "";
    public static String PRIVACY_POLICY = "";
    public static String INFO_SECURITY_POLICY = "";
    public static String TOKEN;
    public static String PHONE;
    public static String AVATAR;
}
