/*
 * Reply with two string flags, is_authorized and is_success, read through getters; it carries no
 * message or data.
 */
package deletemember;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteMemberResponse {

    @SerializedName("is_authorized")
    @Expose
    private String isAuthorized;

    @SerializedName("is_success")
    @Expose
    private String isSuccess;

    public String getIsAuthorized() {
        return isAuthorized;
    }

    public String getIsSuccess() {
        return isSuccess;
    }
}
