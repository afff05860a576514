/*
 * Holds one question as listed by AnswerAdapter: asker, ids, content, time, answer and thumb-up
 * counts, phone, head image path, problem type, voice length and a collected flag. The adapter
 * uses IsPoint to pick the attention icon and Questions_ProblemType to choose between text and
 * voice display. It uses Questions_VoiceLength for the duration label. Counts stay as strings, so
 * the adapter shows an empty thumb-up count as "0" rather than parsing it.
 */
package vellania.health.activity.expertsanswer.entity;

public class QuestionEntity {
	private String Qaskpeople;//提问人
	private String QID;
	private String UserID;
	private String QProblem;//问题内容
	private String Index;
	private String QTime;
	private String QAnswerCount;
	private String QThumbUpCount;
	private String QPhone;
	private String Imgl;
	/**
	 * The value "1" makes AnswerAdapter show a play bar and hide the text content. Any other
	 * value, null included, shows the text.
	 */
	private String Questions_ProblemType;
	/**
	 * A primitive int, so it is 0 when unset and then shown as 0”.
	 */
	private int Questions_VoiceLength;
	/**
	 * Defaults to 0 when not set, which the adapter draws as the normal attention icon.
	 */
	private int IsPoint;
	public String getQuestions_ProblemType() {
		return Questions_ProblemType;
	}

	public void setQuestions_ProblemType(String value) {
		this.Questions_ProblemType = value;
	}

	/**
	 * 语音的时长
	 **/
	public int getQuestions_VoiceLength() {
		return Questions_VoiceLength;
	}

	public void setQuestions_VoiceLength(int value) {
		this.Questions_VoiceLength = value;
	}

	/**
	 * 表示当前问题是否被收藏(IsPoint=1表示已将次问题收藏，=0表示未收藏)
	 * */
	public int getIsPoint() {
		return IsPoint;
	}

	public void setIsPoint(int value) {
		this.IsPoint = value;
	}
	
	public String getQID() {
		return QID;
	}

	public void setQID(String value) {
		this.QID = value;
	}

	public String getQaskpeople() {
		return Qaskpeople;
	}

	public void setQaskpeople(String value) {
		this.Qaskpeople = value;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String value) {
		this.UserID = value;
	}

	public String getQProblem() {
		return QProblem;
	}

	public void setQProblem(String value) {
		this.QProblem = value;
	}

	public String getIndex() {
		return Index;
	}

	public void setIndex(String value) {
		this.Index = value;
	}

	public String getQTime() {
		return QTime;
	}

	public void setQTime(String value) {
		this.QTime = value;
	}

	public String getQAnswerCount() {
		return QAnswerCount;
	}

	public void setQAnswerCount(String value) {
		this.QAnswerCount = value;
	}

	public String getQThumbUpCount() {
		return QThumbUpCount;
	}

	public void setQThumbUpCount(String value) {
		this.QThumbUpCount = value;
	}

	public String getQPhone() {
		return QPhone;
	}

	public void setQPhone(String value) {
		this.QPhone = value;
	}

	public String getImgl() {
		return Imgl;
	}

	public void setImgl(String value) {
		this.Imgl = value;
	}
	/**
	 * The String fields stay null and the two int fields start at 0.
	 */
	public QuestionEntity() {
	}

	/**
	 * The last two arguments are ints and go to the voice length and IsPoint, in that order.
	 */
	public QuestionEntity(String qaskpeople, String qID, String userID,
			String qProblem, String index, String qTime, String qAnswerCount,
			String qThumbUpCount, String qPhone, String imgl,
			String questions_ProblemType, int questions_VoiceLength,
			int isPoint) {
		super();
		Qaskpeople = qaskpeople;
		QID = qID;
		UserID = userID;
		QProblem = qProblem;
		Index = index;
		QTime = qTime;
		QAnswerCount = qAnswerCount;
		QThumbUpCount = qThumbUpCount;
		QPhone = qPhone;
		Imgl = imgl;
		Questions_ProblemType = questions_ProblemType;
		Questions_VoiceLength = questions_VoiceLength;
		IsPoint = isPoint;
	}

	/**
	 * Lists all thirteen fields by name; null strings print as "null".
	 */
	@Override
	public String toString() {
		return "QuestionEntity [Qaskpeople=" + Qaskpeople + ", QID=" + QID
				+ ", UserID=" + UserID + ", QProblem=" + QProblem + ", Index="
				+ Index + ", QTime=" + QTime + ", QAnswerCount=" + QAnswerCount
				+ ", QThumbUpCount=" + QThumbUpCount + ", QPhone=" + QPhone
				+ ", Imgl=" + Imgl + ", Questions_ProblemType="
				+ Questions_ProblemType + ", Questions_VoiceLength="
				+ Questions_VoiceLength + ", IsPoint=" + IsPoint + "]";
	}
}
