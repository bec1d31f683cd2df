package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import deletemember.DeleteMemberParams;
import deletemember.DeleteMemberResponse;
import family.FamilyMember;
import familymembers.FamilyMembersParams;
import familymembers.FamilyMembersResponse;
import login.LoginData;
import login.LoginResponse;
import patient.PatientRecord;
import profile.ProfileData;
import profile.ProfileResponse;
import profile.UpdateProfileBody;
import profile.UpdateProfileResponse;
import register.RegisterData;
import register.RegisterResponse;

/**
 * The patient's profile and family. A member is added to the family of the patient whose device
 * sends the request, as the home screen registered it.
 */
final class Profiles {

    private final ApiServer server;

    Profiles(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on("get_patient_profile", this::profile, ProfileResponse.class);
        server.on("updateProfile", this::updateProfile, UpdateProfileResponse.class);
        server.on("getFamilyMembers", this::members, FamilyMembersResponse.class);
        server.on("deleteMember", this::deleteMember, DeleteMemberResponse.class);
        server.on("addFamilyPatient", this::addMember, RegisterResponse.class);
        server.on("loginFamilyPatient", this::loginMember, LoginResponse.class);
    }

    private Data data() {
        return server.data();
    }

    private JsonObject profile(ApiServer.Request r) {
        PatientRecord patient = data().patient(r.get(ProfileData.class, "patientId"));
        if (patient == null) {
            return ApiServer.Reply.refused("", ProfileResponse.class).json;
        }
        return ApiServer.Reply.ok(ProfileResponse.class).put("patients", Collections.singletonList(patient)).json;
    }

    private JsonObject updateProfile(ApiServer.Request r) {
        PatientRecord patient = data().patient(r.get(UpdateProfileBody.class, "patientId"));
        if (patient == null) {
            return ApiServer.Reply.refused("", UpdateProfileResponse.class).json;
        }
        String[][] changes = {{"patient_firstname", "firstName"}, {"patient_lastname", "lastName"},
                {"patient_email", "emailId"}, {"patient_phone", "phoneNo"}, {"patient_address", "street"},
                {"patient_city", "city"}, {"patient_country", "country"}, {"patient_zipcode", "zipCode"}};
        PatientRecord changed = patient;
        for (String[] change : changes) {
            changed = ApiServer.with(changed, change[0], r.get(UpdateProfileBody.class, change[1]));
        }
        changed = ApiServer.with(changed, "patient_name", changed.getFirstName() + " " + changed.getLastName());
        data().patients.set(data().patients.indexOf(patient), changed);
        return ApiServer.Reply.ok(UpdateProfileResponse.class).json;
    }

    private JsonObject members(ApiServer.Request r) {
        List<FamilyMember> members = new ArrayList<>();
        for (String id : data().family.getOrDefault(r.get(FamilyMembersParams.class, "patientId"), new ArrayList<>())) {
            members.add(member(data().patient(id)));
        }
        return ApiServer.Reply.ok(FamilyMembersResponse.class).put("members", members).json;
    }

    private static FamilyMember member(PatientRecord patient) {
        return ApiServer.model(FamilyMember.class, "memberId", patient.getPatientId(), "code", patient.getPatientCode(),
                "relation", "", "firstName", patient.getFirstName(), "lastName", patient.getLastName(),
                "email", patient.getEmail(), "phone", patient.getPhone(), "photoUrl", patient.getPhoto(),
                "addressLine", patient.getAddress(), "city", patient.getCity(), "stateName", patient.getState(),
                "postalCode", patient.getZipcode(), "country", patient.getCountry());
    }

    /** Takes the member out of every family that has it; the member stays a patient. */
    private JsonObject deleteMember(ApiServer.Request r) {
        boolean removed = false;
        for (List<String> members : data().family.values()) {
            removed |= members.remove(r.get(DeleteMemberParams.class, "memberId"));
        }
        return (removed ? ApiServer.Reply.ok(DeleteMemberResponse.class)
                : ApiServer.Reply.refused("", DeleteMemberResponse.class)).json;
    }

    /**
     * A new patient, of the same organisation, in the family of the device's patient; a photo that
     * names an uploaded file is stored as that file's URL.
     */
    private JsonObject addMember(ApiServer.Request r) {
        PatientRecord head = data().patient(data().devices.get(r.get(RegisterData.class, "deviceId")));
        String userId = r.get(RegisterData.class, "userId");
        String refusal = head == null ? "Please sign in first."
                : data().passwords.containsKey(userId) ? "User ID already exists." : null;
        if (refusal != null) {
            return ApiServer.Reply.refused("", RegisterResponse.class).put("items", Account.message(refusal)).json;
        }
        String photo = r.get(RegisterData.class, "photoUrl");
        PatientRecord member = data().addPatient(head.getOrgId(), userId, r.get(RegisterData.class, "password"),
                r.get(RegisterData.class, "firstName"), r.get(RegisterData.class, "lastName"),
                r.get(RegisterData.class, "email"), r.get(RegisterData.class, "phone"),
                server.files.containsKey(photo) ? server.url() + "files/" + photo : photo);
        data().family.computeIfAbsent(head.getPatientId(), id -> new ArrayList<>()).add(member.getPatientId());
        return ApiServer.Reply.ok(RegisterResponse.class).put("items", Account.message("Family member added.")).json;
    }

    /** An existing patient, who proves it with the user id and password, joins the family. */
    private JsonObject loginMember(ApiServer.Request r) {
        PatientRecord head = data().patient(data().devices.get(r.get(LoginData.class, "deviceId")));
        String userId = r.get(LoginData.class, "userId");
        PatientRecord member = data().patientByUser(userId);
        String password = data().passwords.get(userId);
        if (head == null || member == null || password == null || !password.equals(r.get(LoginData.class, "password"))) {
            return ApiServer.Reply.refused("Invalid User ID or Password.", LoginResponse.class).json;
        }
        List<String> family = data().family.computeIfAbsent(head.getPatientId(), id -> new ArrayList<>());
        if (member == head || family.contains(member.getPatientId())) {
            return ApiServer.Reply.refused("Already in your family.", LoginResponse.class).json;
        }
        family.add(member.getPatientId());
        return ApiServer.Reply.ok(LoginResponse.class).json;
    }
}
