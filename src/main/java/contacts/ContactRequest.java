/*
 * Request body that Gson writes as app_key, method and params; unlike ContactsRequest, its key
 * field is named app_key rather than api_key. Values enter only through setters.
 */
package contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactRequest {

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("params")
    @Expose
    private ContactParams params;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(ContactParams params) {
        this.params = params;
    }
}
