/*
 * Pairs a status string with a verification string, set through the two-argument constructor or
 * the setters and shown by toString.
 */
package vellania.health.activity.center.entity;

public class Verification {
	private String Status;
	/**
	 * The field shares the class name; inside this class the bare name in an expression refers to
	 * this field.
	 */
	private String Verification;
	@Override
	public String toString() {
		return "Verification [Status=" + Status + ", Verification="
				+ Verification + "]";
	}
	public Verification(String status, String verification) {
		super();
		Status = status;
		Verification = verification;
	}
	public Verification() {
		super();
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getVerification() {
		return Verification;
	}
	public void setVerification(String verification) {
		Verification = verification;
	}

}
