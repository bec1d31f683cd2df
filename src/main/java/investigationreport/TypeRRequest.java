/*
 * A request body with app_key, method and a nested TypeRParams under params; it has only setters,
 * and the JSON keys come from each field's SerializedName.
 */
package investigationreport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypeRRequest {

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("params")
    @Expose
    private TypeRParams params;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(TypeRParams params) {
        this.params = params;
    }
}
