package com.ralbeno.lover.base;

/**
 * 发布动态 (POST /article/publish) 的返回
 */
public class IssueDynamicSucBean {

    /**
     * Only message is kept. Any other fields in the response are dropped on parse.
     */
    public String message;
}
