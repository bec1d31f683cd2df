/*
 * One insurance plan entry decoded from JSON, with coverage and plan details alongside the
 * insurer's name and image address; getters read back the id, image URL, insurer name and name.
 */
package panel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsuranceItem {

    @SerializedName("coverage")
    @Expose
    private String coverage;

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Kept as the raw string from the reply; nothing here checks that it is a usable URL.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("insurer_name")
    @Expose
    private String insurerName;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("plan_code")
    @Expose
    private String planCode;

    @SerializedName("plan_type")
    @Expose
    private String planType;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInsurerName() {
        return insurerName;
    }

    public String getName() {
        return name;
    }
}
