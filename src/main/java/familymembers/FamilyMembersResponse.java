/*
 * Holds the reply to a family-members call: authorization and success flags kept as strings, plus
 * the list of FamilyMember records. Gson fills all three, and a missing "members" key makes
 * getMembers() return null rather than an empty list.
 */
package familymembers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import family.FamilyMember;

public class FamilyMembersResponse {

    @SerializedName("is_authorized")
    @Expose
    private String isAuthorized;

    @SerializedName("is_success")
    @Expose
    private String isSuccess;

    @SerializedName("members")
    @Expose
    private List<FamilyMember> members;

    public String getIsAuthorized() {
        return isAuthorized;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public List<FamilyMember> getMembers() {
        return members;
    }
}
