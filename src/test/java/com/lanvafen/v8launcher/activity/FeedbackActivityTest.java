/*
 * Checks FeedbackActivity as opened from the settings screen's feedback entry, with the Server
 * rule routing HTTP calls to a local server. Rows alternate: even positions are the user's
 * messages in the left holder and odd positions are replies in the right holder, which is how
 * row() picks the view. The tests cover a message pushed and its reply shown after a pull, an
 * empty message that is refused without a request, and a failed push marked unsent. The last test
 * checks that a recycled row for an empty message shows no old text.
 */
package com.lanvafen.v8launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Feedback sent from the settings screen, and the replies pulled back. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public final TestHost.Server server = new TestHost.Server();
    private ActivityController<FeedbackActivity> controller;
    private FeedbackActivity activity;

    @Before
    public void setUp() {
        OSSettingActivity settings = Robolectric.buildActivity(OSSettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_feedback).performClick();
        // The activity is built from the intent the settings click recorded, so it starts exactly
        // as that click would start it.
        controller = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.feedback_edittext)).setText(text);
        activity.findViewById(R.id.feedback_send).performClick();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.feedback_list);
    }

    private String row(int i) {
        return row(i, null);
    }

    /**
     * Asks the adapter for row i, optionally reusing a view, and reads the holder that matches i's
     * parity. For example, row(1) reads content_tv_right_holder.
     */
    private String row(int i, View recycled) {
        View view = list().getAdapter().getView(i, recycled, list());
        return ((TextView) view.findViewById(i % 2 == 0 ? R.id.content_tv_left_holder : R.id.content_tv_right_holder)).getText().toString();
    }

    @Test
    public void sentFeedbackReachesTheServerAndItsReplyShowsAfterThePull() {
        send("The weather page shows the wrong city");
        // The sent message adds one row once the push has been handled, and exactly one push has
        // reached the server.
        TestHost.idleUntil(() -> list().getAdapter().getCount() == 1);
        assertEquals(1, server.get().requestCount("/api/feedback/push"));

        controller.pause();
        // While the activity is paused, the test waits for more than one pull and for the stored
        // feedback_content to contain the server's reply text.
        TestHost.idleUntil(() -> server.get().requestCount("/api/feedback/pull") > 1 && activity.getSharedPreferences("TrineaAndroidCommon2", 0).getString("feedback_content", "").contains("city manager"));
        controller.resume();
        // After the resume, the list shows two rows: the message at 0 and the reply at 1.
        TestHost.idleUntil(() -> list().getAdapter().getCount() == 2);
        assertEquals("The weather page shows the wrong city", row(0));
        assertTrue(row(1), row(1).contains("city manager"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        send("");
        // The toast is posted rather than shown at once, so the test waits for it before reading
        // its text.
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.feedback_empty_text), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.get().requestCount("/api/feedback/push"));
    }

    @Test
    public void feedbackTheServerCannotTakeIsMarkedUnsent() {
        // With the server stopped, the push fails, but the message still becomes a row.
        server.get().stop();
        send("Boost is slow");
        TestHost.idleUntil(() -> list().getAdapter().getCount() == 1);
        assertEquals(activity.getString(R.string.feedback_send_failed), ShadowToast.getTextOfLatestToast());
        View row = list().getAdapter().getView(0, null, list());
        // The icon in the left holder is what marks row 0 as unsent.
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_iv_left_holder).getVisibility());
    }

    @Test
    public void aRowReusedForAnEmptyMessageKeepsNoOtherText() {
        // Letting the activity's own calls end first keeps their callbacks from running after the
        // prefs are written below.
        TestHost.idleUntilRequestsEnd();
        // Each entry yields two rows, a message and a reply, so these two entries give four rows.
        // The second entry is all empty.
        SharedPrefs.saveString(activity, "feedback_content", "{\"data\":["
                + "{\"status\":1,\"feedback_content\":\"Boost is slow\",\"reply_content\":\"Fixed in 2.1\"},"
                + "{\"status\":1,\"feedback_content\":\"\",\"reply_content\":\"\"}]}");
        // A new activity is needed because the list is loaded from the stored content at setup.
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TestHost.idleUntil(() -> list().getAdapter().getCount() == 4);
        assertEquals("Fixed in 2.1", row(1));
        for (int i = 2; i < 4; i++) {
            // Rows 2 and 3 reuse the views of rows 0 and 1, which have the same parity and already
            // show "Boost is slow" and "Fixed in 2.1". An empty result proves the old text was
            // cleared.
            assertEquals("", row(i, list().getAdapter().getView(i - 2, null, list())));
        }
    }
}
