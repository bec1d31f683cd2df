/*
 * Receives a panel reply parsed by Gson: a list of InsuranceItem entries under panels, plus status
 * and success strings. Only getters exist, so Gson fills the fields by reflection, and any key
 * missing from the reply leaves its field null.
 */
package panel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PanelResponse {

    @SerializedName("panels")
    @Expose
    private List<InsuranceItem> panels;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    public List<InsuranceItem> getPanels() {
        return panels;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
