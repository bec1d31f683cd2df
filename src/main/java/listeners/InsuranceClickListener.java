package listeners;

/** Hears the choice of a panel: an insurance or a medical service. */
public interface InsuranceClickListener {
    void onPanelSelected(String id);
}
