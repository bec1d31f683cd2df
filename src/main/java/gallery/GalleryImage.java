/*
 * Holds one image entry of an organisation's gallery: its id, owning org, gallery name and date,
 * image link, alt text and three free-text slots. The constructor sets all nine kept fields, and
 * Gson can fill the same fields from their keys. With no setters, the getters return those values
 * unchanged.
 */
package gallery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An image of a gallery, as the server sends it and org_image_gallery stores it.
 */
public class GalleryImage {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("org_id")
    @Expose
    private String orgId;

    @SerializedName("gallery_name")
    @Expose
    private String galleryName;

    /**
     * The date is kept as the raw string received, with no parsing, so its format is whatever the
     * source supplied.
     */
    @SerializedName("gallery_date")
    @Expose
    private String galleryDate;

    /**
     * image_url is stored as plain text; nothing in this class checks or loads it.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("alt_text")
    @Expose
    private String altText;

    @SerializedName("text_1")
    @Expose
    private String text1;

    @SerializedName("text_2")
    @Expose
    private String text2;

    @SerializedName("text_3")
    @Expose
    private String text3;

    /** The arguments named unused have no column and are not kept. */
    public GalleryImage(String id, String orgId, String galleryName, String galleryDate,
            String imageUrl, String altText, String text1, String text2, String text3,
            String unused1, String unused2) {
        // Values are copied as passed, and null is accepted for any of them.
        this.id = id;
        this.orgId = orgId;
        this.galleryName = galleryName;
        this.galleryDate = galleryDate;
        this.imageUrl = imageUrl;
        this.altText = altText;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    public String getId() {
        return id;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public String getGalleryDate() {
        return galleryDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAltText() {
        return altText;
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
}
