/*
 * Carries a request id, an activation code and a client id, with a getter and setter for each.
 */
package ge.msda.parking.core.request;

public class SmsActivateRequestBody {

	/**
	 * Fields are package-private, so classes in this package can also reach them directly; the
	 * Long ids are boxed and may be null.
	 */
	Long requestId;
	String activationCode;
	Long clientId;

	public SmsActivateRequestBody(Long requestId, String activationCode, Long clientId) {
		this.requestId = requestId;
		this.activationCode = activationCode;
		this.clientId = clientId;
	}

	public Long getRequestId() {
		return requestId;
	}
	public void setRequestId(Long requestId) {
		this.requestId = requestId;
	}
	public String getActivationCode() {
		return activationCode;
	}
	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}
	public Long getClientId() {
		return clientId;
	}
	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}
}
