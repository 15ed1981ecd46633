/*
 * Empty bean with no fields, so instances carry no data.
 */
package com.ralbeno.lover.bean;

public class UserTreatyBean {
}
