/*
 * The list wraps post rows. Each post embeds its author, picture URLs or a video with a cover, a
 * three-level location, and counters and states stored as integers. The same row and user types
 * are reused by many other responses.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 动态列表 (GET /article/getList)。DataBean 即一条动态，UserBean 即作者；
 * 其他带 article/user 的返回也用这两个类。
 */
public class CommunityListBean {

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public int user_id;
        public UserBean user;
        public String content;
        /**
         * Nothing here sets a default, so code reading pic or label must allow for null as well as
         * an empty list.
         */
        public List<String> pic;
        public String video;
        public String video_cover;
        public List<String> label;
        public String prov;
        public String city;
        public String district;
        /**
         * 0 公开，1 仅自己可见
         */
        public int visibility;
        /**
         * 1、2 正常，3 违规屏蔽，4 已删除
         */
        public int status;
        public int laud_status;
        public int l_times;
        public int c_times;
        public int follow_status;
        public String created_at;
    }

    public static class UserBean {
        public int id;
        /**
         * 云信帐号
         */
        public String identity;
        public String nickname;
        public String head_portrait;
        public int sex;
        public int age;
        public String constellation;
        public int is_vip;
    }
}
