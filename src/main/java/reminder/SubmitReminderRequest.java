/*
 * Has no fields or methods; Gson serializes an instance as {}.
 */
package reminder;

public class SubmitReminderRequest {
}
