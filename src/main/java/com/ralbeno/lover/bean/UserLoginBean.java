/*
 * Login reply holding message, status code, and data with token, identity and new-user flag.
 */
package com.ralbeno.lover.bean;

public class UserLoginBean {

    public String message;
    public int status_code;
    public DataBean data;

    public static class DataBean {

        public String token;
        public String identity;
        public int is_new_user;
    }
}
