/*
 * Holds one reminder message: date, title, report content, type and ID, all strings, with a full
 * and an empty constructor.
 */
package vellania.health.activity.news.entity;

/**
 * @Description 提醒消息
 */
public class RemindInfo {
	private String Date;
	private String Title;
	private String ReportContent;
	private String Type;
	private String ID;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	/**
	 * The arguments go in the order date, title, reportContent, type, id, which differs from the
	 * order the fields are declared in.
	 */
	public RemindInfo(String date, String title, String reportContent,
			String type, String id) {
		super();
		Date = date;
		Title = title;
		ReportContent = reportContent;
		Type = type;
		ID = id;
	}
	public RemindInfo(){}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getReportContent() {
		return ReportContent;
	}
	public void setReportContent(String reportContent) {
		ReportContent = reportContent;
	}
	/**
	 * Covers only Date, Title and ReportContent, not Type or ID.
	 */
	@Override
	public String toString() {
		return "ddd [Date=" + Date + ", Title=" + Title + ", ReportContent="
				+ ReportContent + "]";
	}
}
