/*
 * Holds the single org_panel_id value that Gson writes as the dataJSON object of a PanelRequest.
 */
package panel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanelSummary {

@SerializedName("org_panel_id")
@Expose
private String orgPanelId;

/**
* 
* @param orgPanelId
* The org_panel_id
*/
public void setOrgPanelId(String orgPanelId) {
this.orgPanelId = orgPanelId;
}

}
