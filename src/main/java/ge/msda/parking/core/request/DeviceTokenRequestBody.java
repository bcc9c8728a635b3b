/*
 * Wraps a single private token string, set once by the constructor and exposed through no
 * accessor.
 */
package ge.msda.parking.core.request;

public class DeviceTokenRequestBody {

	private String token;

	public DeviceTokenRequestBody(String token) {
		this.token = token;
	}

}
