/*
 * Checks the retailer list screen against canned replies from the distributor_retailers endpoint.
 * Each test queues the reply, logs in and builds the activity, then waits for the rows, since
 * loading is asynchronous.
 */
package com.fendeno.emilocker.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fendeno.emilocker.distributor.activity.MyRetailersActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetailersTest extends AppTest {

    /**
     * The status badge is the first child of a row's row_end group.
     */
    private static TextView badge(View row) {
        return (TextView) ((ViewGroup) row.findViewById(R.id.row_end)).getChildAt(0);
    }

    @Test
    public void eachRetailerShowsWithItsStatusBadge() throws Exception {
        answer("Distributor/distributor_retailers", "{\"code\":200,\"data\":["
                + "{\"shop_name\":\"City Mobiles\",\"first_name\":\"Meena\",\"last_name\":\"Patil\",\"mobile\":\"9100000011\","
                + "\"city_name\":\"Pune\",\"state_name\":\"Maharashtra\",\"used_key\":\"12\",\"status\":\"1\"},"
                + "{\"shop_name\":\"Phone Point\",\"first_name\":\"Arun\",\"last_name\":\"Shah\",\"mobile\":\"9100000012\","
                + "\"city_name\":\"Nashik\",\"state_name\":\"Maharashtra\",\"status\":\"0\"}]}");
        logIn();
        MyRetailersActivity screen = Robolectric.buildActivity(MyRetailersActivity.class).setup().get();
        Map<String, String> form = request("Distributor/distributor_retailers");
        assertEquals("7", form.get("distributor_id"));
        assertEquals("tok", form.get("login_token"));
        ViewGroup list = screen.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        // The gathered text has one line per text view, so the full match fixes order, separators
        // and the "City, State" form.
        assertEquals("City Mobiles\nMeena Patil · 9100000011\nPune, Maharashtra · Keys used: 12\nActive\n",
                texts(list.getChildAt(0)));
        // The second retailer has no used_key, so its count shows as 0, and its status "0" reads
        // Inactive.
        assertTrue(texts(list.getChildAt(1)).contains("Keys used: 0\nInactive"));
        assertNotEquals(badge(list.getChildAt(0)).getCurrentTextColor(), badge(list.getChildAt(1)).getCurrentTextColor());
        assertTrue(screen.findViewById(R.id.nav_board).isSelected());
    }

    @Test
    public void noRetailersShowsTheActionRowWhoseButtonLoadsAgain() throws Exception {
        answer("Distributor/distributor_retailers", "{\"code\":200,\"data\":[]}");
        logIn();
        MyRetailersActivity screen = Robolectric.buildActivity(MyRetailersActivity.class).setup().get();
        request("Distributor/distributor_retailers");
        ViewGroup content = screen.findViewById(R.id.content);
        waitFor(() -> texts(content).contains("No retailers yet"));
        // Child 1 of content is the empty-state row, and its last child is the reload button.
        ViewGroup row = (ViewGroup) content.getChildAt(1);
        ((Button) row.getChildAt(row.getChildCount() - 1)).performClick();
        // A second request to the same endpoint shows that the button started a new fetch.
        request("Distributor/distributor_retailers");
    }
}
