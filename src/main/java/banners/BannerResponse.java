/*
 * Gson reads a banner reply into this: a list of banner.Banner objects, plus status and success as
 * strings. The list is null when its key is absent.
 */
package banners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import banner.Banner;

public class BannerResponse {

    @SerializedName("banners")
    @Expose
    private List<Banner> banners;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public List<Banner> getBanners() {
        return banners;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
