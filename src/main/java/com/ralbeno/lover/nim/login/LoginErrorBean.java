/*
 * Error payload that NimLogin turns into JSON for the failure callback: the SDK code (or -1 for an
 * exception) and a message.
 */
package com.ralbeno.lover.nim.login;

/**
 * 云信登录/请求失败信息
 */
public class LoginErrorBean {

    public int code;
    public String message;
}
