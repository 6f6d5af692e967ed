package androidx.fragment.app;

import java.lang.reflect.Field;

/**
 * DialogFragment that can also be shown after the host has saved its state. show() commits its
 * transaction normally and throws once the state is saved; showAllowingStateLoss sets the same
 * flags that show() sets and commits allowing state loss, so the dialog then behaves as if shown
 * through show().
 */
public class MyDialogFragment extends DialogFragment {

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // The flags are private in DialogFragment, so they are set by reflection. If that fails,
        // the dialog is still added; only its dismiss bookkeeping stays as it was.
        setDialogFlag("mDismissed", false);
        setDialogFlag("mShownByMe", true);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    private void setDialogFlag(String name, boolean value) {
        try {
            Field field = DialogFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(this, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
