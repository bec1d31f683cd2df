/*
 * A Dagger module whose provider returns the application's existing DatabaseHelper when it is set,
 * and otherwise a new one named syvivik.db at version 1.
 */
package modules;

import android.content.Context;

import com.syvivik.MyApplication;

import app.database.DatabaseHelper;
import dagger.Module;
import dagger.Provides;

/** Provides the app's one DatabaseHelper: the application's, once it has been injected. */
@Module
public class AppModule {

    private static final String DATABASE_NAME = "syvivik.db";
    private static final int DATABASE_VERSION = 1;

    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    DatabaseHelper provideDatabaseHelper() {
        MyApplication application = MyApplication.get(context);
        if (application.db != null) {
            return application.db;
        }
        // Nothing is cached here: each call made before application.db is set returns a separate
        // instance.
        return new DatabaseHelper(application, DATABASE_NAME, DATABASE_VERSION);
    }
}
