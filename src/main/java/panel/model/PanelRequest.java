/*
 * Gson request body for a panel call, shaped like AppointmentRequest: process_id, environment and
 * a dataJSON object. Here dataJSON is a PanelSummary carrying only the panel id; the fields are
 * filled through setters.
 */
package panel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanelRequest {

@SerializedName("dataJSON")
@Expose
private PanelSummary dataJson;
@SerializedName("environment")
@Expose
private String environment;
@SerializedName("process_id")
@Expose
private String processId;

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
* @param dataJson
* The dataJSON
*/
public void setDataJson(PanelSummary dataJson) {
this.dataJson = dataJson;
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
