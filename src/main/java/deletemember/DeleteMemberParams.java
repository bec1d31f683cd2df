/*
 * Carries the id of the member to delete, written by Gson as member_id.
 */
package deletemember;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteMemberParams {

    @SerializedName("member_id")
    @Expose
    private String memberId;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
