package di;

import com.syvivik.MyApplication;

import dagger.Component;
import modules.AppModule;

/** The application's component, built once per process in MyApplication.onCreate. */
@Component(modules = AppModule.class)
public interface AppComponent {
    void inject(MyApplication application);
}
