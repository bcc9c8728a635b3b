/*
 * Holds one string field named for either an email or a pid, and a Boolean internalUser flag, each
 * with plain accessors.
 */
package ge.msda.parking.core.request;

public class RecoveryStartRequest {

	private String emailOrPid;
	/**
	 * Boxed, so null is possible and distinct from false.
	 */
	private Boolean internalUser;

	public RecoveryStartRequest (String emailOrPid, Boolean internalUser) {
		this.emailOrPid = emailOrPid;
		this.internalUser = internalUser;
	}

	public String getEmailOrPid() {
		return emailOrPid;
	}
	public void setEmailOrPid(String emailOrPid) {
		this.emailOrPid = emailOrPid;
	}

	public Boolean getInternalUser() {
		return internalUser;
	}
	public void setInternalUser(Boolean internalUser) {
		this.internalUser = internalUser;
	}

}
