/*
 * The helper extends SQLCipher's SQLiteOpenHelper, so it works over an encrypted SQLite file. On
 * first open onCreate runs one CREATE TABLE per entry in TABLES; on a version change onUpgrade
 * drops every table named there and then rebuilds them all, so cached rows do not survive an
 * upgrade.
 */
package dbhelper;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Creates the app's tables. Columns are in the order that DatabaseHelper's positional reads of
 * "select *" expect, and each key is the one its "insert or replace" relies on.
 */
public class CipherOpenHelper extends SQLiteOpenHelper {

    /**
     * Each entry must begin with the bare table name followed directly by '(' because onUpgrade
     * cuts the name at the first '('; all columns are TEXT. patient_reminders is the one table
     * keyed on two columns, row_id with reminder_date, so one reminder row can recur on several
     * dates.
     */
    private static final String[] TABLES = {
            "org_master(org_id TEXT PRIMARY KEY, org_name TEXT, org_description TEXT, org_phone TEXT,"
                    + " org_address TEXT, org_city TEXT, org_state TEXT, org_latitude TEXT, org_longitude TEXT,"
                    + " org_thumnail TEXT, org_aboutus_url TEXT, org_services_url TEXT, org_insurance_url TEXT,"
                    + " org_news_url TEXT, text_1 TEXT, text_2 TEXT, text_3 TEXT, text_4 TEXT)",
            "org_banners(banner_id TEXT PRIMARY KEY, org_id TEXT, banner_url TEXT, banner_seq TEXT,"
                    + " banner_target_type TEXT, banner_target_value TEXT)",
            "org_emergency_contacts(id TEXT PRIMARY KEY, org_id TEXT, contact_title TEXT, contact_no TEXT,"
                    + " contact_seq TEXT, text_1 TEXT, text_2 TEXT)",
            "org_speciality(id TEXT PRIMARY KEY, org_id TEXT, speciality_name TEXT)",
            "org_doctor_master(doctor_id TEXT PRIMARY KEY, org_id TEXT, doctor_empcode TEXT, doctor_name TEXT,"
                    + " doctor_education TEXT, doctor_speciality_id_1 TEXT, doctor_speciality_id_2 TEXT,"
                    + " doctor_phone_no TEXT, doctor_email_id TEXT, doctor_short_description TEXT,"
                    + " doctor_full_description TEXT, doctor_opd_schedule TEXT, doctor_image_url TEXT,"
                    + " doctor_languages TEXT, text_1 TEXT, text_2 TEXT, text_3 TEXT)",
            "org_doctor_schedule(id TEXT PRIMARY KEY, doctor_id TEXT, day TEXT, start_time TEXT, end_time TEXT,"
                    + " text_1 TEXT, text_2 TEXT)",
            "org_image_gallery(id TEXT PRIMARY KEY, org_id TEXT, gallery_name TEXT, gallery_date TEXT,"
                    + " image_url TEXT, alt_text TEXT, text_1 TEXT, text_2 TEXT, text_3 TEXT)",
            "org_medication(id TEXT PRIMARY KEY, mdcn_code TEXT, mdcn_name TEXT, mdcn_description TEXT,"
                    + " mdcn_manufacturer TEXT)",
            "org_user_medication(id TEXT PRIMARY KEY, mdcn_name TEXT)",
            "org_patient_master(patient_id TEXT PRIMARY KEY, org_id TEXT, patient_user_id TEXT,"
                    + " patient_firstname TEXT, patient_lastname TEXT, patient_email TEXT, patient_phone TEXT,"
                    + " patient_photo TEXT, patient_address TEXT, patient_city TEXT, patient_state TEXT,"
                    + " patient_country TEXT, patient_zipcode TEXT, patient_text_1 TEXT, patient_text_2 TEXT,"
                    + " patient_text_3 TEXT)",
            "patient_reminders(row_id TEXT, medicine_id TEXT, user_medicine_id TEXT, dosage TEXT, frequency TEXT,"
                    + " reminder_date TEXT, reminder_time TEXT, notes TEXT, medication_end_date TEXT,"
                    + " active_status TEXT, system_generated_flag TEXT, PRIMARY KEY (row_id, reminder_date))"
    };

    /**
     * Name, factory and version pass straight to the base class; a version higher than the file
     * holds is what triggers onUpgrade.
     */
    public CipherOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // IF NOT EXISTS leaves a table that already exists untouched instead of failing.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // For example "org_speciality(id TEXT PRIMARY KEY, ...)" yields org_speciality; a
            // table missing from TABLES would not be dropped here.
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf('(')));
        }
        // Rebuilt only after every drop, so the new tables start empty.
        onCreate(db);
    }
}
