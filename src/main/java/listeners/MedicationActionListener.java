package listeners;

/** Hears a reminder being disabled or enabled again ("Disable" or "Enable"). */
public interface MedicationActionListener {
    void onToggle(String reminderId, String action);
}
