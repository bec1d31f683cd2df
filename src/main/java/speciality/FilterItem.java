package speciality;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A speciality of an organisation, as the server sends it and org_speciality stores it; the doctor
 * list filters by it.
 */
public class FilterItem {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("org_id")
    @Expose
    private String orgId;

    @SerializedName("speciality_name")
    @Expose
    private String name;

    /** The arguments named unused have no column and are not kept. */
    public FilterItem(String id, String orgId, String name, String unused1, String unused2) {
        this.id = id;
        this.orgId = orgId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getName() {
        return name;
    }
}
