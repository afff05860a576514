/*
 * Holds two unread counts as ints, one for notices and one for reminders.
 */
package vellania.health.activity.news.entity;

/**
 * @Description 待读消息数量
 */
public class UnreadCount {
	private int noticeCount;
	private int remindCount;
	public int getNoticeCount() {
		return noticeCount;
	}
	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}
	public int getRemindCount() {
		return remindCount;
	}
	public void setRemindCount(int remindCount) {
		this.remindCount = remindCount;
	}
	public UnreadCount(int noticeCount, int remindCount) {
		super();
		this.noticeCount = noticeCount;
		this.remindCount = remindCount;
	}
	/**
	 * Leaves both counts at 0, the int default.
	 */
	public UnreadCount(){}
}
