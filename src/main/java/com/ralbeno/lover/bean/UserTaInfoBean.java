/*
 * Reply wrapper with message and status code around one user's profile: nickname, sex, identity,
 * VIP flag, birth and location, label, introduction, fan and follow counts, avatar, fan flag and
 * constellation.
 */
package com.ralbeno.lover.bean;

public class UserTaInfoBean {

    public String message;
    public int status_code;
    public DataBean data;

    public static class DataBean {

        public String nickname;
        public int sex;
        public String identity;
        public int is_vip;
        public String birth;
        public String prov;
        public String city;
        public String district;
        public String label;
        public String introduce;
        public int fans_num;
        public int focus_num;
        public String head_portrait;
        public boolean hasFan;
        public String constellation;
    }
}
