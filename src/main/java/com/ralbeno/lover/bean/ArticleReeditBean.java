/*
 * Mirrors an article row's editable fields plus media state, so that an edit or a draft can be
 * restored from the stored JSON.
 */
package com.ralbeno.lover.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新编辑/草稿的动态，以 JSON 存在 SaveUtils "article_edit"；type 1 重新编辑，2 草稿
 */
public class ArticleReeditBean {

    public int type;
    public int id;
    public int user_id;
    public String content;
    /**
     * pic starts as an empty list so images can be added without a null check. label has no
     * default and may be null.
     */
    public List<String> pic = new ArrayList<>();
    public List<String> label;
    public String prov;
    public String city;
    public String district;
    public int visibility;
    public boolean isVideo;
    public String video;
    public String video_cover;
    /**
     * 草稿里已选媒体 (LocalMedia 列表的 JSON)
     */
    public String selectListStr;
}
