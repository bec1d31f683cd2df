/*
 * Holds the params of a panel request, a category and a user id; Gson writes each one under its
 * snake_case JSON key.
 */
package panel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanelParams {

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
