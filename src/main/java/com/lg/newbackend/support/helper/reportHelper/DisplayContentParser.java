/*
 * Turns a note (Parseable) into a one-line localized display string. getPayLoad switches on the
 * note type and delegates to one builder per type. Builders read the payload, the from/to dates
 * and the meta key/value props, map known stored English prop values to string resources through
 * the adapter*Language helpers, and fill a resource format through FormatUtil. Resources come from
 * the GlobalApplication singleton, so every method is static and needs no caller Context. Several
 * types just return the raw payload.
 */
package com.lg.newbackend.support.helper.reportHelper;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.api.services.books.model.Volume;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.AbsReportBean;
import com.lg.newbackend.bean.note.Parseable;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.report.VideoBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.FormatUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.reports.book.BookDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * this class is to parse note's content, generate report and show on ui
 */
public class DisplayContentParser {

    /**
     * Returns null when the type is null or matches no branch. SYSTEM_MSG, COURSE, CHILD_REPORT
     * and IMPROVE_SCHEME reuse the Activity builder, so they show the payload unchanged.
     */
    public static String getPayLoad(Parseable note) {
        NoteType noteType = note.getType();
        if (noteType == null) return null;
        if (noteType.equals(NoteType.Meal)) {
            return getMealPayLoad(note);
        } else if (noteType.equals(NoteType.Bottle)) {
            return getBottlePayLoad(note);
        } else if (noteType.equals(NoteType.Mood)) {
            return getMoodPayLoad(note);
        } else if (noteType.equals(NoteType.Potty)) {
            return getPottyPayLoad(note);
        } else if (noteType.equals(NoteType.Nap)) {
            return getNapPayLoad(note);
        } else if (noteType.equals(NoteType.Diaper)) {
            return getDiaperPayLoad(note);
        } else if (noteType.equals(NoteType.Activity)) {
            return getActivityPayLoad(note);
        } else if (noteType.equals(NoteType.Reminder)) {
            return getReminderPayLoad(note);
        } else if (noteType.equals(NoteType.Incident)) {
            return getIncidentPayLoad(note);
        } else if (noteType.equals(NoteType.Other)) {
            return getOtherPayLoad(note);
        } else if (noteType.equals(NoteType.Reading)) {
            return getReadingPayLoad(note);
        } else if (noteType.equals(NoteType.Song)) {
            return getSongPayLoad(note);
        } else if (noteType.equals(NoteType.Sick)) {
            return getSickPayLoad(note);
        } else if (noteType.equals(NoteType.Vacation)) {
            return getVacationPayLoad(note);
        } else if (noteType.equals(NoteType.OtherAbsence)) {
            return getOtherAbsencePayLoad(note);
        } else if (noteType.equals(NoteType.Normal)) {
            return getNormalPayLoad(note);
        } else if (noteType.equals(NoteType.WetPants)) {
            return getWetPantsPayLoad(note);
        } else if (noteType.equals(NoteType.BOOK_VIDEO)) {
            return getBookVideo(note);
        } else if (noteType.equals(NoteType.SYSTEM_MSG)) {
            return getActivityPayLoad(note);
        } else if (noteType.equals(NoteType.COURSE)) {
            return getActivityPayLoad(note);
        } else if (noteType.equals(NoteType.CHILD_REPORT)) {
            return getActivityPayLoad(note);
        } else if (noteType.equals(NoteType.IMPROVE_SCHEME)) {
            return getActivityPayLoad(note);
        }

        return null;
    }

    /**
     * Application-level resources, so the strings follow the app's current locale without a
     * caller's Context.
     */
    private static Resources getResource() {
        return GlobalApplication.getInstance().getApplicationContext()
                .getResources();
    }

    private static String getNormalPayLoad(Parseable note) {
        return note.getPayload();
    }

    private static String getOtherAbsencePayLoad(Parseable note) {
        return note.getPayload();
    }

    private static String getVacationPayLoad(Parseable note) {
        // Both dates must parse; if either getDateArr result is null, the note yields null rather
        // than a half-filled range.
        int[] fromDate = DateAndTimeUtility.getDateArr(note.getFrom_date());
        int[] toDate = DateAndTimeUtility.getDateArr(note.getTo_date());
        if (fromDate == null || toDate == null) return null;
        return getVacationPayLoad(fromDate, toDate);
    }

    /**
     * Passes elements 1, 2 and 0 of each array to the format, in that order, first for the start
     * date and then for the end date, so each array needs at least three elements.
     */
    public static String getVacationPayLoad(int[] fromDate, int[] toDate) {
        Resources res = getResource();
        String vacation = res.getString(R.string.format_contentParser_vacation);
        return String.format(vacation, fromDate[1], fromDate[2], fromDate[0], toDate[1], toDate[2], toDate[0]);
    }

    /**
     * The given text is substituted into the localized sick format unchanged.
     */
    public static String getSick(String s) {
        Resources res = getResource();
        String sick = res.getString(R.string.format_cParser_sick);
        return String.format(sick, s);
    }

    private static String getSickPayLoad(Parseable note) {
        return getSick(note.getPayload());
    }

    private static String getOtherPayLoad(Parseable note) {
        return note.getPayload();
    }

    private static String getReadingPayLoad(Parseable parseable) {
        // The cast requires the note to be an AbsReportBean; any other Parseable throws
        // ClassCastException here.
        List<Volume> books = ((AbsReportBean) parseable).getBooks();

        if (books != null && books.size() > 0) {
            // Only the first book is shown; any further books are ignored.
            Volume book = books.get(0);

            String autor = BookDetailActivity.getAutor(book);
            // The choice argument is 1 when the author string is non-empty and 0 otherwise,
            // selecting between the format's variants; a missing volume info gives an empty title.
            return FormatUtil.msgChoiceFormat(R.string.format_cParser_book, book.getVolumeInfo() == null ? "" : book.getVolumeInfo().getTitle(), !autor.isEmpty() ? 1 : 0, autor, parseable.getPayload());
        }

        return parseable.getPayload();
    }

    private static String getSongPayLoad(Parseable parseable) {
        List<VideoBean> videoBeans = ((AbsReportBean) parseable).getSongs();

        if (videoBeans != null && videoBeans.size() > 0) {
            VideoBean song = videoBeans.get(0);

            // A null first entry falls through to the raw payload instead of being formatted.
            if (song != null) {
                return FormatUtil.msgChoiceFormat(R.string.format_cParser_song, song.getTitle(), parseable.getPayload());
            }
        }

        return parseable.getPayload();
    }

    /**
     * Same steps as getSongPayLoad: it reads the songs list and uses the song format with the
     * first entry's title.
     */
    private static String getBookVideo(Parseable parseable) {
        List<VideoBean> videoBeans = ((AbsReportBean) parseable).getSongs();

        if (videoBeans != null && videoBeans.size() > 0) {
            VideoBean song = videoBeans.get(0);

            if (song != null) {
                return FormatUtil.msgChoiceFormat(R.string.format_cParser_song, song.getTitle(), parseable.getPayload());
            }
        }

        return parseable.getPayload();
    }

    private static String getIncidentPayLoad(Parseable note) {

        String payload = note.getPayload();
        // payload must be non-null because trim() is called on it; a payload of only spaces counts
        // as blank.
        Boolean isPayloadBlank = TextUtils.isEmpty(payload.trim());
        List<PropBean> prop = note.getProps();
        // props must be non-null; with zero props no formatting happens and the payload is
        // returned as is.
        int size = prop.size();
        if (size == 1) {
            // A single prop is localized and formatted alone; the choice argument is 1 when the
            // payload is blank.
            String incidentType = adapterIncidentLanguage(prop.get(0).getMeta_value());
            String format = getResource().getString(R.string.format_cParser_incident);
            return FormatUtil.msgChoiceFormat(format, incidentType, isPayloadBlank ? 1 : 0, payload);
        } else if (size > 1) {
            List<String> types = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                String type = adapterIncidentLanguage(prop.get(i).getMeta_value());
                types.add(type);
            }
            // Several incident types are each localized and then joined into one phrase by
            // Utility.parseListForMultiLanguageStr before the same format is applied.
            String pValue = Utility.parseListForMultiLanguageStr(types);

            String format = getResource().getString(R.string.format_cParser_incident);
            return FormatUtil.msgChoiceFormat(format, pValue, isPayloadBlank ? 1 : 0, payload);
        }

        return payload;
    }


    /**
     * Maps the stored values "Potty accident" and "Injury" (any case) to localized labels; empty
     * or null input gives "", and any other value is returned unchanged.
     */
    private static String adapterIncidentLanguage(String incidentType) {
        if (TextUtils.isEmpty(incidentType))
            return "";

        if (incidentType.equalsIgnoreCase("Potty accident")) {
            incidentType = getResource().getString(R.string.layout_incident_rb_pottyAccident);
        } else if (incidentType.equalsIgnoreCase("Injury")) {
            incidentType = getResource().getString(R.string.layout_incident_rb_injury);
        }
        return incidentType;
    }


    private static String getReminderPayLoad(Parseable note) {
        String payload = note.getPayload();
        // payload must be non-null as in the incident builder; here the choice argument is 0 for a
        // blank payload and 1 otherwise.
        Boolean isPayloadBlank = TextUtils.isEmpty(payload.trim());
        List<PropBean> prop = note.getProps();
        int size = prop.size();
        if (size == 1) {
            String reminderType = adapterReminderLanguage(prop.get(0).getMeta_value());

            String format = getResource().getString(R.string.format_cParser_reminder_simple);
            return FormatUtil.msgChoiceFormat(format, reminderType, isPayloadBlank ? 0 : 1, payload);
        } else if (size > 1) {
            String resultLeftPart = "";
            String format = getResource().getString(R.string.format_cParser_reminder_props_simple);
            // Every prop except the last is folded into resultLeftPart: each pass formats the text
            // built so far together with the next localized type, starting from "".
            for (int i = 0; i < size - 1; i++) {
                String reminderType = adapterReminderLanguage(prop.get(i).getMeta_value());
                resultLeftPart = String.format(format, resultLeftPart, reminderType);
            }

            // The first pass formats against an empty left part, so the text starts with whatever
            // the format puts before the first type; one character is cut when Utility.isChinese()
            // is true, two otherwise.
            if (Utility.isChinese()) {
                resultLeftPart = resultLeftPart.substring(1);
            } else {
                resultLeftPart = resultLeftPart.substring(2);
            }

            // The last type stays separate so the complex format can join it to the rest; for
            // props diaper, wipe, sunscreen, the left part is built from diaper and wipe and the
            // right part is sunscreen.
            String reminderRightPart = prop.get(size - 1).getMeta_value();
            String rPart = adapterReminderLanguage(reminderRightPart);

            format = getResource().getString(R.string.format_cParser_reminder_props_complex);
            return FormatUtil.msgChoiceFormat(format, resultLeftPart, rPart, isPayloadBlank ? 0 : 1, payload);
        }

        return payload;
    }

    /**
     * Maps "diaper", "wipe", "clothing" and "sunscreen" (any case) to localized labels; empty or
     * null gives "", and other values pass through unchanged.
     */
    private static String adapterReminderLanguage(String reminderType) {
        if (TextUtils.isEmpty(reminderType))
            return "";

        if (reminderType.equalsIgnoreCase("diaper")) {
            reminderType = getResource().getString(R.string.layout_reminder_rb_diaper);
        } else if (reminderType.equalsIgnoreCase("wipe")) {
            reminderType = getResource().getString(R.string.layout_reminder_rb_wipe);
        } else if (reminderType.equalsIgnoreCase("clothing")) {
            reminderType = getResource().getString(R.string.layout_reminder_rb_clothing);
        } else if (reminderType.equalsIgnoreCase("sunscreen")) {
            reminderType = getResource().getString(R.string.layout_reminder_rb_sunscreen);
        }
        return reminderType;
    }

    private static String getActivityPayLoad(Parseable note) {
        return note.getPayload();
    }

    private static String getDiaperPayLoad(Parseable note) {

        String payload = note.getPayload();
        // The time is shown only when the from date yields an hour and minute; otherwise an empty
        // string takes its place.
        int[] time = DateAndTimeUtility.getHourAndMin(note.getFrom_date());
        List<PropBean> prop = note.getProps();
        // Only the first prop is read as the wet/BM/dry value, so props must hold at least one
        // entry.
        String wetBMValue = prop.get(0).getMeta_value();

        wetBMValue = adapterDiaperLanguage(wetBMValue);

        String sHourMin = "";
        if (time != null)
            sHourMin = DateAndTimeUtility.getAmPmTime(time[0], time[1]);
        // The choice argument is 1 when the payload is empty or null and 0 otherwise.
        return FormatUtil.msgChoiceFormat(getResource().getString(R.string.format_cParser_diaper), sHourMin, wetBMValue, TextUtils.isEmpty(payload) ? 1 : 0, payload);
    }

    /**
     * Maps "Wet", "BM" and "Dry" (any case) to localized labels; empty gives "", and other values
     * are returned as stored.
     */
    private static String adapterDiaperLanguage(String wetBMValue) {
        if (TextUtils.isEmpty(wetBMValue))
            return "";

        if (wetBMValue.equalsIgnoreCase("Wet")) {
            wetBMValue = getResource().getString(R.string.layout_diaper_rb_wet);
        } else if (wetBMValue.equalsIgnoreCase("BM")) {
            wetBMValue = getResource().getString(R.string.layout_diaper_rb_bM);
        } else if (wetBMValue.equalsIgnoreCase("Dry")) {
            wetBMValue = getResource().getString(R.string.layout_diaper_rb_dry);
        }
        return wetBMValue;
    }

    private static String getWetPantsPayLoad(Parseable note) {
        String payload = note.getPayload();
        // Same time handling as the diaper builder, but no props are read.
        int[] time = DateAndTimeUtility.getHourAndMin(note.getFrom_date());

        String sHourMin = "";
        if (time != null)
            sHourMin = DateAndTimeUtility.getAmPmTime(time[0], time[1]);

        return FormatUtil.msgChoiceFormat(getResource().getString(R.string.format_cParser_wetPants), sHourMin, TextUtils.isEmpty(payload) ? 1 : 0, payload);
    }

    private static String getNapPayLoad(Parseable note) {

        String payload = note.getPayload();
        String endTime = "";
        String startTime = note.getFrom_date();
        String endDate = note.getTo_date();
        // A missing start or end date returns "" instead of the formatted nap text.
        if (startTime == null || endDate == null)
            return "";
        int[] startHourMin = DateAndTimeUtility.getHourAndMin(startTime);
        int[] endHourMin = DateAndTimeUtility.getHourAndMin(endDate);
        // Utility.calculatePayload builds the duration text from the start and end hour and
        // minute; if either time fails to parse, endTime stays "".
        if (startHourMin != null && endHourMin != null)
            endTime = Utility.calculatePayload(getResource(),
                    startHourMin[0], startHourMin[1], endHourMin[0],
                    endHourMin[1]);
        return FormatUtil.msgChoiceFormat(getResource().getString(R.string.format_nap_final), endTime, TextUtils.isEmpty(payload) ? 1 : 0, payload);
    }

    private static String getPottyPayLoad(Parseable data) {
        String action = "";
        String result = "";
        List<PropBean> prop = data.getProps();
        // Props are scanned by key; a later "action" or "result" entry overwrites an earlier one,
        // and other keys are ignored.
        for (int i = 0; i < prop.size(); i++) {
            PropBean bean = prop.get(i);
            String key = bean.getMeta_key();
            String value = bean.getMeta_value();
            if (key.equals("action")) {
                action = adapterPottyLanguage(value);
            } else if (key.equals("result")) {
                result = adapterPottyLanguage(value);
            }
        }

        int[] time = DateAndTimeUtility.getHourAndMin(data.getFrom_date());
        String sHourMin = "";
        if (time != null)
            sHourMin = DateAndTimeUtility.getAmPmTime(time[0], time[1]);

        // Plain format with time, action and result; any piece not found is an empty string.
        return FormatUtil.format(getResource().getString(R.string.format_cParser_potty), sHourMin, action, result);
    }

    private static String adapterPottyLanguage(String pottyType) {
        if (TextUtils.isEmpty(pottyType))
            return "";
        Resources res = getResource();
        // Matched labels are lowercased before insertion; unmatched values keep the case they were
        // stored with.
        if (pottyType.equalsIgnoreCase("Succeed")) {
            pottyType = res.getString(R.string.layout_potty_rb_succeed).toLowerCase();
        } else if (pottyType.equalsIgnoreCase("Tried")) {
            pottyType = res.getString(R.string.layout_potty_rb_tried).toLowerCase();
        } else if (pottyType.equalsIgnoreCase("Urinated")) {
            pottyType = res.getString(R.string.layout_potty_rb_Urinated).toLowerCase();
        } else if (pottyType.equalsIgnoreCase("BM")) {
            pottyType = res
                    .getString(R.string.layout_potty_rb_BM).toLowerCase();
        }
        return pottyType;
    }

    private static String getMoodPayLoad(Parseable note) {
        List<PropBean> props = note.getProps();
        // Null props return the raw payload; an empty list falls through and gives just the
        // payload, or "" if that is empty too.
        if (props == null) {
            return note.getPayload();
        }

        String result = "";
        // Each mood gets a leading comma; known values become localized labels and others are
        // copied as stored. For Cheerful, Tired with payload "ate well", this builds
        // ",<cheerful>,<tired>,ate well".
        for (PropBean bean : props) {
            if ("Cheerful".equals(bean.getMeta_value())) {
                result += "," + getString(R.string.dialog_mood_cheerful);

            } else if ("Content".equals(bean.getMeta_value())) {
                result += "," + getString(R.string.dialog_mood_content);

            } else if ("Tired".equals(bean.getMeta_value())) {
                result += "," + getString(R.string.dialog_mood_tired);

            } else if ("Sensitive".equals(bean.getMeta_value())) {
                result += "," + getString(R.string.dialog_mood_sensitive);

            } else if ("Curious".equals(bean.getMeta_value())) {
                result += "," + getString(R.string.dialog_mood_curious);

            } else if ("Playful".equals(bean.getMeta_value())) {
                result += "," + getString(R.string.dialog_mood_playful);

            } else if ("Emotional".equals(bean.getMeta_value())) {
                result += "," + getString(R.string.dialog_mood_emotional);

            } else {
                result += "," + bean.getMeta_value();
            }
        }

        // add payload after
        if (!TextUtils.isEmpty(note.getPayload())) {
            result += "," + note.getPayload();
        }

        // Only the first comma, which is the leading one, is removed, giving
        // "<cheerful>,<tired>,ate well" in the example above.
        return result.replaceFirst(",", "");
    }

    /**
     * Reads through the application instance, the same source getResource uses.
     */
    private static String getString(int resId) {
        return GlobalApplication.getInstance().getString(resId);
    }

    private static String getBottlePayLoad(Parseable data) {
        int[] time = DateAndTimeUtility.getHourAndMin(data.getFrom_date());
        List<PropBean> prop = data.getProps();
        String bottleType = "";
        String volumeType = "";

        for (int i = 0; i < prop.size(); i++) {
            PropBean bean = prop.get(i);
            String key = bean.getMeta_key();
            String value = bean.getMeta_value();

            // The portion value is used exactly as stored; for repeated keys the last entry wins.
            if (key.equals("portion")) {
                volumeType = value;
            } else if (key.equals("bottletype")) {
                // "breastmilk" in any case is rewritten to "breast milk" so that the adapter's
                // breast milk case matches it.
                if (value.equalsIgnoreCase("breastmilk")) {
                    value = "breast milk";
                }
                bottleType = adapterBottleLanguage(value);
            }
        }

        String sHourMin = "";
        if (time != null)
            sHourMin = DateAndTimeUtility.getAmPmTime(time[0], time[1]);

        return FormatUtil.format(getResource().getString(R.string.format_cParser_bottle), sHourMin, bottleType, volumeType);
    }

    private static String adapterBottleLanguage(String bottleTypeStr) {
        if (TextUtils.isEmpty(bottleTypeStr))
            return "";

        // Lowercased first, so an unmatched bottle type comes back in lower case.
        bottleTypeStr = bottleTypeStr.toLowerCase();
        Resources res = getResource();
        if (bottleTypeStr.equalsIgnoreCase("breast milk")) {
            bottleTypeStr = res
                    .getString(R.string.layout_food_bottle_rb_breastmilk);
        } else if (bottleTypeStr.equalsIgnoreCase("formula")) {
            bottleTypeStr = res
                    .getString(R.string.layout_food_bottle_rb_formula);
        } else if (bottleTypeStr.equalsIgnoreCase("water")) {
            bottleTypeStr = res
                    .getString(R.string.layout_food_bottle_rb_water);
        } else if (bottleTypeStr.equalsIgnoreCase("milk")) {
            bottleTypeStr = res.getString(R.string.layout_food_bottle_rb_milk);
        } else if (bottleTypeStr.equalsIgnoreCase("juice")) {
            bottleTypeStr = res.getString(R.string.layout_food_bottle_rb_juice);
        }
        return bottleTypeStr;
    }

    private static String getMealPayLoad(Parseable note) {

        String payload = note.getPayload();
        int[] time = DateAndTimeUtility.getHourAndMin(note.getFrom_date());
        String sHourMin = "";
        if (time != null)
            sHourMin = DateAndTimeUtility.getAmPmTime(time[0], time[1]);

        String eathing = "";
        List<PropBean> props = note.getProps();
        // Only the first prop's value is used as the eaten amount; with null or empty props it
        // stays "".
        if (props != null && props.size() > 0) {
            String value = props.get(0).getMeta_value();
            eathing = adapterMealLanguage(value);
        }

        String result = "";
        // When the mapped amount is exactly "refused", the result is formatted without the "()"
        // trimming below.
        if (eathing.equals("refused")) {
            result = FormatUtil.format(getResource().getString(R.string.format_cParser_meal), sHourMin, payload, "refused");
        } else {
            result = FormatUtil.format(getResource().getString(R.string.format_cParser_meal), sHourMin, payload, eathing);

            // A result that ends in "()" has those two characters cut, so "x()" becomes "x".
            if (result != null && result.endsWith("()")) {
                result = result.substring(0, result.length() - 2);
            }
        }
        return result;
    }

    private static String adapterMealLanguage(String eaten) {
        if (TextUtils.isEmpty(eaten))
            return "";

        // Lowercased first, so unmatched values return in lower case; "none" maps to the refused
        // label.
        eaten = eaten.toLowerCase();
        Resources res = getResource();
        if (eaten.equalsIgnoreCase("all")) {
            eaten = res.getString(R.string.layout_note_all);
        } else if (eaten.equalsIgnoreCase("some")) {
            eaten = res.getString(R.string.layout_food_meal_rb_some);
        } else if (eaten.equalsIgnoreCase("most")) {
            eaten = res.getString(R.string.layout_food_meal_rb_most);
        } else if (eaten.equalsIgnoreCase("none")) {
            eaten = res.getString(R.string.layout_food_meal_rb_refuesed);
        }

        return eaten;
    }
}
