/*
 * Category reply holding the list of CategoryItem plus session_status and status, both strings. If
 * the JSON has no "categories" key, the list field stays null, because Gson leaves absent fields
 * unset.
 */
package category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {

    @SerializedName("categories")
    @Expose
    private List<CategoryItem> categories;

    @SerializedName("session_status")
    @Expose
    private String sessionStatus;

    @SerializedName("status")
    @Expose
    private String status;

    public List<CategoryItem> getCategories() {
        return categories;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public String getStatus() {
        return status;
    }
}
