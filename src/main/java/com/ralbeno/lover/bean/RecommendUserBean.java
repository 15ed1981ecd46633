/*
 * Only a nested DataBean without fields, so nothing here holds data.
 */
package com.ralbeno.lover.bean;

public class RecommendUserBean {

    public static class DataBean {
    }
}
