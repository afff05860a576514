/*
 * Carries one exchange record: the gift id, the score and time of the exchange, plus the record
 * id, the person's id, a type and a count, all as strings. Two constructors fill either all seven
 * fields or only the gift id, score and time, leaving the rest null.
 */
package vellania.health.activity.center.entity;

public class DetailEntity {
	private String PresentInfo_ID;//礼品id
	private String IG_ExchangeScore;
	private String IG_ExchangeTime;

	private String IE_ID;//兑礼记录id
	private String IE_PeopleID;//兑礼人id
	private String IE_Type;
	private String IE_ExchangePresentCount;

	public String getIE_ID() {
		return IE_ID;
	}

	public void setIE_ID(String IE_ID) {
		this.IE_ID = IE_ID;
	}

	public String getIE_PeopleID() {
		return IE_PeopleID;
	}

	public void setIE_PeopleID(String IE_PeopleID) {
		this.IE_PeopleID = IE_PeopleID;
	}

	public String getPresentInfo_ID() {
		return PresentInfo_ID;
	}

	public void setPresentInfo_ID(String presentInfo_ID) {
		PresentInfo_ID = presentInfo_ID;
	}

	public String getIE_Type() {
		return IE_Type;
	}

	public void setIE_Type(String IE_Type) {
		this.IE_Type = IE_Type;
	}

	public String getIE_ExchangePresentCount() {
		return IE_ExchangePresentCount;
	}

	public void setIE_ExchangePresentCount(String IE_ExchangePresentCount) {
		this.IE_ExchangePresentCount = IE_ExchangePresentCount;
	}

	public String getIG_ExchangeScore() {
		return IG_ExchangeScore;
	}

	public void setIG_ExchangeScore(String IG_ExchangeScore) {
		this.IG_ExchangeScore = IG_ExchangeScore;
	}

	public String getIG_ExchangeTime() {
		return IG_ExchangeTime;
	}

	public void setIG_ExchangeTime(String IG_ExchangeTime) {
		this.IG_ExchangeTime = IG_ExchangeTime;
	}

	/**
	 * Parameter order differs from field declaration order: record id, person id, gift id, type,
	 * count, score, time. Since all are Strings, a swapped argument is not caught by the compiler.
	 */
	public DetailEntity(String IE_ID,String IE_PeopleID,String PresentInfo_ID,String IE_Type,String IE_ExchangePresentCount, String IG_ExchangeScore, String IG_ExchangeTime) {

		this.IE_ID = IE_ID;
		this.IE_PeopleID = IE_PeopleID;
		this.PresentInfo_ID = PresentInfo_ID;
		this.IE_Type = IE_Type;
		this.IE_ExchangePresentCount = IE_ExchangePresentCount;
		this.IG_ExchangeScore = IG_ExchangeScore;
		this.IG_ExchangeTime = IG_ExchangeTime;
	}

	public DetailEntity() {
	}
	/**
	 * Sets only the three gift-related fields; IE_ID, IE_PeopleID, IE_Type and
	 * IE_ExchangePresentCount stay null, and toString then prints them as null.
	 */
	public DetailEntity(String PresentInfo_ID,String IG_ExchangeScore, String IG_ExchangeTime) {
		this.PresentInfo_ID = PresentInfo_ID;
		this.IG_ExchangeScore = IG_ExchangeScore;
		this.IG_ExchangeTime = IG_ExchangeTime;
	}

	@Override
	public String toString() {
		// Prints the fields in the seven-argument constructor's parameter order rather than in
		// declaration order.
		return "DetailEntity [IE_ID=" + IE_ID
				+ ", IE_PeopleID=" + IE_PeopleID
				+ ", PresentInfo_ID=" + PresentInfo_ID
				+ ", IE_Type=" + IE_Type
				+ ", IE_ExchangePresentCount=" + IE_ExchangePresentCount
				+ ", IG_ExchangeScore=" + IG_ExchangeScore
				+ ", IG_ExchangeTime=" + IG_ExchangeTime + "]";
	}
}
