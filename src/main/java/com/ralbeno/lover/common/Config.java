/*
 * Holds fixed app-wide constants: an invite code, user type and terminal strings, build flavor,
 * build type, application ID and version, plus numeric codes for token expiry and the track
 * service.
 */
package com.ralbeno.lover.common;

public class Config {

    public static final String INVITECODE = "xuntaapp2019";
    public static final String usertype = "1";
    public static final String terminal = "android";
    public static final String FLAVOR = "a360";
    public static final String BUILD_TYPE = "debug";
    public static final String APPLICATION_ID = "com.haiqian.lookingfor";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String IQNIU_PR = "yyyyymmddhh";
    public static final String Xpackage = "sum";
    public static final int OUT_CODE = 10002;//token 过期
    public static final long TRACK_SERVICEID = 218978;//轨迹ID

}
