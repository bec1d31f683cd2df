/*
 * Tests DatabaseHelper by writing model objects through its insert methods and reading them back
 * with SQL. The tests check column order, joins across speciality columns, which schedule slots
 * are kept, and that no transaction stays open after a bad item. Each test takes the helper held
 * by the MyApplication instance, so all use whatever database that instance owns; setUp only
 * fetches it. Expected values come from tracing the inserted items through each query, as the
 * comments below show.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;

import com.syvivik.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import banner.Banner;
import doctor.DoctorItem;
import emergency.EmergencyContact;
import gallery.GalleryImage;
import medication.MedicationItem;
import organization.OrgItem;
import patient.PatientRecord;
import reminder.MedicationReminder;
import schedule.Appointment;
import speciality.FilterItem;
import usermedication.UserMedication;

/**
 * Robolectric supplies an Android application and SQLite on the JVM, so the helper runs without a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Reassigned before every test from the running application.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // The cast throws ClassCastException if the test application is not a MyApplication.
        db = ((MyApplication) RuntimeEnvironment.getApplication()).db;
    }

    @Test
    public void organisationsAreStoredAndReadBackInColumnOrder() {
        // The first organisation fills every column with a distinct value so a shifted column
        // would show; the second is mostly empty strings and is only counted.
        db.insertOrganizations(Arrays.asList(
                new OrgItem("1", "City Hospital", "desc", "0201", "1 Main St", "Pune", "MH", "18.5", "73.8",
                        "thumb.png", "about", "services", "insurance", "news", "a", "b", "c", "d", "", ""),
                new OrgItem("2", "Lake Clinic", "", "0202", "", "Goa", "GA", "", "", "", "", "", "", "", "", "", "",
                        "", "", "")));

        // Ordering by org_id puts organisation "1" at index 0, which the checks below rely on.
        List<OrgItem> orgs = db.queryOrganizations("SELECT * FROM org_master order by org_id");

        assertEquals(2, orgs.size());
        OrgItem first = orgs.get(0);
        assertEquals("City Hospital", first.getName());
        assertEquals("Pune", first.getCity());
        // "73.8" is the ninth constructor argument; reading it back as longitude shows constructor
        // position, column and getter line up.
        assertEquals("73.8", first.getLongitude());
        assertEquals("about", first.getAboutUsUrl());
        assertEquals("news", first.getNewsUrl());
        assertEquals("d", first.getText4());
        // The helper returns the four selected values joined by "~" in select order: about,
        // services, insurance, news gives "about~services~insurance~news".
        assertEquals("about~services~insurance~news", db.queryJoinedFourColumns(
                "select org_aboutus_url,org_services_url,org_insurance_url,org_news_url from org_master where org_id='1'"));
    }

    @Test
    public void doctorsAreListedUnderEachOfTheirSpecialities() {
        // Two specialities of organisation "1": id "10" Cardiology and id "20" Neurology.
        db.insertSpecialities(Arrays.asList(new FilterItem("10", "1", "Cardiology", "", ""),
                new FilterItem("20", "1", "Neurology", "", "")));
        // Dr. Rao points at both specialities; Dr. Sen points at Cardiology in the first column,
        // has an empty second column matching no speciality, and has a null education.
        db.insertDoctorProfiles(Arrays.asList(
                new DoctorItem("7", "1", "E7", "Dr. Rao", "MD", "20", "10", "555", "rao@care", "short", "full",
                        "Mon", "rao.png", "English", null, null, null, "", ""),
                new DoctorItem("8", "1", "E8", "Dr. Sen", null, "10", "", "556", "", "", "", "", "", "", "", "", "",
                        "", "")));

        // Each half of the UNION joins one speciality column, so a doctor with two specialities
        // yields two rows; UNION also removes exact duplicate rows. The result is sorted by
        // speciality name, then doctor name.
        List<DoctorItem> doctors = db.queryDoctors("SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,"
                + "o.doctor_education,s.speciality_name,o.doctor_phone_no,o.doctor_email_id,"
                + "o.doctor_short_description,o.doctor_full_description,o.doctor_opd_schedule,o.doctor_image_url,"
                + "o.doctor_languages FROM org_doctor_master as o inner join org_speciality as s "
                + "on s.id=o.doctor_speciality_id_1 UNION SELECT o.doctor_id,o.org_id,o.doctor_empcode,o.doctor_name,"
                + "o.doctor_education,s.speciality_name,o.doctor_phone_no,o.doctor_email_id,"
                + "o.doctor_short_description,o.doctor_full_description,o.doctor_opd_schedule,o.doctor_image_url,"
                + "o.doctor_languages FROM org_doctor_master as o inner join org_speciality as s "
                + "on s.id=o.doctor_speciality_id_2 order by s.speciality_name, o.doctor_name");

        // Rows are Rao via Neurology, Rao via Cardiology and Sen via Cardiology; Sen's empty
        // second id joins nothing, giving 3.
        assertEquals(3, doctors.size());
        // Here the getter named for the first speciality id returns the joined speciality name,
        // because that is the value selected in that position.
        assertEquals("Cardiology", doctors.get(0).getSpecialityId1());
        assertEquals("Dr. Rao", doctors.get(0).getDoctorName());
        // Second row is Dr. Sen, sorted after Dr. Rao within Cardiology.
        assertEquals("Cardiology", doctors.get(1).getSpecialityId1());
        // A missing value is stored as "**", which the screens show as "NA".
        assertEquals("**", doctors.get(1).getEducation());
        // Last row is Dr. Rao again, reached through his other speciality column, so his phone,
        // image and languages must match the first row's.
        assertEquals("Neurology", doctors.get(2).getSpecialityId1());
        assertEquals("555", doctors.get(2).getPhoneNo());
        assertEquals("rao.png", doctors.get(2).getImageUrl());
        assertEquals("English", doctors.get(2).getLanguages());
    }

    @Test
    public void onlyBookableSlotsAreStoredAndADaysSlotsAreReadBack() {
        // Slot 100 is the plain case; 101 has text_1 "N", 102 has text_2 "N", 103 is another day
        // and 104 another doctor.
        db.insertDoctorSchedules(Arrays.asList(
                new Appointment("100", "7", "2026-12-20", "09:00:00", "09:15:00", "Y", "Y"),
                new Appointment("101", "7", "2026-12-20", "09:15:00", "09:30:00", "N", "Y"),
                new Appointment("102", "7", "2026-12-20", "09:30:00", "09:45:00", "Y", "N"),
                new Appointment("103", "7", "2026-12-21", "09:00:00", "09:15:00", "Y", "Y"),
                new Appointment("104", "8", "2026-12-20", "09:00:00", "09:15:00", "Y", "Y")));

        // Selects doctor "7" on one day, which 100, 101 and 102 would all match if stored.
        List<Appointment> slots = db.queryDoctorSchedules(
                "select * from org_doctor_schedule where doctor_id='7' and day='2026-12-20' order by start_time");

        // Only 100 and 101 come back, so storing drops 102 for its text_2 "N" but keeps 101
        // despite its text_1 "N".
        assertEquals(2, slots.size());
        assertEquals("100", slots.get(0).getId());
        // Ordering by start_time puts 101, a quarter hour after 100, second.
        assertEquals("09:15:00", slots.get(1).getStartTime());
        // Confirms the kept slot's text_1 "N" is stored as given, not altered.
        assertEquals("N", slots.get(1).getText1());
    }

    @Test
    public void anItemWithAMissingValueLeavesNoTransactionOpen() {
        // Only two keys are given, so every other field of the reminder is null.
        MedicationReminder reminder = new Gson().fromJson(
                "{\"start_date\": \"2026-12-01\", \"medication_end_date\": \"2026-12-02\"}", MedicationReminder.class);
        // One insert per helper method, each fed an item whose values are missing; insertPatient
        // takes a single record rather than a list.
        List<Runnable> inserts = Arrays.asList(
                () -> db.insertMedicineReminders(Arrays.asList(reminder)),
                () -> db.insertEmergencyContacts(Arrays.asList(empty(EmergencyContact.class))),
                () -> db.insertDoctorSchedules(Arrays.asList(empty(Appointment.class))),
                () -> db.insertPatientMaster(Arrays.asList(empty(PatientRecord.class))),
                () -> db.insertPatient(empty(PatientRecord.class)),
                () -> db.insertPatientSummary(Arrays.asList(empty(PatientRecord.class))),
                () -> db.insertOrganizations(Arrays.asList(empty(OrgItem.class))),
                () -> db.insertBanners(Arrays.asList(empty(Banner.class))),
                () -> db.insertSpecialities(Arrays.asList(empty(FilterItem.class))),
                () -> db.insertGalleryImages(Arrays.asList(empty(GalleryImage.class))),
                () -> db.insertMedications(Arrays.asList(empty(MedicationItem.class))),
                () -> db.insertUserMedications(Arrays.asList(empty(UserMedication.class))),
                () -> db.insertUserMedicationItems(Arrays.asList(empty(UserMedication.class))));
        // Each insert must return without throwing, else the test fails at run; afterwards no
        // transaction may remain open on the database.
        for (Runnable insert : inserts) {
            insert.run();
            assertFalse(db.getWritableDatabase("").inTransaction());
        }
    }

    /** An item as the server's JSON gives it when every value is missing. */
    private static <T> T empty(Class<T> type) {
        // Gson parses "{}" into an instance whose fields are all null; for a class without a
        // no-arg constructor it allocates the object without running any constructor.
        return new Gson().fromJson("{}", type);
    }
}
