/*
 * Only a nested DataBean without fields, so neither class holds data.
 */
package com.ralbeno.lover.bean;

public class PalMsgListBean {

    public static class DataBean {
    }
}
