package android.support.v4.app;

/**
 * Dialog fragment of the updater library.
 */
public abstract class SuDialogFragment extends LwDialogFragment {
}
