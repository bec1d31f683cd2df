/*
 * A login request body: an action string, an app_key and a nested LoginData under data, each set
 * through a setter, with no getters.
 */
package login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("data")
    @Expose
    private LoginData data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setData(LoginData data) {
        this.data = data;
    }
}
