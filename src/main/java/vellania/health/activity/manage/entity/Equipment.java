/*
 * Holds one equipment record as six String fields with plain getters and setters, an empty
 * constructor and an all-fields constructor, and prints every field in declaration order from
 * toString.
 */
package vellania.health.activity.manage.entity;

public class Equipment {
	private String EI_ID;// 装备ID
	private String EI_Name;// 装备名称
	private String EI_ImagePath;// 装备图片路径
	private String EI_Creatime;// 添加时间
	private String EI_profile;// 描述
	private String EI_Url;
	public String getEI_ID() {
		return EI_ID;
	}
	public void setEI_ID(String eI_ID) {
		EI_ID = eI_ID;
	}
	public String getEI_Name() {
		return EI_Name;
	}
	public void setEI_Name(String eI_Name) {
		EI_Name = eI_Name;
	}
	public String getEI_ImagePath() {
		return EI_ImagePath;
	}
	public void setEI_ImagePath(String eI_ImagePath) {
		EI_ImagePath = eI_ImagePath;
	}
	public String getEI_Creatime() {
		return EI_Creatime;
	}
	public void setEI_Creatime(String eI_Creatime) {
		EI_Creatime = eI_Creatime;
	}
	public String getEI_profile() {
		return EI_profile;
	}
	public void setEI_profile(String eI_profile) {
		EI_profile = eI_profile;
	}
	public String getEI_Url() {
		return EI_Url;
	}
	public void setEI_Url(String eI_Url) {
		EI_Url = eI_Url;
	}
	/**
	 * Assigns the arguments positionally in declaration order, so callers must pass ID, name,
	 * image path, creation time, profile, then URL.
	 */
	public Equipment(String eI_ID, String eI_Name, String eI_ImagePath,
			String eI_Creatime, String eI_profile, String eI_Url) {
		super();
		EI_ID = eI_ID;
		EI_Name = eI_Name;
		EI_ImagePath = eI_ImagePath;
		EI_Creatime = eI_Creatime;
		EI_profile = eI_profile;
		EI_Url = eI_Url;
	}
	/**
	 * Leaves every field null until the setters are called.
	 */
	public Equipment() {
		super();
	}
	@Override
	public String toString() {
		// String concatenation prints any unset field as the text null rather than throwing.
		return "Equipment [EI_ID=" + EI_ID + ", EI_Name=" + EI_Name
				+ ", EI_ImagePath=" + EI_ImagePath + ", EI_Creatime="
				+ EI_Creatime + ", EI_profile=" + EI_profile + ", EI_Url="
				+ EI_Url + "]";
	}
		

}
