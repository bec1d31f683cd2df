/*
 * A public class that declares no members, so its instances hold nothing.
 */
package notification;

public class NotificationResponse {
}
