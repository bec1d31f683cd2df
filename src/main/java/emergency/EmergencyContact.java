/*
 * Holds one emergency contact of an organisation. The constructor sets all seven kept fields, Gson
 * can fill the same fields from their annotated keys, and the getters only read them back. With no
 * setters, the class offers no way to change an instance once it is built.
 */
package emergency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An emergency contact of an organisation, as the server sends it and org_emergency_contacts
 * stores it.
 */
public class EmergencyContact {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("org_id")
    @Expose
    private String orgId;

    @SerializedName("contact_title")
    @Expose
    private String contactTitle;

    @SerializedName("contact_no")
    @Expose
    private String contactNo;

    /**
     * contact_seq is kept as text, not as a number, exactly as received.
     */
    @SerializedName("contact_seq")
    @Expose
    private String contactSeq;

    /**
     * text_1 and text_2 are free-text values passed through unchanged.
     */
    @SerializedName("text_1")
    @Expose
    private String text1;

    @SerializedName("text_2")
    @Expose
    private String text2;

    /** The arguments named unused have no column and are not kept. */
    public EmergencyContact(String id, String orgId, String contactTitle, String contactNo,
            String contactSeq, String text1, String text2, String unused1, String unused2) {
        // Arguments are stored as given, with no null check or trimming.
        this.id = id;
        this.orgId = orgId;
        this.contactTitle = contactTitle;
        this.contactNo = contactNo;
        this.contactSeq = contactSeq;
        this.text1 = text1;
        this.text2 = text2;
    }

    public String getId() {
        return id;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getContactTitle() {
        return contactTitle;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getContactSeq() {
        return contactSeq;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }
}
