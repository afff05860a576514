/*
 * Holds one activity record as plain strings: theme, start and end times, people and question
 * counts, expert profile and name, user id, image path, class number, and class start and end
 * times. Every field has a getter and setter, and the full constructor assigns all fourteen.
 * Counts and times are kept as text, so any numeric or date handling is left to the caller.
 * toString lists every field by name.
 */
package vellania.health.activity.expertsanswer.entity;

public class ActivityEntity {
	private String AQ_ID;
	private String ThemeName;//标题
	private String StartTime;
	private String Endtime;
	/**
	 * Kept as text; callers that need a number must parse it.
	 */
	private String PopleCount;
	private String QuestionCount;
	private String PersonalProfile;//个人简介
	private String flag;
	private String ExpertsName;
	private String QUserID;
	private String ImgPath;
	private String ClassNumber;
	private String AQ_ClassStarttime;
	private String AQ_ClassEndtime;
	/**
	 * Includes every field; null fields print as "null" through string concatenation.
	 */
	@Override
	public String toString() {
		return "ActivityEntity [AQ_ID=" + AQ_ID + ", ThemeName=" + ThemeName
				+ ", StartTime=" + StartTime + ", Endtime=" + Endtime
				+ ", PopleCount=" + PopleCount + ", QuestionCount="
				+ QuestionCount + ", PersonalProfile=" + PersonalProfile
				+ ", flag=" + flag + ", ExpertsName=" + ExpertsName
				+ ", QUserID=" + QUserID + ", ImgPath=" + ImgPath
				+ ", ClassNumber=" + ClassNumber + ", AQ_ClassStarttime="
				+ AQ_ClassStarttime + ", AQ_ClassEndtime=" + AQ_ClassEndtime
				+ "]";
	}
	
	/**
	 * Leaves every field null until the setters fill it.
	 */
	public ActivityEntity() {
	}
	/**
	 * Parameters follow the field order, so the eighth argument is flag and the ninth is
	 * ExpertsName. All fourteen are Strings, so two swapped arguments still compile.
	 */
	public ActivityEntity(String aQ_ID, String themeName, String startTime,
			String endtime, String popleCount, String questionCount,
			String personalProfile, String flag, String expertsName,
			String qUserID, String imgPath, String classNumber,
			String aQ_ClassStarttime, String aQ_ClassEndtime) {
		super();
		AQ_ID = aQ_ID;
		ThemeName = themeName;
		StartTime = startTime;
		Endtime = endtime;
		PopleCount = popleCount;
		QuestionCount = questionCount;
		PersonalProfile = personalProfile;
		this.flag = flag;
		ExpertsName = expertsName;
		QUserID = qUserID;
		ImgPath = imgPath;
		ClassNumber = classNumber;
		AQ_ClassStarttime = aQ_ClassStarttime;
		AQ_ClassEndtime = aQ_ClassEndtime;
	}
	/**
	 * The class start and end times are separate from StartTime and Endtime and have their own
	 * accessors.
	 */
	public String getAQ_ClassStarttime() {
		return AQ_ClassStarttime;
	}

	public void setAQ_ClassStarttime(String value) {
		this.AQ_ClassStarttime = value;
	}

	public String getAQ_ClassEndtime() {
		return AQ_ClassEndtime;
	}

	public void setAQ_ClassEndtime(String value) {
		this.AQ_ClassEndtime = value;
	}
	public String getAQ_ID() {
		return AQ_ID;
	}

	public void setAQ_ID(String value) {
		this.AQ_ID = value;
	}

	public String getThemeName() {
		return ThemeName;
	}

	public void setThemeName(String value) {
		this.ThemeName = value;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String value) {
		this.StartTime = value;
	}

	public String getEndtime() {
		return Endtime;
	}

	public void setEndtime(String value) {
		this.Endtime = value;
	}

	public String getPopleCount() {
		return PopleCount;
	}

	public void setPopleCount(String value) {
		this.PopleCount = value;
	}

	public String getQuestionCount() {
		return QuestionCount;
	}

	public void setQuestionCount(String value) {
		this.QuestionCount = value;
	}

	public String getPersonalProfile() {
		return PersonalProfile;
	}

	public void setPersonalProfile(String value) {
		this.PersonalProfile = value;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getExpertsName() {
		return ExpertsName;
	}

	public void setExpertsName(String value) {
		this.ExpertsName = value;
	}

	public String getQUserID() {
		return QUserID;
	}

	public void setQUserID(String value) {
		this.QUserID = value;
	}

	public String getImgPath() {
		return ImgPath;
	}

	public void setImgPath(String value) {
		this.ImgPath = value;
	}

	public String getClassNumber() {
		return ClassNumber;
	}

	public void setClassNumber(String value) {
		this.ClassNumber = value;
	}
}
