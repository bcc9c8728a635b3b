/*
 * Holds an owner code and a boxed Integer transit flag; the sole constructor takes both values,
 * and either may be null.
 */
package ge.msda.parking.core.request;

public class AddFineToExistingCar {

	private String ownerCode;
	private Integer isTransit;
	public AddFineToExistingCar(String ownerCode, Integer transit) {
		this.ownerCode = ownerCode;
		this.isTransit = transit;
	}

	public String getOwnerCode() {
		return ownerCode;
	}

	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}

	public Integer getIsTransit() {
		return isTransit;
	}

	public void setIsTransit(Integer isTransit) {
		this.isTransit = isTransit;
	}


}
