/*
 * Describes one course item for display: type codes, text and image URLs, live and sale status
 * codes, price fields, author data, timestamps, tag objects and chapter counts. Every accessor
 * reads or writes its field directly, with no checks. Seven text fields start as empty strings, so
 * their getters return "" rather than null before any setter runs. The other String and object
 * fields start null.
 */
package com.eltaria.home.bean;

import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.LiveTagInfo;

import java.io.Serializable;

public class CourseBean implements Serializable {

    private int id;
    /**
     * Defaults to "" so string checks need no null guard, but only until a setter stores null.
     */
    private String xiaoe_resource_id = "";
    private String interest_id = "";
    private int type;
    private String title = "";
    private String summary = "";
    private String content = "";
    private String img_url = "";
    private String img_url_compressed = "";
    private int state;
    private int live_status;
    private int audio_length;
    private int view_count;
    /**
     * Starts null, unlike the seven text fields above, so read it with a null check.
     */
    private String url;
    /**
     * Stored as a raw int; no scaling or currency handling happens in this class, and neither
     * price field is computed from the other.
     */
    private int price;
    private int line_price;
    /**
     * Kept as the raw string and never parsed here.
     */
    private String start_date;
    private String live_url;
    private String author;
    private String author_uid;
    private int is_recommend;
    private int sale_status;
    /**
     * Both timestamps stay unparsed strings and start null.
     */
    private String created_at;
    private String updated_at;

    private String button;
    /**
     * The assigned object must itself be Serializable, or Java serialization of this CourseBean
     * throws NotSerializableException.
     */
    private LiveListBean.ListsBean.InterestBean interest_data;//兴趣组标签
    /**
     * The same serialization rule as interest_data applies; a non-Serializable value makes writing
     * this bean fail.
     */
    private LiveTagInfo tagInfo;//特殊标签
    /**
     * mask_url and bgImg are both marked as background image, but they are separate fields with
     * separate accessors, so setting one leaves the other unchanged.
     */
    private String mask_url;//背景图

    private String bgImg;//背景图



    /**
     * Stands apart from type and live_status; each of the three has its own setter, and none is
     * derived from another.
     */
    private int liveType;
    /**
     * periodical_count and total_chapters are plain ints that start at 0 and are never computed
     * from each other.
     */
    private int periodical_count;
    private int total_chapters;
    /**
     * Text rather than a number, and it is not derived from audio_length.
     */
    private String course_length;//课程时长

    public int getId() {
        return id;
    }

    public String getXiaoe_resource_id() {
        return xiaoe_resource_id;
    }

    public String getInterest_id() {
        return interest_id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getImg_url_compressed() {
        return img_url_compressed;
    }

    public int getState() {
        return state;
    }

    public int getLive_status() {
        return live_status;
    }

    public int getAudio_length() {
        return audio_length;
    }

    public int getView_count() {
        return view_count;
    }

    public String getUrl() {
        return url;
    }

    public int getPrice() {
        return price;
    }

    public int getLine_price() {
        return line_price;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_uid() {
        return author_uid;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public int getSale_status() {
        return sale_status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public LiveTagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(LiveTagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public String getMask_url() {
        return mask_url;
    }

    public void setMask_url(String mask_url) {
        this.mask_url = mask_url;
    }

    public LiveListBean.ListsBean.InterestBean getInterest_data() {
        return interest_data;
    }

    public void setInterest_data(LiveListBean.ListsBean.InterestBean interest_data) {
        this.interest_data = interest_data;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getPeriodical_count() {
        return periodical_count;
    }

    public void setPeriodical_count(int periodical_count) {
        this.periodical_count = periodical_count;
    }

    public int getTotal_chapters() {
        return total_chapters;
    }

    public void setTotal_chapters(int total_chapters) {
        this.total_chapters = total_chapters;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getCourse_length() {
        return course_length;
    }

    public void setCourse_length(String course_length) {
        this.course_length = course_length;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setXiaoe_resource_id(String xiaoe_resource_id) {
        this.xiaoe_resource_id = xiaoe_resource_id;
    }

    public void setInterest_id(String interest_id) {
        this.interest_id = interest_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Accepts null, which replaces the "" default, so the no-null start holds only until a setter
     * is called.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setImg_url_compressed(String img_url_compressed) {
        this.img_url_compressed = img_url_compressed;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public void setAudio_length(int audio_length) {
        this.audio_length = audio_length;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setLine_price(int line_price) {
        this.line_price = line_price;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthor_uid(String author_uid) {
        this.author_uid = author_uid;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setSale_status(int sale_status) {
        this.sale_status = sale_status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }


}
