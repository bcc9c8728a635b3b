/*
 * Holds car number, phone and client id; the no-argument constructor leaves all three null, and no
 * accessors exist.
 */
package ge.msda.parking.core.request;

public class SmsSubscribeStopRequestBody {

	String carNo;
	String phone;
	Long clientId;

	public SmsSubscribeStopRequestBody() { }

	public SmsSubscribeStopRequestBody(String carNo, String phone, Long clientId) {
		this.carNo = carNo;
		this.phone = phone;
		this.clientId = clientId;
	}

}
