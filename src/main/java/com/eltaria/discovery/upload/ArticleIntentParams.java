/*
 * Holds the draft state of an article being published or edited as a Serializable set of public
 * fields, so it can travel in an intent; every referenced entity type must also be serializable
 * for that to succeed.
 */
package com.eltaria.discovery.upload;

import com.eltaria.bean.IslandBean;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.SelectInterestBean;
import com.eltaria.widget.flow.TopicEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章发布的intent params
 */

public class ArticleIntentParams implements Serializable {

    public String articleAlbumId;
    public String articleAlbumName;
    public int from;

    public boolean isEditArticle = false;
    public String wid;
    public String title;
    public String latitude;
    public String longitude;
    public String location;//当前位置
    public String interestId;
    public IslandBean islandBean;
    //标签
    public List<DiscoveryDynamicTopic> isTopic = new ArrayList<>();
    //地点话题
    public TopicEntity topicEntity;
    //分类
    public ArrayList<SelectInterestBean> cateIds = new ArrayList<>();
    /**
     * The list fields start empty rather than null, so readers can iterate them without a null
     * check unless a caller assigns null.
     */
    public List<AnnexEntity> annexEntities = new ArrayList<>();
    //背景音乐
    public DiscoveryMusicMainEntity.ListEntity bgMusic;
    //模板
    public DiscoveryNotePageMainEntity.ListEntity bgTpl;

}
