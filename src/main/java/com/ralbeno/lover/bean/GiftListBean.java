/*
 * Flat rows with user name and head plus gift name and picture. addtime is in seconds, so multiply
 * by 1000 before using Java millisecond dates.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 送出/收到的礼物 (GET /gift/io/1, /gift/io/2)
 */
public class GiftListBean {

    public List<DataBean> data;

    public static class DataBean {
        public String nickname;
        public String head_portrait;
        public String name;
        public String picture;
        /**
         * 秒
         */
        public long addtime;
    }
}
