/*
 * Reply wrapper with message and status code whose data holds one token string.
 */
package com.ralbeno.lover.bean;

public class YxNimTokenBean {

    public String message;
    public int status_code;
    public DataBean data;

    public static class DataBean {

        public String token;
    }
}
