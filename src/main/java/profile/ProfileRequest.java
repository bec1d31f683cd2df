/*
 * Builds a profile request with ProfileData under data, a key and a method string. Its shape and
 * key names match PhotoRequest; only the nested type differs.
 */
package profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileRequest {

    @SerializedName("data")
    @Expose
    private ProfileData data;

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("method")
    @Expose
    private String method;

    public void setData(ProfileData data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
