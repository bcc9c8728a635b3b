/*
 * Carries a phone number, car number, owner code, client id and an int transit-or-foreign flag,
 * all set together by the single constructor and adjustable afterwards through setters.
 */
package ge.msda.parking.core.request;

public class SmsSubscribeRequestBody {

	String phone;
	/**
	 * Primitive int, so unlike the other fields it can never be null and the constructor always
	 * requires a value.
	 */
	int transitOrForeignCar;
	String carNo;
	String ownerCode;
	Long clientId;

	public SmsSubscribeRequestBody(String phone, int transitOrForeignCar, String carNo, String ownerCode, Long clientId) {
		this.phone = phone;
		this.transitOrForeignCar = transitOrForeignCar;
		this.carNo = carNo;
		this.ownerCode = ownerCode;
		this.clientId = clientId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getTransitOrForeignCar() {
		return transitOrForeignCar;
	}

	public void setTransitOrForeignCar(int transitOrForeignCar) {
		this.transitOrForeignCar = transitOrForeignCar;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getOwnerCode() {
		return ownerCode;
	}

	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}



}
