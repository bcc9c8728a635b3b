/*
 * Holds a session object and two API strings, publicApi and ttcApi, mapped to same-named JSON keys
 * by SerializedName.
 */
package ge.msda.parking.core.response;

import com.google.gson.annotations.SerializedName;

public class AppVersionConfigResponse {

    @SerializedName("session")
    public Session session;

    @SerializedName("publicApi")
    public String publicApi;

    @SerializedName("ttcApi")
    public String ttcApi;

    /**
     * Sets only the two API strings; session stays null until setSession or deserialization fills
     * it.
     */
    public AppVersionConfigResponse(String publicApi, String ttcApi) {
        this.publicApi = publicApi;
        this.ttcApi = ttcApi;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public String getPublicApi() {
        return publicApi;
    }

    public void setPublicApi(String publicApi) {
        this.publicApi = publicApi;
    }

    public String getTtcApi() {
        return ttcApi;
    }

    public void setTtcApi(String ttcApi) {
        this.ttcApi = ttcApi;
    }
}
