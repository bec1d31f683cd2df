/*
 * Builds a request whose JSON holds "key", "method" and a nested "params" object from
 * FamilyMembersParams. Gson writes these under their annotated keys and, by default, drops any
 * left null.
 */
package familymembers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FamilyMembersRequest {

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("params")
    @Expose
    private FamilyMembersParams params;

    public void setKey(String key) {
        this.key = key;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(FamilyMembersParams params) {
        this.params = params;
    }
}
