/*
 * Describes one question entry: the asker's id, name and avatar URL, the question's id, time and
 * text, and a type string, a problem type number and a voice length number. Data comes in only
 * through the nine-argument constructor or the setters and goes out through the getters and
 * toString. None of the values is checked.
 */
package vellania.health.activity.center.entity;

/**
 * 问答实体类
 */
public class Participation {

	private String userid;//用户id
	private String username;//用户名
	private String ImageUrl;//头像地址
	private String Questions_ID;//问题id
	private String Questions_Time;//提问时间
	private String Questions_Problem;//问题

	/**
	 * Qtype is a String while Questions_ProblemType is an int; both are kept side by side and
	 * nothing here ties one to the other.
	 */
	private String Qtype;
	private int Questions_ProblemType;
	/**
	 * Zero when never set; no unit is defined here.
	 */
	private int Questions_VoiceLength;

	@Override
	public String toString() {
		return "Participation [userid=" + userid + ", username=" + username
				+ ", ImageUrl=" + ImageUrl + ", Questions_ID=" + Questions_ID
				+ ", Questions_Time=" + Questions_Time + ", Questions_Problem="
				+ Questions_Problem + ", Qtype=" + Qtype
				+ ", Questions_ProblemType=" + Questions_ProblemType
				+ ", Questions_VoiceLength=" + Questions_VoiceLength + "]";
	}

	/**
	 * Assigns the nine arguments in field declaration order, with the two ints last. A caller must
	 * pass the seven Strings in exactly this order, since the compiler cannot tell them apart.
	 */
	public Participation(String userid, String username, String imageUrl, String questions_ID, String questions_Time, String questions_Problem, String qtype, int questions_ProblemType, int questions_VoiceLength) {
		this.userid = userid;
		this.username = username;
		ImageUrl = imageUrl;
		Questions_ID = questions_ID;
		Questions_Time = questions_Time;
		Questions_Problem = questions_Problem;
		Qtype = qtype;
		Questions_ProblemType = questions_ProblemType;
		Questions_VoiceLength = questions_VoiceLength;
	}

	public int getQuestions_ProblemType() {
		return Questions_ProblemType;
	}
	public void setQuestions_ProblemType(int questions_ProblemType) {
		Questions_ProblemType = questions_ProblemType;
	}
	public int getQuestions_VoiceLength() {
		return Questions_VoiceLength;
	}
	public void setQuestions_VoiceLength(int questions_VoiceLength) {
		Questions_VoiceLength = questions_VoiceLength;
	}

	public Participation() {
		super();
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	/**
	 * The parameter is named userame, and the value is stored in the username field.
	 */
	public void setUsername(String userame) {
		this.username = userame;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getQuestions_ID() {
		return Questions_ID;
	}
	public void setQuestions_ID(String questions_ID) {
		Questions_ID = questions_ID;
	}
	public String getQuestions_Time() {
		return Questions_Time;
	}
	public void setQuestions_Time(String questions_Time) {
		Questions_Time = questions_Time;
	}
	public String getQuestions_Problem() {
		return Questions_Problem;
	}
	public void setQuestions_Problem(String questions_Problem) {
		Questions_Problem = questions_Problem;
	}
	public String getQtype() {
		return Qtype;
	}
	public void setQtype(String qtype) {
		Qtype = qtype;
	}
}
