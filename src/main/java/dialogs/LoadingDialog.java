/*
 * A private constructor leaves show as the only way in: it builds the dialog, shows it at once and
 * returns it, and the caller keeps that reference to dismiss it later.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** A modal spinner with no text, shown while a request runs. */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog show(Context context, boolean indeterminate, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        // The title feature has to be requested before setContentView, or Android throws; the
        // transparent window then leaves only the spinner in sight.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(indeterminate);
        dialog.setContentView(spinner);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
