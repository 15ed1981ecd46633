package com.ralbeno.lover.base;

/**
 * 动态列表页里声明了但没有用到的视频列表的元素
 */
public class VideoBean {
}
