/*
 * Holds one medication record, either decoded from JSON by the keys named on its fields or built
 * directly through the constructor, with getters that read each value back.
 */
package medication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A medication of the catalogue, as the server sends it and org_medication stores it.
 */
public class MedicationItem {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The Java names drop the mdcn_ prefix that the JSON keys carry.
     */
    @SerializedName("mdcn_code")
    @Expose
    private String code;

    @SerializedName("mdcn_name")
    @Expose
    private String name;

    @SerializedName("mdcn_description")
    @Expose
    private String description;

    @SerializedName("mdcn_manufacturer")
    @Expose
    private String manufacturer;

    @SerializedName("mdcn_form")
    @Expose
    private String form;

    /**
     * Takes the values in field order, id first; form is not a parameter, so it stays null on an
     * item built here.
     */
    public MedicationItem(String id, String code, String name, String description,
            String manufacturer) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.description = description;
        this.manufacturer = manufacturer;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getManufacturer() {
        return manufacturer;
    }
}
