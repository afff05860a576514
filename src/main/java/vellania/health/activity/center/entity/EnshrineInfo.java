/*
 * Describes one collected item with a type, image, title, time, name, play count, answer count,
 * article id, author phone, collection type, voice length and a second image, all held without
 * checks. Three of the fields are ints and default to 0 when the no-argument constructor is used,
 * while the String fields default to null.
 */
package vellania.health.activity.center.entity;

public class EnshrineInfo {

    private String type;//文章类型
    private String img;//图片地址
    private String title;//标题
    private String time;//时间
    private String name;
    /**
     * The play count is text while answerCount is an int, so the two counts cannot be added
     * without parsing this one first.
     */
    private String playCount;//播放次数
    private int answerCount;//回答次数
    private String Article_ID;
    private String authorPhone;
    /**
     * A plain int with no range check; an object built without arguments reports 0 here.
     */
    private int CollectionType;
    private int VoiceLen;
    private String VImg;

    public String getVImg() {
        return VImg;
    }

    public void setVImg(String VImg) {
        this.VImg = VImg;
    }

    public int getCollectionType() {
        return CollectionType;
    }

    public void setCollectionType(int collectionType) {
        CollectionType = collectionType;
    }

    public int getVoiceLen() {
        return VoiceLen;
    }

    public void setVoiceLen(int voiceLen) {
        VoiceLen = voiceLen;
    }

    public String getAuthorPhone() {
        return authorPhone;
    }

    public void setAuthorPhone(String authorPhone) {
        this.authorPhone = authorPhone;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public String getArticle_ID() {
        return Article_ID;
    }

    public void setArticle_ID(String article_ID) {
        Article_ID = article_ID;
    }

    public EnshrineInfo() {
    }

    @Override
    public String toString() {
        // Lists all twelve fields; the int fields print as numbers, so an unset one shows 0 rather
        // than null.
        return "EnshrineInfo [type=" + type + ", img=" + img
                + ", title=" + title + ", time=" + time + ", name=" + name
                + ", playCount=" + playCount + ", answerCount=" + answerCount
                + ", Article_ID=" + Article_ID + ", authorPhone=" + authorPhone
                + ", CollectionType=" + CollectionType + ", VoiceLen=" + VoiceLen
                + ", VImg=" + VImg + "]";
    }

    /**
     * Takes arguments in the same order as the fields are declared, with the three ints at
     * positions 7, 10 and 11. A mismatched String argument compiles silently, but a String in an
     * int slot does not.
     */
    public EnshrineInfo(String type, String img, String title, String time,
                        String name, String playCount, int answerCount, String article_ID,
                        String authorPhone, int collectionType, int voiceLen, String vImg) {

        this.type = type;
        this.img = img;
        this.title = title;
        this.time = time;
        this.name = name;
        this.playCount = playCount;
        this.answerCount = answerCount;
        Article_ID = article_ID;
        this.authorPhone = authorPhone;
        CollectionType = collectionType;
        VoiceLen = voiceLen;
        VImg = vImg;
    }
}
