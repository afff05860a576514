/*
 * A read-only device binding row. All values, including the user code and the user count, are kept
 * as strings, so callers must compare or parse them as text.
 */
package vellania.health.activity.settings.entity;

/**
 * 绑定的设备（BindMachine 返回的一行）
 */
public class BindingEntity {
	/** 设备类型 */
	private String Xtype;
	/** 设备编号 */
	private String MacID;
	/** 本手机号在设备上的用户：1 用户A，2 用户B */
	private String UserCode;
	/** 设备上已绑定的用户数 */
	private String UserNumber;
	/** 另一个用户的名字 */
	private String UserName;

	public String getXtype() {
		return Xtype;
	}
	public String getMacID() {
		return MacID;
	}
	public String getUserCode() {
		return UserCode;
	}
	public String getUserNumber() {
		return UserNumber;
	}
	public String getUserName() {
		return UserName;
	}
}
