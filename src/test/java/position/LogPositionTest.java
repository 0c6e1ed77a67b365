/*
 * Tests the LogPosition screen: its start and end buttons with their date-and-time dialogs, the
 * search that draws stored positions on the map, clearing the log, and the up arrow. setUp stores
 * three positions, two on one day and one on the next, before building the activity, then keeps
 * the GoogleMap that getMapAsync hands over. After each action the tests read the map's markers,
 * polylines, circles, camera and map type. AsyncTask work runs inline and idle() drains the main
 * looper, so a search has finished before its checks.
 */
package position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidhive.androidsqlite.DatabaseHandler;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.support.help.tracker.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LogPositionTest {

    private DatabaseHandler db;
    private LogPosition activity;
    private GoogleMap map;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The first two fall in the searched day; the third lies outside every range searched.
        db.addPosition(new Position("10", "20", "2024-05-01 08:00:00", "gps"));
        db.addPosition(new Position("12", "22", "2024-05-01 09:00:00", "gps"));
        db.addPosition(new Position("50", "50", "2024-05-02 08:00:00", "gps"));
        activity = Robolectric.buildActivity(LogPosition.class).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // The tests read map after a search, so they rely on this callback having run by then.
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button button(int id) {
        return (Button) activity.findViewById(id);
    }

    /**
     * Writes the range straight onto the buttons, skipping the dialogs, because the search reads
     * its bounds from the button text.
     */
    private void search(String start, String end) {
        button(R.id.DateDebut).setText(start);
        button(R.id.DateFin).setText(end);
        activity.findViewById(R.id.Search).performClick();
        idle();
    }

    private static SweetAlertDialog alert() {
        // Takes the latest dialog as a SweetAlert; only valid where the last dialog shown is one.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void dateButtonsStartTodayAndTakeThePickedTime() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today + " 07:00", button(R.id.DateDebut).getText().toString());
        // Both buttons start on today's date, formatted yyyy-MM-dd, with 07:00 and 23:00.
        assertEquals(today + " 23:00", button(R.id.DateFin).getText().toString());

        // One dialog at a time, seeded from the button
        button(R.id.DateDebut).performClick();
        button(R.id.DateDebut).performClick();
        // The second click while the dialog is open shows no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker1);
        // The picker starts at hour 7, read from the button's "07:00".
        assertEquals(7, (int) time.getCurrentHour());
        ((DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(2024, 2, 5);
        time.setCurrentHour(9);
        time.setCurrentMinute(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-03-05 09:05", button(R.id.DateDebut).getText().toString());

        // Cancel keeps the text, and the button opens again
        button(R.id.DateFin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(today + " 23:00", button(R.id.DateFin).getText().toString());
        button(R.id.DateFin).performClick();
        // Three dialogs so far: the start one, the cancelled end one and the end one reopened
        // after cancel.
        assertEquals(3, ShadowDialog.getShownDialogs().size());

        // So does the back key, on either button
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        idle();
        button(R.id.DateFin).performClick();
        button(R.id.DateDebut).performClick();
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        idle();
        button(R.id.DateDebut).performClick();
        // Back closes the end dialog; end and start then both open (4 and 5), since the
        // one-at-a-time rule is per button; back closes the start one, and start opens again for
        // 6.
        assertEquals(6, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void searchDrawsThePositionsInRange() {
        // Home latitude, longitude and radius ("rayon") are read from these preferences for the
        // circle and home marker.
        activity.getSharedPreferences("alzheimer", Context.MODE_PRIVATE).edit()
                .putString("latitude", "48.8").putString("longitude", "2.3").putInt("rayon", 25).commit();
        search("2024-05-01 07:00", "2024-05-01 23:00");

        // Three markers: one for each of the two positions in range, then the home marker.
        assertEquals(3, map.markers.size());
        assertEquals("2024-05-01 08:00:00", map.markers.get(0).title);
        assertEquals("2024-05-01 09:00:00", map.markers.get(1).title);
        // The later position's marker uses the person icon.
        assertEquals(R.drawable.person, map.markers.get(1).icon.resourceId);
        assertEquals(1, map.polylines.size());
        // One red polyline joins the two positions in time order.
        assertEquals(2, map.polylines.get(0).points.size());
        assertEquals(Color.RED, map.polylines.get(0).color);
        // The camera centres halfway between the positions: (10 + 12) / 2 = 11 and (20 + 22) / 2 =
        // 21.
        assertEquals(11.0, map.camera.target.latitude, 1e-9);
        assertEquals(21.0, map.camera.target.longitude, 1e-9);
        assertEquals(12.0f, map.camera.zoom, 0);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType);
        for (int id : new int[]{R.id.DateDebut, R.id.DateFin, R.id.Search, R.id.map, R.id.clearLog}) {
            assertTrue(activity.findViewById(id).getHeight() > 0);
        }
        // The home circle and marker
        assertEquals(25.0, map.circles.get(0).radius, 0);
        assertEquals(48.8, map.circles.get(0).center.latitude, 1e-9);
        assertEquals(activity.getString(R.string.msg_home), map.markers.get(2).title);
        assertEquals(R.drawable.home, map.markers.get(2).icon.resourceId);

        // An empty period: a notice, and the map is cleared
        search("2024-05-03 07:00", "2024-05-03 23:00");
        assertEquals(activity.getString(R.string.msg_no_data_available), alert().getTitleText());
        // An empty period shows a notice and clears the map, not keeping the earlier markers.
        assertEquals(0, map.markers.size());
        assertEquals(0, map.polylines.size());
    }

    @Test
    public void startAfterEndIsAnErrorAndSearchesNothing() {
        search("2024-05-01 07:00", "2024-05-01 23:00");
        search("2024-05-02 07:00", "2024-05-01 23:00");
        assertEquals(SweetAlertDialog.ERROR_TYPE, alert().getAlerType());
        // The first search, with no home stored, leaves two markers; the count is unchanged, so
        // the reversed range drew nothing and cleared nothing.
        assertEquals(2, map.markers.size());
    }

    @Test
    public void clearEmptiesTheLogAndTheMap() {
        search("2024-05-01 07:00", "2024-05-01 23:00");
        activity.findViewById(R.id.clearLog).performClick();
        idle();
        // Clear deletes every stored position, empties the map and shows a success alert.
        assertEquals(0, db.gePositionsCount());
        assertEquals(0, map.markers.size());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, alert().getAlerType());
    }

    @Test
    public void upArrowClosesTheScreen() {
        // Selecting android.R.id.home finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
