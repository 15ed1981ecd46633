/*
 * Plain holder for a latitude and longitude pair and its address text, with no behavior.
 */
package com.ralbeno.lover.nim;

/**
 * 位置信息
 */
public class NimLocation {

    public double latitude;
    public double longitude;
    public String address;
}
