/*
 * Groups three Long ids in public fields that the constructor sets and callers read directly, with
 * no accessors.
 */
package ge.msda.parking.core.response;

public class Selected {
    public Long clientId;
    public Long orgClientId;
    public Long unitId;

    public Selected(Long clientId, Long orgClientId, Long unitId) {
        this.clientId = clientId;
        this.orgClientId = orgClientId;
        this.unitId = unitId;
    }
}
