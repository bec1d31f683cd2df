package base;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvivik.MyApplication;

import app.database.DatabaseHelper;
import dialogs.LoadingDialog;

/**
 * The screens' base: it sets the content view from getLayoutId() and holds the app's one
 * DatabaseHelper as db. It is the cancel listener of the loading dialogs its screens show.
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogInterface.OnCancelListener {

    protected DatabaseHelper db;
    private LoadingDialog progress;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = MyApplication.get(this).db;
        setContentView(getLayoutId());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    protected void showProgress() {
        progress = LoadingDialog.show(this, true, false, this);
    }

    protected void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }
}
