/*
 * A Gson model of a reply that carries a list of Video entries under data, plus status and
 * valid_session strings, each read back through a getter.
 */
package media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import videos.Video;

public class MediaResponse {

    @SerializedName("data")
    @Expose
    private List<Video> data;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("valid_session")
    @Expose
    private String validSession;

    public List<Video> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getValidSession() {
        return validSession;
    }
}
