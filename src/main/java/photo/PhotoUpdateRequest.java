/*
 * Builds a photo update request: an app key, a method string and PhotoUpdateData under data. Its
 * shape matches PhotoRequest except for the key name and the nested data type.
 */
package photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoUpdateRequest {

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("data")
    @Expose
    private PhotoUpdateData data;

    @SerializedName("method")
    @Expose
    private String method;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setData(PhotoUpdateData data) {
        this.data = data;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
