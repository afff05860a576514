/*
 * Mutable bean for one row of the blood-pressure or merged blood-sugar reminder list, holding
 * flag, enabled state, day code, time text and alarm ids with plain accessors.
 */
package vellania.health.entity;

import java.util.List;

/**
 * 一组血压提醒，或设置页列表中合并后的血糖提醒（alarmIds 以 1000 开头）
 */
public class HealthSettingSugarPresureEntity {
	private String flag;
	private boolean enabled;
	/** 重复日，见 Alarm.DaysOfWeek */
	private int repeat;
	/** 各时间点，如 "08:00 12:30 " */
	private String time;
	/**
	 * The _id of each alarm row behind this list row.
	 */
	private List<Integer> alarmIds;

	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public int getRepeat() {
		return repeat;
	}
	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public List<Integer> getAlarmIds() {
		return alarmIds;
	}
	public void setAlarmIds(List<Integer> alarmIds) {
		this.alarmIds = alarmIds;
	}
}
