/*
 * Groups a user id with two point values, PI_Score and PI_Userintegral, all kept as strings with
 * no conversion or check.
 */
package vellania.health.activity.center.entity;

public class Integral {
	private String userid;
	private String PI_Score;//用户积分
	private String PI_Userintegral;

	public Integral() {
	}

	/**
	 * Arguments map to fields in declaration order; the no-argument form leaves all three null.
	 */
	public Integral(String userid, String PI_Score,
			String PI_Userintegral) {
		this.userid = userid;
		this.PI_Score = PI_Score;
		this.PI_Userintegral = PI_Userintegral;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPI_Score() {
		return PI_Score;
	}

	public void setPI_Score(String PI_Score) {
		this.PI_Score = PI_Score;
	}

	public String getPI_Userintegral() {
		return PI_Userintegral;
	}

	public void setPI_Userintegral(String PI_Userintegral) {
		this.PI_Userintegral = PI_Userintegral;
	}
}
