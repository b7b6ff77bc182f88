/*
 * Tests the contact form. A valid submission stores exactly one message in the backend, with each
 * field under its own key, and then empties the form. Each empty or malformed field stops the
 * submission with its own error, checked in the order the form validates them, and no request is
 * sent.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class ContactUsTest extends AppTestBase {
    private ContactUs page;

    /**
     * Returns the field so one call can both fill it and hand it to submitShows.
     */
    private EditText fill(int id, String text) {
        EditText field = page.findViewById(id);
        field.setText(text);
        return field;
    }

    private void submitShows(EditText field, String error) {
        page.findViewById(R.id.submit).performClick();
        // String.valueOf turns a missing error into the text null, so the assertion fails with a
        // readable value instead of a NullPointerException.
        assertEquals(error, String.valueOf(field.getError()));
    }

    @Test
    public void validFormReachesBackendAndClearsFields() throws Exception {
        page = openFromDrawer(R.id.nav_contact, ContactUs.class);
        // Runs pending main-looper work so the map fragment has its view before it is read.
        ShadowLooper.idleMainLooper();
        TextView map = (TextView) page.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals("Sample Org at 23.33, 75.02\nCamera at 23.33, 75.02, zoom 15", map.getText().toString());

        fill(R.id.fname, "Meera Das");
        fill(R.id.email, "meera@mail.example");
        fill(R.id.mobno, "9812345678");
        fill(R.id.subject, "Pool question");
        fill(R.id.msg, "When does my level change?");
        page.findViewById(R.id.submit).performClick();
        // The success dialog shows that the backend answered, so the stored message is checked
        // only after it.
        waitForDialog("Message submitted successfully !");

        assertEquals(1, server.messages().size());
        Map<String, Object> stored = server.messages().get(0);
        assertEquals("Meera Das", stored.get("name"));
        assertEquals("meera@mail.example", stored.get("email"));
        assertEquals("9812345678", stored.get("no"));
        assertEquals("Pool question", stored.get("subject"));
        assertEquals("When does my level change?", stored.get("message"));
        // All five fields, the message included, must be empty after success.
        for (int id : new int[] {R.id.fname, R.id.email, R.id.mobno, R.id.subject, R.id.msg}) {
            assertEquals("", ((EditText) page.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void eachEmptyOrInvalidFieldShowsItsError() {
        page = Robolectric.buildActivity(ContactUs.class).setup().get();
        // Each submit stops at the first failing field, so the fields are filled one at a time and
        // the expected error moves on to the next one.
        submitShows((EditText) page.findViewById(R.id.fname), "Name is required");
        fill(R.id.fname, "Meera Das");
        submitShows((EditText) page.findViewById(R.id.email), "Email is required");
        submitShows(fill(R.id.email, "meera@mail"), "Invalid Email ID");
        fill(R.id.email, "meera@mail.example");
        submitShows((EditText) page.findViewById(R.id.mobno), "Mobile No is required");
        // Nine digits fail on length, and a leading 5 fails as well; a valid number such as
        // 9812345678 has ten digits and starts with an accepted digit.
        submitShows(fill(R.id.mobno, "981234567"), "Invalid Mobile No");
        submitShows(fill(R.id.mobno, "5812345678"), "Invalid Mobile No");
        fill(R.id.mobno, "9812345678");
        submitShows((EditText) page.findViewById(R.id.subject), "Subject is required");
        fill(R.id.subject, "Pool question");
        submitShows((EditText) page.findViewById(R.id.msg), "Message is required");

        // Idling gives any posted request its chance to go out, so the check below shows that no
        // submission reached the backend.
        ShadowLooper.idleMainLooper();
        assertFalse(server.requests().contains("POST /rc.svc/rest/addmsg"));
    }
}
