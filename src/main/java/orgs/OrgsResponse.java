/*
 * A Gson model of a reply with the organisation list under orgs, as OrgItem entries, plus
 * session_valid and status strings with getters.
 */
package orgs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import organization.OrgItem;

public class OrgsResponse {

    @SerializedName("orgs")
    @Expose
    private List<OrgItem> orgs;

    @SerializedName("session_valid")
    @Expose
    private String sessionValid;

    @SerializedName("status")
    @Expose
    private String status;

    public List<OrgItem> getOrgs() {
        return orgs;
    }

    public String getSessionValid() {
        return sessionValid;
    }

    public String getStatus() {
        return status;
    }
}
