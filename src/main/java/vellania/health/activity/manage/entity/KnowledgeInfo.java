/*
 * Carries an article's title and ID as two Strings, filled either through the two-argument
 * constructor or the setters.
 */
package vellania.health.activity.manage.entity;

public class KnowledgeInfo {
	
	private String Article_Title;
	private String Article_ID;
	
	public String getArticle_Title() {
		return Article_Title;
	}
	public void setArticle_Title(String article_Title) {
		Article_Title = article_Title;
	}
	public String getArticle_ID() {
		return Article_ID;
	}
	public void setArticle_ID(String article_ID) {
		Article_ID = article_ID;
	}
	/**
	 * Takes the title first and the ID second, the reverse of the field declaration order.
	 */
	public KnowledgeInfo(String article_Title, String article_ID) {
		super();
		Article_Title = article_Title;
		Article_ID = article_ID;
	}
	@Override
	public String toString() {
		return "KnowledgeInfo [Article_Title=" + Article_Title
				+ ", Article_ID=" + Article_ID + "]";
	}
	public KnowledgeInfo() {
		super();
	}

}
