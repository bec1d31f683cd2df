/*
 * Holds a gallery reply: the list of GalleryImage entries plus the status and success strings.
 * Each one is null when its key is missing from the JSON.
 */
package gallery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryResponse {

    @SerializedName("images")
    @Expose
    private List<GalleryImage> images;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public List<GalleryImage> getImages() {
        return images;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
