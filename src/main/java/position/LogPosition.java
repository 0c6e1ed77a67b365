/*
 * Shows logged positions on a Google map for a chosen time window. Two buttons hold the start and
 * end times as "yyyy-MM-dd HH:mm" text, which the user edits through date and time picker dialogs.
 * The search button checks both times and passes the same text to a database query that runs in a
 * background task. When the query returns, the code draws a marker for each position, a red
 * polyline joining them in list order, and an optional home circle. The map arrives later through
 * onMapReady, so drawing is skipped until mMap is set. A second button deletes all stored
 * positions in the background and clears the map, and both tasks share one progress dialog.
 */
package position;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TimePicker;

import androidhive.androidsqlite.DatabaseHandler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.crash.FirebaseCrash;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.support.help.tracker.App;
import com.support.help.tracker.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LogPosition extends AppCompatActivity implements OnMapReadyCallback {

    private static final String TAG = "LogPosition";

    LatLng pointTest = null;
    /**
     * Holds the average point of the last loaded track. Because the field is static, every
     * instance of this activity shares it.
     */
    static LatLng Place;
    private GoogleMap mMap;
    double latitude = 0;
    double longitude = 0;
    SharedPreferences sharedpreferences;
    DatabaseHandler db = null;
    List<Position> listPosition = null;
    ProgressDialog pDlg = null;
    Resources res = null;
    /**
     * Running sums of the latitudes and longitudes of the loaded positions. They are reset before
     * each load and divided by the count to center the camera.
     */
    double latSomme = 0;
    double lngSomme = 0;
    private Button DateDebut;
    private Button DateFin;
    LatLng point;
    /**
     * Millisecond values parsed from the two buttons. They are used only to reject a start that is
     * later than the end, because the query itself receives the text.
     */
    long DateDebutLong, DateFinLong;
    Position position = null;

    /**
     * Rebuilt in each load's onPreExecute, so a new search does not append to the previous track.
     */
    ArrayList<LatLng> points = null;
    PolylineOptions lineOptions = null;

    ImageButton Search;
    Button clearLog;
    /**
     * Each flag is set while its picker dialog is shown, so repeated taps open at most one dialog
     * per button.
     */
    boolean check_open_DateDebut = false;
    boolean check_open_DateFIN = false;

    private App admobApp;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.log_position_map);
        // Create and launch a wall ad through the App class.
        admobApp = (App) getApplication();
        admobApp.createWallAd();

        FirebaseCrash.logcat(Log.INFO, TAG, "admobApp.createWallAd()");

        //Ads
        mAdView = findViewById(R.id.ad_view);
        // The test device id makes requests from that device count as test ad traffic.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);

        // Preferences file that LoadTraject reads for the home coordinates and the circle radius.
        sharedpreferences = getSharedPreferences("alzheimer",
                Context.MODE_PRIVATE);
        res = getResources();
        // Assigns DateDebut and DateFin, which the search listener reads. It uses res, so res must
        // be set before this call.
        addButtonListener();


        setSupportActionBar(findViewById(R.id.toolbar));
        // Enables the up arrow, which onOptionsItemSelected handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);


		/* Create database */
        db = new DatabaseHandler(getApplicationContext());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later to onMapReady, and mMap stays null until then.
        mapFragment.getMapAsync(this);

        Search= findViewById(R.id.Search);
        Search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A button that still shows its placeholder text means no time was set. The user
                // is warned, and the negated check below skips the search.
                if  ((DateDebut.getText().equals(res.getString(R.string.msg_start_date))) ||
                        (DateFin.getText().equals(res.getString(R.string.msg_end_date))))  {

                    new SweetAlertDialog(LogPosition.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops...")
                            .setContentText(getResources().getString(R.string.msg_check_dates))
                            .show();
                }


                if  (!((DateDebut.getText().equals(res.getString(R.string.msg_start_date))) ||
                        (DateFin.getText().equals(res.getString(R.string.msg_end_date)))))  {

                    // Both texts use the pattern that the picker dialogs write. If parsing fails,
                    // the exception is only printed and the earlier millisecond values stay in
                    // use; these are 0 before the first successful parse.
                    try {
                        String str = DateDebut.getText().toString();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date convertedDate = simpleDateFormat.parse(str);
                        DateDebutLong = convertedDate.getTime();

                        str = DateFin.getText().toString();
                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        convertedDate = simpleDateFormat.parse(str);
                        DateFinLong  = convertedDate.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Equal times pass this check, so a zero-length window is still queried.
                    if (DateDebutLong > DateFinLong) {

                        new SweetAlertDialog(LogPosition.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText(getResources().getString(R.string.msg_start_date)+" > "+
                                        getResources().getString(R.string.msg_end_date))
                                .show();

                    }
                    // Until onMapReady has delivered the map there is nothing to draw on.
                    else if (mMap != null) {
                        // Removes the markers, lines and circles of the previous search before the
                        // new one is drawn.
                        mMap.clear();

                        LoadTraject(DateDebut.getText().toString(), DateFin.getText().toString());
                    }
                }
            }
        });

        clearLog= findViewById(R.id.clearLog);
        clearLog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The deletion runs off the UI thread. The progress dialog is shown before it and
                // dismissed after it, both on the UI thread.
                new AsyncTask<String, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        pDlg.show();
                    }

                    @Override
                    protected String doInBackground(String... params) {
                        db.deleteAllPositions();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        pDlg.dismiss();
                        // The map may not have been delivered yet, so the clear is guarded.
                        if (mMap != null) {
                            mMap.clear();
                        }

                        new SweetAlertDialog(LogPosition.this,SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Information")
                                .setContentText(getResources().getString(R.string.msg_delete_log_position_success))
                                .show();

                    }
                }.execute();
            }
        });


        // Built last in onCreate but used only from click handlers, which cannot run before
        // onCreate returns. The dialog is not cancelable, so it stays up until a task dismisses
        // it.
        pDlg = new ProgressDialog(this);
        pDlg.setMessage(res.getString(R.string.msg_load_data));
        pDlg.setProgressDrawable(this.getWallpaper());
        pDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDlg.setCancelable(false);

    }

    /**
     * Configures the map UI once the map is available.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Storing the map here is what allows the guarded drawing in the search and clear handlers
        // to run.
        mMap = googleMap;
        if (mMap != null) {
            // Get UiSettings
            UiSettings uiSetting = mMap.getUiSettings();
            // Enable zoom controls
            uiSetting.setZoomControlsEnabled(true);
            uiSetting.setCompassEnabled(true);
            uiSetting.setRotateGesturesEnabled(true);
            uiSetting.setTiltGesturesEnabled(true);
            uiSetting.setScrollGesturesEnabled(true);
            uiSetting.setZoomControlsEnabled(true);
            uiSetting.setZoomGesturesEnabled(true);
            uiSetting.setMyLocationButtonEnabled(false);
            // Normal Map
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        }
    }


    /**
     * Loads the positions between two times given as "yyyy-MM-dd HH:mm" text and draws them. The
     * caller must make sure mMap is set, because onPostExecute draws on it without a check. The
     * query result travels from the background thread to onPostExecute through the listPosition
     * field.
     */
    void LoadTraject(final String Debut,final String Fin) {

        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {

                // Runs on the UI thread before the query, so the state from the previous search is
                // reset before anything new is added.
                pDlg.show();
                latSomme = 0;
                lngSomme = 0;
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();
            }

            @Override
            protected String doInBackground(String... params) {
                // Only the database call runs in the background; all map work waits for
                // onPostExecute.
                listPosition = db.getSearchPositions(Debut,Fin);

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // An empty result shows a notice, and the progress dialog is still dismissed at
                // the end.
                if (listPosition.size()<=0) {
                    new SweetAlertDialog(LogPosition.this)
                            .setTitleText(getResources().getString(R.string.msg_no_data_available))
                            .show();
                }

                if (listPosition.size()>0) {
                    for (int i = 0; i < listPosition.size(); i++) {
                        position = listPosition.get(i);

                        // Coordinates are stored as text and are parsed to double here.
                        double lat = Double.parseDouble(position.get_latitude());
                        double lng = Double.parseDouble(position.get_longtitude());

                        latSomme = latSomme + lat;
                        lngSomme = lngSomme + lng;

                        String temps= position.get_temps();


                        pointTest = new LatLng(lat, lng);
                        // Each marker is titled with the position's time text, which appears when
                        // the marker is tapped.
                        mMap.addMarker(new MarkerOptions().position(pointTest).title(temps)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.person)));

                        // Points keep the list order, so the polyline follows the order in which
                        // the database returned the positions.
                        points.add(new LatLng(lat, lng));
                    }
                    lineOptions.addAll(points);
                    lineOptions.width(10);
                    lineOptions.color(Color.RED);
                    mMap.addPolyline(lineOptions);

                    // The camera centers on the plain average of the coordinates; for (48.0, 2.0)
                    // and (48.2, 2.4) that is (48.1, 2.2). The zoom stays at 12 however widely the
                    // points are spread.
                    Place = new LatLng(latSomme / listPosition.size(), lngSomme / listPosition.size());
                    mMap.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(Place, 12.0f));

                    // Switches from the normal map type set in onMapReady to satellite once a
                    // track has been drawn.
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

                    // Home coordinates are stored as strings with a default of "0". If either
                    // coordinate is 0, the home circle and marker are skipped.
                    double latitudeTest = Double.parseDouble(sharedpreferences.getString("latitude", "0"));
                    double longitudeTest = Double.parseDouble(sharedpreferences.getString("longitude", "0"));

                    if (latitudeTest != 0 && longitudeTest !=0) {
                        LatLng pointTest = new LatLng(latitudeTest, longitudeTest);
                        CircleOptions circleOptions = new CircleOptions();
                        circleOptions.center(pointTest);

                        // The radius is in meters and comes from the int preference "rayon", which
                        // defaults to 10 when absent.
                        circleOptions.radius(sharedpreferences.getInt("rayon",10));
                        circleOptions.strokeColor(Color.BLUE);
                        circleOptions.fillColor(Color.parseColor("#500084d3"));
                        circleOptions.strokeWidth(4);
                        mMap.addCircle(circleOptions);

                        mMap.addMarker(new MarkerOptions().position(pointTest).title(res.getString(R.string.msg_home))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.home)));

                    }
                }

                // Reached on both the empty and the non-empty path, so the dialog always closes.
                pDlg.dismiss();
            }
        }.execute();
    }


    /**
     * Sets both buttons to today's date at 07:00 and 23:00. It then attaches listeners that open a
     * date and time picker seeded from the button text. Pressing OK writes the picked value back
     * as "yyyy-MM-dd HH:mm", the pattern the search listener parses.
     */
    public void addButtonListener() {

        // Only the date part of the current time is used; the times are appended below.
        String dateDefaut = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        DateDebut = findViewById(R.id.DateDebut);
        DateDebut.setText(dateDefaut + " 07:00");

        DateDebut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                // Each tap inflates a new picker layout, even when no dialog is shown because one
                // is already open.
                final View dialoglayout = inflater.inflate(R.layout.date_time_layout, null);

                final DatePicker simpleDatePicker = dialoglayout.findViewById(R.id.datePicker1);

                String DateSelect=DateDebut.getText().toString();

                Date date = null;
                // The button text is parsed to seed the pickers, so it must be in the pattern
                // written by the OK handler or by the default above.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    date = simpleDateFormat.parse(DateSelect);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Calendar months are zero-based, which is what DatePicker.updateDate expects.
                simpleDatePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                final TimePicker simpleTimePicker = dialoglayout.findViewById(R.id.timePicker1);
                simpleTimePicker.setCurrentHour(date.getHours());
                simpleTimePicker.setCurrentMinute(date.getMinutes());

                AlertDialog.Builder builder = new AlertDialog.Builder(LogPosition.this);

                builder.setPositiveButton(res.getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        final DatePicker simpleDatePicker = dialoglayout.findViewById(R.id.datePicker1);

                        int day = simpleDatePicker.getDayOfMonth();
                        int month = simpleDatePicker.getMonth();
                        int year = simpleDatePicker.getYear();

                        // Only the month and day are taken from this Date, through the "MM-dd"
                        // format, while the year comes straight from the picker. Both month values
                        // are zero-based, so picker month 2 formats as "03".
                        Date d1 = new Date(year, month, day);

                        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd");
                        String stringDate = DATE_FORMAT.format(d1);

                        final TimePicker simpleTimePicker = dialoglayout.findViewById(R.id.timePicker1);
                        int hour = simpleTimePicker.getCurrentHour();
                        int minute = simpleTimePicker.getCurrentMinute();

                        String hourStr = String.valueOf(hour);
                        String minuteStr = String.valueOf(minute);

                        // Pads each value to two digits: hour 7 and minute 5 give "07:05", which
                        // matches the HH:mm parse pattern.
                        if (hour < 10) {
                            hourStr = "0" + hour;
                        }

                        if (minute < 10) {
                            minuteStr = "0" + minute;
                        }

                        String dateTime = year + "-" + stringDate + " " + hourStr + ":" + minuteStr;

                        DateDebut.setText(dateTime);

                        // Clearing the flag on OK, Cancel, the back key or a touch outside lets
                        // the dialog open again.
                        check_open_DateDebut=false;

                    }
                });
                builder.setNegativeButton(res.getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        check_open_DateDebut=false;
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        check_open_DateDebut=false;
                    }
                });

                // The flag is set before show, so a second tap while the dialog is up does
                // nothing.
                if (!check_open_DateDebut) {
                    check_open_DateDebut=true;
                    builder.setView(dialoglayout);
                    builder.show();
                }

            }

        });

        // Same dialog flow as DateDebut, but it writes DateFin and uses its own flag, so each
        // button can have one dialog open independently.
        DateFin = findViewById(R.id.DateFin);
        DateFin.setText(dateDefaut + " 23:00");

        DateFin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                final View dialoglayout = inflater.inflate(R.layout.date_time_layout, null);

                final DatePicker simpleDatePicker = dialoglayout.findViewById(R.id.datePicker1);

                String DateSelect=DateFin.getText().toString();

                Date date = null;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    date = simpleDateFormat.parse(DateSelect);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                simpleDatePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                final TimePicker simpleTimePicker = dialoglayout.findViewById(R.id.timePicker1);
                simpleTimePicker.setCurrentHour(date.getHours());
                simpleTimePicker.setCurrentMinute(date.getMinutes());

                AlertDialog.Builder builder = new AlertDialog.Builder(LogPosition.this);

                builder.setPositiveButton(res.getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        final DatePicker simpleDatePicker = dialoglayout.findViewById(R.id.datePicker1);

                        int day = simpleDatePicker.getDayOfMonth();
                        int month = simpleDatePicker.getMonth();
                        int year = simpleDatePicker.getYear();

                        // As with the start time, the year comes from the picker and only MM-dd is
                        // taken from this Date.
                        Date d1 = new Date(year, month, day);

                        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd");
                        String stringDate = DATE_FORMAT.format(d1);

                        final TimePicker simpleTimePicker = dialoglayout.findViewById(R.id.timePicker1);
                        int hour = simpleTimePicker.getCurrentHour();
                        int minute = simpleTimePicker.getCurrentMinute();

                        String hourStr = String.valueOf(hour);
                        String minuteStr = String.valueOf(minute);

                        if (hour < 10) {
                            hourStr = "0" + hour;
                        }

                        if (minute < 10) {
                            minuteStr = "0" + minute;
                        }

                        String dateTime = year + "-" + stringDate + " " + hourStr + ":" + minuteStr;

                        DateFin.setText(dateTime);

                        check_open_DateFIN=false;

                    }
                });
                builder.setNegativeButton(res.getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        check_open_DateFIN=false;
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        check_open_DateFIN=false;
                    }
                });

                if (!check_open_DateFIN) {
                    check_open_DateFIN=true;
                    builder.setView(dialoglayout);
                    builder.show();
                }
            }
        });
    }


    /**
     * Every selected menu item, including the up arrow enabled in onCreate, closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
