package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

import checkuser.CheckUserParams;
import checkuser.CheckUserResponse;
import forgotpassword.ApiResponse;
import forgotpassword.RequestData;
import otp.OtpData;
import otp.OtpResponse;
import password.ChangePasswordData;
import password.ChangePasswordResponse;
import password.UpdatePasswordBody;
import password.UpdatePasswordResponse;
import patient.PatientParams;
import patient.PatientRecord;
import patient.PatientResponse;
import patient.VerificationRequestData;
import photo.PhotoData;
import photo.PhotoRequest;
import photo.PhotoResponse;
import photo.PhotoUpdateData;
import photo.PhotoUpdateResponse;
import register.RegisterItem;
import registration.RegisterParams;
import registration.RegisterResponse;
import verification.VerificationResponse;

/**
 * The processes of the patient's account: sign-in, sign-up, the forgotten password, the
 * first-time set-up with its verification code, the password change and the patient's photo.
 * No mail or text message is sent: codes and temporary passwords are written to the log and
 * kept in the data.
 */
final class Account {

    private static final SecureRandom RANDOM = new SecureRandom();
    private final ApiServer server;

    Account(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on("checkUser", this::checkUser, CheckUserResponse.class);
        server.on("registerPatient", this::registerPatient, RegisterResponse.class);
        server.on("forgot_password", this::forgotPassword, ApiResponse.class);
        server.on("getPatientRegDetails", this::patientDetails, PatientResponse.class);
        server.on("sendVerificationToken", this::sendCode, VerificationResponse.class);
        server.on("verifyToken", this::verifyCode, OtpResponse.class);
        server.on("updatePatientRegPassword", this::setPassword, UpdatePasswordResponse.class);
        server.on("change_password", this::changePassword, ChangePasswordResponse.class);
        server.on("updatePatientPhoto", this::updatePhoto, PhotoUpdateResponse.class, PhotoResponse.class);
    }

    private Data data() {
        return server.data();
    }

    /** Signs in with a user id and password; the answer holds the patient's record. */
    private JsonObject checkUser(ApiServer.Request r) {
        String userId = r.get(CheckUserParams.class, "userId");
        String password = data().passwords.get(userId);
        PatientRecord patient = data().patientByUser(userId);
        if (patient == null || password == null || !password.equals(r.get(CheckUserParams.class, "password"))) {
            return ApiServer.Reply.refused("Invalid User ID or Password.", CheckUserResponse.class)
                    .put("error", "Invalid User ID or Password.").json;
        }
        return ApiServer.Reply.ok(CheckUserResponse.class).put("message", "Welcome " + patient.getPatientName() + ".")
                .put("records", Collections.singletonList(patient)).json;
    }

    /** A new patient of the first organisation, unless the user id is taken. */
    private JsonObject registerPatient(ApiServer.Request r) {
        String userId = r.get(RegisterParams.class, "userId");
        if (data().passwords.containsKey(userId) || data().patientByUser(userId) != null) {
            return ApiServer.Reply.refused("", RegisterResponse.class).put("records", message("User ID already exists.")).json;
        }
        data().addPatient(data().orgs.get(0).getOrgId(), userId, r.get(RegisterParams.class, "password"),
                r.get(RegisterParams.class, "firstName"), r.get(RegisterParams.class, "lastName"),
                r.get(RegisterParams.class, "email"), r.get(RegisterParams.class, "phone"),
                r.get(RegisterParams.class, "profilePic"));
        return ApiServer.Reply.ok(RegisterResponse.class).put("records", message("Registered successfully.")).json;
    }

    /** A sign-up answer's message, as both sign-up processes give it. */
    static List<RegisterItem> message(String message) {
        return Collections.singletonList(ApiServer.with(new RegisterItem(), "message", message));
    }

    /** Sets a temporary password for the patient; the session token stays as it was. */
    private JsonObject forgotPassword(ApiServer.Request r) {
        PatientRecord patient = data().patient(r.get(RequestData.class, "patientId"));
        String token = r.exchange.getRequestHeaders().getFirst("SGSessionToken");
        if (patient == null) {
            return ApiServer.Reply.refused("No patient with this Patient ID.", ApiResponse.class).put("token", token).json;
        }
        String password = code();
        data().passwords.put(patient.getUserId(), password);
        System.out.println("standin: temporary password of " + patient.getUserId() + ": " + password);
        return ApiServer.Reply.ok(ApiResponse.class).put("token", token).json;
    }

    /** The registered details of a patient, by patient id or patient code. */
    private JsonObject patientDetails(ApiServer.Request r) {
        PatientRecord patient = data().patient(r.get(PatientParams.class, "patientId"));
        if (patient == null) {
            return ApiServer.Reply.refused("No patient found with this Patient ID.", PatientResponse.class).json;
        }
        return ApiServer.Reply.ok(PatientResponse.class)
                .put("message", "Are you " + patient.getPatientName() + "?")
                .put("profiles", Collections.singletonList(patient)).json;
    }

    /** Makes a six-digit code for the patient's user id and keeps it until it is used. */
    private JsonObject sendCode(ApiServer.Request r) {
        PatientRecord patient = data().patientByUser(r.get(VerificationRequestData.class, "patientCode"));
        if (patient == null) {
            return ApiServer.Reply.refused("No patient found.", VerificationResponse.class).json;
        }
        String code = code();
        data().codes.put(patient.getUserId(), code);
        System.out.println("standin: verification code of " + patient.getUserId() + ": " + code);
        return ApiServer.Reply.ok(VerificationResponse.class)
                .message("A verification code has been sent to your registered contact.").json;
    }

    private JsonObject verifyCode(ApiServer.Request r) {
        String userId = r.get(OtpData.class, "userId");
        String code = data().codes.get(userId);
        if (code == null || !code.equals(r.get(OtpData.class, "code"))) {
            return ApiServer.Reply.refused("Invalid Verification Code.", OtpResponse.class).json;
        }
        data().codes.remove(userId);
        data().verified.add(userId);
        return ApiServer.Reply.ok(OtpResponse.class).message("Verified.").json;
    }

    /** The first password of a verified login id; the answer holds the patient's record. */
    private JsonObject setPassword(ApiServer.Request r) {
        String loginId = r.get(UpdatePasswordBody.class, "loginId");
        PatientRecord patient = data().patientByUser(loginId);
        if (patient == null || !data().verified.remove(loginId)) {
            return ApiServer.Reply.refused("This login is not verified.", UpdatePasswordResponse.class).json;
        }
        data().passwords.put(loginId, r.get(UpdatePasswordBody.class, "password"));
        return ApiServer.Reply.ok(UpdatePasswordResponse.class).message("Your password has been set.")
                .put("patientRecords", Collections.singletonList(patient)).json;
    }

    /** A new password for the patient's user id; it must differ from the old one. */
    private JsonObject changePassword(ApiServer.Request r) {
        String userId = r.get(ChangePasswordData.class, "patientUserId");
        String password = r.get(ChangePasswordData.class, "newPassword");
        if (!data().passwords.containsKey(userId) || data().passwords.get(userId).equals(password)) {
            return ApiServer.Reply.refused("", ChangePasswordResponse.class).json;
        }
        data().passwords.put(userId, password);
        return ApiServer.Reply.ok(ChangePasswordResponse.class).json;
    }

    /**
     * The photo of a patient: the set-up names the patient by user id or patient code, the
     * profile by patient id.
     */
    private JsonObject updatePhoto(ApiServer.Request r) {
        boolean profile = r.json().has(ApiServer.key(PhotoRequest.class, "key"));
        Class<?> reply = profile ? PhotoResponse.class : PhotoUpdateResponse.class;
        PatientRecord patient = profile ? data().patient(r.get(PhotoData.class, "userId"))
                : data().patientByUser(r.get(PhotoUpdateData.class, "patientCode"));
        if (patient == null) {
            return ApiServer.Reply.refused("", reply).json;
        }
        data().patients.set(data().patients.indexOf(patient),
                ApiServer.with(patient, "patient_photo", r.get(PhotoData.class, "photoUrl")));
        return ApiServer.Reply.ok(reply).json;
    }

    private static String code() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }
}
