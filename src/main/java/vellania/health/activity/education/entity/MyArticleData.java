/*
 * Holds one entry of an article list in the form the list adapter reads it. Atype equal to 1 marks
 * a topic entry. The three image fields decide the other layouts by which of them are non-empty,
 * and a null image counts the same as "". The fields are plain values with getters, setters and no
 * validation.
 */
package vellania.health.activity.education.entity;

public class MyArticleData {

	private String Article_ID;
	/** 作者 */
	private String Article_Author;
	/** 发布时间 */
	private String Article_ReleaseTime;
	/** 标题 */
	private String Article_Title;
	/** 回复数 */
	private int Article_AnswerCount;
	/** 文章类型（1，专题） */
	private int Atype;
	/** 图片1 */
	private String Article_Img1;
	/** 图片2 */
	private String Article_Img2;
	/** 图片3 */
	private String Article_Img3;
	/** 收藏信息（1，已经收藏 0，未收藏） */
	private int collectInfo;
	/** 浏览次数 */
	private int Article_ReadCount;
	
	
	/**
	 * Stored as an int and shown through MAdapter.setCountText, so values of 1000 and above appear
	 * as "999+".
	 */
	public int getArticle_ReadCount() {
		return Article_ReadCount;
	}

	public void setArticle_ReadCount(int article_ReadCount) {
		Article_ReadCount = article_ReadCount;
	}

	public String getArticle_ID() {
		return Article_ID;
	}

	public void setArticle_ID(String article_ID) {
		Article_ID = article_ID;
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

	/**
	 * MAdapter.getItemViewType special-cases only the value 1. Any other value falls back to
	 * choosing the layout from the images.
	 */
	public int getAtype() {
		return Atype;
	}

	public void setAtype(int atype) {
		Atype = atype;
	}

	/**
	 * Checked first when the one-picture row picks its image, and it is the only image a topic row
	 * shows.
	 */
	public String getArticle_Img1() {
		return Article_Img1;
	}

	public void setArticle_Img1(String article_Img1) {
		Article_Img1 = article_Img1;
	}

	public String getArticle_Img2() {
		return Article_Img2;
	}

	public void setArticle_Img2(String article_Img2) {
		Article_Img2 = article_Img2;
	}

	public String getArticle_Img3() {
		return Article_Img3;
	}

	public void setArticle_Img3(String article_Img3) {
		Article_Img3 = article_Img3;
	}

	public int getCollectInfo() {
		return collectInfo;
	}

	public void setCollectInfo(int collectInfo) {
		this.collectInfo = collectInfo;
	}

	/**
	 * Leaves Atype at 0 and all three images null, so MAdapter treats such an entry as a text-only
	 * row until the fields are set.
	 */
	public MyArticleData() {
		super();
	}

	/**
	 * Takes eleven arguments in field order, except that the read count comes last. atype and the
	 * two counts are ints placed among Strings, so keep the positions aligned when adding
	 * arguments.
	 */
	public MyArticleData(String article_ID, String article_Author,
			String article_ReleaseTime, String article_Title,
			int article_AnswerCount, int atype, String article_Img1,
			String article_Img2, String article_Img3, int collectInfo,
			int article_ReadCount) {
		super();
		Article_ID = article_ID;
		Article_Author = article_Author;
		Article_ReleaseTime = article_ReleaseTime;
		Article_Title = article_Title;
		Article_AnswerCount = article_AnswerCount;
		Atype = atype;
		Article_Img1 = article_Img1;
		Article_Img2 = article_Img2;
		Article_Img3 = article_Img3;
		this.collectInfo = collectInfo;
		Article_ReadCount = article_ReadCount;
	}

	@Override
	public String toString() {
		return "MyArticleData [Article_ID=" + Article_ID + ", Article_Author="
				+ Article_Author + ", Article_ReleaseTime="
				+ Article_ReleaseTime + ", Article_Title=" + Article_Title
				+ ", Article_AnswerCount=" + Article_AnswerCount + ", Atype="
				+ Atype + ", Article_Img1=" + Article_Img1 + ", Article_Img2="
				+ Article_Img2 + ", Article_Img3=" + Article_Img3
				+ ", collectInfo=" + collectInfo + ", Article_ReadCount="
				+ Article_ReadCount + "]";
	}
	
}
