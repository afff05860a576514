/*
 * A mutable holder for one article record together with the logged-in user's state toward it:
 * whether the article is collected, whether it has been liked, and reply identifiers. Values come
 * in through the full constructor or the setters, and the getters return them unchanged with no
 * validation or conversion. The counts are not stored uniformly: the answer count is an int, while
 * the read and thumb-up counts are Strings.
 */
package vellania.health.activity.education.entity;

public class ArticleInfo {

	private String Phone;// 登陆用户 电话
	private String Article_ID;
	private String Article_Img;
	private String Article_Author;
	private String Article_ReleaseTime;
	private String Article_Title;
	/**
	 * Stored as an int, unlike Article_ReadCount and Article_ThumbUp below, which are Strings and
	 * must be parsed before any arithmetic or comparison.
	 */
	private int Article_AnswerCount;
	private String Article_Content;
	private String Article_ReadCount;	
	private String Article_ThumbUp;
	private String Article_UserImg;
	private String AnswerId;
	private String AReviews_UserID;
	private int collectInfo;// 1收藏/0 未收藏
	private int isPoint;// 是否点了赞 1点过为0
	
	public String getAReviews_UserID() {
		return AReviews_UserID;
	}

	public void setAReviews_UserID(String aReviews_UserID) {
		AReviews_UserID = aReviews_UserID;
	}

	public int getIsPoint() {
		return isPoint;
	}

	public void setIsPoint(int isPoint) {
		this.isPoint = isPoint;
	}

	/**
	 * Assigns fifteen arguments to their fields strictly by position. Most are Strings, so passing
	 * two adjacent arguments in the wrong order still compiles and silently swaps the values.
	 */
	public ArticleInfo(String phone, String article_ID, String article_Img,
			String article_Author, String article_ReleaseTime,
			String article_Title, int article_AnswerCount,
			String article_Content, String article_ReadCount,
			String article_ThumbUp, String article_UserImg, String answerId,
			String aReviews_UserID, int collectInfo, int isPoint) {
		super();
		Phone = phone;
		Article_ID = article_ID;
		Article_Img = article_Img;
		Article_Author = article_Author;
		Article_ReleaseTime = article_ReleaseTime;
		Article_Title = article_Title;
		Article_AnswerCount = article_AnswerCount;
		Article_Content = article_Content;
		Article_ReadCount = article_ReadCount;
		Article_ThumbUp = article_ThumbUp;
		Article_UserImg = article_UserImg;
		AnswerId = answerId;
		AReviews_UserID = aReviews_UserID;
		this.collectInfo = collectInfo;
		this.isPoint = isPoint;
	}

	public String getAnswerId() {
		return AnswerId;
	}

	public void setAnswerId(String answerId) {
		AnswerId = answerId;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public int getCollectInfo() {
		return collectInfo;
	}

	public void setCollectInfo(int collectInfo) {
		this.collectInfo = collectInfo;
	}

	public String getArticle_ID() {
		return Article_ID;
	}

	public void setArticle_ID(String article_ID) {
		Article_ID = article_ID;
	}

	public String getArticle_Img() {
		return Article_Img;
	}

	public void setArticle_Img(String article_Img) {
		Article_Img = article_Img;
	}

	public String getArticle_Author() {
		return Article_Author;
	}

	public void setArticle_Author(String article_Author) {
		Article_Author = article_Author;
	}

	public String getArticle_ReleaseTime() {
		return Article_ReleaseTime;
	}

	public void setArticle_ReleaseTime(String article_ReleaseTime) {
		Article_ReleaseTime = article_ReleaseTime;
	}

	public String getArticle_Title() {
		return Article_Title;
	}

	public void setArticle_Title(String article_Title) {
		Article_Title = article_Title;
	}

	public int getArticle_AnswerCount() {
		return Article_AnswerCount;
	}

	public void setArticle_AnswerCount(int article_AnswerCount) {
		Article_AnswerCount = article_AnswerCount;
	}

	public String getArticle_Content() {
		return Article_Content;
	}

	public void setArticle_Content(String article_Content) {
		Article_Content = article_Content;
	}

	public String getArticle_ReadCount() {
		return Article_ReadCount;
	}

	public void setArticle_ReadCount(String article_ReadCount) {
		Article_ReadCount = article_ReadCount;
	}

	public String getArticle_ThumbUp() {
		return Article_ThumbUp;
	}

	public void setArticle_ThumbUp(String article_ThumbUp) {
		Article_ThumbUp = article_ThumbUp;
	}

	public String getArticle_UserImg() {
		return Article_UserImg;
	}

	public void setArticle_UserImg(String article_UserImg) {
		Article_UserImg = article_UserImg;
	}

	/**
	 * Leaves every String field null and both int flags 0, so an object built this way reads as
	 * not collected until setCollectInfo is called.
	 */
	public ArticleInfo() {
		super();
	}

	@Override
	public String toString() {
		return "ArticleInfo [Phone=" + Phone + ", Article_ID=" + Article_ID
				+ ", Article_Img=" + Article_Img + ", Article_Author="
				+ Article_Author + ", Article_ReleaseTime="
				+ Article_ReleaseTime + ", Article_Title=" + Article_Title
				+ ", Article_AnswerCount=" + Article_AnswerCount
				+ ", Article_Content=" + Article_Content
				+ ", Article_ReadCount=" + Article_ReadCount
				+ ", Article_ThumbUp=" + Article_ThumbUp
				+ ", Article_UserImg=" + Article_UserImg + ", AnswerId="
				+ AnswerId + ", collectInfo=" + collectInfo
				+ ", AReviews_UserID=" + AReviews_UserID + ", isPoint="
				+ isPoint + "]";
	}

	
}
