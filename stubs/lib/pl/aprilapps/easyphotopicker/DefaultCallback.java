package pl.aprilapps.easyphotopicker;

/** Stand-in for EasyImage's callbacks base (not served): a cancel does nothing unless overridden. */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
