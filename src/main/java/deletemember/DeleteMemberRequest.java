/*
 * Request body whose key field is named plain key, not api_key, beside method and params, with
 * DeleteMemberParams under params; set only through setters.
 */
package deletemember;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteMemberRequest {

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("params")
    @Expose
    private DeleteMemberParams params;

    public void setKey(String key) {
        this.key = key;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(DeleteMemberParams params) {
        this.params = params;
    }
}
