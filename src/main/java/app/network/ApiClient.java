/*
 * Builds one OkHttp client, one Gson instance and one Retrofit instance when the class is first
 * loaded, and hands out a single shared proxy of the ApiService interface through getService. Each
 * request passes through an interceptor that sets fixed User-Agent, content-type and accept
 * headers before OkHttp sends it. A caller picks a method and passes a request object, which Gson
 * turns into the JSON body. The caller then executes or enqueues the returned Call, and Gson
 * parses the reply into the declared response type. The base URL comes from the api.server system
 * property as it stood at first load, and cancelAll stops every call still held by the shared
 * client's dispatcher.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import allergy.AllergyRequest;
import allergy.AllergyResponse;
import api.ApiRequest;
import api.ApiResponse;
import appointment.model.AppointmentRequest;
import appointment.model.AppointmentResponse;
import bed.BedRequest;
import bed.BedResponse;
import consultation.ConsultationRequest;
import consultation.ConsultationResponse;
import contact.ContactRequest;
import contact.ContactResponse;
import createmedication.CreateMedicationRequest;
import createmedication.CreateMedicationResponse;
import department.DepartmentRequest;
import department.DepartmentResponse;
import device.DeviceRequest;
import device.DeviceResponse;
import diagnosis.DiagnosisRequest;
import diagnosis.DiagnosisResponse;
import diet.DietRequest;
import diet.DietResponse;
import disablemedication.DisableMedicationRequest;
import disablemedication.DisableMedicationResponse;
import doctor.DoctorRequest;
import doctor.DoctorResponse;
import document.DocumentRequest;
import document.DocumentResponse;
import dose.DoseRequest;
import dose.DoseResponse;
import edit.EditRequest;
import edit.EditResponse;
import family.FamilyRequest;
import family.FamilyResponse;
import feedback.FeedbackRequest;
import feedback.FeedbackResponse;
import footprint.FootPrintRequest;
import footprint.FootPrintResponse;
import gallery.GalleryRequest;
import gallery.GalleryResponse;
import history.HistoryRequest;
import history.HistoryResponse;
import hospital.HospitalRequest;
import hospital.HospitalResponse;
import info.InfoRequest;
import info.InfoResponse;
import insurance.InsuranceRequest;
import insurance.InsuranceResponse;
import internalsync.InternalSyncRequest;
import internalsync.InternalSyncResponse;
import intprocess.IntProcessRequest;
import intprocess.IntProcessResponse;
import invoice.InvoiceRequest;
import invoice.InvoiceResponse;
import journal.JournalRequest;
import journal.JournalResponse;
import lab.LabRequest;
import lab.LabResponse;
import login.LoginRequest;
import login.LoginResponse;
import logout.LogoutRequest;
import logout.LogoutResponse;
import lookup.LookupRequest;
import lookup.LookupResponse;
import media.MediaRequest;
import media.MediaResponse;
import medication.MedicationRequest;
import medication.MedicationResponse;
import notification.NotificationRequest;
import notification.NotificationResponse;
import otp.OtpRequest;
import otp.OtpResponse;
import password.PasswordRequest;
import password.PasswordResponse;
import patientmedications.GetPatientMedicationsRequest;
import patientmedications.GetPatientMedicationsResponse;
import payment.PaymentRequest;
import payment.PaymentResponse;
import prescription.PrescriptionRequest;
import prescription.PrescriptionResponse;
import profile.ProfileRequest;
import profile.ProfileResponse;
import referral.ReferralRequest;
import referral.ReferralResponse;
import register.RegisterRequest;
import register.RegisterResponse;
import reminder.SubmitReminderRequest;
import reminder.SubmitReminderResponse;
import report.ReportRequest;
import report.ReportResponse;
import routine.RoutineRequest;
import routine.RoutineResponse;
import schedule.ScheduleRequest;
import schedule.ScheduleResponse;
import session.SessionTokenRequest;
import session.SessionTokenResponse;
import settings.SettingsRequest;
import settings.SettingsResponse;
import symptom.SymptomRequest;
import symptom.SymptomResponse;
import token.TokenRequest;
import token.TokenResponse;
import tracker.TrackerRequest;
import tracker.TrackerResponse;
import update.UpdateRequest;
import usermedication.UserMedicationRequest;
import usermedication.UserMedicationResponse;
import visit.VisitRequest;
import visit.VisitResponse;
import vitals.VitalsRequest;
import vitals.VitalsResponse;
import ward.WardRequest;
import ward.WardResponse;

/**
 * Holds all networking state in static fields. The JVM runs the static initializers once, on first
 * use of the class, and makes other threads wait until they finish, so every caller sees the same
 * fully built client, Gson, Retrofit and service.
 */
public class ApiClient {

    /**
     * Static initializers run in source order, so this instance is constructed before the static
     * block below assigns httpClient, gson, retrofit and service. Those fields are still null
     * while the constructor runs, so the constructor must not read them.
     */
    private static ApiClient instance = new ApiClient();

    /**
     * Package-private, so other classes in app.network can send requests through the same
     * connection pool, timeouts and header interceptor. It is also the client whose dispatcher
     * cancelAll empties.
     */
    static final OkHttpClient httpClient;

    /**
     * Uses default Gson settings: field names map to JSON keys unchanged, and null fields are left
     * out of serialized bodies. The Retrofit converter uses this same instance.
     */
    static final Gson gson;

    /**
     * Built once and never rebuilt; it ties the base URL, the Gson converter and httpClient
     * together for every service call.
     */
    private static final Retrofit retrofit;
    /**
     * A dynamic proxy created by Retrofit. Each method call on it only returns a fresh Call;
     * nothing is sent until that Call is executed or enqueued.
     */
    private static final ApiService service;

    /**
     * Registered ahead of Retrofit's built-in adapters. Retrofit asks the factories in the order
     * they were added and moves on to the next whenever one returns null.
     */
    public static final class ApiCallAdapterFactory extends CallAdapter.Factory {
        /** Adapts no type itself, so every Call goes to Retrofit's own adapter. */
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }
    }

    static {
        // Connect, read and write each get a 300-second limit, against OkHttp's 10-second
        // defaults. The read and write limits apply to each stalled socket operation, not to the
        // whole call, so a slow but steady response can run past 300 seconds in total.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                // Adds the fixed headers and keeps the original method and body.
                .addInterceptor(chain -> {
                    // Application interceptors see the request as Retrofit built it, before OkHttp
                    // adds its own transport headers.
                    Request request = chain.request();
                    // header() replaces any earlier value with the same name. A User-Agent,
                    // Content-type or Accept header set through a method annotation would be
                    // overwritten here, not sent twice.
                    Request headerRequest = request.newBuilder()
                            .header("User-Agent", "hospital_care")
                            .header("Content-type", "application/json")
                            .header("Accept", "*/*")
                            .method(request.method(), request.body())
                            .build();
                    // Passes the rewritten request down the chain and returns the response as
                    // received, without looking at its status code.
                    return chain.proceed(headerRequest);
                })
                .build();
        // Must be assigned before the Retrofit builder runs, because the converter factory there
        // takes this instance and rejects a null one.
        gson = new GsonBuilder().create();

        retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(new ApiCallAdapterFactory())
                .baseUrl(System.getProperty("api.server", "https://care-api.example/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

        // Retrofit checks here only that ApiService is an interface. It parses each method's
        // annotations on that method's first invocation, so a malformed method fails then, not
        // here.
        service = retrofit.create(ApiService.class);
    }

    /**
     * Private, so the class is used only through its static members.
     */
    private ApiClient() {
    }

    /**
     * Returns the same proxy to every caller. The Call objects it hands out are single-use, so a
     * retry needs call.clone() rather than a second execute or enqueue.
     */
    public static ApiService getService() {
        return service;
    }

    /** Cancels every request that is still running. */
    public static void cancelAll() {
        // Acts on the shared dispatcher, which holds queued and running asynchronous calls as well
        // as synchronous calls in progress. It therefore stops calls from every user of this
        // client, not just one caller. Enqueued calls report the cancellation to their callbacks
        // as an IOException failure.
        httpClient.dispatcher().cancelAll();
    }

    public interface ApiService {
        /**
         * The reply is parsed into LookupResponse, as each method here parses into its declared
         * type. A non-2xx status does not throw: response.body() is null and the payload sits in
         * errorBody().
         */
        @POST("suggestus/sg_main_processor.php")
        Call<LookupResponse> submitLookup(@Body LookupRequest data,
                                          @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<HistoryResponse> submitHistory(@Body HistoryRequest data,
                                            @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<ProfileResponse> getPatientProfile(@Body ProfileRequest data,
                                            @Header("SGSessionToken") String sessionToken);

        /**
         * Call<Object> makes Gson build generic structures: a JSON object becomes a map, an array
         * becomes a list, and every number becomes a Double. For example, {"status":1} reads back
         * as a map from status to 1.0.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<Object> submitUpdate(@Body UpdateRequest data,
                                  @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<PrescriptionResponse> submitPrescription(@Body PrescriptionRequest data,
                                                      @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<TrackerResponse> submitTracker(@Body TrackerRequest data,
                                            @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<MedicationResponse> getMedications(@Body MedicationRequest data,
                                                  @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<UserMedicationResponse> getUserMedications(@Body UserMedicationRequest data,
                                                          @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<AllergyResponse> submitAllergy(@Body AllergyRequest data,
                                            @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<JournalResponse> submitJournal(@Body JournalRequest data,
                                            @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<VitalsResponse> submitVitals(@Body VitalsRequest data,
                                          @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<CreateMedicationResponse> createUserMedication(@Body CreateMedicationRequest data,
                                                              @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<LabResponse> submitLab(@Body LabRequest data,
                                    @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<EditResponse> submitEdit(@Body EditRequest data,
                                      @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<ReportResponse> submitReport(@Body ReportRequest data,
                                          @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<ContactResponse> submitContact(@Body ContactRequest data,
                                            @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<SubmitReminderResponse> submitReminder(@Body SubmitReminderRequest data,
                                                    @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<DoseResponse> submitDose(@Body DoseRequest data,
                                      @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<InfoResponse> submitInfo(@Body InfoRequest data,
                                      @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<GetPatientMedicationsResponse> getPatientMedications(@Body GetPatientMedicationsRequest data,
                                                                  @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<ScheduleResponse> getSchedule(@Body ScheduleRequest data,
                                              @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<DisableMedicationResponse> disableMedication(@Body DisableMedicationRequest data,
                                                          @Header("SGSessionToken") String sessionToken);

        /**
         * Sends an appointment.model.AppointmentRequest. Nothing in the path or headers marks the
         * request as a cancellation, so only the request's fields can carry that.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<AppointmentResponse> cancelAppointment(@Body AppointmentRequest data,
                                                    @Header("SGSessionToken") String sessionToken);

        /**
         * Takes the same token.TokenRequest as saveUserToken. This method parses the reply into
         * TokenResponse, while saveUserToken returns generic maps.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<TokenResponse> submitToken(@Body TokenRequest data,
                                        @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<GalleryResponse> getGallery(@Body GalleryRequest data,
                                            @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<ApiResponse> submitApiRequest(@Body ApiRequest data,
                                           @Header("SGSessionToken") String sessionToken);

        /**
         * The token argument is required here as in every main-processor method. Passing null
         * sends the request with no SGSessionToken header at all.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<LoginResponse> login(@Body LoginRequest data,
                                        @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<RoutineResponse> submitRoutine(@Body RoutineRequest data,
                                            @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<LogoutResponse> submitLogout(@Body LogoutRequest data,
                                          @Header("SGSessionToken") String sessionToken);

        /**
         * Passing null for the token omits the header here too.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<RegisterResponse> register(@Body RegisterRequest data,
                                              @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<DoctorResponse> submitDoctor(@Body DoctorRequest data,
                                          @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<HospitalResponse> submitHospital(@Body HospitalRequest data,
                                              @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<DepartmentResponse> submitDepartment(@Body DepartmentRequest data,
                                                  @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<WardResponse> submitWard(@Body WardRequest data,
                                      @Header("SGSessionToken") String sessionToken);

        /**
         * Both header values are sent exactly as given, and a null argument drops that header. The
         * internal path resolves against the same base URL as the main processor.
         */
        @POST("suggestus_internal/sgint_processes.php")
        Call<IntProcessResponse> submitInternalProcess(@Body IntProcessRequest data,
                                                       @Header("sgIntProcess") String processName,
                                                       @Header("sgIntEnvironment") String environmentId);

        /**
         * Uses the same internal path and headers as submitInternalProcess; only the body and
         * response types differ.
         */
        @POST("suggestus_internal/sgint_processes.php")
        Call<FootPrintResponse> postFootprint(@Body FootPrintRequest data,
                                              @Header("sgIntProcess") String processName,
                                              @Header("sgIntEnvironment") String environmentId);

        /**
         * Uses the same internal path and header pair as submitInternalProcess, with session-token
         * body and response types.
         */
        @POST("suggestus_internal/sgint_processes.php")
        Call<SessionTokenResponse> postSessionToken(@Body SessionTokenRequest data,
                                                    @Header("sgIntProcess") String processName,
                                                    @Header("sgIntEnvironment") String environmentId);

        @POST("suggestus/sg_main_processor.php")
        Call<BedResponse> submitBed(@Body BedRequest data,
                                    @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<InvoiceResponse> submitInvoice(@Body InvoiceRequest data,
                                            @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<PaymentResponse> submitPayment(@Body PaymentRequest data,
                                            @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<FeedbackResponse> sendFeedback(@Body FeedbackRequest data,
                                              @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<MediaResponse> submitMedia(@Body MediaRequest data,
                                        @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<NotificationResponse> submitNotification(@Body NotificationRequest data,
                                                      @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<SettingsResponse> submitSettings(@Body SettingsRequest data,
                                              @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<PasswordResponse> submitPassword(@Body PasswordRequest data,
                                              @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<OtpResponse> submitOtp(@Body OtpRequest data,
                                    @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<FamilyResponse> submitFamily(@Body FamilyRequest data,
                                          @Header("SGSessionToken") String sessionToken);

        /**
         * Uses the same internal path and headers as the other internal methods; only the body and
         * response types differ.
         */
        @POST("suggestus_internal/sgint_processes.php")
        Call<InternalSyncResponse> submitInternalSync(@Body InternalSyncRequest data,
                                                      @Header("sgIntProcess") String processName,
                                                      @Header("sgIntEnvironment") String environmentId);

        @POST("suggestus/sg_main_processor.php")
        Call<InsuranceResponse> submitInsurance(@Body InsuranceRequest data,
                                                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<DiagnosisResponse> submitDiagnosis(@Body DiagnosisRequest data,
                                                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<SymptomResponse> submitSymptom(@Body SymptomRequest data,
                                            @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<VisitResponse> submitVisit(@Body VisitRequest data,
                                        @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<ReferralResponse> submitReferral(@Body ReferralRequest data,
                                              @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<ConsultationResponse> submitConsultation(@Body ConsultationRequest data,
                                                      @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<DocumentResponse> submitDocument(@Body DocumentRequest data,
                                              @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<DietResponse> submitDiet(@Body DietRequest data,
                                      @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<DeviceResponse> submitDevice(@Body DeviceRequest data,
                                          @Header("SGSessionToken") String sessionToken);

        /**
         * Types from here on are fully qualified. Several of their simple names, such as
         * ApiRequest, ContactResponse and SubmitReminderRequest, match classes already imported
         * from other packages, and Java allows only one single-type import per simple name.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<guestbooking.GuestBookingResponse> bookAppointmentGuest(@Body guestbooking.GuestBookingRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<password.ChangePasswordResponse> changePassword(@Body password.ChangePasswordRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<checkuser.CheckUserResponse> checkUser(@Body checkuser.CheckUserRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<clearnotifications.ClearNotificationResponse> clearAllNotifications(@Body clearnotifications.ClearNotificationRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<confirmation.ConfirmResponse> confirmAppointment(@Body confirmation.ConfirmRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<deletemember.DeleteMemberResponse> deleteMember(@Body deletemember.DeleteMemberRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<news.NewsResponse> fetchNews(@Body news.NewsRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<panel.PanelResponse> fetchPanels(@Body panel.PanelRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * forgotpassword.ApiRequest and forgotpassword.ApiResponse are distinct from the imported
         * api.ApiRequest and api.ApiResponse used by submitApiRequest. Passing an api.ApiRequest
         * here does not compile.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<forgotpassword.ApiResponse> forgotPassword(@Body forgotpassword.ApiRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * getAppointments, getPatientAppointments and the appointments overload of
         * getDoctorAppointments send the same URL, headers and body type, and parse the same
         * response class. They differ only in the field values of the request object.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<appointments.AppointmentsResponse> getAppointments(@Body appointments.AppointmentsRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<category.CategoryResponse> getCategories(@Body category.CategoryRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * Returns contacts.ContactResponse, a different class from the contact.ContactResponse
         * that submitContact returns.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<contacts.ContactResponse> getContactNos(@Body contacts.ContactRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<appointments.AppointmentsResponse> getDoctorAppointments(@Body appointments.AppointmentsRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * An overload of getDoctorAppointments. Java chooses between the two by the compile-time
         * type of the argument, appointments.AppointmentsRequest or schedule.AppointmentsRequest.
         * Retrofit treats each overload as a separate method with its own response type.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<schedule.AppointmentsResponse> getDoctorAppointments(@Body schedule.AppointmentsRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * doctor.DoctorRequest is also the body of submitDoctor, so the same request object is
         * parsed as DoctorResponse there and as DoctorListResponse here. The other getDoctors
         * overload takes a doctor.DoctorsRequest.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<doctor.DoctorListResponse> getDoctors(@Body doctor.DoctorRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<doctor.DoctorsResponse> getDoctors(@Body doctor.DoctorsRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<familymembers.FamilyMembersResponse> getFamilyMembers(@Body familymembers.FamilyMembersRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<investigationdetail.DetailsResponse> getInvestigationDetails(@Body investigationdetail.DetailsRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<investigationreport.TypeRResponse> getInvestigationDetailsTypeR(@Body investigationreport.TypeRRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<investigationlist.InvestigationResponse> getInvestigations(@Body investigationlist.InvestigationRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<notificationhistory.NotificationHistoryResponse> getNotificationHistory(@Body notificationhistory.NotificationHistoryRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<banners.BannerResponse> getOrgBanners(@Body banners.BannerRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<panel.model.PanelResponse> getPanelDetails(@Body panel.model.PanelRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<appointments.AppointmentsResponse> getPatientAppointments(@Body appointments.AppointmentsRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<prescriptions.PrescriptionsResponse> getPatientPrescriptions(@Body prescriptions.PrescriptionsRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<patient.PatientResponse> getPatientRegDetails(@Body patient.PatientRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * getSpeciality and postSpecialities share the request type, response type and URL, so
         * identical arguments produce identical requests.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<speciality.SpecialityResponse> getSpeciality(@Body speciality.SpecialityRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<banners.BannersResponse> postBanners(@Body banners.BannersRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<contacts.ContactsResponse> postContacts(@Body contacts.ContactsRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<orgs.OrgsResponse> postOrgs(@Body orgs.OrgsRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<speciality.SpecialityResponse> postSpecialities(@Body speciality.SpecialityRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<registration.RegisterResponse> registerUser(@Body registration.RegisterRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * Returns Call<Object>, so the reply arrives as generic Gson maps and lists rather than as
         * TokenResponse.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<Object> saveUserToken(@Body token.TokenRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<verification.VerificationResponse> sendVerificationToken(@Body verification.VerificationRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * submitreminder.SubmitReminderRequest is a separate class from the
         * reminder.SubmitReminderRequest used by submitReminder.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<submitreminder.SubmitReminderResponse> submitPatientMedication(@Body submitreminder.SubmitReminderRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * update.UpdateRequest is also the body of submitUpdate. This method parses the reply as
         * update.UpdateResponse, where submitUpdate returns a generic Object. The booking overload
         * below is chosen when the argument's static type is booking.UpdateRequest.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<update.UpdateResponse> updateAppointment(@Body update.UpdateRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<booking.UpdateResponse> updateAppointment(@Body booking.UpdateRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<updatereminder.UpdateReminderResponse> updatePatientMedication(@Body updatereminder.UpdateReminderRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * updatePatientPhoto is overloaded on photo.PhotoUpdateRequest and photo.PhotoRequest. The
         * argument's static type selects the method, and with it the response class.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<photo.PhotoUpdateResponse> updatePatientPhoto(@Body photo.PhotoUpdateRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<photo.PhotoResponse> updatePatientPhoto(@Body photo.PhotoRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * Password requests go through three methods, each with its own body class from the
         * password package: submitPassword, changePassword and this one.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<password.UpdatePasswordResponse> updatePatientRegPassword(@Body password.UpdatePasswordRequest data,
                @Header("SGSessionToken") String sessionToken);

        @POST("suggestus/sg_main_processor.php")
        Call<profile.UpdateProfileResponse> updateProfile(@Body profile.UpdateProfileRequest data,
                @Header("SGSessionToken") String sessionToken);

        /**
         * Parses into report.ReportResponse, the same class submitReport returns. The body,
         * though, is report.ApiRequest rather than submitReport's ReportRequest.
         */
        @POST("suggestus/sg_main_processor.php")
        Call<report.ReportResponse> uploadReport(@Body report.ApiRequest data,
                @Header("SGSessionToken") String sessionToken);
    }

}
