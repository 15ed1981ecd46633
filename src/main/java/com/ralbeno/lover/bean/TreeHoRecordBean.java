/*
 * Only a nested DataBean without fields, so it carries no data.
 */
package com.ralbeno.lover.bean;

public class TreeHoRecordBean {

    public static class DataBean {
    }
}
