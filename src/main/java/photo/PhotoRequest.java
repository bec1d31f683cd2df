/*
 * Builds a photo request: PhotoData under data, plus a key and a method string. The credential key
 * here is plain key, unlike app_key or api_key in other requests.
 */
package photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoRequest {

    @SerializedName("data")
    @Expose
    private PhotoData data;

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("method")
    @Expose
    private String method;

    public void setData(PhotoData data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
