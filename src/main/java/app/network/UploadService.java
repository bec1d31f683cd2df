/*
 * Posts one multipart file part to upload.php under UploadClient's base URL and parses the reply
 * as UploadResponse.
 */
package app.network;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import upload.UploadResponse;

public interface UploadService {
    @Multipart
    @POST("upload.php")
    Call<UploadResponse> uploadFile(@Part MultipartBody.Part file);
}
