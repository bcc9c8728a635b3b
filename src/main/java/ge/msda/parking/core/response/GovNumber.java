/*
 * Pairs a gov number with an add date, both Strings. The explicit no-argument constructor is
 * needed because declaring the two-argument one removes the implicit default.
 */
package ge.msda.parking.core.response;

public class GovNumber {

    private String govNumber;
    private String addDate;

    public GovNumber() {
    }

    public GovNumber(String govNumber, String addDate) {
        this.govNumber = govNumber;
        this.addDate = addDate;
    }

    public String getGovNumber() {
        return govNumber;
    }

    public void setGovNumber(String govNumber) {
        this.govNumber = govNumber;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }
}
