/*
 * Holds one notice for InformDetailActivity, which passes InformDetail.class to CustomInitTask and
 * reads only the first item of the returned list. The title, the body (rendered as HTML) and the
 * time fill the detail screen. collectInfo is checked as "1" for favourited and "0" for not.
 */
package vellania.health.activity.news.entity;

public class InformDetail {
	/**
	 * 通知ID
	 */
	private String Notice_ID;
	/**
	 * 通知标题
	 */
	private String Notice_Title;
	/**
	 * 通知内容
	 */
	private String Notice_Details;
	/**
	 * 通知时间
	 */
	private String Notice_Time;
	
	/**
	 * 用于判断是否被收藏
	 */
	private String collectInfo;

	public String getCollectInfo() {
		return collectInfo;
	}

	public void setCollectInfo(String collectInfo) {
		this.collectInfo = collectInfo;
	}

	public String getNotice_ID() {
		return Notice_ID;
	}

	public void setNotice_ID(String notice_ID) {
		Notice_ID = notice_ID;
	}

	public String getNotice_Title() {
		return Notice_Title;
	}

	public void setNotice_Title(String notice_Title) {
		Notice_Title = notice_Title;
	}

	public String getNotice_Details() {
		return Notice_Details;
	}

	public void setNotice_Details(String notice_Details) {
		Notice_Details = notice_Details;
	}

	public String getNotice_Time() {
		return Notice_Time;
	}

	public void setNotice_Time(String notice_Time) {
		Notice_Time = notice_Time;
	}
	
	public InformDetail(String notice_ID, String notice_Title, String notice_Details, String notice_Time, String collectInfo) {
		super();
		Notice_ID = notice_ID;
		Notice_Title = notice_Title;
		Notice_Details = notice_Details;
		Notice_Time = notice_Time;
		this.collectInfo=collectInfo;
	}

	/**
	 * Leaves every field null.
	 */
	public InformDetail() {
	}

	/**
	 * Lists the four Notice_ fields but not collectInfo.
	 */
	@Override
	public String toString() {
		return "InformDetail [Notice_ID=" + Notice_ID + ", Notice_Title=" + Notice_Title + ", Notice_Details="
				+ Notice_Details + ", Notice_Time=" + Notice_Time + "]";
	}
}
