package android.support.v4.app;

/**
 * Dialog fragment of the consent library.
 */
public abstract class CmDialogFragment extends LwDialogFragment {
}
