/*
 * Runs the teacher's event screens end to end under Robolectric, against a backend that setUp
 * seeds with one teacher, one center with one class, and two children, only the first of whom has
 * a parent account. The helpers chain the screens. openList starts the list and waits for it to
 * settle. fill walks the editor and the family picker and hands the picker's result back to the
 * editor by hand. publish adds the tap on the publish button, and openDetail opens an event's
 * detail from its row. Each next activity is started from the intent the previous one fired, so
 * every screen stays reachable as an object for the assertions on counts, conflicts, files and
 * picker state.
 */
package com.lg.newbackend.ui.view.events;

import static com.lg.newbackend.ui.view.sign.ScreenRunner.findText;
import static com.lg.newbackend.ui.view.sign.ScreenRunner.showing;
import static com.lg.newbackend.ui.view.sign.ScreenRunner.start;
import static com.lg.newbackend.ui.view.sign.ScreenRunner.waitForNextActivity;
import static com.lg.newbackend.ui.view.sign.ScreenRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.Event;
import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.bean.event.SelectChildSchoolBean;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.adapter.event.EventListAdapter;
import com.lg.newbackend.ui.adapter.event.SelectChildAdapter;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import backend.BackendServer;

/**
 * Events of the teacher, against the backend stand-in: created with their time and families,
 * listed, shown with the parents' answers, a reminder to the families who have not opened them,
 * the results sheet downloaded; an end before the start and a time conflict stop the save.
 * Events belong to the us flavour (GetGroCenClaStuService loads nothing in the cn one).
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void setUp() throws Exception {
        // Only the first child has a parent account. The counts asserted below, such as two
        // children without a response at first, start from these two children.
        ScreenRunner.serve("{\"accounts\":[{\"email\":\"teacher@example.com\",\"password\":\"secret1\",\"display_name\":\"Ann Lee\"}],"
                + "\"centers\":[{\"name\":\"Sunny Days\",\"classes\":[{\"name\":\"Butterflies\",\"children\":["
                + "{\"first_name\":\"Mia\",\"last_name\":\"Chen\",\"parents\":[{\"email\":\"parent@example.com\","
                + "\"password\":\"secret1\",\"first_name\":\"Pat\",\"last_name\":\"Chen\"}]},"
                + "{\"first_name\":\"Leo\",\"last_name\":\"Wu\"}]}]}]}");
        // urlProps is a private static Properties of PropertyUtil. Reflection sets its region to
        // us before signing in, which selects the flavour in which events load.
        Field props = PropertyUtil.class.getDeclaredField("urlProps");
        props.setAccessible(true);
        ((Properties) props.get(null)).setProperty("region", "us");
        ScreenRunner.signInToClasses();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static EventListAct openList() throws Exception {
        final EventListAct list = start(EventListAct.class, new Intent());
        // The list is settled when the loading status view is gone or the empty view shows; the
        // empty view is what appears before any event exists.
        waitUntil(() -> list.findViewById(R.id.rl_page_status).getVisibility() == View.GONE
                || list.findViewById(R.id.rl_event_empty).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Fills a new event on 06/01/2030 from 10:00 to the given hour for all of Sunny Days. */
    private static EventEditAct fill(EventListAct list, String name, int toHour) throws Exception {
        // title_right1 is the list's add button. The editor is started from the intent it fired,
        // because Robolectric records started activities without launching them.
        list.findViewById(R.id.title_right1).performClick();
        EventEditAct edit = start(EventEditAct.class, waitForNextActivity(list));
        ((EditText) edit.findViewById(R.id.et_event_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_dec)).setText("Bring a hat.");
        ((EditText) edit.findViewById(R.id.tv_show_address)).setText("City park");
        ((android.widget.DatePicker) edit.findViewById(R.id.from_date)).updateDate(2030, 5, 1);
        ((android.widget.TimePicker) edit.findViewById(R.id.from_time)).setHour(10);
        // DatePicker months count from 0, so month 5 above is June, which later shows as
        // 06/01/2030. Tapping the end switch lets the end picker take the hour.
        edit.findViewById(R.id.rl_to_time_on_off).performClick();
        ((android.widget.TimePicker) edit.findViewById(R.id.to_time)).setHour(toHour);

        // The picker's result is passed back with receiveResult, using the picker's result code
        // and intent, as the framework would when the picker finishes.
        edit.findViewById(R.id.rl_select_parents).performClick();
        Intent pick = waitForNextActivity(edit);
        final SelectChildAct families = start(SelectChildAct.class, pick);
        final RecyclerView centers = families.findViewById(R.id.rv);
        waitUntil(() -> centers.getChildCount() > 0);
        // Ticking the first-level box of the first row chooses the whole center, so the editor's
        // families label shows the center's name.
        centers.getChildAt(0).findViewById(R.id.iv_select_level1).performClick();
        families.findViewById(R.id.title_right1).performClick();
        shadowOf(edit).receiveResult(pick, shadowOf(families).getResultCode(), shadowOf(families).getResultIntent());
        assertEquals("Sunny Days", text(edit, R.id.tv_families));
        // The editor's title button checks the times and opens the publish window; an end before
        // the start shows a toast instead, which callers check.
        edit.findViewById(R.id.title_right1).performClick();
        return edit;
    }

    private static EventEditAct publish(EventListAct list, String name, int toHour) throws Exception {
        EventEditAct edit = fill(list, name, toHour);
        // The save then runs against the server, and the editor finishes once it succeeds, which
        // callers wait for with isFinishing.
        edit.tvPublishDetail.performClick();
        return edit;
    }

    private static List<Event> events(EventListAct list) {
        // Reads the adapter's data rather than the laid-out rows, so the count covers every event
        // the list holds.
        return ((EventListAdapter) ((RecyclerView) list.findViewById(R.id.rv_event)).getAdapter()).getData();
    }

    private static EventsDetailAct openDetail(EventListAct list, String name) throws Exception {
        RecyclerView rows = list.findViewById(R.id.rv_event);
        // Only rows currently laid out are searched, and every row that shows the name is clicked.
        // The detail is then started from the fired intent and waited on until it shows RSVP
        // details.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (findText(rows.getChildAt(i), name) != null) {
                rows.getChildAt(i).performClick();
            }
        }
        return showing(start(EventsDetailAct.class, waitForNextActivity(list)), "RSVP details");
    }

    @Test
    public void aCreatedEventCountsTheAnswersRemindsTheFamiliesAndDownloadsItsResults() throws Exception {
        final EventEditAct edit = publish(openList(), "Spring picnic", 12);
        waitUntil(edit::isFinishing);
        EventListAct list = showing(openList(), "Spring picnic");
        // 10:00 to 12:00 on the date that fill set, in the list's 12-hour format.
        assertNotNull(findText(list.getWindow().getDecorView(), "06/01/2030 10:00 AM ~ 12:00 PM"));
        EventsDetailAct detail = openDetail(list, "Spring picnic");
        assertEquals("City park", text(detail, R.id.tv_event_add));
        assertEquals("2", text(detail, R.id.tv_no_response));

        String mia = null;
        // Looks up the first child's server id in the first center's first class, because the rsvp
        // call needs that id.
        for (EventDetail.StatisticsBeanX.StatisticsBean.EventDetailBean child
                : detail.eventDetail.getStatistics().get(0).getStatistics().get(0).getEventDetail()) {
            if ("Mia Chen".equals(child.getChildName())) {
                mia = child.getChildId();
            }
        }
        // The first child answers Yes directly on the server. The detail is then reopened so it
        // loads the new counts: one yes, one without response, and one opened.
        assertTrue(BackendServer.start(8585).rsvp(detail.eventDetail.getId(), mia, "Yes", false, "See you"));
        detail = openDetail(showing(openList(), "Spring picnic"), "Spring picnic");
        assertEquals("1", text(detail, R.id.tv_yes));
        assertEquals("1", text(detail, R.id.tv_no_response));
        assertEquals("1", text(detail, R.id.tv_opened_come));

        detail.findViewById(R.id.ll_detail).performClick();
        // The answers screen is waited on until the second child's name shows in it.
        final RSPV2Act answers = showing(start(RSPV2Act.class, waitForNextActivity(detail)), "Leo Wu");
        answers.findViewById(R.id.tv_invite).performClick();
        View reminder = answers.popWindowNotice.getContentView();
        // The reminder window's count is 1 at this point, after one of the two children has
        // answered.
        assertEquals("1", ((TextView) reminder.findViewById(R.id.tv_num)).getText().toString());
        ((EditText) reminder.findViewById(R.id.et_msg)).setText("Please answer by Friday.");
        reminder.findViewById(R.id.tv_pop_invite).performClick();
        waitUntil(() -> answers.getString(R.string.invitation_success).equals(ShadowToast.getTextOfLatestToast()));

        // The title button of the answers screen downloads the results sheet. Success is read from
        // the toast, and the file is then expected in PdfCache under the event's name.
        answers.findViewById(R.id.title_right1).performClick();
        waitUntil(() -> answers.getString(R.string.down_success_send_email).equals(ShadowToast.getTextOfLatestToast()));
        File sheet = new File(Environment.getExternalStorageDirectory(), "LearningGenie/PdfCache/Spring picnic.pdf");
        // ISO-8859-1 maps each byte to exactly one char, so the %PDF header bytes compare as text.
        assertTrue(new String(Files.readAllBytes(sheet.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void theOnlyClassOfALaterSchoolOpensItsAnswers() throws Exception {
        final EventEditAct edit = publish(openList(), "Spring picnic", 12);
        waitUntil(edit::isFinishing);
        EventsDetailAct detail = openDetail(showing(openList(), "Spring picnic"), "Spring picnic");
        // An empty center is inserted at index 0. The tap must pass over it and open the only
        // class of the next center, which is checked through the started screen's group id.
        EventDetail.StatisticsBeanX empty = new EventDetail.StatisticsBeanX();
        empty.setCenterName("Rainbow");
        empty.setStatistics(new ArrayList<>());
        detail.eventDetail.getStatistics().add(0, empty);
        detail.findViewById(R.id.ll_detail).performClick();
        Intent answers = waitForNextActivity(detail);
        assertEquals(RSPV2Act.class.getName(), answers.getComponent().getClassName());
        assertEquals(detail.eventDetail.getStatistics().get(1).getStatistics().get(0).getGroupId(),
                start(RSPV2Act.class, answers).getClassRoom().getGroupId());
    }

    @Test
    public void anAttachmentWithoutAnExtensionIsDownloadedWhenTapped() throws Exception {
        final EventEditAct edit = publish(openList(), "Spring picnic", 12);
        waitUntil(edit::isFinishing);
        final EventsDetailAct detail = openDetail(showing(openList(), "Spring picnic"), "Spring picnic");
        EventDetail.AnnexMediasBean menu = new EventDetail.AnnexMediasBean();
        menu.setFileName("Lunch menu");
        // The event's QR code value serves as the attachment's public url, and the file name has
        // no extension.
        menu.setPublic_url(detail.eventDetail.getQRCode());
        detail.eventDetail.setAnnexMedias(new ArrayList<>(Collections.singletonList(menu)));
        // fillData redraws the detail from the changed bean, so the attachment row appears.
        detail.fillData(detail.eventDetail);
        ScreenRunner.tap(showing(detail, "Lunch menu").getWindow().getDecorView(), "Lunch menu");
        // The first tap opens popFile, and the tap on its entry starts the download. The test ends
        // once the saved file has bytes and the progress dialog is closed.
        waitUntil(() -> findText(detail.popFile.getContentView(), "Lunch menu") != null);
        ScreenRunner.tap(detail.popFile.getContentView(), "Lunch menu");
        File saved = new File(Environment.getExternalStorageDirectory(), "LearningGenie/PdfCache/Lunch menu");
        waitUntil(() -> saved.length() > 0 && !detail.progressDialog.isShowing());
    }

    @Test
    public void anEditedEventKeepsItsEndTimeWhenTheEndIsOpened() throws Exception {
        final EventEditAct first = publish(openList(), "Spring picnic", 12);
        waitUntil(first::isFinishing);
        EventsDetailAct detail = openDetail(showing(openList(), "Spring picnic"), "Spring picnic");
        // Opens the editor in edit mode with the saved detail serialised to JSON, the center name
        // as the families label, an empty JSON list and false.
        EventEditAct.startEventEditAct(detail, EventEditAct.TYPE_EDIT,
                new com.google.gson.Gson().toJson(detail.eventDetail), "Sunny Days", "[]", false);
        EventEditAct edit = start(EventEditAct.class, waitForNextActivity(detail));
        edit.findViewById(R.id.rl_to_time_on_off).performClick();
        // The end must still read 12:00 PM after the end switch is tapped. The assertion's message
        // shows the actual text if it fails.
        assertTrue(text(edit, R.id.tv_to_time), text(edit, R.id.tv_to_time).endsWith("12:00 PM"));
    }

    @Test
    public void anEndBeforeTheStartIsRefusedBeforeAnyRequest() throws Exception {
        // An end hour of 9 lies before the 10:00 start, so fill's last tap trips the time check.
        EventEditAct edit = fill(openList(), "Spring picnic", 9);
        assertEquals(edit.getString(R.string.event_select_time_error), ShadowToast.getTextOfLatestToast());
        // The publish window never opened, so nothing could be saved.
        assertFalse(edit.detailWindow.isShowing());
    }

    @Test
    public void anOverlappingEventIsSavedOnlyAfterTheConflictIsConfirmed() throws Exception {
        EventEditAct first = publish(openList(), "Spring picnic", 12);
        waitUntil(first::isFinishing);

        // 10:00 to 11:00 on the same day overlaps the first event's 10:00 to 12:00, so the editor
        // shows popWindowTimeRemind naming the first event.
        final EventEditAct second = publish(openList(), "Art show", 11);
        waitUntil(() -> second.popWindowTimeRemind != null);
        View conflict = second.popWindowTimeRemind.getContentView();
        assertNotNull(findText(conflict, "Spring picnic"));
        // Until the conflict is confirmed, the list still holds only the first event.
        assertEquals(1, events(showing(openList(), "Spring picnic")).size());

        // Confirming saves the event anyway, after which the editor finishes and the list holds
        // both events.
        conflict.findViewById(R.id.tv_confirm).performClick();
        waitUntil(second::isFinishing);
        assertEquals(2, events(showing(openList(), "Art show")).size());
    }

    @Test
    public void aSchoolWithOneChosenChildShowsAsPartlyChosenWhenPickedAgain() throws Exception {
        EventListAct list = openList();
        list.findViewById(R.id.title_right1).performClick();
        EventEditAct edit = start(EventEditAct.class, waitForNextActivity(list));
        edit.findViewById(R.id.rl_select_parents).performClick();
        Intent pick = waitForNextActivity(edit);
        SelectChildAct families = start(SelectChildAct.class, pick);
        final RecyclerView rows = families.findViewById(R.id.rv);
        // The picker opens collapsed: tapping the center shows its class, and tapping the class
        // shows its children.
        waitUntil(() -> findText(rows, "Sunny Days") != null);
        ScreenRunner.tap(rows, "Sunny Days");
        waitUntil(() -> findText(rows, "Butterflies") != null);
        ScreenRunner.tap(rows, "Butterflies");
        waitUntil(() -> findText(rows, "Mia Chen") != null);
        ((View) findText(rows, "Mia Chen").getParent()).findViewById(R.id.iv_select_level3).performClick();
        // Only the first child's third-level box is ticked, so the families label names that child
        // alone.
        families.findViewById(R.id.title_right1).performClick();
        shadowOf(edit).receiveResult(pick, shadowOf(families).getResultCode(), shadowOf(families).getResultIntent());
        assertEquals("Mia Chen", text(edit, R.id.tv_families));

        // When the picker opens again, the center entry must carry HAS_SELECT, the partly chosen
        // state, because only one of its children is chosen.
        edit.findViewById(R.id.rl_select_parents).performClick();
        final RecyclerView again = start(SelectChildAct.class, waitForNextActivity(edit)).findViewById(R.id.rv);
        waitUntil(() -> again.getChildCount() > 0);
        SelectChildSchoolBean school = (SelectChildSchoolBean) ((SelectChildAdapter) again.getAdapter()).getData().get(0);
        assertEquals(SelectChildAdapter.HAS_SELECT, school.getSelect());
    }
}
