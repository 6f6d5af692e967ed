package com.lg.newbackend.support.utility;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.communication.OfficeTimeDetail;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.bean.pushmessage.PushMessageBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.service.SyncUploadOfflineNotesServer;
import com.lg.newbackend.service.UpdatePushMessageTask;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ShowPushMessageFragment;
import com.lg.newbackend.ui.view.sign.VerifyCodeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's shared helpers: the current class (demo, inactive), the app language and locale,
 * the signed-in user, input checks, keyboard, audio playback, timers and small conversions.
 */
public class Utility {
    private static final String DEMO_CLASS_PREFIX = "democlass";
    private static final long CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /* ============================ class and user ============================ */

    private static AccountBean getAccount() {
        return GlobalApplication.getInstance().getAccountBean();
    }

    /**
     * Whether the class in use is the demo class the app generates for trying it out.
     */
    public static boolean isDemoClass() {
        AccountBean account = getAccount();
        return account != null && account.getCurrentRoombean().isDemoClass();
    }

    public static boolean isDemoClass(RoomBean roomBean) {
        return roomBean != null && roomBean.isDemoClass();
    }

    /**
     * Ids generated for the demo class and its data start with "democlass", in either case (group
     * ids come upper-cased from RoomBean.getGroup_id).
     */
    public static boolean isDemoClass(String id) {
        return id != null && id.regionMatches(true, 0, DEMO_CLASS_PREFIX, 0, DEMO_CLASS_PREFIX.length());
    }

    /**
     * Whether the class in use is archived (inactive): it is shown but not edited.
     */
    public static boolean isInactiveClass() {
        AccountBean account = getAccount();
        return account != null && account.getCurrentRoombean().isInactive();
    }

    /**
     * Whether the app runs on the offline sample account of a user who has not signed up.
     */
    public static boolean isUnsignUpUser() {
        AccountBean account = getAccount();
        return account != null && account.isDemoUser();
    }

    /**
     * Whether reports of the agency go through approval before parents see them.
     */
    public static boolean shouldShowApproved() {
        AccountBean account = getAccount();
        return account != null && account.isApproval_open();
    }

    /**
     * Whether a parent has joined for any child of the class in use.
     */
    public static boolean getHasRegistParentsInClass() {
        List<ChildBean> students = GlobalApplication.getInstance().getAllStudentsInfo();
        if (students == null) {
            return false;
        }
        for (ChildBean child : students) {
            if (child != null && child.getParent_count() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The account is no longer valid: forget the saved sign-in and the account, clear the
     * notifications and open the code screen to sign up again, closing every other screen.
     */
    public static void onSignUp(Context context) {
        SharePrefernceUtil.deleteOneData("learninggenie_2.5plus", "oauth_respose");
        GlobalApplication.getInstance().releaseAccountBean();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Shows the unread logout message; once it is read it is marked so, which signs the user out.
     */
    public static void showLogoutMessage(final Activity activity, final PushMessageBean bean) {
        if (activity == null || activity.isFinishing() || bean == null || bean.isEmpty()) {
            return;
        }
        ArrayList<PushMessageBean> contentText = new ArrayList<PushMessageBean>();
        contentText.add(bean);
        ShowPushMessageFragment toShow = new ShowPushMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contentText", contentText);
        bundle.putString("title", activity.getString(R.string.menu_pushmessage));
        toShow.setArguments(bundle);
        toShow.setListener(new ShowPushMessageFragment.DoneListener() {
            @Override
            public void done(int which) {
                new UpdatePushMessageTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bean);
            }
        });
        toShow.show(activity.getFragmentManager(), ShowPushMessageFragment.class.getSimpleName());
    }

    /**
     * Starts the upload of the notes and reports saved offline.
     */
    public static void startUploadServer(Context context) {
        context.startService(new Intent(context, SyncUploadOfflineNotesServer.class));
    }

    /**
     * Opens the screen as the only one left, closing this one and every other.
     */
    public static void startNewAndFinishOld(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /* ============================ language ============================ */

    /**
     * Language tag of the system, such as "zh-CN" or "en-US".
     */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * The language the app shows: the one chosen in the settings, else the system's.
     */
    public static String getCurrentAppLanguage() {
        String language = UserDataSPHelper.getUserLanguage();
        return TextUtils.isEmpty(language) ? getSystemLanguage() : language;
    }

    /**
     * Same value as getCurrentAppLanguage; it is what the demo class was built in.
     */
    public static String getCurrentAppLanguage1() {
        return getCurrentAppLanguage();
    }

    /**
     * X-LG-Language header: the app language in lower case, such as "zh-cn" or "en-us".
     */
    public static String getLocalLanguageForHttpHeader() {
        return getCurrentAppLanguage().toLowerCase(Locale.US);
    }

    public static boolean isChinese() {
        return getCurrentAppLanguage().toLowerCase(Locale.US).contains("zh");
    }

    /**
     * Locale of dates and numbers in the app language.
     */
    public static Locale getLocale() {
        Locale locale = LanguageUtil.getLocale(UserDataSPHelper.getUserLanguage());
        return locale == null ? Locale.getDefault() : locale;
    }

    /**
     * The app's tag for a language it supports ("en-US", "es", "pt-BR", "zh-CN"; only English and
     * Chinese in the CN edition), or "" when it does not support it.
     */
    public static String isSustainLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return "";
        }
        String lower = language.toLowerCase(Locale.US);
        if (lower.startsWith("en")) {
            return "en-US";
        } else if (lower.startsWith("zh")) {
            return "zh-CN";
        } else if (PropertyUtil.isCn()) {
            return "";
        } else if (lower.startsWith("es")) {
            return "es";
        } else if (lower.startsWith("pt")) {
            return "pt-BR";
        }
        return "";
    }

    /**
     * The chosen language is saved: the application's resources switch to it at once (the screen
     * restarts itself to load its texts again).
     */
    public static void onPostLanguageToNetSuccess(Context context, String language) {
        Locale locale = LanguageUtil.getLocale(language);
        if (locale == null) {
            return;
        }
        Resources resources = GlobalApplication.getInstance().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        AccountBean account = getAccount();
        if (account != null) {
            account.setLanguage(language);
        }
    }

    /**
     * Joins several texts in the app language: "a、b、c" in Chinese, "a, b, c" otherwise.
     */
    public static String parseListForMultiLanguageStr(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(isChinese() ? "、" : ", ", list);
    }

    /* ============================ app and device ============================ */

    public static String getCurrentAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getCurrentAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 1 : Math.max(1, info.versionCode);
    }

    private static PackageInfo getPackageInfo() {
        Context context = GlobalApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Time zone of the device as "GMT+08:00".
     */
    public static String getLocalTZ() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    public static String getLocalMacAddressFromWifiInfo(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isPad() {
        return (GlobalApplication.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getDisplayWidth() {
        return GlobalApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return GlobalApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Width of a list shown across the whole screen.
     */
    public static int caculateWidth() {
        return getDisplayWidth();
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * GlobalApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads a text file of the assets, or "" when it cannot be read.
     */
    public static String readFromAssent(String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                GlobalApplication.getInstance().getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /* ============================ input ============================ */

    public static void hideIm(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the field has text; otherwise the field shows that it is required.
     */
    public static boolean checkEdittextIsEmpty(Context context, TextInputLayout inputLayout) {
        EditText editText = inputLayout.getEditText();
        if (editText == null || TextUtils.isEmpty(editText.getText().toString().trim())) {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(context.getString(R.string.toast_Error_required));
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * True when the field has text; otherwise a toast says it is required.
     */
    public static boolean checkEdittextIsNotEmpty(Context context, EditText editText) {
        if (editText == null || TextUtils.isEmpty(editText.getText().toString().trim())) {
            Toast.makeText(context, R.string.toast_Error_required, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * True when the two password fields differ; the second then shows that they do not match.
     */
    public static boolean checkEdittextIsEquals(TextInputLayout first, TextInputLayout second) {
        String one = first.getEditText() == null ? "" : first.getEditText().getText().toString();
        String two = second.getEditText() == null ? "" : second.getEditText().getText().toString();
        if (!one.equals(two)) {
            second.setErrorEnabled(true);
            second.setError(second.getContext().getString(R.string.toast_Error_pswnotsame));
            return true;
        }
        return false;
    }

    /**
     * False for a tap that follows the previous accepted one within a second (a double tap).
     */
    public static boolean verifyClickTime() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Scrolls the field into view above the keyboard when it gets the focus or is tapped.
     */
    public static void setEditTextScrollMoveListener(final EditText editText, final ScrollView scrollView) {
        if (editText == null || scrollView == null) {
            return;
        }
        final Runnable scroll = new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, editText.getTop());
            }
        };
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollView.postDelayed(scroll, 300);
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.postDelayed(scroll, 300);
            }
        });
    }

    /**
     * Shows emptyView in place of the list while it has no rows.
     */
    public static void setEmptyView(AbsListView listView, View emptyView) {
        if (listView == null || emptyView == null) {
            return;
        }
        if (emptyView.getParent() == null && listView.getParent() instanceof ViewGroup) {
            ((ViewGroup) listView.getParent()).addView(emptyView);
        }
        listView.setEmptyView(emptyView);
    }

    /**
     * Where to show a popup beside anchorView: below it, or above it when the rest of the screen
     * is too short; aligned to the right edge of the screen.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView, View listView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        if (listView != null && listView != contentView) {
            listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            windowHeight = Math.max(windowHeight, listView.getMeasuredHeight());
            windowWidth = Math.max(windowWidth, listView.getMeasuredWidth());
        }
        boolean isNeedShowUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight;
        windowPos[0] = screenWidth - windowWidth;
        windowPos[1] = isNeedShowUp ? anchorLoc[1] - windowHeight : anchorLoc[1] + anchorHeight;
        return windowPos;
    }

    /* ============================ text ============================ */

    /**
     * Equal texts, where null and "" count as the same.
     */
    public static boolean equil(String a, String b) {
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return true;
        }
        return a != null && a.equals(b);
    }

    /**
     * True for null, "" and the text "null".
     */
    public static boolean isEmptyIncNull(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value.trim());
    }

    public static String changeListToStr(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    /**
     * Turns \\uXXXX escapes back into the characters.
     */
    public static String unicodeToNative(String value) {
        if (value == null || !value.contains("\\u")) {
            return value;
        }
        StringBuilder out = new StringBuilder(value.length());
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i);
            if (c == '\\' && i + 6 <= value.length() && value.charAt(i + 1) == 'u') {
                try {
                    out.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                    // Not an escape: copied as it is.
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    /**
     * Writes characters outside ASCII as \\uXXXX escapes.
     */
    public static String nativeToUnicode(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c > 127) {
                out.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Unit of an in-kind amount of hours: "hours" above one, "hour" otherwise.
     */
    public static String getUnit(double hours) {
        Context context = GlobalApplication.getInstance();
        return hours > 1 ? context.getString(R.string.hours) : context.getString(R.string.hour);
    }

    /**
     * Length of a nap from its start to its end (past midnight when the end is earlier), such as
     * "1 hour 30 minute".
     */
    public static String calculatePayload(Resources resources, int startHour, int startMin, int endHour, int endMin) {
        int minutes = endHour * 60 + endMin - (startHour * 60 + startMin);
        if (minutes < 0) {
            minutes += 24 * 60;
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours).append(' ')
                    .append(resources.getString(hours > 1 ? R.string.hours : R.string.hour));
        }
        if (rest > 0 || hours == 0) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(rest).append(' ').append(resources.getString(R.string.minute));
        }
        return builder.toString();
    }

    /**
     * Whether the quiet hours from fromTime to toTime ("H:m", past midnight when toTime is
     * earlier) can be added: they must not be empty nor overlap any in the list.
     */
    public static boolean canAddThisQuietHour(List<OfficeTimeDetail> timeList, String fromTime, String toTime) {
        int from = toMinutes(fromTime);
        int to = toMinutes(toTime);
        if (from < 0 || to < 0 || from == to) {
            return false;
        }
        if (timeList == null) {
            return true;
        }
        for (OfficeTimeDetail detail : timeList) {
            int otherFrom = toMinutes(detail.getFromTime());
            int otherTo = toMinutes(detail.getToTime());
            if (otherFrom < 0 || otherTo < 0) {
                continue;
            }
            if (overlaps(from, to, otherFrom, otherTo)) {
                return false;
            }
        }
        return true;
    }

    private static int toMinutes(String time) {
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            return -1;
        }
        try {
            String[] parts = time.trim().split(":");
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Overlap of two spans of the day; a span whose end is before its start goes past midnight.
     */
    private static boolean overlaps(int from1, int to1, int from2, int to2) {
        for (int[] a : split(from1, to1)) {
            for (int[] b : split(from2, to2)) {
                if (a[0] < b[1] && b[0] < a[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<int[]> split(int from, int to) {
        List<int[]> spans = new ArrayList<>();
        if (to > from) {
            spans.add(new int[]{from, to});
        } else {
            spans.add(new int[]{from, 24 * 60});
            spans.add(new int[]{0, to});
        }
        return spans;
    }

    public static List<ChildInNote> getChildInNoteList(List<ChildSimpleBean> children) {
        List<ChildInNote> list = new ArrayList<>();
        if (children == null) {
            return list;
        }
        for (ChildSimpleBean child : children) {
            list.add(new ChildInNote(child.getChildId(), child.getDisPlayName(), child.getFirstName(),
                    child.getLastName(), child.getAvatar(), child.isPrivate_photo()));
        }
        return list;
    }

    /* ============================ audio and timers ============================ */

    /**
     * Plays the audio of a note (its local file when present, else its url) while the animation
     * runs; the animation stops and goes back to its first frame when playback ends or is stopped.
     */
    public static void scanAudio(Context context, NotePicBean audioBean, final AnimationDrawable animation) {
        if (audioBean == null) {
            return;
        }
        String source = audioBean.getLocal_path();
        if (TextUtils.isEmpty(source) || !new File(source).exists()) {
            source = audioBean.getPublic_url();
        }
        if (TextUtils.isEmpty(source)) {
            return;
        }
        MediaUtil.getInstance().play(source, new MediaUtil.EventListener() {
            @Override
            public void onStart() {
                if (animation != null) {
                    animation.start();
                }
            }

            @Override
            public void onStop() {
                if (animation != null) {
                    animation.stop();
                    animation.selectDrawable(0);
                }
            }
        });
    }

    public static void timerStart(Chronometer chronometer) {
        if (chronometer == null) {
            return;
        }
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    public static void timerStop(Chronometer chronometer) {
        if (chronometer != null) {
            chronometer.stop();
        }
    }

    /**
     * Seconds shown by the chronometer ("MM:SS" or "H:MM:SS").
     */
    public static int getChronometerSeconds(Chronometer chronometer) {
        if (chronometer == null) {
            return 0;
        }
        String[] parts = chronometer.getText().toString().trim().split(":");
        int seconds = 0;
        try {
            for (String part : parts) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }
}
