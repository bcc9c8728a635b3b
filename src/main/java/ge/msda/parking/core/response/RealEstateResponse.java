/*
 * Holds one RealEstate together with its list of GovNumber entries and a list of free-parking
 * strings. It is filled either by the full constructor or by the empty constructor followed by the
 * setters.
 */
package ge.msda.parking.core.response;

import java.util.List;

public class RealEstateResponse {
    private RealEstate realEstate;
    private List<GovNumber> govNumbers;
    private List<String> freeParkings;

    public RealEstateResponse() {
    }

    /**
     * Both lists are stored by reference and not copied, so later changes to the caller's lists
     * show through the getters; null arguments stay null.
     */
    public RealEstateResponse(RealEstate realEstate, List<GovNumber> govNumbers, List<String> freeParkings) {
        this.realEstate = realEstate;
        this.govNumbers = govNumbers;
        this.freeParkings = freeParkings;
    }

    public RealEstate getRealEstate() {
        return realEstate;
    }

    public void setRealEstate(RealEstate realEstate) {
        this.realEstate = realEstate;
    }

    public List<GovNumber> getGovNumbers() {
        return govNumbers;
    }

    public void setGovNumbers(List<GovNumber> govNumbers) {
        this.govNumbers = govNumbers;
    }

    public List<String> getFreeParkings() {
        return freeParkings;
    }

    public void setFreeParkings(List<String> freeParkings) {
        this.freeParkings = freeParkings;
    }
}
