/*
 * Bundles pid, last name and user id in private fields that only the constructor sets; there are
 * no accessors.
 */
package ge.msda.parking.core.request;

public class ProfileUserInfoChangeRequest {

	private String pid;
	
	private String lastName;
	
	private String userId;
	
	public ProfileUserInfoChangeRequest(String pid, String lastName, String userId) {
		this.pid = pid;
		this.lastName = lastName;
		this.userId = userId;
	}
	
}
