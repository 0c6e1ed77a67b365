/*
 * Shows the contacts stored in the local database as a list with a count, lets the user tick rows
 * and delete them, and imports phone contacts whose numbers are not stored yet through a
 * full-screen popup. Every load, delete and import runs in an AsyncTask that shows the shared
 * progress dialog, does the database or content-provider work in doInBackground and rebuilds the
 * list adapter in onPostExecute. Selection mode is entered by a long press or the delete action,
 * and left by the navigation button, a successful delete or onResume; each of these toggles the
 * same four menu items and the add button. An import goes from the options menu through the
 * READ_CONTACTS permission request to get_Contacts, which fills the popup list.
 */
package contact;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidhive.androidsqlite.DatabaseHandler;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crash.FirebaseCrash;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.support.help.tracker.App;
import com.support.help.tracker.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListContact extends AppCompatActivity {
    private static final String TAG = ListContact.class.getSimpleName();
    /**
     * Application object cast to App; onCreate uses it to create the wall ad.
     */
    private App admobApp;
    private AdView mAdView;
    /**
     * Opened in onCreate with the application context; every read, delete and insert in this
     * screen goes through it, from the UI thread and from the background tasks alike.
     */
    DatabaseHandler db = null;
    /**
     * This list is shared by the main list and the background tasks. It is replaced, so keep no
     * reference to an old instance.
     */
    List<Contact> listContact = new ArrayList<Contact>();
    /**
     * The import candidates behind the popup, kept apart from the main list, which onResume may
     * reload while the import runs.
     */
    List<Contact> listContact_import = new ArrayList<Contact>();
    Toolbar toolbar = null;
    ListView listView = null;
    private ArrayAdapter<Contact> listAdapter;
    ImageView imgB = null;
    TextView nbContact = null;
    /**
     * Counter shared by the delete task and the import task: each resets it in onPreExecute,
     * raises it in doInBackground and reads it in onPostExecute to choose between the success
     * dialog and the nothing-done dialog.
     */
    int count_contact_deleted = 0;
    /**
     * Adapter of the import popup's list, assigned in get_Contacts before the popup is shown; the
     * popup rows and the done button read candidates through this field.
     */
    ContactArrayAdapterPopup adapterPopup = null;
    /**
     * Full-screen popup around popUpViewContact; onResume dismisses it if it is showing, and the
     * import's close and done buttons dismiss it.
     */
    PopupWindow mpopupContact = null;
    View popUpViewContact = null;
    /**
     * One spinner dialog shown by every background task in onPreExecute and dismissed in its
     * onPostExecute; it is not cancelable, so the screen is blocked while a task runs.
     */
    ProgressDialog pDlg = null;
    Resources res = null;
    /**
     * Set in onCreateOptionsMenu; the mode switches read it, and onResume checks it for null
     * because it can run before the menu has been created.
     */
    private Menu menu = null;
    /**
     * Written by the import loop for each contact row and only meaningful inside that loop.
     */
    String image_uri = null;
    /**
     * Reused by the import loop for the decoded photo or the default icon of the current phone
     * row.
     */
    Bitmap bitmap = null;
    /**
     * Set in the import task's onPreExecute and used by its doInBackground for the phone-number
     * queries.
     */
    ContentResolver cr = null;
    /**
     * The contacts cursor opened in the import task's onPreExecute and walked and closed in its
     * doInBackground.
     */
    Cursor cur = null;
    /**
     * Request code matched in showRequestPermissionRationale and onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_CONTACT = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Builds the views, the ad, the database handler, the popup, the listeners and the
        // progress dialog; the list itself is first loaded by onResume, which runs after this.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list);
        // Récupérer l'objet global Application
        this.admobApp = (App) this.getApplication();
        // Créer le mur de pub
        this.admobApp.createWallAd();
        FirebaseCrash.logcat(Log.INFO, TAG, "admobApp.createWallAd()");

        mAdView = findViewById(R.id.ad_view);
        // Requests a banner for the ad view; the builder also registers one device to receive test
        // ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);


        // The main list; the popup has its own view with the same id, looked up on
        // popUpViewContact instead.
        listView = findViewById(R.id.listView1);

        db = new DatabaseHandler(this.getApplicationContext());
        res = getResources();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // POPUP
        popUpViewContact = getLayoutInflater().inflate(R.layout.contact_list_popup, null);
        // FILL_PARENT on both sides with focusable true makes the popup cover the screen and take
        // touch and key input while it is shown.
        int width = LinearLayout.LayoutParams.FILL_PARENT;
        int height = LinearLayout.LayoutParams.FILL_PARENT;
        boolean focusable = true;
        mpopupContact = new PopupWindow(popUpViewContact, width, height, focusable);
        mpopupContact.setAnimationStyle(android.R.style.Animation_Dialog);

        // In selection mode the navigation button shows a close icon and action_done is visible;
        // pressing it then restores the normal menu and reloads the list without checkboxes, and
        // in normal mode it closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.findItem(R.id.action_done).isVisible()) {

                    // Leave selection mode
                    menu.findItem(R.id.action_delete).setVisible(true);
                    menu.findItem(R.id.action_importer_).setVisible(true);
                    menu.findItem(R.id.action_done).setVisible(false);
                    menu.findItem(R.id.action_selectionner).setVisible(false);
                    menu.findItem(R.id.action_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    menu.findItem(R.id.action_selectionner).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    getSupportActionBar().setHomeAsUpIndicator(null);
                    // select false and afficher false: every contact unticked, and the rows show
                    // the edit button instead of a checkbox.
                    displayListView(false, false, null, -1, null);
                    imgB.setVisibility(View.VISIBLE);
                } else {
                    // go to previous screen when app icon in action bar is clicked
                    finish();
                }
            }
        });

        nbContact = findViewById(R.id.nbContact);
        imgB = findViewById(R.id.imgB);
        // Opens update_contact without an IdContact extra, unlike the row edit button, which
        // passes the contact's id.
        imgB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListContact.this, update_contact.class);
                startActivity(intent);
            }
        });

        // Item long click
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Acts only in normal mode, detected by action_importer_ being visible; the
                // listener returns true in every case, so the long press is consumed.
                if (menu.findItem(R.id.action_importer_).isVisible()) {
                    // The reload is posted with a 1 ms delay; its onPostExecute ticks the
                    // long-pressed row through view. For example a long press on the third row
                    // passes index 2, so after the reload getItem(2) is selected and that row's
                    // checkbox is checked.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayListView(false, true, null, position, view);
                        }
                    }, 1);
                    // Enter selection mode
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
                    menu.findItem(R.id.action_delete).setVisible(false);
                    menu.findItem(R.id.action_importer_).setVisible(false);
                    menu.findItem(R.id.action_done).setVisible(true);
                    menu.findItem(R.id.action_selectionner).setVisible(true);
                    menu.findItem(R.id.action_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    menu.findItem(R.id.action_selectionner).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                    imgB.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // Built once here and reused by every task; its message comes from the string resources.
        pDlg = new ProgressDialog(this);
        pDlg.setMessage(res.getString(R.string.msg_load_data));
        pDlg.setProgressDrawable(getWallpaper());
        pDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDlg.setCancelable(false);

    }

    /**
     * Reloads listContact from the database, all rows or those matching Filter, sets every
     * selected flag to select, and installs a new ContactArrayAdapter whose afficher flag shows
     * checkboxes when true or edit buttons when false. With index >= 0 the row at index is also
     * selected and v, which must be that row's view, gets its checkbox ticked; v is read only
     * then, so callers pass null together with index -1.
     */
    private void displayListView(final boolean select, final boolean afficher, final String Filter, final int index, final View v) {

        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                pDlg.show();
                // A new list, so the one behind the shown adapter stays whole until it is replaced.
                listContact = new ArrayList<Contact>();
            }

            @Override
            protected String doInBackground(String... params) {
                // Every call in this class passes null, so only getAllContacts runs here.
                if (Filter == null) {
                    listContact = db.getAllContacts();
                } else {
                    listContact = db.getAllContactFilter(Filter);
                }


                // select true comes from the select-all action, so every row arrives ticked; all
                // other callers pass false.
                for (int i = 0; i < listContact.size(); i++) {
                    listContact.get(i).setSelected(select);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String msg) {

                // The old adapter is cleared before the swap; its list is the previous listContact
                // object, not the one just loaded, because onPreExecute replaced the field first.
                if (listAdapter != null) {
                    listAdapter.clear();
                    listAdapter.notifyDataSetChanged();
                }

                listAdapter = new ContactArrayAdapter(ListContact.this, listContact, afficher);
                listView.setAdapter(listAdapter);

                // The label is the count text followed by the size, so 5 stored contacts give that
                // text plus " 5".
                nbContact.setText(res.getString(R.string.msg_nb_contact) + " " + String.valueOf(listContact.size()));

                if (index >= 0) {
                    Contact p = listAdapter.getItem(index);
                    p.setSelected(true);
                    // The tag is the ViewHolder set in ContactArrayAdapter.getView, so v must be a
                    // row built by that adapter.
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    // CF getView() to understand the tag stuff

                    listView.setSelection(index);
                    // when you now scroll to top or to any row and come back to that row, your item is marked as selected
                    viewHolder.check_delete.setChecked(true);
                }

                pDlg.dismiss();
            }
        }.execute();

    }

    /**
     * Inflates the action menu, keeps it in menu for the mode switches, and starts in normal mode
     * with action_done and action_selectionner hidden.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sample_actions2, menu);

        menu.findItem(R.id.action_selectionner).setVisible(false);

        // The row click listener is set only when action_done is visible straight after inflation,
        // which depends on the menu resource; this runs before action_done is hidden below.
        if (menu.findItem(R.id.action_done).isVisible()) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Toggles the contact's selected flag and mirrors it on the row's checkbox,
                    // found through the ViewHolder tag.
                    Contact p = listAdapter.getItem(position);
                    p.toggleChecked();
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    viewHolder.check_delete.setChecked(p.isSelected());
                }

            });
        }
        this.menu = menu;
        menu.findItem(R.id.action_done).setVisible(false);
        menu.findItem(R.id.action_selectionner).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items

        switch (item.getItemId()) {
            // Enters selection mode only when the database holds at least one contact, checked by
            // loading all of them; otherwise an information dialog is shown.
            case R.id.action_delete:
                if (db.getAllContacts().size() > 0) {
                    // Enter selection mode
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
                    menu.findItem(R.id.action_delete).setVisible(false);
                    menu.findItem(R.id.action_importer_).setVisible(false);
                    menu.findItem(R.id.action_done).setVisible(true);
                    menu.findItem(R.id.action_selectionner).setVisible(true);
                    menu.findItem(R.id.action_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    menu.findItem(R.id.action_selectionner).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

                    // Rows are reloaded with checkboxes shown and none ticked.
                    displayListView(false, true, null, -1, null);
                    imgB.setVisibility(View.GONE);
                } else {

                    new SweetAlertDialog(this)
                            .setTitleText("Information")
                            .setContentText(getResources().getString(R.string.msg_no_contact_to_delete))
                            .show();
                }

                break;
            case R.id.action_selectionner:

                // Select all: reloads every contact ticked, with checkboxes shown.
                displayListView(true, true, null, -1, null);

                break;
            case R.id.action_done:


                // When action_done is hidden this branch closes the screen instead of deleting.
                if (menu.findItem(R.id.action_done).isVisible()) {

                    // Delete the selected contacts
                    new AsyncTask<String, Void, String>() {

                        @Override

                        protected void onPreExecute() {

                            pDlg.show();
                            count_contact_deleted = 0;

                        }

                        @Override

                        protected String doInBackground(String... params) {

                            // Reads the flags straight from listContact, the list behind the shown
                            // adapter, since ticking a row updates its Contact object.
                            for (int i = 0; i < listContact.size(); i++) {

                                Contact p = listContact.get(i);

                                if (p.isSelected()) {

                                    // The id is passed as a string; count_contact_deleted counts
                                    // one per ticked contact, whatever the delete did.
                                    db.deleteContactByID(String.valueOf(p.getId()));
                                    count_contact_deleted++;
                                }

                            }

                            return null;

                        }

                        @Override
                        protected void onPostExecute(String msg) {
                            pDlg.dismiss();

                            if (count_contact_deleted > 0) {

                                new SweetAlertDialog(ListContact.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Information")
                                        .setContentText(getResources().getString(R.string.msg_count_contact_deleted) + " " + count_contact_deleted)
                                        .show();

                                // Reloaded with select true but afficher false, so the flags are
                                // set while the checkboxes stay hidden.
                                displayListView(true, false, null, -1, null);

                                // Leave selection mode
                                menu.findItem(R.id.action_delete).setVisible(true);
                                menu.findItem(R.id.action_importer_).setVisible(true);
                                menu.findItem(R.id.action_done).setVisible(false);
                                menu.findItem(R.id.action_selectionner).setVisible(false);
                                menu.findItem(R.id.action_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                                menu.findItem(R.id.action_selectionner).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                                getSupportActionBar().setHomeAsUpIndicator(null);

                                imgB.setVisibility(View.VISIBLE);
                            } else {
                                new SweetAlertDialog(ListContact.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText(getResources().getString(R.string.msg_no_contact_to_delete))
                                        .show();
                            }
                        }
                    }.execute();
                } else {
                    // home or up back to previous
                    finish();
                }
                break;
            case R.id.action_importer_:

                // Import goes through the permission check; get_Contacts runs from there or from
                // onRequestPermissionsResult.
                requestContactsPermission();

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads every phone contact that has a number and builds one Contact per number not already
     * stored, with its photo or a default icon as Base64 PNG, then shows them in the popup for
     * ticking. The popup's done button stores the ticked ones and its close button just reloads
     * the main list. With nothing new it shows an information dialog and reloads the main list.
     * Callers reach it only below Android 6.0 or after READ_CONTACTS is granted.
     */
    public void get_Contacts() {
        // Read the phone contacts that are not stored yet
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {

                pDlg.show();
                // Cleared so candidates from an earlier import do not appear twice.
                listContact_import.clear();

                cr = getContentResolver();
                // The query runs on the UI thread; rows are sorted by upper-cased display name, so
                // "alice" comes before "Bob".
                cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                        "upper(" + ContactsContract.Contacts.DISPLAY_NAME + ") ASC");
            }

            @Override

            protected String doInBackground(String... params) {

                // An empty cursor skips the loop and the popup rebuild; the cursor is still closed
                // below.
                if (cur.getCount() > 0) {


                    while (cur.moveToNext()) {

                        // PHOTO_URI is null for contacts without a photo, which leads to the
                        // default icon.
                        image_uri = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                        String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        // HAS_PHONE_NUMBER is read as a string and parsed; contacts with 0 are
                        // skipped.
                        if (Integer.parseInt(cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            // Phone rows of this contact, matched by CONTACT_ID; a contact with
                            // two numbers yields two candidates sharing name and photo.
                            Cursor pCur = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            while (pCur.moveToNext()) {
                                byte[] data = null;
                                String phoneNo = pCur.getString(pCur.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                                String typePhone = String.valueOf(pCur.
                                        getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));

                                if (image_uri != null) {
                                    // If it's not empty we convert to Base64
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    try {
                                        // The photo is decoded again for every number of the same
                                        // contact.
                                        bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), Uri.parse(image_uri));
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, baos);
                                        data = baos.toByteArray();
                                    } catch (FileNotFoundException e) {
                                        // The default icon is used below
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Also covers an IOException or a missing photo, both of which
                                // leave data null.
                                if (data == null) {
                                    // If there is no readable picture we put a icon by default
                                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, baos);
                                    data = baos.toByteArray();
                                }

                                // Base64.DEFAULT adds line breaks; the adapters decode with the
                                // same flag.
                                String i_image_base64 = Base64.encodeToString(data, Base64.DEFAULT);
                                // Verify if phone exist into SQL
                                if (db.getContactByNumber(phoneNo) == null) {
                                    // Whitespace is removed from the stored number, so "06 12 34"
                                    // becomes "061234", while the check above used the raw number;
                                    // the done button checks again with the stripped one.
                                    listContact_import.add(new Contact(name, phoneNo.replaceAll("\\s+", ""), i_image_base64, false));
                                }
                            }
                            pCur.close();
                        }
                    }

                    // The popup is rebuilt on the same view with the same size, focus and
                    // animation as in onCreate.
                    mpopupContact = new PopupWindow(popUpViewContact, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);

                    mpopupContact.setAnimationStyle(android.R.style.Animation_Dialog);

                }
                cur.close();

                return null;
            }

            @Override
            protected void onPostExecute(String msg) {


                // The popup list is wired and shown only when at least one new number was found.
                if (listContact_import.size() > 0) {
                    // This local ListView is the popup's own list and hides the field of the same
                    // name, so the main list is reached as ListContact.this.listView below.
                    final ListView listView = popUpViewContact.findViewById(R.id.listView1);

                    // Assigned before setAdapter because the popup rows read candidates through
                    // the adapterPopup field.
                    adapterPopup = new ContactArrayAdapterPopup(ListContact.this, listContact_import, false);
                    listView.setAdapter(adapterPopup);
                    adapterPopup.notifyDataSetChanged();
                    // A row click toggles the candidate and mirrors it on the row's checkbox
                    // through the ViewHolder tag.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Contact p = adapterPopup.getItem(position);
                            p.toggleChecked();
                            ViewHolder viewHolder = (ViewHolder) view.getTag();
                            viewHolder.check_delete.setChecked(p.isSelected());
                        }
                    });


                    // Local label inside the popup, hiding the main count field.
                    TextView nbContact = popUpViewContact.findViewById(R.id.nbContact);
                    nbContact.setText(String.valueOf(listContact_import.size()));
                    // Replaces the bare number set above with the label text, so 3 candidates show
                    // that text plus " 3".
                    nbContact.setText(res.getString(R.string.msg_nb_contact) + " " + adapterPopup.getCount());

                    // The close button drops the candidates without storing any of them.
                    ImageView imageClose = popUpViewContact.findViewById(R.id.imageClose);
                    imageClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing reloads the stored contacts into the main list.
                            listContact = db.getAllContacts();
                            listAdapter = new ContactArrayAdapter(ListContact.this, listContact, false);
                            ListContact.this.listView.setAdapter(listAdapter);
                            mpopupContact.dismiss();
                        }
                    });

                    // Stores every ticked candidate whose stripped number is still absent,
                    // counting them in count_contact_deleted, then reloads the main list; the
                    // popup closes only when at least one was stored.
                    ImageView imageViewDone = popUpViewContact.findViewById(R.id.imageViewDone);
                    imageViewDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AsyncTask<String, Void, String>() {
                                @Override

                                protected void onPreExecute() {
                                    pDlg.show();
                                    count_contact_deleted = 0;
                                }

                                @Override
                                protected String doInBackground(String... params) {

                                    // Reads the flags through adapterPopup, the objects that the
                                    // row clicks and checkbox clicks update.
                                    for (int i = 0; i < adapterPopup.getCount(); i++) {
                                        Contact p = adapterPopup.getItem(i);
                                        if (p.isSelected()) {
                                            if (db.getContactByNumber(p.getTelephone()) == null) {
                                                // Only add contacts whose number is not stored yet
                                                db.addContactImage(p);
                                                count_contact_deleted++;

                                            }
                                        }
                                    }

                                    // Reloaded from storage, so the main list shows the imported
                                    // contacts.
                                    listContact = db.getAllContacts();

                                    return null;
                                }

                                @Override

                                protected void onPostExecute(String msg) {
                                    pDlg.dismiss();

                                    // The main adapter is rebuilt in both outcomes, from the list
                                    // loaded in doInBackground.
                                    listAdapter = new ContactArrayAdapter(ListContact.this, listContact, false);
                                    ListContact.this.listView.setAdapter(listAdapter);
                                    if (count_contact_deleted > 0) {

                                        // The count label is refreshed only on success, from the
                                        // new adapter's size.
                                        ListContact.this.nbContact.setText(res.getString(R.string.msg_nb_contact) + " " + listAdapter.getCount());
                                        mpopupContact.dismiss();
                                        new SweetAlertDialog(ListContact.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Information")
                                                .setContentText(getResources().getString(R.string.msg_contact_imported_success))
                                                .show();

                                    } else {
                                        // Nothing was stored, so the popup stays open for another
                                        // choice.
                                        new SweetAlertDialog(ListContact.this)
                                                .setTitleText(getResources().getString(R.string.msg_information))
                                                .setContentText(getResources().getString(R.string.msg_no_contact_to_imported))
                                                .show();
                                    }

                                }
                            }.execute();

                        }
                    });
                    // Shown centred over the main list, filling the screen.
                    mpopupContact.showAtLocation(ListContact.this.listView, Gravity.CENTER, 0, 0);
                } else {
                    new SweetAlertDialog(ListContact.this)
                            .setTitleText(getResources().getString(R.string.msg_information))
                            .setContentText(getResources().getString(R.string.msg_no_contact_to_imported2))
                            .show();
                    // Reloaded here because nothing new was found and no popup will reload it.
                    listContact = db.getAllContacts();
                    // The adapter holds a copy, so the reload that onResume started after the
                    // permission dialog, which empties the previous adapter, keeps this list.
                    listAdapter = new ContactArrayAdapter(ListContact.this, new ArrayList<Contact>(listContact), false);
                    listView.setAdapter(listAdapter);

                }
                // Runs in both branches, after the popup is shown or the information dialog is up.
                pDlg.dismiss();
            }
        }.execute();
    }

    @Override
    public void onResume() {

        // Runs on first display and whenever the screen returns, such as after the permission
        // dialog or after update_contact: closes a showing import popup, resets the menu to normal
        // mode once it exists, and reloads the list unticked.
        super.onResume();
        if (mpopupContact != null) {
            if (mpopupContact.isShowing()) {
                mpopupContact.dismiss();
            }
        }

        // Null on the first resume, before onCreateOptionsMenu has run.
        if (menu != null) {
            // Reset the menu to normal mode
            menu.findItem(R.id.action_delete).setVisible(true);
            menu.findItem(R.id.action_importer_).setVisible(true);
            menu.findItem(R.id.action_done).setVisible(false);
            menu.findItem(R.id.action_selectionner).setVisible(false);
            menu.findItem(R.id.action_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.findItem(R.id.action_selectionner).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            getSupportActionBar().setHomeAsUpIndicator(null);
            imgB.setVisibility(View.VISIBLE);
        }
        displayListView(false, false, null, -1, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rows for import candidates; the checkbox is always visible and there is no edit button.
     */
    private class ContactArrayAdapterPopup extends ArrayAdapter<Contact> {
        boolean afficher = false;

        public ContactArrayAdapterPopup(Context context, List<Contact> contactList, boolean afficher) {

            super(context, R.layout.contact_row_popup, contactList);
            inflater = LayoutInflater.from(context);
            this.afficher = afficher;
        }

        private LayoutInflater inflater;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are read through adapterPopup rather than getItem, so this adapter must be the
            // instance stored in that field when a row is drawn.
            Contact rowItem = adapterPopup.getItem(position);

            ViewHolder viewHolder;

            if (convertView == null) {
                // The row layout is inflated once per recycled view; later binds reuse its
                // ViewHolder.
                convertView = inflater.inflate(R.layout.contact_row_popup, null);

                viewHolder = new ViewHolder();

                viewHolder.name = convertView.findViewById(R.id.contact_name);
                viewHolder.telephone = convertView.findViewById(R.id.contact_number);
                viewHolder.ic_contact = convertView.findViewById(R.id.ic_contact);
                viewHolder.check_delete = convertView.findViewById(R.id.checkBox1);

                viewHolder.check_delete.setVisibility(View.VISIBLE);
                convertView.setTag(viewHolder);

                // When record is checked manually
                viewHolder.check_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        Contact p = (Contact) cb.getTag();

                        p.setSelected(cb.isChecked());
                    }
                });

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Tag and checked state are set on every bind, so a reused row never shows the tick of
            // the candidate it showed before.
            viewHolder.check_delete.setTag(rowItem);
            viewHolder.check_delete.setChecked(rowItem.isSelected());

            viewHolder.name.setText(rowItem.getFistname());
            viewHolder.telephone.setText(rowItem.getTelephone());

            // Pictures are Base64 PNG text as built by get_Contacts; Glide loads the decoded bytes
            // cropped to the icon view.
            byte[] decodedString = Base64.decode(rowItem.getPicture(), Base64.DEFAULT);
            Glide.with(ListContact.this.getApplicationContext())
                    .load(decodedString)
                    .asBitmap()
                    .centerCrop()
                    .into(viewHolder.ic_contact);
            return convertView;
        }


    }

    /**
     * Rows for stored contacts; afficher true shows the checkbox for selection and hides the edit
     * button, false hides the checkbox and keeps the edit button.
     */
    private class ContactArrayAdapter extends ArrayAdapter<Contact> {
        boolean afficher = false;

        public ContactArrayAdapter(Context context, List<Contact> contactList, boolean afficher) {

            super(context, R.layout.contact_row, contactList);
            inflater = LayoutInflater.from(context);
            this.afficher = afficher;
        }

        private LayoutInflater inflater;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Contact rowItem = getItem(position);

            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.contact_row, null);

                viewHolder = new ViewHolder();

                viewHolder.name = convertView.findViewById(R.id.contact_name);
                viewHolder.telephone = convertView.findViewById(R.id.contact_number);
                viewHolder.ic_contact = convertView.findViewById(R.id.ic_contact);
                viewHolder.check_delete = convertView.findViewById(R.id.checkBox1);
                viewHolder.edit_btn = convertView.findViewById(R.id.edit_btn);

                // Visibility is set only when the row view is inflated, so it follows the afficher
                // of the adapter that inflated it.
                if (!afficher) {
                    viewHolder.check_delete.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.edit_btn.setVisibility(View.INVISIBLE);
                }
                convertView.setTag(viewHolder);

                // When record is checked manually
                viewHolder.check_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CheckBox cb = (CheckBox) v;
                        Contact p = (Contact) cb.getTag();

                        p.setSelected(cb.isChecked());
                    }
                });

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rebinding sets the tag and the tick from the contact, which keeps a selection across
            // scrolling.
            viewHolder.check_delete.setTag(rowItem);
            viewHolder.check_delete.setChecked(rowItem.isSelected());

            viewHolder.name.setText(rowItem.getFistname());
            viewHolder.telephone.setText(rowItem.getTelephone());


            // Pictures stored by the database are decoded the same way as import candidates.
            byte[] decodedString = Base64.decode(rowItem.getPicture(), Base64.DEFAULT);
            Glide.with(ListContact.this.getApplicationContext())
                    .load(decodedString)
                    .asBitmap()
                    .centerCrop()
                    .into(viewHolder.ic_contact);

            // The listener is replaced on every bind so a recycled row edits the contact it now
            // shows; the id goes as a string extra named IdContact.
            viewHolder.edit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), update_contact.class);
                    intent.putExtra("IdContact", String.valueOf(rowItem.getId()));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Views of one row, stored as the row's tag so recycled rows skip the lookups; the row click
     * listeners reach check_delete through it, and edit_btn is only filled in for main-list rows.
     */
    private static class ViewHolder {
        TextView telephone;
        TextView name;
        ImageView ic_contact;
        ImageView edit_btn;
        CheckBox check_delete;
    }


    /**
     * Starts the import: below Android 6.0 directly, otherwise by asking for READ_CONTACTS, first
     * through the explanation dialog when the system says one should be shown; the answer arrives
     * in onRequestPermissionsResult.
     */
    void requestContactsPermission() {
        // Below Android 6.0 the permission is granted at install, so the contacts are read at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            get_Contacts();
            return;
        }

        // When the permission is already granted this is false, and the request then reports the
        // grant without prompting.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_CONTACT);

        } else {
            // Display UI and wait for user interaction
            showRequestPermissionRationale(MY_PERMISSIONS_REQUEST_CONTACT);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRequestPermissionRationale(final int permission_code) {

        String[] permissions = null;
        boolean bShow = false;
        int messageId = 0;

        // Runtime permissions exist only from Android 6.0, so there is nothing to explain below
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (permission_code == MY_PERMISSIONS_REQUEST_CONTACT) {

            permissions = new String[]{Manifest.permission.READ_CONTACTS};
            messageId = R.string.permission_rationale_contact;
            bShow = true;
        }


        if (bShow) {
            final String[] permissions_f = permissions;
            new AlertDialog.Builder(this)
                    .setTitle(R.string.permission_rationale_title)
                    .setMessage(messageId)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ActivityCompat.requestPermissions(ListContact.this, permissions_f, permission_code);
                        }
                    })
                    .show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (requestCode == MY_PERMISSIONS_REQUEST_CONTACT) {

            // Request for contacts permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Import the phone contacts.
                get_Contacts();
            }
        }
    }
}
