/*
 * Holds one question or answer entry: poster phone, name, avatar, user id, content, time, an
 * expression value, collect info, answer id, answer type, voice length and a collected flag. Every
 * field has a getter and setter, and the full constructor assigns all thirteen. Collection state
 * appears twice, as the collectInfo string and as the isPoint int. The two are set independently,
 * so callers must keep them consistent.
 */
package vellania.health.activity.expertsanswer.entity;

/**
 * 问题和答案实体
 */
public class QuestionInfo {
	private String Phone;// 手机号
	private String flag;
	private String ImageUrl;// 头像
	private String UserID;
	private String Content;// 内容
	private String people;// 发表人
	private String Time;// 发表时间
	private String Expression;
	private String collectInfo;// 是否收藏信息
	private String AnswerId;
	private String Answer_Type;//回答的类型
	/**
	 * A primitive int, so it is 0 when unset.
	 */
	private int Answer_VoiceLength;//语音的时长
	private int isPoint;// 标识，取值为1和0，1表示收藏，0表示未收藏
	public String getAnswer_Type() {
		return Answer_Type;
	}
	public void setAnswer_Type(String value) {
		this.Answer_Type = value;
	}
	
	public int getAnswer_VoiceLength() {
		return Answer_VoiceLength;
	}
	public void setAnswer_VoiceLength(int value) {
		this.Answer_VoiceLength = value;
	}	
	public int getIsPoint() {
		return isPoint;
	}

	public void setIsPoint(int isPoint) {
		this.isPoint = isPoint;
	}

	public String getAnswerId() {
		return AnswerId;
	}

	public void setAnswerId(String value) {
		this.AnswerId = value;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String value) {
		this.Phone = value;
	}

	public String getCollectInfo() {
		return collectInfo;
	}

	public void setCollectInfo(String collectInfo) {
		this.collectInfo = collectInfo;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String value) {
		this.ImageUrl = value;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String value) {
		this.UserID = value;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String value) {
		this.Content = value;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String value) {
		Time = value;
	}

	public String getExpression() {
		return Expression;
	}

	public void setExpression(String value) {
		Expression = value;
	}
	
	/**
	 * The String fields start null and both int fields start at 0.
	 */
	public QuestionInfo() {
	}

	/**
	 * Arguments follow the field declaration order; answerType and answer_voiceLength come right
	 * after answerId, followed by isPoint.
	 */
	public QuestionInfo(String phone, String flag, String imageUrl,
			String userID, String content, String people, String time,
			String expression, String collectInfo, String answerId, String answerType, int answer_voiceLength,
			int isPoint) {
		super();
		this.Phone = phone;
		this.flag = flag;
		this.ImageUrl = imageUrl;
		this.UserID = userID;
		this.Content = content;
		this.people = people;
		this.Time = time;
		this.Expression = expression;
		this.collectInfo = collectInfo;
		this.AnswerId = answerId;
		this.Answer_Type = answerType;
		this.Answer_VoiceLength = answer_voiceLength;
		this.isPoint = isPoint;
	}
	
}
