/*
 * One category entry in CategoryResponse's list. It holds a code, an id and a name, each mapped
 * from its snake_case JSON key and read through a getter.
 */
package category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryItem {

    @SerializedName("category_code")
    @Expose
    private String categoryCode;

    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
