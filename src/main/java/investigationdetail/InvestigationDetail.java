/*
 * Holds one test-result row as Gson reads it: test name, value, unit, reference range, status and
 * remarks, all as strings. The getters return the raw values, which may be null until resolve
 * runs; after resolve, every field is non-null.
 */
package investigationdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvestigationDetail {

    @SerializedName("range")
    @Expose
    private String range;

    @SerializedName("remarks")
    @Expose
    private String remarks;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("test_name")
    @Expose
    private String testName;

    @SerializedName("unit")
    @Expose
    private String unit;

    @SerializedName("value")
    @Expose
    private String value;

    public String getRange() {
        return range;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    public String getTestName() {
        return testName;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    /** Missing values become empty text. */
    public void resolve() {
        // Each line touches only its own field, so their order does not matter. For a row whose
        // JSON lacks "unit", getUnit() goes from null to "" here, while a present value such as
        // "mg/dL" is kept as it is.
        testName = testName == null ? "" : testName;
        range = range == null ? "" : range;
        status = status == null ? "" : status;
        unit = unit == null ? "" : unit;
        value = value == null ? "" : value;
        remarks = remarks == null ? "" : remarks;
    }
}
