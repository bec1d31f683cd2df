/*
 * Holds a photo URL and a user id as the data of a photo request; PhotoRequest nests it under the
 * key data.
 */
package photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoData {

    @SerializedName("photo_url")
    @Expose
    private String photoUrl;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
