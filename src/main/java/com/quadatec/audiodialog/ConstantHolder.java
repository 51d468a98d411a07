/*
 * Holds a shared static position value and the keys for ad-related preferences.
 */
package com.quadatec.audiodialog;

public class ConstantHolder {

    public static int POSIT;

    public static final String APP_DISABLE_ADS_PERIOD = "disableAdsPeriod";
    public static final String APP_PREF_DISABLE_ADS = "disableAds";
    public static final String APP_PREF = "app_pref";
}
