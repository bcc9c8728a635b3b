/*
 * Carries an email and a uuid for verification, with an optional Boolean checkEmail flag.
 */
package ge.msda.parking.core.request;

public class EmailVerifyRequest {

	private String email;
	private String uuid;
	private Boolean checkEmail;

	
	/**
	 * Leaves checkEmail null; a default Gson omits null fields, so if serialized that way the flag
	 * is absent from the JSON rather than false.
	 */
	public EmailVerifyRequest(String email, String uuid) {
		this.email = email;
		this.uuid = uuid;
	}
	
	public EmailVerifyRequest(String email, String uuid, Boolean checkEmail) {
		this.email = email;
		this.uuid = uuid;
		this.checkEmail = checkEmail;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public Boolean getCheckEmail() {
		return checkEmail;
	}
	public void setCheckEmail(Boolean checkEmail) {
		this.checkEmail = checkEmail;
	}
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
