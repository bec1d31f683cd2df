package components;

import com.syvivik.Change_Password.Change_Password_Screen;
import com.syvivik.GalleryActivity;

import dagger.Component;
import modules.AppModule;

/** A screen's component, a child of the application's, that injects the screen's fields. */
@Component(dependencies = di.AppComponent.class, modules = AppModule.class)
public interface AppComponent {
    void inject(Change_Password_Screen screen);

    void inject(GalleryActivity activity);
}
