/*
 * Holds one home-slider banner, filled either by Gson from the JSON keys below or by the
 * eight-argument constructor. The sequence and the target values are kept as the strings received.
 */
package banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner of the home slider, as the server sends it and org_banners stores it.
 */
public class Banner {

    @SerializedName("banner_id")
    @Expose
    private String bannerId;

    @SerializedName("org_id")
    @Expose
    private String orgId;

    @SerializedName("banner_url")
    @Expose
    private String bannerUrl;

    /**
     * The Java field is seq, but the key is banner_seq; as text, "10" sorts before "2" if the
     * values are compared as strings.
     */
    @SerializedName("banner_seq")
    @Expose
    private String seq;

    @SerializedName("banner_target_type")
    @Expose
    private String targetType;

    @SerializedName("banner_target_value")
    @Expose
    private String targetValue;

    /** The arguments named unused have no column and are not kept. */
    public Banner(String bannerId, String orgId, String bannerUrl, String seq, String targetType,
            String targetValue, String unused1, String unused2) {
        // Gson does not call this constructor, since it takes arguments; Gson builds the object
        // without it and sets the fields directly.
        this.bannerId = bannerId;
        this.orgId = orgId;
        this.bannerUrl = bannerUrl;
        this.seq = seq;
        this.targetType = targetType;
        this.targetValue = targetValue;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getSeq() {
        return seq;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetValue() {
        return targetValue;
    }
}
