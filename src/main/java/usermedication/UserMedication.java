package usermedication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A medication the patient created, as the server sends it and org_user_medication stores it.
 */
public class UserMedication {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("mdcn_name")
    @Expose
    private String name;

    /** The arguments named unused have no column and are not kept. */
    public UserMedication(String id, String name, String unused1) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
