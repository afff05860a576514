/*
 * Plain holder pairing a medicine name with an int position and a quantity kept as a String, built
 * either empty or with all three values at once.
 */
package vellania.health.entity;

public class SelectMedicineEntity {
	/**
	 * Lists all three fields for logging, for example SelectMedicineEntity [medicineName=X,
	 * position=2, number=1].
	 */
	@Override
	public String toString() {
		return "SelectMedicineEntity [medicineName=" + medicineName
				+ ", position=" + position + ", number=" + number + "]";
	}

	private String medicineName;
	private int position;
	private String number;
	
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}

	public String getMedicineName() {
		return medicineName;
	}
	public void setMedicineName(String medicineName) {
		this.medicineName = medicineName;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public SelectMedicineEntity(String medicineName, int position,
			String number) {
		super();
		this.medicineName = medicineName;
		this.position = position;
		this.number = number;
	}
	public SelectMedicineEntity() {
		super();
	}
	
	
}
