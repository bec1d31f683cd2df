package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import banner.Banner;
import banners.BannerParams;
import banners.BannerResponse;
import banners.BannersResponse;
import contacts.ContactResponse;
import contacts.ContactsParams;
import contacts.ContactsResponse;
import emergency.EmergencyContact;
import medication.MedicationResponse;
import orgs.OrgsResponse;
import speciality.FilterItem;
import speciality.SpecialityParams;
import speciality.SpecialityResponse;
import token.TokenDetails;
import token.TokenResponse;
import usermedication.UserMedicationParams;
import usermedication.UserMedicationResponse;

/**
 * The processes of the start-up and the home screen: the organisations and, per organisation,
 * their banners, contacts and specialities; the device token; the medication lists.
 */
final class Start {

    private final ApiServer server;

    Start(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on("getOrgs", r -> ApiServer.Reply.ok(OrgsResponse.class).put("orgs", data().orgs).json, OrgsResponse.class);
        server.on("getOrgBanner", r -> ApiServer.Reply.ok(BannersResponse.class, BannerResponse.class)
                .put("banners", data().ofOrganisation(data().banners, r.get(BannerParams.class, "userId"), Banner::getOrgId)).json,
                BannersResponse.class, BannerResponse.class);
        server.on("getContactNos", r -> ApiServer.Reply.ok(ContactsResponse.class, ContactResponse.class)
                .put("contacts", data().ofOrganisation(data().contacts, r.get(ContactsParams.class, "userId"), EmergencyContact::getOrgId)).json,
                ContactsResponse.class, ContactResponse.class);
        server.on("getSpeciality", r -> {
            List<FilterItem> specialities = data().ofOrganisation(data().specialities, r.get(SpecialityParams.class, "userId"),
                    FilterItem::getOrgId);
            return ApiServer.Reply.ok(SpecialityResponse.class).put("specialities", specialities).put("items", specialities).json;
        }, SpecialityResponse.class);
        server.on("save_user_token", this::saveUserToken, TokenResponse.class);
        server.on("getMedications", r -> ApiServer.Reply.ok(MedicationResponse.class).put("data", data().medications).json,
                MedicationResponse.class);
        server.on("getUserMedications", r -> ApiServer.Reply.ok(UserMedicationResponse.class)
                .put("data", data().userMedications.getOrDefault(r.get(UserMedicationParams.class, "patientId"),
                        new ArrayList<>())).json, UserMedicationResponse.class);
    }

    private Data data() {
        return server.data();
    }

    /** Keeps the push token of the patient's device, and whose device it is. */
    private JsonObject saveUserToken(ApiServer.Request r) {
        data().deviceTokens.put(r.get(TokenDetails.class, "patientId"), r.get(TokenDetails.class, "deviceToken"));
        data().devices.put(r.get(TokenDetails.class, "deviceId"), r.get(TokenDetails.class, "patientId"));
        return ApiServer.Reply.ok(TokenResponse.class).json;
    }
}
