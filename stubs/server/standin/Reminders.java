package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import createmedication.CreateMedicationParams;
import createmedication.CreateMedicationResponse;
import disablemedication.DisableMedicationParams;
import disablemedication.DisableMedicationResponse;
import patientmedications.GetPatientMedicationsParams;
import patientmedications.GetPatientMedicationsResponse;
import reminder.MedicationReminder;
import submitreminder.SubmitReminderParams;
import submitreminder.SubmitReminderResponse;
import updatereminder.UpdateReminderParams;
import updatereminder.UpdateReminderResponse;
import usermedication.UserMedication;

/**
 * The patients' medication reminders and their own medications. A reminder is current while
 * active_status is "Y"; disabling it keeps it as discontinued.
 */
final class Reminders {

    private final ApiServer server;

    Reminders(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on("getPatientMedications", r -> ApiServer.Reply.ok(GetPatientMedicationsResponse.class).put("data",
                data().reminders.getOrDefault(r.get(GetPatientMedicationsParams.class, "patientId"), new ArrayList<>())).json,
                GetPatientMedicationsResponse.class);
        server.on("disablePatientMedication", this::toggle, DisableMedicationResponse.class);
        server.on("createUserMedication", this::createMedication, CreateMedicationResponse.class);
        server.on("submitPatientMedication", this::submit, SubmitReminderResponse.class);
        server.on("updatePatientMedication", this::update, UpdateReminderResponse.class);
    }

    private Data data() {
        return server.data();
    }

    private JsonObject toggle(ApiServer.Request r) {
        String action = r.get(DisableMedicationParams.class, "action");
        String active = action.equalsIgnoreCase("Disable") ? "N" : action.equalsIgnoreCase("Enable") ? "Y" : null;
        if (active == null || !change(r.get(DisableMedicationParams.class, "reminderId"), "active_status", active)) {
            return ApiServer.Reply.refused("This reminder can not be changed.", DisableMedicationResponse.class).json;
        }
        return ApiServer.Reply.ok(DisableMedicationResponse.class).message("Reminder " + action.toLowerCase() + "d.").json;
    }

    /** A medication of the patient's own, which the catalogue does not have. */
    private JsonObject createMedication(ApiServer.Request r) {
        String name = r.get(CreateMedicationParams.class, "medicationName");
        List<UserMedication> own = data().userMedications.computeIfAbsent(r.get(CreateMedicationParams.class, "userId"),
                id -> new ArrayList<>());
        UserMedication medication = new UserMedication("u" + (count(data().userMedications) + 1), name, "");
        own.add(medication);
        return ApiServer.Reply.ok(CreateMedicationResponse.class).put("data", Collections.singletonList(medication)).json;
    }

    private JsonObject submit(ApiServer.Request r) {
        String patientId = r.get(SubmitReminderParams.class, "userId");
        String refusal = check(r.get(SubmitReminderParams.class, "startDate"), r.get(SubmitReminderParams.class, "endDate"));
        if (data().patient(patientId) == null || refusal != null) {
            return ApiServer.Reply.refused(refusal, SubmitReminderResponse.class).json;
        }
        List<MedicationReminder> reminders = data().reminders.computeIfAbsent(patientId, id -> new ArrayList<>());
        MedicationReminder reminder = new MedicationReminder(String.valueOf(901 + count(data().reminders)), patientId, "", "", "", "", "", "",
                "", "", "", "Y", "N", "", "N");
        reminders.add(reminder);
        change(reminder.getRowId(), r, SubmitReminderParams.class);
        return ApiServer.Reply.ok(SubmitReminderResponse.class).json;
    }

    private JsonObject update(ApiServer.Request r) {
        String refusal = check(r.get(UpdateReminderParams.class, "startDate"), r.get(UpdateReminderParams.class, "endDate"));
        if (refusal != null || !change(r.get(UpdateReminderParams.class, "reminderId"), r, UpdateReminderParams.class)) {
            return ApiServer.Reply.refused(refusal, UpdateReminderResponse.class).json;
        }
        return ApiServer.Reply.ok(UpdateReminderResponse.class).json;
    }

    /** How many items all the patients' lists hold, for the next item's id. */
    private static int count(Map<String, ? extends List<?>> lists) {
        int count = 0;
        for (List<?> list : lists.values()) {
            count += list.size();
        }
        return count;
    }

    /** Why a reminder from start to end can not be kept, or null. */
    private static String check(String start, String end) {
        try {
            return LocalDate.parse(end).isBefore(LocalDate.parse(start)) ? "The end date is before the start date." : null;
        } catch (RuntimeException e) {
            return "Invalid dates.";
        }
    }

    /** Sets the reminder's fields from a submit or update; times are kept with their seconds. */
    private boolean change(String reminderId, ApiServer.Request r, Class<?> params) {
        String time = r.get(params, "reminderTime");
        String[][] fields = {{"medicine_id", "medicationId"}, {"user_medicine_id", "userMedicationId"},
                {"dosage", "dosage"}, {"frequency", "frequency"}, {"notes", "note"}, {"start_date", "startDate"},
                {"medication_end_date", "endDate"}};
        boolean changed = change(reminderId, "reminder_time", time.length() == 5 ? time + ":00" : time);
        for (String[] field : fields) {
            changed &= change(reminderId, field[0], r.get(params, field[1]));
        }
        return changed;
    }

    private boolean change(String reminderId, String key, String value) {
        for (List<MedicationReminder> reminders : data().reminders.values()) {
            for (int i = 0; i < reminders.size(); i++) {
                if (reminders.get(i).getRowId().equals(reminderId)) {
                    reminders.set(i, ApiServer.with(reminders.get(i), key, value));
                    return true;
                }
            }
        }
        return false;
    }
}
