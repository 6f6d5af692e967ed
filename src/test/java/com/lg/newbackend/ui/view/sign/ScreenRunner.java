package com.lg.newbackend.ui.view.sign;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.StudentDBDao;

import backend.BackendServer;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * What the user does on the screens under test, from the app's start: sign in, open the class
 * list and a class, start the screen an intent names, wait while the main looper and the network
 * threads settle, read the screen and the toasts of ToastShowHelper.
 */
public final class ScreenRunner {

    private ScreenRunner() {
    }

    /** The backend stand-in holding only the given data, no one signed in to IM; storage may be used. */
    public static void serve(String json) {
        // Answers an earlier test still waited for land first, while its session is still known:
        // after the reset they would end the next test's session.
        try {
            settle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        BackendServer server = BackendServer.start(8585);
        server.reset();
        server.load(json);
        // The IM stand-in outlives a test: a user an earlier test left signed in would make sign-in fail.
        EMClient.getInstance().logout(false);
        // So does ButterKnife's debounce: a test that ended straight after a ButterKnife click left
        // it shut (the runnable that opens it went with the main looper's queue), and every later
        // ButterKnife click, the sign-in button's first, would be dropped.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until it has stayed idle a while, as a person waits for the screen to settle. */
    public static void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 15; quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** Waits until the open class's children are stored: the tabs other than the students tab read them once. */
    public static void waitForStoredChildren(int count) throws Exception {
        String classId = GlobalApplication.getInstance().getGroupId();
        waitUntil(() -> StudentDBDao.getStudentsPrifle(classId, "false", "false").size() == count);
    }

    /** Runs posted main-thread work until the condition holds (the network answers on other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(50);
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent waitForNextActivity(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the account into the sign-in screen and signs in, accepting the privacy policy. */
    public static PLGLoginActivity signIn(String email, String password) {
        PLGLoginActivity activity = start(PLGLoginActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.edit_username)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return activity;
    }

    /** Signs in as teacher@example.com and follows the app through the splash screen to the class list. */
    public static ClassesActivity signInToClasses() throws Exception {
        PLGLoginActivity login = signIn("teacher@example.com", "secret1");
        SplashActivity splash = start(SplashActivity.class, waitForNextActivity(login));
        return start(ClassesActivity.class, waitForNextActivity(splash));
    }

    /** The cell of the class grid that shows the name, once the grid shows it. */
    public static View waitForClassCell(final GridView grid, final String name) throws Exception {
        final View[] cell = new View[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    View view = grid.getAdapter().getView(i, null, grid);
                    if (name.equals(((TextView) view.findViewById(R.id.className)).getText().toString())) {
                        cell[0] = view;
                        return true;
                    }
                }
                return false;
            }
        });
        return cell[0];
    }

    /** Signs in, taps the class in the class list and opens the home screen it starts. */
    public static HomeActivity openClass(String className) throws Exception {
        ClassesActivity classes = signInToClasses();
        waitForClassCell((GridView) classes.findViewById(R.id.gridview), className).performClick();
        return start(HomeActivity.class, waitForNextActivity(classes));
    }

    /** The shown TextView under root that holds the text, or null. */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that takes the tap on the shown text under root: the text's own view or a parent. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Waits until the activity's window shows the text, and returns the activity. */
    public static <T extends Activity> T showing(final T activity, final String text) throws Exception {
        waitUntil(() -> findText(activity.getWindow().getDecorView(), text) != null);
        return activity;
    }

    /** Text of the latest ToastShowHelper toast, or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        View text = toast.getView().findViewById(R.id.toast_content_tv);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
