package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import banner.Banner;
import category.CategoryItem;
import doctor.DoctorItem;
import emergency.EmergencyContact;
import gallery.GalleryImage;
import investigationdetail.InvestigationDetail;
import investigationlist.InvestigationItem;
import medication.MedicationItem;
import news.NewsItem;
import notificationhistory.NotificationItem;
import organization.OrgItem;
import panel.InsuranceItem;
import panel.model.PanelDetail;
import patient.PatientRecord;
import prescriptions.Prescription;
import reminder.MedicationReminder;
import schedule.Appointment;
import schedule.ScheduleItem;
import speciality.FilterItem;
import usermedication.UserMedication;
import videos.Video;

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
    /** The patient whose device it is, by device id, as the home screen registers it. */
    public Map<String, String> devices = new HashMap<>();
    /** The patient ids of each patient's family members, by patient id. */
    public Map<String, List<String>> family = new HashMap<>();
    public List<DoctorItem> doctors = new ArrayList<>();
    /** Each doctor's weekly schedule, by doctor id. */
    public Map<String, List<ScheduleItem>> schedules = new HashMap<>();
    /** The doctors' slots; text_1 is "Y" while a slot is free, text_2 "Y" while it is offered. */
    public List<Appointment> slots = new ArrayList<>();
    public List<Booking> bookings = new ArrayList<>();
    /** Each patient's medication reminders, by patient id. */
    public Map<String, List<MedicationReminder>> reminders = new HashMap<>();
    /** Each patient's prescriptions and investigations, by patient id. */
    public Map<String, List<Prescription>> prescriptions = new HashMap<>();
    public Map<String, List<InvestigationItem>> investigations = new HashMap<>();
    /** The results of a laboratory investigation, and the notes of any other, by its id. */
    public Map<String, List<InvestigationDetail>> investigationDetails = new HashMap<>();
    public Map<String, List<investigationreport.NotificationItem>> investigationNotes = new HashMap<>();
    /** The categories of the reports that patients upload. */
    public List<CategoryItem> categories = new ArrayList<>();
    public List<GalleryImage> gallery = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    /** The service and insurance panels, by category, and each panel's details by its id. */
    public Map<String, List<InsuranceItem>> panels = new HashMap<>();
    public Map<String, List<PanelDetail>> panelDetails = new HashMap<>();
    public List<NewsItem> news = new ArrayList<>();
    /** The feedback sent, each with the keys it was sent with. */
    public List<Map<String, String>> feedback = new ArrayList<>();
    /** Each patient's notifications, oldest first, by patient id. */
    public Map<String, List<NotificationItem>> notifications = new HashMap<>();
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

    /** A slot booked by a patient, or by a guest known by a mobile number. */
    public static final class Booking {
        public String slotId;
        public String patientId = "";
        public String guestId = "";
        /** "Booked", then "Confirmed". */
        public String status;
    }

    /**
     * The items of the signed-in patient's organisation; before anyone signs in, those of every
     * organisation served.
     */
    <T> List<T> ofOrganisation(List<T> items, String userId, Function<T, String> orgId) {
        PatientRecord patient = patient(userId);
        List<T> chosen = new ArrayList<>();
        for (T item : items) {
            String org = orgId.apply(item);
            if (patient == null ? org(org) != null : org.equals(patient.getOrgId())) {
                chosen.add(item);
            }
        }
        return chosen;
    }

    /** A new patient of an organisation, who signs in with this user id and password. */
    PatientRecord addPatient(String orgId, String userId, String password, String firstName, String lastName,
                             String email, String phone, String photo) {
        String patientId = String.valueOf(1001 + patients.size());
        PatientRecord patient = new PatientRecord("CGH-" + patientId, patientId, orgId, userId, "", firstName, lastName,
                email, phone, photo, "", "", "", "", "", "", "", "", null, null);
        patient = ApiServer.with(patient, "patient_name", firstName + " " + lastName);
        patients.add(patient);
        passwords.put(userId, password);
        return patient;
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
