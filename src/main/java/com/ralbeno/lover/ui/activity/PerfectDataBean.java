/*
 * Holds the parsed response of a user profile request: a message, a status code and one data
 * object with the profile fields.
 */
package com.ralbeno.lover.ui.activity;

public class PerfectDataBean {

    public String message;
    public int status_code;
    public DataBean data;

    public static class DataBean {

        public int user_id;
        public int sex;
        public String birth;
        public String nickname;
        public String head_portrait;
        public String introduce;
        public String identity;
        public String mobile;
        public int age;
        public String prov;
        public String city;
        public String district;
        public String label;
        public String constellation;
        public String nickname_d;
        public String head_portrait_d;
        public String introduce_d;
        public String label_d;
        /**
         * Read the same way as is_vip on the membership screen: 0 means not a member, and
         * vip_expire_date holds the expiry text.
         */
        public int is_vip;
        public String vip_expire_date;
        public String yx_token;
    }
}
