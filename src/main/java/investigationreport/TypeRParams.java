/*
 * The params object of a TypeRRequest; its one field is written to JSON as investigation_id.
 */
package investigationreport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypeRParams {

    @SerializedName("investigation_id")
    @Expose
    private String investigationId;

    public void setInvestigationId(String investigationId) {
        this.investigationId = investigationId;
    }
}
