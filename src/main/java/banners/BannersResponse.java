/*
 * Gson model of a banners reply: the list of Banner plus the session_valid and status flags. The
 * two flags are held as strings, not booleans, and all three fields are read through getters only.
 */
package banners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import banner.Banner;

public class BannersResponse {

    @SerializedName("banners")
    @Expose
    private List<Banner> banners;

    @SerializedName("session_valid")
    @Expose
    private String sessionValid;

    @SerializedName("status")
    @Expose
    private String status;

    public List<Banner> getBanners() {
        return banners;
    }

    public String getSessionValid() {
        return sessionValid;
    }

    public String getStatus() {
        return status;
    }
}
