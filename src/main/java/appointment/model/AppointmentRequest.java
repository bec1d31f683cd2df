/*
 * Gson request body carrying process_id, environment and a nested dataJSON object with the
 * appointment id. The class has only setters, so callers fill the fields before serializing; Gson
 * omits fields left null by default.
 */
package appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentRequest {

@SerializedName("process_id")
@Expose
private String processId;
@SerializedName("environment")
@Expose
private String environment;
@SerializedName("dataJSON")
@Expose
private AppointmentData dataJson;

/**
* 
* @param dataJson
* The dataJSON
*/
public void setDataJson(AppointmentData dataJson) {
this.dataJson = dataJson;
}

/**
* 
* @param environment
* The environment
*/
public void setEnvironment(String environment) {
this.environment = environment;
}

/**
* 
* @param processId
* The process_id
*/
public void setProcessId(String processId) {
this.processId = processId;
}

}
