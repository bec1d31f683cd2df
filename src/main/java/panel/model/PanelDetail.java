/*
 * Gson target for one entry in a panel response's returnData: the panel id plus a detail's id,
 * sequence, label, display label, value, type and click value. All of them are strings. They are
 * set only by deserialization and read through getters, and a key missing from the JSON leaves its
 * getter returning null.
 */
package panel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanelDetail {

@SerializedName("org_panel_id")
@Expose
private String orgPanelId;
@SerializedName("detail_id")
@Expose
private String detailId;
/**
 * Kept as text, so comparing sequences as strings puts 10 before 9 unless the caller parses them
 * first.
 */
@SerializedName("detail_sequence")
@Expose
private String detailSequence;
@SerializedName("detail_label")
@Expose
private String detailLabel;
@SerializedName("detail_label_display")
@Expose
private String detailLabelDisplay;
@SerializedName("detail_value")
@Expose
private String detailValue;
@SerializedName("detail_type")
@Expose
private String detailType;
@SerializedName("detail_click")
@Expose
private String detailClick;

/**
* 
* @return
* The detailClick
*/
public String getDetailClick() {
return detailClick;
}

/**
* 
* @return
* The detailId
*/
public String getDetailId() {
return detailId;
}

/**
* 
* @return
* The detailLabel
*/
public String getDetailLabel() {
return detailLabel;
}

/**
* 
* @return
* The detailLabelDisplay
*/
public String getDetailLabelDisplay() {
return detailLabelDisplay;
}

/**
* 
* @return
* The detailSequence
*/
public String getDetailSequence() {
return detailSequence;
}

/**
* 
* @return
* The detailType
*/
public String getDetailType() {
return detailType;
}

/**
* 
* @return
* The detailValue
*/
public String getDetailValue() {
return detailValue;
}

/**
* 
* @return
* The orgPanelId
*/
public String getOrgPanelId() {
return orgPanelId;
}

}
