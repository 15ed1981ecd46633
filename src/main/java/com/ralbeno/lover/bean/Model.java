/*
 * A simple holder with a name, a resource id and a selection flag, all set together by the
 * constructor.
 */
package com.ralbeno.lover.bean;

/**
 * 礼物格子：名字、图片资源、是否选中 (1)
 */
public class Model {

    public String name;
    public int iconRes;
    public int selected;

    public Model(String name, int iconRes, int selected) {
        this.name = name;
        this.iconRes = iconRes;
        this.selected = selected;
    }
}
