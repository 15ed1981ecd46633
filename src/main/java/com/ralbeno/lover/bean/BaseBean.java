package com.ralbeno.lover.bean;

/**
 * 只读 message 的通用返回
 */
public class BaseBean {

    /**
     * Any other fields of the response, including data, are dropped on parse.
     */
    public String message;
}
