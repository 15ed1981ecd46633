/*
 * Holds one token string at the top level, not under data.
 */
package com.ralbeno.lover.bean;

public class NimTokenBean {

    public String token;
}
