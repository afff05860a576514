/*
 * Holds one gift record as seven string fields: id, name, exchange type, image path, start time,
 * end time and the points it needs. Each field is filled through the constructors or setters and
 * read back through the getters. No field is checked or converted, so times and the points value
 * stay as the text given. Every field is null after the no-argument constructor until a setter
 * fills it.
 */
package vellania.health.activity.center.entity;

public class CommodityEntity {
    private String PresentInfo_ID;//礼品id
    private String PresentInfo_Name;//礼品名
    private String PresentInfo_Type;//兑礼类型
    private String PresentInfo_ImgPath;//礼品图片
    private String PresentInfo_StarTime;//开始时间
    private String PresentInfo_EndTime;//结束时间
    /**
     * The points cost is kept as a String, so a caller comparing it with a user's points must
     * parse it first; no parsing happens here.
     */
    private String PresentInfo_Integral;//礼品需要的积分

    public String getPresentInfo_ID() {
        return PresentInfo_ID;
    }

    public void setPresentInfo_ID(String presentInfo_ID) {
        PresentInfo_ID = presentInfo_ID;
    }

    public String getPresentInfo_Name() {
        return PresentInfo_Name;
    }

    public void setPresentInfo_Name(String presentInfo_Name) {
        PresentInfo_Name = presentInfo_Name;
    }

    public String getPresentInfo_Type() {
        return PresentInfo_Type;
    }

    public void setPresentInfo_Type(String presentInfo_Type) {
        PresentInfo_Type = presentInfo_Type;
    }

    public String getPresentInfo_ImgPath() {
        return PresentInfo_ImgPath;
    }

    public void setPresentInfo_ImgPath(String presentInfo_ImgPath) {
        PresentInfo_ImgPath = presentInfo_ImgPath;
    }

    public String getPresentInfo_StarTime() {
        return PresentInfo_StarTime;
    }

    public void setPresentInfo_StarTime(String presentInfo_StarTime) {
        PresentInfo_StarTime = presentInfo_StarTime;
    }

    public String getPresentInfo_EndTime() {
        return PresentInfo_EndTime;
    }

    public void setPresentInfo_EndTime(String presentInfo_EndTime) {
        PresentInfo_EndTime = presentInfo_EndTime;
    }

    public String getPresentInfo_Integral() {
        return PresentInfo_Integral;
    }

    public void setPresentInfo_Integral(String presentInfo_Integral) {
        PresentInfo_Integral = presentInfo_Integral;
    }

    /**
     * Assigns the seven arguments in the same order as the fields are declared. Because every
     * parameter is a String, passing two of them in swapped order still compiles without error.
     */
    public CommodityEntity(String presentInfo_ID, String presentInfo_Name, String presentInfo_Type, String presentInfo_ImgPath, String presentInfo_StarTime, String presentInfo_EndTime, String presentInfo_Integral) {
        PresentInfo_ID = presentInfo_ID;
        PresentInfo_Name = presentInfo_Name;
        PresentInfo_Type = presentInfo_Type;
        PresentInfo_ImgPath = presentInfo_ImgPath;
        PresentInfo_StarTime = presentInfo_StarTime;
        PresentInfo_EndTime = presentInfo_EndTime;
        PresentInfo_Integral = presentInfo_Integral;
    }

    /**
     * Leaves every field null until a setter is called.
     */
    public CommodityEntity() {
    }

    @Override
    public String toString() {
        // Joins every field in declaration order, and a field never set prints as null; for
        // example, a fresh object gives "CommodityEntity [PresentInfo_ID=null,
        // PresentInfo_Name=null, ...]".
        return "CommodityEntity [PresentInfo_ID=" + PresentInfo_ID
                + ", PresentInfo_Name=" + PresentInfo_Name
                + ", PresentInfo_Type=" + PresentInfo_Type
                + ", PresentInfo_ImgPath=" + PresentInfo_ImgPath
                + ", PresentInfo_StarTime=" + PresentInfo_StarTime
                + ", PresentInfo_EndTime=" + PresentInfo_EndTime
                + ", PresentInfo_Integral=" + PresentInfo_Integral + "]";
    }


}
