/*
 * Declares an empty adapter class with no members or behaviour.
 */
package com.ralbeno.lover.adapter;

public class MyPagerAdapter {
}
