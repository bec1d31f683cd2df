/*
 * Collects a feedback submission: sender names, email, phone, user id, feedback type and message
 * text. There are only setters, so the object is filled by its caller and read back only through
 * Gson serialization, which writes each field under its snake_case key. Fields left unset are null
 * and are omitted by Gson's default.
 */
package feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackData {

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * feedback_type is free text here; nothing in this class limits it to a fixed set of values.
     */
    @SerializedName("feedback_type")
    @Expose
    private String feedbackType;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
