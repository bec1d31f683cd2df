/*
 * Holds one family member's profile as Gson reads it: member id, code, relation, names, email,
 * phone, photo link and postal address, all as strings. There are no setters or constructor, so
 * the fields hold only what deserialization put there, and any key missing from the JSON stays
 * null. Every field is a String, so a whole instance can pass through Java serialization.
 */
package family;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A family member of the signed-in patient, as the server sends it.
 */
public class FamilyMember implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class's shape. Adding
     * or removing a field therefore makes earlier serialized copies fail to read back.
     */
    @SerializedName("member_id")
    @Expose
    private String memberId;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("relation")
    @Expose
    private String relation;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("photo_url")
    @Expose
    private String photoUrl;

    @SerializedName("address_line")
    @Expose
    private String addressLine;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("state_name")
    @Expose
    private String stateName;

    @SerializedName("postal_code")
    @Expose
    private String postalCode;

    @SerializedName("country")
    @Expose
    private String country;

    public String getMemberId() {
        return memberId;
    }

    public String getCode() {
        return code;
    }

    public String getRelation() {
        return relation;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getCity() {
        return city;
    }

    public String getStateName() {
        return stateName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
        return country;
    }
}
