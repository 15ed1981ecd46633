/*
 * The nested DataBean and RecordBean declare no fields and carry no data.
 */
package com.ralbeno.lover.bean;

public class RechargeRecordBean {

    public static class DataBean {

        public static class RecordBean {
        }
    }
}
