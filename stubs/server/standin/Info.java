package standin;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import clearnotifications.ClearNotificationParams;
import clearnotifications.ClearNotificationResponse;
import feedback.FeedbackResponse;
import gallery.GalleryImage;
import gallery.GalleryRequestParams;
import gallery.GalleryResponse;
import media.MediaResponse;
import news.NewsResponse;
import notificationhistory.NotificationHistoryParams;
import notificationhistory.NotificationHistoryResponse;
import notificationhistory.NotificationItem;
import panel.PanelParams;
import panel.PanelResponse;
import panel.model.PanelSummary;

/**
 * The hospital's information and media: gallery, videos, service and insurance panels with
 * their details, news; the patients' feedback and notifications.
 */
final class Info {

    private final ApiServer server;

    Info(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on("getGallery", r -> ApiServer.Reply.ok(GalleryResponse.class).put("images", data().ofOrganisation(
                data().gallery, r.get(GalleryRequestParams.class, "userId"), GalleryImage::getOrgId)).json,
                GalleryResponse.class);
        server.on("getVideos", r -> ApiServer.Reply.ok(MediaResponse.class).put("data", data().videos).json,
                MediaResponse.class);
        server.on("get_panel_master", r -> ApiServer.Reply.ok(PanelResponse.class).put("panels",
                data().panels.getOrDefault(r.get(PanelParams.class, "category"), new ArrayList<>())).json,
                PanelResponse.class);
        server.on("get_panel_details", r -> ApiServer.Reply.ok(panel.model.PanelResponse.class).put("returnData",
                data().panelDetails.getOrDefault(r.get(PanelSummary.class, "orgPanelId"), new ArrayList<>())).json,
                panel.model.PanelResponse.class);
        server.on("get_org_news", r -> ApiServer.Reply.ok(NewsResponse.class).put("news", data().news).json,
                NewsResponse.class);
        server.on("reportFeedback", this::feedback, FeedbackResponse.class);
        server.on("get_notification_history", r -> ApiServer.Reply.ok(NotificationHistoryResponse.class).put("notifications",
                data().notifications.getOrDefault(r.get(NotificationHistoryParams.class, "userId"), new ArrayList<>())).json,
                NotificationHistoryResponse.class);
        server.on("clearAllNotifications", this::clear, ClearNotificationResponse.class);
    }

    private Data data() {
        return server.data();
    }

    /** Keeps the feedback as it was sent. */
    private JsonObject feedback(ApiServer.Request r) {
        JsonObject sent = r.json().getAsJsonObject("data");
        if (sent == null || !sent.has("message") || sent.get("message").getAsString().trim().isEmpty()) {
            return ApiServer.Reply.refused("", FeedbackResponse.class).json;
        }
        data().feedback.add(ApiServer.GSON.fromJson(sent, new TypeToken<Map<String, String>>() { }.getType()));
        return ApiServer.Reply.ok(FeedbackResponse.class).json;
    }

    /** Clears the patient's notifications up to the date given, the newest one shown. */
    private JsonObject clear(ApiServer.Request r) {
        List<NotificationItem> notifications = data().notifications.get(r.get(ClearNotificationParams.class, "notificationId"));
        String date = r.get(ClearNotificationParams.class, "date");
        if (notifications == null || date.isEmpty()) {
            return ApiServer.Reply.refused("", ClearNotificationResponse.class).json;
        }
        notifications.removeIf(n -> n.getDate().compareTo(date) <= 0);
        return ApiServer.Reply.ok(ClearNotificationResponse.class).json;
    }

    /** A notification for the patient, as the other processes add them. */
    static void notify(Data data, String patientId, String message) {
        data.notifications.computeIfAbsent(patientId, id -> new ArrayList<>()).add(ApiServer.model(NotificationItem.class,
                "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "message", message));
    }
}
