/*
 * Category list request. It carries an action name, the api_key and a CategoryQuery under
 * "params". All three are filled by setters and turned into JSON by Gson.
 */
package category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryRequest {

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("params")
    @Expose
    private CategoryQuery params;

    public void setAction(String action) {
        this.action = action;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setParams(CategoryQuery params) {
        this.params = params;
    }
}
