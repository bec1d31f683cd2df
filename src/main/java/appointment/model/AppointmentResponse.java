/*
 * Gson target for a reply: returnCode and return_SessionIdentifier are read through getters, while
 * returnData is parsed into untyped objects and has no getter. returnData stays an empty list if
 * the key is absent.
 */
package appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppointmentResponse {

@SerializedName("returnCode")
@Expose
private String returnCode;
@SerializedName("return_SessionIdentifier")
@Expose
private String sessionIdentifier;
@SerializedName("returnData")
@Expose
private List<Object> returnData = new ArrayList<>();

/**
* 
* @return
* The returnCode
*/
public String getReturnCode() {
return returnCode;
}

/**
* 
* @return
* The sessionIdentifier
*/
public String getSessionIdentifier() {
return sessionIdentifier;
}

}
