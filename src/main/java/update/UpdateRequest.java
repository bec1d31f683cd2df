/*
 * Builds an update call body that puts its credential under key and its payload, an
 * UpdateRequestBody, under data, beside a method name; unset fields stay null.
 */
package update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateRequest {

    @SerializedName("data")
    @Expose
    private UpdateRequestBody data;

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("method")
    @Expose
    private String method;

    public void setData(UpdateRequestBody data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
