/*
 * Holds user and article IDs, a thumbnail URL and the article text.
 */
package com.ralbeno.lover.bean;

public class UserShareBean {

    public String userID;
    public String articleID;
    public String shareThumbUrl;
    public String articleContent;

}
