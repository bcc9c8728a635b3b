/*
 * Holds two change-log texts under the names ge and en, each with a getter and setter.
 */
package ge.msda.parking.core.response;

public class ChangeLogs {

	private String ge;

	private String en;

	public ChangeLogs(String ge, String en) {
		this.ge = ge;
		this.en = en;
	}

	public String getGe() {
		return ge;
	}

	public void setGe(String ge) {
		this.ge = ge;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

}
