/*
 * Lists two providers, each carrying a fixed lowercase key string that getProviderKey returns.
 */
package ge.msda.parking.core.api.utils;

public enum Provider {
    UCC("ucc"),BOG("bog");

    private String providerKey;
    Provider(String providerKey) {
        this.providerKey=providerKey;
    }

    public String getProviderKey() {
        return providerKey;
    }
}
