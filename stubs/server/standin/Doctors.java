package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import appointment.model.AppointmentData;
import appointment.model.AppointmentResponse;
import appointments.AppointmentItem;
import appointments.AppointmentsFilter;
import appointments.AppointmentsRequestBody;
import appointments.AppointmentsResponse;
import confirmation.ConfirmData;
import confirmation.ConfirmResponse;
import doctor.DoctorItem;
import doctor.DoctorListResponse;
import doctor.DoctorsData;
import doctor.DoctorsResponse;
import guestbooking.GuestBookingRequestBody;
import guestbooking.GuestBookingResponse;
import schedule.Appointment;
import schedule.ScheduleRequestBody;
import schedule.ScheduleResponse;
import update.UpdateRequestBody;
import update.UpdateResponse;

/**
 * The doctors, their weekly schedules and their slots, and the patients' bookings: a booking
 * takes a free slot, a cancel frees it again.
 */
final class Doctors {

    private final ApiServer server;

    Doctors(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on("getDoctors", r -> ApiServer.Reply.ok(DoctorsResponse.class, DoctorListResponse.class)
                .put("doctors", data().ofOrganisation(data().doctors, r.get(DoctorsData.class, "userId"),
                        DoctorItem::getOrgId)).json, DoctorsResponse.class, DoctorListResponse.class);
        server.on("getDoctorSchedule", r -> ApiServer.Reply.ok(ScheduleResponse.class).put("schedules",
                data().schedules.getOrDefault(r.get(ScheduleRequestBody.class, "doctorId"), new ArrayList<>())).json,
                ScheduleResponse.class);
        server.on("getDoctorAppointmentsV2", r -> slots(r.get(AppointmentsRequestBody.class, "doctorId"),
                r.get(AppointmentsRequestBody.class, "day"), AppointmentsResponse.class), AppointmentsResponse.class);
        server.on("getDoctorAppointments", r -> slots(r.get(AppointmentsRequestBody.class, "doctorId"), null,
                schedule.AppointmentsResponse.class, AppointmentsResponse.class),
                schedule.AppointmentsResponse.class, AppointmentsResponse.class);
        server.on("updateAppointment", this::book, UpdateResponse.class, booking.UpdateResponse.class);
        server.on("book_patient_appointment_guest", this::bookAsGuest, GuestBookingResponse.class);
        server.on("getPatientAppointmentsV2", this::bookings, AppointmentsResponse.class);
        server.on("cancelAppointment", this::cancel, AppointmentResponse.class);
        server.on("confirm_appointment", this::confirm, ConfirmResponse.class);
    }

    private Data data() {
        return server.data();
    }

    /** A doctor's slots, of one day or of every day, each with its availability. */
    private JsonObject slots(String doctorId, String day, Class<?>... reply) {
        List<Appointment> slots = new ArrayList<>();
        for (Appointment slot : data().slots) {
            if (slot.getDoctorId().equals(doctorId) && (day == null || slot.getDay().equals(day))) {
                slots.add(slot);
            }
        }
        return ApiServer.Reply.ok(reply).put("appointments", slots).json;
    }

    /** Books a free slot for a signed-in patient. */
    private JsonObject book(ApiServer.Request r) {
        boolean body = r.json().has("body");
        Class<?> reply = body ? booking.UpdateResponse.class : UpdateResponse.class;
        String slotId = body ? r.get(booking.UpdateRequestBody.class, "appointmentId")
                : r.get(UpdateRequestBody.class, "appointmentId");
        if (slotId.isEmpty()) {
            slotId = r.get(booking.UpdateRequestBody.class, "eventId");
        }
        String patientId = body ? r.get(booking.UpdateRequestBody.class, "userId")
                : r.get(UpdateRequestBody.class, "patientId");
        return take(slotId, patientId, "", reply);
    }

    private JsonObject bookAsGuest(ApiServer.Request r) {
        return take(r.get(GuestBookingRequestBody.class, "appointmentId"), "",
                r.get(GuestBookingRequestBody.class, "mobile"), GuestBookingResponse.class);
    }

    private JsonObject take(String slotId, String patientId, String guestId, Class<?> reply) {
        Appointment slot = slot(slotId);
        if (slot == null || !slot.getText1().equals("Y")) {
            return ApiServer.Reply.refused("This slot is not free.", reply).json;
        }
        setSlot(slot, "N", patientId.isEmpty() ? guestId : patientId);
        Data.Booking booking = new Data.Booking();
        booking.slotId = slotId;
        booking.patientId = patientId;
        booking.guestId = guestId;
        booking.status = "Booked";
        data().bookings.add(booking);
        if (!patientId.isEmpty()) {
            Info.notify(data(), patientId, "Your appointment with " + slot.getDoctorName() + " on " + slot.getDay()
                    + " at " + slot.getStartTime() + " is booked.");
        }
        return ApiServer.Reply.ok(reply).message("Your appointment is booked.").json;
    }

    /** The appointments of a patient, or of a guest by mobile number, in the order booked. */
    private JsonObject bookings(ApiServer.Request r) {
        String patientId = r.get(AppointmentsFilter.class, "patientId");
        String guestId = r.get(AppointmentsFilter.class, "guestId");
        List<AppointmentItem> items = new ArrayList<>();
        for (Data.Booking booking : data().bookings) {
            if (patientId.isEmpty() ? booking.guestId.equals(guestId) && !guestId.isEmpty()
                    : booking.patientId.equals(patientId)) {
                items.add(item(booking));
            }
        }
        return ApiServer.Reply.ok(AppointmentsResponse.class).put("items", items).json;
    }

    private AppointmentItem item(Data.Booking booking) {
        Appointment slot = slot(booking.slotId);
        DoctorItem doctor = doctor(slot.getDoctorId());
        boolean open = booking.status.equals("Booked") && !LocalDate.parse(slot.getDay()).isBefore(LocalDate.now());
        return ApiServer.model(AppointmentItem.class, "appDoctorId", slot.getId(), "docName", doctor.getDoctorName(),
                "docImagePath", doctor.getImageUrl(), "contact", doctor.getPhoneNo(), "date", slot.getDay(),
                "startTime", slot.getStartTime(), "endTime", slot.getEndTime(), "notes", "",
                "showButtons", open ? "Y" : "N", "status", booking.status);
    }

    /** Cancels a booking and frees its slot. */
    private JsonObject cancel(ApiServer.Request r) {
        Data.Booking booking = booking(r.get(AppointmentData.class, "appointmentId"));
        if (booking == null) {
            return ApiServer.Reply.refused("", AppointmentResponse.class).json;
        }
        data().bookings.remove(booking);
        setSlot(slot(booking.slotId), "Y", "");
        return ApiServer.Reply.ok(AppointmentResponse.class).json;
    }

    /** The patient confirms a booking; it is then no longer open to cancel or confirm. */
    private JsonObject confirm(ApiServer.Request r) {
        Data.Booking booking = booking(r.get(ConfirmData.class, "appointmentId"));
        if (booking == null || !booking.status.equals("Booked")) {
            return ApiServer.Reply.refused("", ConfirmResponse.class).json;
        }
        booking.status = "Confirmed";
        return ApiServer.Reply.ok(ConfirmResponse.class).json;
    }

    private Data.Booking booking(String slotId) {
        for (Data.Booking booking : data().bookings) {
            if (booking.slotId.equals(slotId)) {
                return booking;
            }
        }
        return null;
    }

    private Appointment slot(String id) {
        for (Appointment slot : data().slots) {
            if (slot.getId().equals(id)) {
                return slot;
            }
        }
        return null;
    }

    private void setSlot(Appointment slot, String availability, String patientId) {
        data().slots.set(data().slots.indexOf(slot),
                ApiServer.with(ApiServer.with(slot, "text_1", availability), "patient_id", patientId));
    }

    private DoctorItem doctor(String id) {
        for (DoctorItem doctor : data().doctors) {
            if (doctor.getDoctorId().equals(id)) {
                return doctor;
            }
        }
        return null;
    }
}
