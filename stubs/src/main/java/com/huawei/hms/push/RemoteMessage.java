// Stand-in for Huawei HMS Push RemoteMessage (not served): a plain push message model carrying the token.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String token;

    public RemoteMessage(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
