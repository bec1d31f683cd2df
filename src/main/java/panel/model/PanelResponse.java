/*
 * Gson target for a panel reply: return code, session identifier and a list of panel details.
 * returnData starts as null and stays null when the key is absent, so getReturnData can return
 * null.
 */
package panel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PanelResponse {

@SerializedName("returnCode")
@Expose
private String returnCode;
@SerializedName("return_SessionIdentifier")
@Expose
private String sessionIdentifier;
@SerializedName("returnData")
@Expose
private List<PanelDetail> returnData = null;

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
* The returnData
*/
public List<PanelDetail> getReturnData() {
return returnData;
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
