/*
 * Plain holder of device description strings; all fields are public and stay null until assigned.
 */
package com.lge.email.data;

public class DevInfoData {
    public String DevModel;
    public String DevFriendlyName;
    public String DevOS;
    public String DevUserAgent;
    public String DevOSLang;
    public String DevEnableOutboundSMS;
    public String DevMobileOperator;
    public String DevPhoneNumber;
    public String DevImei;
}
