/*
 * Declares no fields, so it carries no data of its own.
 */
package com.ralbeno.lover.bean;

public class NotificationBean {
}
