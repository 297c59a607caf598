/*
 * Robolectric tests of the attendance statistics screen against a local HttpServer. Before each
 * test a logged-in user is stored whose oaApiDomain points at that server. start() opens
 * AttendanceStatisticsActivity and waits until the request's progress dialog closes; the tests
 * then check views, started screens and the posted form. The server saves each request body in
 * lastForm and answers with whatever answer holds, so a test changes answer before the request it
 * should affect.
 */
package com.selmelia.weike.android.attendancefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmelia.weike.android.R;
import com.selmelia.weike.android.activity.attendance.AttendanceCalendarActivity;
import com.selmelia.weike.android.activity.attendance.AttendanceDetailActivity;
import com.selmelia.weike.android.activity.attendance.AttendanceStatisticsActivity;
import com.selmelia.weike.android.activity.common.CommonWebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticsFragmentTest {
    private HttpServer server;
    private String domain;
    /**
     * Shared between the server thread and the test thread, hence volatile.
     */
    private volatile String answer = answer(false);
    private volatile String lastForm;
    private Activity activity;

    /** currDate is 2024-03-15, the late day 2024-03-05. */
    private static String answer(boolean buttonShow) {
        // Five ring entries with names only; substring(1) later drops the leading comma.
        String rings = "";
        for (String name : new String[]{"正常", "迟到", "早退", "缺卡", "旷工"}) {
            rings += ",{'name':'" + name + "'}";
        }
        // Single quotes become double quotes at the end; there are three remarks, the third empty,
        // and two irregular kinds, the second without days.
        return ("{'success':true,'resultData':{'currDate':1710504000000,'groupName':'一组','buttonShow':" + buttonShow
                + ",'attCounts':[" + rings.substring(1) + "],'attRemarkCounts':[{'name':'请假','flag':1},{'name':'出差'},{}],"
                + "'attAbnormalInfos':[{'name':'迟到','attInfos':[{'attendanceDate':1709640000000,'weekDayStr':'星期二','timeStr':'08:40'}]},"
                + "{'name':'早退','attInfos':[]}]}}").replace('\'', '"');
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below into domain.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastForm = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        domain = "http://127.0.0.1:" + server.getAddress().getPort();
        // headIcon is a file URI in the source tree, so the avatar loads without network; commit
        // writes before the activity reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("loginedUser", ("{'nickName':'王老师','headIcon':'"
                + Paths.get("src/main/res/drawable/icon_head_arrow_up.png").toUri() + "','oaApiDomain':'" + domain + "','syncUserId':'t01','ticket':'tk'}").replace('\'', '"')).commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(AttendanceStatisticsActivity.class).setup().get();
        // The latest dialog is the request's progress dialog, which closes only after the reply is
        // handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, each running due main-looper tasks so
        // results get delivered; after that, done must hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private String text(int id) {
        return text(activity.findViewById(id));
    }

    /**
     * The child-th view inside the item-th child of the view with that id.
     */
    private View child(int id, int item, int child) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(item)).getChildAt(child);
    }

    private void idle(long millis) {
        // Advances the paused main looper's clock, which SystemClock follows, and runs the tasks
        // that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Builds the activity from the intent the statistics screen started last, taking it off the
     * queue.
     */
    private <T extends Activity> T started(Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /**
     * The resource id the title's right-hand drawable was made from, or 0 when there is none.
     */
    private int arrow() {
        Drawable drawable = ((TextView) activity.findViewById(R.id.title)).getCompoundDrawables()[2];
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void opensTheScreenWithTheServersMonth() throws Exception {
        start();
        // The first request posts only the ticket and the user id, with no month or year.
        assertEquals("ticket=tk&syncUserId=t01", lastForm);
        assertEquals("王老师", text(R.id.att_stat_name));
        assertEquals("一组", text(R.id.att_stat_group));
        assertEquals("2024年03月", text(R.id.att_stat_time_selet));
        assertEquals("正常", text(child(R.id.att_stat_1st_area, 0, 1)));
        assertEquals("旷工", text(child(R.id.att_stat_1st_area, 4, 1)));
        // Three remarks are padded to four cells; flag 1 enables a cell, an empty name shows "".
        Adapter remarks = ((AdapterView<?>) activity.findViewById(R.id.att_stat_2nd_area)).getAdapter();
        assertEquals(4, remarks.getCount());
        assertTrue(remarks.getView(0, null, null).findViewById(R.id.name).isEnabled());
        assertFalse(remarks.getView(1, null, null).findViewById(R.id.num).isEnabled());
        assertEquals("", text(remarks.getView(2, null, null).findViewById(R.id.name)));
        assertEquals(View.GONE, remarks.getView(3, null, null).findViewById(R.id.name).getVisibility());
        // Only kinds with days get a section; 早退, which has none, gets no section.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.att_stat_abnormal_root)).getChildCount());
        assertEquals("迟到", text(child(R.id.att_stat_abnormal_root, 0, 0)));
        AdapterView<?> rows = (AdapterView<?>) child(R.id.att_stat_abnormal_root, 0, 1);
        // The late day reads as the date, the weekday in full-width brackets, then the time.
        assertEquals("2024年03月05日（星期二）08:40", text(rows.getAdapter().getView(0, null, null)));
        // With buttonShow false the title shows no arrow and takes no clicks.
        assertEquals(0, arrow());
        assertFalse(activity.findViewById(R.id.title).hasOnClickListeners());
        // The avatar arrives asynchronously from the file URI.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.att_stat_icon)).getDrawable() != null);
    }

    @Test
    public void failedRequestShowsTheMessageAndFillsNothing() throws Exception {
        // A failed reply: the toast shows its message and the group stays empty.
        answer = "{\"success\":false,\"message\":\"无此用户\"}";
        start();
        assertEquals("无此用户", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.att_stat_group));
    }

    @Test
    public void returnButtonFinishes() throws Exception {
        start();
        activity.findViewById(R.id.returnBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picksAnotherMonth() throws Exception {
        start();
        activity.findViewById(R.id.att_stat_time_selet).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) shadowOf(dialog).getView();
        // Index 0 is March 2024 and each index goes one month back, so index 11 is April 2023.
        assertEquals("2023年4月", picker.getDisplayedValues()[11]);
        picker.setValue(1);
        // Renaming the group lets the wait below see when the new reply has arrived.
        answer = answer.replace("一组", "二组");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(R.id.att_stat_group).equals("二组"));
        assertEquals("2024年2月", text(R.id.att_stat_time_selet));
        // A picked month adds month and year to the form, and the title drops the leading zero.
        assertEquals("ticket=tk&syncUserId=t01&month=2&year=2024", lastForm);
    }

    @Test
    public void rightButtonOpensTheCalendarOfTheMonth() throws Exception {
        start();
        activity.findViewById(R.id.rightBtn).performClick();
        // The calendar receives currDate's month and titles itself the same way.
        assertEquals("2024年03月", started(AttendanceCalendarActivity.class).getTitle());
    }

    @Test
    public void abnormalRowOpensTheDay() throws Exception {
        start();
        ((AdapterView<?>) child(R.id.att_stat_abnormal_root, 0, 1)).performItemClick(null, 0, 0);
        assertEquals("2024年03月05日", started(AttendanceDetailActivity.class).getTitle());
    }

    @Test
    public void permittedTitleOpensTeacherAttendance() throws Exception {
        answer = answer(true);
        start();
        View title = activity.findViewById(R.id.title);
        // buttonShow true gives the title a down arrow and makes it clickable.
        assertEquals(R.drawable.icon_head_arrow_down, arrow());
        title.performClick();
        assertTrue(popup().isShowing());
        assertEquals(R.drawable.icon_head_arrow_up, arrow());
        // forGround turns visible only once the looper runs on, here for 50 ms.
        idle(50);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.forGround).getVisibility());
        // A second tap right away is ignored; a later one closes the popup and resets the arrow.
        title.performClick();
        assertTrue(popup().isShowing());
        // One second of looper time clears the minimum gap between taps, so this tap closes the
        // popup.
        idle(1000);
        title.performClick();
        assertFalse(popup().isShowing());
        assertEquals(R.drawable.icon_head_arrow_down, arrow());
        assertEquals(View.GONE, activity.findViewById(R.id.forGround).getVisibility());

        // Another second, so the reopening tap is not ignored.
        idle(1000);
        title.performClick();
        // The teacher entry opens the web page built from oaApiDomain, the user id and two flags.
        popup().getContentView().findViewById(R.id.teacherTv).performClick();
        ViewGroup content = started(CommonWebViewActivity.class).findViewById(android.R.id.content);
        assertEquals(domain + "/remote/openapi/office/teacherAttendance?hideRightButton=1&syncUserId=t01&customReturn=1",
                shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
