package helpers;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

/** Shows a snackbar on the activity it was made with. */
public final class SnackbarHelper {

    private SnackbarHelper() {
    }

    public static void show(Snackbar snackbar) {
        SnackbarManager.show(snackbar);
    }
}
