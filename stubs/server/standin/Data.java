package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import banner.Banner;
import emergency.EmergencyContact;
import medication.MedicationItem;
import organization.OrgItem;
import patient.PatientRecord;
import speciality.FilterItem;
import usermedication.UserMedication;

/**
 * The stand-in server's data, seeded from data.json and changed by the requests. Its items are
 * the app's own model classes.
 */
public final class Data {

    public List<Footprint> footprints = new ArrayList<>();
    public List<String> tokens = new ArrayList<>();
    public List<OrgItem> orgs = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<EmergencyContact> contacts = new ArrayList<>();
    public List<FilterItem> specialities = new ArrayList<>();
    public List<MedicationItem> medications = new ArrayList<>();
    public List<PatientRecord> patients = new ArrayList<>();
    /** Passwords by the patients' user ids. */
    public Map<String, String> passwords = new HashMap<>();
    /** Each patient's own medications, by patient id. */
    public Map<String, List<UserMedication>> userMedications = new HashMap<>();
    /** The push token of each patient's device, by patient id. */
    public Map<String, String> deviceTokens = new HashMap<>();
    /** The verification codes sent, by the patients' user ids, until they are used. */
    public Map<String, String> codes = new HashMap<>();
    /** The user ids whose code was verified and whose first password may be set. */
    public Set<String> verified = new HashSet<>();

    /** A device footprint as it was sent. */
    public static final class Footprint {
        public String appCode;
        public String deviceId;
        public String deviceType;
        public String platform;
        public String osVersion;
        public String ipAddress;
    }

    /** The organisation with this id, or null. */
    OrgItem org(String orgId) {
        for (OrgItem org : orgs) {
            if (org.getOrgId().equals(orgId)) {
                return org;
            }
        }
        return null;
    }

    /** The patient with this patient id or patient code, or null. */
    PatientRecord patient(String patientId) {
        for (PatientRecord patient : patients) {
            if (patient.getPatientId().equals(patientId) || patient.getPatientCode().equalsIgnoreCase(patientId)) {
                return patient;
            }
        }
        return null;
    }

    /** The patient with this user id or patient code, or null. */
    PatientRecord patientByUser(String userId) {
        for (PatientRecord patient : patients) {
            if (patient.getUserId().equals(userId) || patient.getPatientCode().equalsIgnoreCase(userId)) {
                return patient;
            }
        }
        return null;
    }
}
