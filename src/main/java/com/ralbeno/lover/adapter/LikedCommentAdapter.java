package com.ralbeno.lover.adapter;

/**
 * 消息-—收到的点赞和评价的适配器
 */
public class LikedCommentAdapter {
}
