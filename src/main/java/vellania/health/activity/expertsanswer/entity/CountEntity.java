/*
 * Holds three string values: an expert id, a participation count and a question count, each with a
 * getter and setter.
 */
package vellania.health.activity.expertsanswer.entity;

public class CountEntity {
	private String Experts_ID;
	public String getExperts_ID() {
		return Experts_ID;
	}

	public void setExperts_ID(String value) {
		this.Experts_ID = value;
	}
	private String AQ_Participation;
	public String getAQ_Participation() {
		return AQ_Participation;
	}

	public void setAQ_Participation(String value) {
		this.AQ_Participation = value;
	}

	public String getAQ_QuestionCount() {
		return AQ_QuestionCount;
	}

	public void setAQ_QuestionCount(String value) {
		this.AQ_QuestionCount = value;
	}
	private String AQ_QuestionCount;
	public CountEntity() {
		super();
	}
	/**
	 * Omits Experts_ID, so two objects that differ only in expert id print the same.
	 */
	@Override
	public String toString() {
		return "CountEntity [AQ_Participation=" + AQ_Participation
				+ ", AQ_QuestionCount=" + AQ_QuestionCount + "]";
	}

	/**
	 * The argument order is participation, question count, then expert id.
	 */
	public CountEntity(String aQ_Participation, String aQ_QuestionCount, String experts_ID) {
		super();
		AQ_Participation = aQ_Participation;
		AQ_QuestionCount = aQ_QuestionCount;
		Experts_ID = experts_ID;
	}
	
}
