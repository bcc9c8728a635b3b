package ge.msda.parking.core.request;

public class EmailVerifyRequest {

	private String email;
	private String uuid;
	/**
	 * The two-argument constructor leaves this null.
	 */
	private Boolean checkEmail;

	
	/**
	 * Arguments named phone fill the email field.
	 */
	public EmailVerifyRequest(String phone, String uuid) {
		this.email = phone;
		this.uuid = uuid;
	}
	
	public EmailVerifyRequest(String phone, String uuid, Boolean checkPhone) {
		this.email = phone;
		this.uuid = uuid;
		this.checkEmail = checkPhone;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String phone) {
		this.email = phone;
	}
	public Boolean getCheckEmail() {
		return checkEmail;
	}
	public void setCheckEmail(Boolean checkPhone) {
		this.checkEmail = checkPhone;
	}
	/**
	 * Phone and email are one stored value; getPhone and setPhone use the email field.
	 */
	public String getPhone() {
		return email;
	}
	public void setPhone(String phone) {
		this.email = phone;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
