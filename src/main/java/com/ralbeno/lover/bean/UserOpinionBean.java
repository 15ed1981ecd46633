/*
 * Holds a user's nickname, avatar URL, follow status, visibility and user and article IDs.
 */
package com.ralbeno.lover.bean;

public class UserOpinionBean {

    public String nickname;
    public String headUrl;
    public int follow_status;
    public String userID;
    public String articleID;
    public int visibility;

}
