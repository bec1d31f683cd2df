/*
 * Wraps a GuestBookingRequestBody under "data" together with "key" and "method". Gson writes the
 * body as a nested object and omits any field that was never set.
 */
package guestbooking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuestBookingRequest {

    @SerializedName("data")
    @Expose
    private GuestBookingRequestBody data;

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("method")
    @Expose
    private String method;

    public void setData(GuestBookingRequestBody data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
