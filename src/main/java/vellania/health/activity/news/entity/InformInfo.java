/*
 * Carries one entry of a notice list: two IDs, a title, a time and two type strings, all kept as
 * text. It is a plain holder with getters, setters, a full constructor and an empty one.
 */
package vellania.health.activity.news.entity;

/**
 * @Description 通知消息具体内容
 */
public class InformInfo {
	/**
	 * ID
	 */
	private String Notice_ID;
	/**
	 * Kept apart from Notice_ID; InformDetailActivity's delete request also sends a notice ID
	 * under an Article_ID key.
	 */
	private String Article_ID;
	/**
	 * 标题
	 */
	private String Notice_Title;
	/**
	 * 时间
	 */
	private String Notice_Time;
	/**
	 * 类型
	 */
	private String ArticleType;
	/**
	 * A second type string beside ArticleType; neither is parsed or checked here.
	 */
	private String Notice_Type;
	public String getNotice_ID() {
		return Notice_ID;
	}
	public void setNotice_ID(String notice_ID) {
		Notice_ID = notice_ID;
	}
	public String getArticle_ID() {
		return Article_ID;
	}
	public void setArticle_ID(String article_ID) {
		Article_ID = article_ID;
	}
	public String getNotice_Title() {
		return Notice_Title;
	}
	public void setNotice_Title(String notice_Title) {
		Notice_Title = notice_Title;
	}
	public String getNotice_Time() {
		return Notice_Time;
	}
	public void setNotice_Time(String notice_Time) {
		Notice_Time = notice_Time;
	}
	public String getArticleType() {
		return ArticleType;
	}
	public void setArticleType(String articleType) {
		ArticleType = articleType;
	}
	public String getNotice_Type() {
		return Notice_Type;
	}
	public void setNotice_Type(String notice_Type) {
		Notice_Type = notice_Type;
	}
	public InformInfo(String notice_ID, String article_ID, String notice_Title,
			String notice_Time, String articleType, String notice_Type) {
		super();
		Notice_ID = notice_ID;
		Article_ID = article_ID;
		Notice_Title = notice_Title;
		Notice_Time = notice_Time;
		ArticleType = articleType;
		Notice_Type = notice_Type;
	}
	/**
	 * Leaves all six fields null.
	 */
	public InformInfo() {}
	/**
	 * Includes all six fields, in declaration order.
	 */
	@Override
	public String toString() {
		return "InformInfo [Notice_ID=" + Notice_ID + ", Article_ID="
				+ Article_ID + ", Notice_Title=" + Notice_Title
				+ ", Notice_Time=" + Notice_Time + ", ArticleType="
				+ ArticleType + ", Notice_Type=" + Notice_Type + "]";
	}
}
