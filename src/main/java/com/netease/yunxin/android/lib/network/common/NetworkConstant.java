package com.netease.yunxin.android.lib.network.common;

/**
 * constants used in the network request process
 */
public @interface NetworkConstant {

    //response codes
    int RESPONSE_CODE_ALL = -1;

    /**
     * Paired with RESPONSE_CODE_ALL, which matches any code rather than a specific one.
     */
    int SUCCESS_RESPONSE_CODE = 200;

    /**
     * Token failure response code.
     */
    int ERROR_RESPONSE_CODE_TOKEN_FAIL = 300;


    /**
     * Key names used for stored configuration values.
     */
    String APP_KEY = "appKey";

    /**
     * key of the current base url
     */
    String CONFIG_BASE_URL = "config_base_url";

    /**
     * key of the current access token
     */
    String CONFIG_ACCESS_TOKEN = "config_access_token";

}
