/*
 * Builds a new Retrofit with OkHttp's default client on each getService call, without ApiClient's
 * headers or timeouts; its base URL also comes from api.server.
 */
package app.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadClient {

    private static Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.server", "http://uploads.example/hospitalapp/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static UploadService getService() {
        return createRetrofit().create(UploadService.class);
    }
}
