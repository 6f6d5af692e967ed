package com.lg.newbackend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.WindowManager;
import android.widget.AbsSeekBar;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lg.newbackend.framework.widger.selectbar.ScoreMoveView;
import com.lg.newbackend.framework.widger.selectbar.SelectScoreLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The app's start on this machine, where Robolectric is its host: starts the backend stand-in, runs
 * GlobalApplication and SplashActivity on a phone-sized screen whose shared storage has the standard
 * folders, follows every activity the app starts (one the manifest lacks fails at its start, as on a
 * device; its extras, like a result's, reach it as copies through a parcel), runs every service it
 * starts, and plays the user's steps, a second apart, in the topmost dialog or popup window that shows,
 * acting only on what shows and is enabled (it says so otherwise). After each step it prints the
 * activity in front and the texts of its visible views (a field's error beside its text).
 * Not a test: the plain test run leaves it out; README's start command runs it with
 * {@code -Dtest=StartApp -Dsteps=FILE}, {@code -Ddata=FILE} loads initial data into the stand-in, {@code -Dregion=us}
 * overrides app.properties' region. Steps, one a line ({@code #} starts a comment):
 * {@code type <id> <text>} (a date picker takes yyyy-MM-dd, a time picker HH:mm; a field's error goes, as
 * under the keyboard),
 * {@code click <id, text, description or menu item id; home for the bar's up button>} (an item in the
 * overflow menu through that menu; a spinner opens its drop-down), {@code hold <id, text or
 * description>} (a long press), {@code draw <id>} (a stroke across the view),
 * {@code swipe <id or text> right|left|up|down} (a finger's swipe across it; up and down scroll a list; left
 * and right drag a seek bar's thumb to that end),
 * {@code search <id> <text>} (typed, then the keyboard's action key), {@code grant} and {@code deny}
 * (the waiting permission request), {@code pick <file> [<file>...]} (the waiting picker or camera
 * hands back those files), {@code back} (cancels a waiting request or picker, else the back key goes to
 * the popup window, else the dialog, that shows (its key handling, then its back press), else the screen
 * presses back), {@code settle}, {@code shot <file.png>}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    private static final String DOCUMENTS = "com.android.externalstorage.documents";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> screens = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;
    /** An intent for another app that waits for its answer (a permission, a file), and the screen that sent it. */
    private Intent waiting;
    private Activity waitingFrom;
    private Toast lastToast;

    /** An activity the app started, and its start for a result when its starter waits for one. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult forResult;

        Screen(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult forResult) {
            this.controller = controller;
            this.forResult = forResult;
        }
    }

    @Test
    public void run() throws Exception {
        backend.BackendServer server = backend.BackendServer.start(8585);
        if (System.getProperty("data") != null) {
            server.load(new String(Files.readAllBytes(Paths.get(System.getProperty("data"))), StandardCharsets.UTF_8));
        }
        if (System.getProperty("region") != null) {
            // The flavour app.properties names (region=cn) leaves out events; -Dregion=us runs the other one.
            Field props = Class.forName("com.lg.newbackend.support.utility.PropertyUtil").getDeclaredField("urlProps");
            props.setAccessible(true);
            ((java.util.Properties) props.get(null)).setProperty("region", System.getProperty("region"));
        }
        Robolectric.setupContentProvider(Documents.class, DOCUMENTS);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        phoneApps();
        // The shared storage is mounted and has the standard folders a phone has.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (String dir : new String[] {Environment.DIRECTORY_DCIM + "/Camera", Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS}) {
            new File(Environment.getExternalStorageDirectory(), dir).mkdirs();
        }
        open(new Intent(app, Class.forName("com.lg.newbackend.ui.view.sign.SplashActivity")), null);
        settle();
        pause();
        print("start");
        String file = System.getProperty("steps");
        List<String> steps = file == null ? new ArrayList<String>()
                : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        for (String step : steps) {
            step = step.trim();
            if (step.isEmpty() || step.startsWith("#")) continue;
            play(step);
            settle();
            pause();
            print(step);
        }
    }

    private void play(String step) throws Exception {
        String[] words = step.split(" ", 3);
        View root = front().getWindow().getDecorView();
        Dialog dialog = dialog();
        if (dialog != null) root = dialog.getWindow().getDecorView();
        if (popup() != null) root = popup();
        if (waiting != null && !Arrays.asList("grant", "deny", "pick", "back", "settle", "shot").contains(words[0])) {
            System.out.println("== not shown: " + step + " (" + waiting.getAction() + " is in front)");
            return;
        }
        switch (words[0]) {
            case "type":
                View field = find(root, words[1]);
                if (!usable(field, words[1])) break;
                if (field instanceof DatePicker) {
                    String[] ymd = words[2].split("-");
                    ((DatePicker) field).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                } else if (field instanceof TimePicker) {
                    String[] hm = words[2].split(":");
                    ((TimePicker) field).setHour(Integer.parseInt(hm[0]));
                    ((TimePicker) field).setMinute(Integer.parseInt(hm[1]));
                } else {
                    // As the keyboard types: the field's error goes, unless the change sets it anew.
                    TextView.class.getMethod("resetErrorChangedFlag").invoke(field);
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                    TextView.class.getMethod("hideErrorIfUnchanged").invoke(field);
                }
                break;
            case "click":
                String name = step.substring(6);
                View view = find(root, "home".equals(name) ? "Navigate up" : name);
                if (view == null && root == front().getWindow().getDecorView() && (view = menuItem(root, name)) == null) break;
                if (usable(view, name)) click(view, name);
                break;
            case "draw":
                View pad = find(root, words[1]);
                if (!usable(pad, words[1])) break;
                float w = pad.getWidth(), h = pad.getHeight();
                stroke(pad, new float[][] {{w / 4, h / 2}, {w / 2, h / 3}, {w * 3 / 4, h / 2}}, 0);
                break;
            case "swipe":
            case "hold":
                boolean hold = "hold".equals(words[0]);
                String named = hold ? step.substring(5) : words[1];
                View area = find(root, named);
                if (!usable(area, named)) break;
                int[] at = new int[2];
                area.getLocationInWindow(at);
                // A swipe goes from a tenth to nine tenths across the area, the way it names (sideways
                // on a seek bar, from its thumb to that end); a long press holds the area's middle for a second.
                boolean across = hold || "left".equals(words[2]) || "right".equals(words[2]);
                boolean back = !hold && ("left".equals(words[2]) || "up".equals(words[2]));
                float[] thumb = hold || !across ? null : thumb(area);
                float[][] swipe = new float[hold ? 1 : 5][];
                for (int i = 0; i < swipe.length; i++) {
                    float part = hold ? 0.5f : (2 * (back ? 4 - i : i) + 1) / 10f;
                    swipe[i] = thumb != null ? new float[] {at[0] + thumb[0] + ((back ? 0 : area.getWidth()) - thumb[0]) * i / 4, at[1] + thumb[1]}
                            : new float[] {at[0] + area.getWidth() * (across ? part : 0.5f), at[1] + area.getHeight() * (across ? 0.5f : part)};
                }
                // Through the window, as a finger goes: the views that hold the area see it first.
                stroke(root, swipe, hold ? 1000 : 0);
                break;
            case "grant":
            case "deny":
                answerPermissions(words[0].equals("grant"));
                break;
            case "pick":
                answerPick(words.length > 1 ? step.substring(5).split(" ") : new String[0]);
                break;
            case "search":
                View box = find(root, words[1]);
                if (box instanceof SearchView) box = box.findViewById(app.getResources().getIdentifier("search_src_text", "id", "android"));
                if (!usable(box, words[1])) break;
                ((TextView) box).setText(words.length > 2 ? words[2] : "");
                // The keyboard's action key sends the field's IME action (Done when it names none).
                int action = ((TextView) box).getImeOptions() & EditorInfo.IME_MASK_ACTION;
                ((TextView) box).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                break;
            case "back":
                if (waiting != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(waiting.getAction())) {
                    answerPermissions(null);
                } else if (waiting != null) {
                    answerPick(null);
                } else if (popup() != null) {
                    popup().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    popup().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (dialog != null) {
                    // The key reaches the dialog's window: its key handling first, then its back press.
                    dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    front().onBackPressed();
                }
                break;
            case "settle":
                break;
            case "shot":
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /**
     * Answers the waiting permission request as the system's dialog does (null: dismissed), with a
     * result that the screen passes to its onRequestPermissionsResult.
     */
    private void answerPermissions(Boolean grant) {
        if (waiting == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(waiting.getAction())) {
            throw new IllegalArgumentException("no permission request waits on " + front());
        }
        String[] names = waiting.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, Boolean.TRUE.equals(grant) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (Boolean.TRUE.equals(grant)) shadowOf(app).grantPermissions(names);
        else shadowOf(app).denyPermissions(names);
        answer(grant == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, grant == null ? null : new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Hands the result to the screen that waits for it, which comes back in front. */
    private void answer(int resultCode, Intent result) {
        Screen from = screens.peek();
        shadowOf(waitingFrom).receiveResult(waiting, resultCode, result);
        boolean dialog = PackageManager.ACTION_REQUEST_PERMISSIONS.equals(waiting.getAction());
        waiting = null;
        if (from.controller.get() != waitingFrom) return;
        if (dialog) from.controller.resume();
        else from.controller.restart().resume();
    }

    /**
     * Answers the waiting pick or capture intent as the picker or camera app would, with the named
     * files (null cancels): a capture writes the file to the intent's output, or else to DCIM/Camera;
     * a pick puts the files in Download and hands back their document uris.
     */
    private void answerPick(String[] files) throws Exception {
        if (waiting == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(waiting.getAction())) {
            throw new IllegalArgumentException("no pick or capture intent waits");
        }
        Intent pick = waiting;
        Intent result = new Intent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        boolean capture = MediaStore.ACTION_IMAGE_CAPTURE.equals(pick.getAction()) || MediaStore.ACTION_VIDEO_CAPTURE.equals(pick.getAction());
        Uri output = capture ? pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
        for (int i = 0; files != null && i < files.length; i++) {
            // The app's outputs are file uris.
            File copy = output != null ? new File(output.getPath()) : new File(Environment.getExternalStoragePublicDirectory(
                    capture ? Environment.DIRECTORY_DCIM + "/Camera" : Environment.DIRECTORY_DOWNLOADS), new File(files[i]).getName());
            Files.copy(Paths.get(files[i]), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (capture) {
                // The camera app adds its capture to the phone's media index.
                ContentValues media = new ContentValues();
                media.put(MediaStore.MediaColumns.DATA, copy.getPath());
                app.getContentResolver().insert(MediaStore.ACTION_IMAGE_CAPTURE.equals(pick.getAction())
                        ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media);
            }
            Uri uri = output != null ? output : new Uri.Builder().scheme("content").authority(DOCUMENTS).path(copy.getPath()).build();
            // Robolectric cannot close a provider's file descriptor on this JDK: the resolver hands out the file's stream.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(copy);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(pick.getAction())) {
                if (output == null) result.putExtra("data", BitmapFactory.decodeFile(copy.getPath()));
            } else if (i == 0) {
                result.setData(uri);
            } else {
                if (result.getClipData() == null) result.setClipData(ClipData.newRawUri(null, result.getData()));
                result.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        answer(files == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, files == null ? null : result);
    }

    /**
     * The apps a phone has for the intents that leave this one (the permission dialog, camera,
     * pickers, viewers and browser, mail, sharing, settings); an activity that neither the manifest
     * nor these take fails at its start with ActivityNotFoundException, as on a device.
     */
    private void phoneApps() throws IntentFilter.MalformedMimeTypeException {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName permissions = new ComponentName(app.getPackageManager().getPermissionControllerPackageName(), "GrantPermissions");
        IntentFilter dialog = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        dialog.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addActivityIfNotPresent(permissions);
        packages.addIntentFilterForActivity(permissions, dialog);
        // One filter for intents without a type (by their uri's scheme, or none), one for typed ones.
        IntentFilter untyped = new IntentFilter(), typed = new IntentFilter();
        for (IntentFilter filter : new IntentFilter[] {untyped, typed}) {
            for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE, Intent.ACTION_GET_CONTENT,
                    Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_PICK, Intent.ACTION_VIEW, Intent.ACTION_SEND, Intent.ACTION_SENDTO,
                    Intent.ACTION_CHOOSER, Settings.ACTION_DATE_SETTINGS}) {
                filter.addAction(action);
            }
            for (String category : new String[] {Intent.CATEGORY_DEFAULT, Intent.CATEGORY_OPENABLE, Intent.CATEGORY_BROWSABLE}) {
                filter.addCategory(category);
            }
            for (String scheme : new String[] {"", "content", "file"}) filter.addDataScheme(scheme);
        }
        for (String scheme : new String[] {"http", "https", "mailto"}) untyped.addDataScheme(scheme);
        typed.addDataType("*/*");
        ComponentName apps = new ComponentName("com.android.apps", "Apps");
        packages.addActivityIfNotPresent(apps);
        packages.addIntentFilterForActivity(apps, untyped);
        packages.addIntentFilterForActivity(apps, typed);
        shadowOf(app).checkActivities(true);
    }

    /** The phone's document provider: the names, sizes and types of the picked files. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return URLConnection.guessContentTypeFromName(uri.getPath());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {uri.getLastPathSegment(), new File(uri.getPath()).length()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Touches the view along the points (in its own coordinates): down, held for hold milliseconds,
     * moves, up; the screen draws its frames (20 ms) between them, as under a finger.
     */
    private void stroke(View view, float[][] points, long hold) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float[] at = points[Math.min(i, points.length - 1)];
            MotionEvent event = MotionEvent.obtain(down, down + (i > 0 ? hold : 0) + i * 20L, action, at[0], at[1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            if (i < points.length) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((i == 0 ? hold : 0) + 20));
        }
    }

    /**
     * Where a finger takes a seek bar by its thumb, in the bar's coordinates: an AbsSeekBar's thumb,
     * or the thumb view of the app's rating bar (SelectScoreLayout) while it shows; null for another view.
     */
    private static float[] thumb(View bar) {
        if (bar instanceof AbsSeekBar && ((AbsSeekBar) bar).getThumb() != null) {
            // The bar draws its thumb shifted by its left padding less the thumb's offset.
            Rect bounds = ((AbsSeekBar) bar).getThumb().getBounds();
            return new float[] {bar.getPaddingLeft() - ((AbsSeekBar) bar).getThumbOffset() + bounds.exactCenterX(),
                    bar.getPaddingTop() + bounds.exactCenterY()};
        }
        if (bar instanceof SelectScoreLayout) {
            for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
                View thumb = ((ViewGroup) bar).getChildAt(i);
                if (thumb instanceof ScoreMoveView && thumb.isShown()) {
                    return new float[] {thumb.getLeft() + thumb.getWidth() / 2f, thumb.getTop() + thumb.getHeight() / 2f};
                }
            }
        }
        return null;
    }

    /**
     * Whether a person can act on the view: it exists, shows (scrolled into sight, as a person
     * scrolls to it) and is enabled; says so when not.
     */
    private boolean usable(View view, String name) {
        if (view == null) throw new IllegalArgumentException("no view " + name + " on " + front());
        if (view.isShown()) view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        if (!inSight(view)) System.out.println("== not shown: " + name);
        else if (!view.isEnabled()) System.out.println("== not enabled: " + name);
        return inSight(view) && view.isEnabled();
    }

    /** Whether the view shows and some of it lies on the screen (not on a pager's page beside it). */
    private static boolean inSight(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Clicks the view, or the nearest ancestor that takes clicks: a clickable view (a spinner opens), or a list's item. */
    private void click(View view, String name) {
        for (View target = view; target != null; ) {
            ViewParent parent = target.getParent();
            if (target.isClickable() || !(parent instanceof View)) {
                if (target.isEnabled()) target.performClick();
                else System.out.println("== not enabled: " + name);
                return;
            }
            if (parent instanceof AdapterView && !(parent instanceof AbsSpinner)) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = (View) parent;
        }
    }

    /** A view named by its id, or else by its text (as it reads) or description; one in sight comes first. */
    private View find(View root, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        View view = id == 0 ? null : first(root, v -> v.getId() == id);
        if (view == null) view = first(root, v -> v instanceof TextView && name.equals(((TextView) v).getText().toString().trim())
                || v.getContentDescription() != null && name.contentEquals(v.getContentDescription()));
        return view != null || id == 0 ? view : root.findViewById(id);
    }

    /** The first matching view in sight, else the first shown one. */
    private View first(View root, Predicate<View> match) {
        View view = search(root, match.and(StartApp::inSight));
        return view != null ? view : search(root, match);
    }

    /** The first shown view that matches. */
    private View search(View view, Predicate<View> match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * An item of the action bar's menu named by its id, as a person reaches it: its action view, or
     * its row in the overflow menu, which this opens; null (said) when the item or the up button is hidden.
     */
    private View menuItem(View root, String name) throws Exception {
        if ("home".equals(name)) {
            System.out.println("== not shown: home (the bar has no up button)");
            return null;
        }
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        View bar = search(root, v -> v.getClass().getSimpleName().equals("ActionMenuView"));
        MenuItem item = id == 0 || bar == null ? null : ((Menu) bar.getClass().getMethod("getMenu").invoke(bar)).findItem(id);
        if (item == null) throw new IllegalArgumentException("no view or menu item " + name + " on " + front());
        if (!item.isVisible()) {
            System.out.println("== not shown: " + name);
            return null;
        }
        if (item.getActionView() != null && item.getActionView().isShown()) return item.getActionView();
        bar.getClass().getMethod("showOverflowMenu").invoke(bar);
        shadowOf(Looper.getMainLooper()).idle();
        return find(popup(), item.getTitle().toString());
    }

    /** A second passes, as between a person's taps. */
    private void pause() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** Runs the main looper and waits for background work, then follows started and finished activities. */
    private void settle() throws Exception {
        for (int quiet = 0, round = 0; quiet < 15 && round < 300; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = follow() | serve();
            quiet = changed || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            Thread.sleep(100);
        }
    }

    private boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = screens.isEmpty() ? null
                    : shadowOf(front()).peekNextStartedActivityForResult();
            ShadowActivity.IntentForResult asked = null;
            if (forResult != null && forResult.intent == next) asked = shadowOf(front()).getNextStartedActivityForResult();
            if (next.getComponent() == null) {
                // An intent for another app: a viewer is printed, not followed; the system's permission
                // dialog, a picker or a camera, in front of the screen that waits for it, waits for
                // the answer of a step.
                System.out.println("== leaves the app: " + next);
                if (asked != null) {
                    waiting = next;
                    waitingFrom = front();
                    screens.peek().controller.pause();
                    if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) screens.peek().controller.stop();
                }
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!screens.isEmpty()) screens.pop().controller.pause().stop().destroy();
            }
            Screen same = null;
            for (Screen screen : screens) {
                if (same == null && screen.controller.get().getClass().getName().equals(next.getComponent().getClassName())) same = screen;
            }
            // CLEAR_TOP finishes the screens above the one the intent names; SINGLE_TOP has that one,
            // once in front, take the intent in onNewIntent instead of starting anew.
            boolean onTop = same != null && same == screens.peek();
            boolean clearTop = same != null && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            boolean singleTop = (clearTop || onTop) && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            if (clearTop) while (screens.peek() != same) screens.pop().controller.pause().stop().destroy();
            if (singleTop && onTop) {
                same.controller.pause().newIntent(parcelled(next)).resume();
            } else if (singleTop) {
                same.controller.newIntent(parcelled(next)).restart().resume();
            } else {
                if (clearTop) screens.pop().controller.destroy();
                open(next, asked);
            }
            changed = true;
        }
        for (java.util.Iterator<Screen> it = screens.iterator(); it.hasNext(); ) {
            // A screen under the front one that finished itself (after starting the next) goes too.
            Screen below = it.next();
            if (below != screens.peek() && below.controller.get().isFinishing()) {
                below.controller.destroy();
                it.remove();
                changed = true;
            }
        }
        while (!screens.isEmpty() && front().isFinishing()) {
            Screen done = screens.pop();
            Activity finished = done.controller.get();
            done.controller.pause().stop().destroy();
            if (!screens.isEmpty()) {
                // The result goes back by the request code of its start, whatever intents the screen took since.
                if (done.forResult != null) {
                    shadowOf(front()).internalCallDispatchActivityResult(null, done.forResult.requestCode,
                            shadowOf(finished).getResultCode(), parcelled(shadowOf(finished).getResultIntent()));
                }
                screens.peek().controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Runs the services the app started, as Android does: created on the first start, a start
     * command for each start; destroyed when they stop themselves or the app stops them.
     */
    private boolean serve() throws ClassNotFoundException {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create();
                services.put(name, service);
            }
            service.withIntent(next).startCommand(0, ++startId);
            changed = true;
        }
        List<String> stopped = new ArrayList<>();
        while ((next = shadowOf(app).getNextStoppedService()) != null) stopped.add(next.getComponent().getClassName());
        for (java.util.Iterator<Map.Entry<String, ServiceController<? extends Service>>> it = services.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, ServiceController<? extends Service>> service = it.next();
            if (shadowOf(service.getValue().get()).isStoppedBySelf() || stopped.contains(service.getKey())) {
                service.getValue().destroy();
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

    private void open(Intent intent, ShadowActivity.IntentForResult forResult) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, parcelled(intent));
            if (!screens.isEmpty()) {
                if (forResult != null) shadowOf(controller.get()).setCallingActivity(front().getComponentName());
                screens.peek().controller.pause().stop();
            }
            screens.push(new Screen(controller.setup(), forResult));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent as the system hands it on: a copy, its extras through a parcel. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private Activity front() {
        return screens.peek().controller.get();
    }

    private void print(String step) {
        StringBuilder out = new StringBuilder("== ").append(step).append(" -> ")
                .append(screens.isEmpty() ? "(no activity)" : front().getClass().getSimpleName()).append('\n');
        if (!screens.isEmpty()) texts(front().getWindow().getDecorView(), out, true);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("  [dialog]\n");
            texts(dialog.getWindow().getDecorView(), out, true);
        }
        View popup = screens.isEmpty() ? null : popup();
        if (popup != null) {
            out.append("  [popup]\n");
            texts(popup, out, true);
        }
        if (waiting != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(waiting.getAction())) {
            out.append("  [asks for permissions] ").append(String.join(", ",
                    waiting.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))).append('\n');
        } else if (waiting != null) {
            out.append("  [waits for a file] ").append(waiting.getAction()).append('\n');
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            out.append("  [toast]").append(toast.getView() == null ? " " + ShadowToast.getTextOfLatestToast() : "").append('\n');
            if (toast.getView() != null) texts(toast.getView(), out, false);
        }
        lastToast = toast;
        System.out.print(out);
    }

    /** The dialog whose window shows topmost, or null. */
    private Dialog dialog() {
        List<View> windows = windows();
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            int at = window.getVisibility() == View.VISIBLE ? windows.indexOf(window) : -1;
            if (at >= 0 && (top == null || at > windows.indexOf(top.getWindow().getDecorView()))) top = dialog;
        }
        return top;
    }

    /** The window of the latest PopupWindow the front activity shows, or null (also when a dialog shows above it). */
    private View popup() {
        List<View> windows = windows();
        android.os.IBinder token = front().getWindow().getDecorView().getWindowToken();
        Dialog dialog = dialog();
        View above = dialog != null ? dialog.getWindow().getDecorView() : null;
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i);
            if (view == above) return null;
            if (view.getClass().getName().startsWith("android.widget.PopupWindow") && view.isAttachedToWindow()
                    && view.getVisibility() == View.VISIBLE
                    && ((WindowManager.LayoutParams) view.getLayoutParams()).token == token) {
                return view;
            }
        }
        return null;
    }

    /** The root views of the app's windows, bottom to top. */
    private List<View> windows() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field field = global.getClass().getDeclaredField("mViews");
            field.setAccessible(true);
            return new ArrayList<>((List<View>) field.get(global));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private String idName(View view) {
        try {
            return view.getId() > 0 ? "[" + app.getResources().getResourceEntryName(view.getId()) + "] " : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void texts(View view, StringBuilder out, boolean shown) {
        if (shown ? !view.isShown() : view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence words = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            // A field's error shows beside it.
            CharSequence error = text.getError();
            if (words != null && words.length() > 0 || error != null) {
                out.append("  ").append(idName(view)).append(words == null ? "" : words);
                if (error != null) out.append("  [error] ").append(error);
                out.append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out, shown);
        }
    }
}
