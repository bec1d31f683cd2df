/*
 * Holds one organisation's details as nineteen string fields, each mapped by SerializedName to an
 * org_ or text_ JSON key, so Gson can decode a reply into it; the twenty-argument constructor
 * builds the same object directly. Every field has a matching getter and none has a setter.
 */
package organization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An organisation of the hospital group, as the server sends it and org_master stores it.
 */
public class OrgItem {

    @SerializedName("org_id")
    @Expose
    private String orgId;

    @SerializedName("org_name")
    @Expose
    private String name;

    @SerializedName("org_description")
    @Expose
    private String description;

    @SerializedName("org_phone")
    @Expose
    private String phone;

    @SerializedName("org_address")
    @Expose
    private String address;

    @SerializedName("org_city")
    @Expose
    private String city;

    @SerializedName("org_state")
    @Expose
    private String state;

    /**
     * Coordinates stay strings; a caller needing numbers must parse them, and a null or malformed
     * value fails there.
     */
    @SerializedName("org_latitude")
    @Expose
    private String latitude;

    @SerializedName("org_longitude")
    @Expose
    private String longitude;

    /**
     * Mapped from the key org_thumnail exactly as written; the reply must use that spelling or the
     * field stays null.
     */
    @SerializedName("org_thumnail")
    @Expose
    private String thumbnail;

    /**
     * The four url fields are kept as given; nothing here checks that they are valid addresses.
     */
    @SerializedName("org_aboutus_url")
    @Expose
    private String aboutUsUrl;

    @SerializedName("org_services_url")
    @Expose
    private String servicesUrl;

    @SerializedName("org_insurance_url")
    @Expose
    private String insuranceUrl;

    @SerializedName("org_news_url")
    @Expose
    private String newsUrl;

    /**
     * Four free text values carried without interpretation.
     */
    @SerializedName("text_1")
    @Expose
    private String text1;

    @SerializedName("text_2")
    @Expose
    private String text2;

    @SerializedName("text_3")
    @Expose
    private String text3;

    @SerializedName("text_4")
    @Expose
    private String text4;

    /**
     * Country comes last in the field list and is the nineteenth constructor argument, just before
     * unused1.
     */
    @SerializedName("org_country")
    @Expose
    private String country;

    /** The arguments named unused have no column and are not kept. */
    public OrgItem(String orgId, String name, String description, String phone, String address,
            String city, String state, String latitude, String longitude, String thumbnail,
            String aboutUsUrl, String servicesUrl, String insuranceUrl, String newsUrl,
            String text1, String text2, String text3, String text4, String country,
            String unused1) {
        // A swapped pair of arguments goes unnoticed, since all are strings: passing city and
        // state in reverse stores each in the other's field.
        this.orgId = orgId;
        this.name = name;
        this.description = description;
        this.phone = phone;
        this.address = address;
        this.city = city;
        this.state = state;
        this.latitude = latitude;
        this.longitude = longitude;
        this.thumbnail = thumbnail;
        this.aboutUsUrl = aboutUsUrl;
        this.servicesUrl = servicesUrl;
        this.insuranceUrl = insuranceUrl;
        this.newsUrl = newsUrl;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.country = country;
    }

    /**
     * The org_id value, null if the reply lacked it or the constructor got null.
     */
    public String getOrgId() {
        return orgId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public String getServicesUrl() {
        return servicesUrl;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getText4() {
        return text4;
    }

    public String getCountry() {
        return country;
    }
}
