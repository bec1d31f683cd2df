/*
 * The envelope of an appointments call that Gson turns into JSON: app key, environment, key,
 * method and process id as strings, plus body and data parts of one type and a dataJSON filter.
 * Only setters exist, so callers fill it and then serialize it; an unset field stays null, which
 * Gson leaves out by default.
 */
package appointments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentsRequest {

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("body")
    @Expose
    private AppointmentsRequestBody body;

    @SerializedName("data")
    @Expose
    private AppointmentsRequestBody data;

    /**
     * The Java name is dataJson, but the key sent is dataJSON.
     */
    @SerializedName("dataJSON")
    @Expose
    private AppointmentsFilter dataJson;

    @SerializedName("environment")
    @Expose
    private String environment;

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("method")
    @Expose
    private String method;

    @SerializedName("process_id")
    @Expose
    private String processId;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBody(AppointmentsRequestBody body) {
        this.body = body;
    }

    public void setData(AppointmentsRequestBody data) {
        this.data = data;
    }

    public void setDataJson(AppointmentsFilter dataJson) {
        this.dataJson = dataJson;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }
}
