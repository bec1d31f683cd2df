/*
 * Reads an upload answer as four strings, status, url, file_path and image_name, with getters
 * only. A key the server leaves out makes its getter return null, so url and file_path can't be
 * assumed present.
 */
package upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of upload.php to an uploaded file.
 */
public class UploadResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("file_path")
    @Expose
    private String filePath;

    @SerializedName("image_name")
    @Expose
    private String imageName;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImageName() {
        return imageName;
    }
}
