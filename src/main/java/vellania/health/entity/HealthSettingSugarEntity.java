/*
 * Mutable bean for the blood-sugar alarm group, with plain accessors. message packs every time
 * point into one string. repeat is the OR of their day codes, so a Monday-only point (1) and a
 * Wednesday-only point (4) give 5.
 */
package vellania.health.entity;

import java.util.List;

/**
 * 血糖提醒组。没有血糖提醒时各字段为默认值（method 为 null）。
 */
public class HealthSettingSugarEntity {
	private String flag;
	private boolean enabled;
	/** 闹钟的 message（标签） */
	private String method;
	/** 各时间点 "s_index,HH:mm,重复日#"，连在一起 */
	private String message;
	/** 所有时间点重复日的合并，见 Alarm.DaysOfWeek */
	private int repeat;
	private int s_index;
	/**
	 * The _id of each alarm row in the group.
	 */
	private List<Integer> alarmIds;

	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getRepeat() {
		return repeat;
	}
	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
	public int getS_index() {
		return s_index;
	}
	public List<Integer> getAlarmIds() {
		return alarmIds;
	}
	public void setAlarmIds(List<Integer> alarmIds) {
		this.alarmIds = alarmIds;
	}
}
