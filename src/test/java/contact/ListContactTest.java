/*
 * Drives the ListContact screen under Robolectric through its toolbar menu, its list rows and the
 * update_contact screen it opens, checking what the list shows against what DatabaseHandler
 * stores. PhoneContacts answers the contacts queries of the import with a fixed set of people,
 * some of them already stored. AsyncTask work runs inline and idle() drains the main looper, so
 * each action's results are in place before the assertions that follow it. Contacts are stored
 * before the activity is built, because the screen loads them as it opens.
 */
package contact;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.androidsqlite.DatabaseHandler;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.support.help.tracker.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ListContactTest {

    /** The phone's contacts: id, name, numbers (none: no phone number). */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each row is id, name, then zero or more numbers; ids run 1 to 4 in array order, which
         * the phone query uses to find a person, and Dan has no number.
         */
        static final String[][] PEOPLE = {{"1", "Adam", "07 22"}, {"2", "Bob", "06 11 22"}, {"3", "Carl", "0633"}, {"4", "Dan"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The people query returns one row per person with no photo, and HAS_PHONE_NUMBER is
            // "1" only when the row holds a number, so Dan gets "0".
            if (uri.equals(Contacts.CONTENT_URI)) {
                MatrixCursor people = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME,
                        Contacts.PHOTO_URI, Contacts.HAS_PHONE_NUMBER});
                for (String[] p : PEOPLE) {
                    people.addRow(new Object[]{p[0], p[1], null, p.length > 2 ? "1" : "0"});
                }
                return people;
            }
            // Any other URI is answered as the phone query: its first argument is a contact id,
            // mapped to PEOPLE at id minus one, so "2" gives Bob with one mobile number "06 11
            // 22".
            MatrixCursor phones = new MatrixCursor(new String[]{Phone.NUMBER, Phone.TYPE});
            String[] person = PEOPLE[Integer.parseInt(args[0]) - 1];
            for (int i = 2; i < person.length; i++) {
                phones.addRow(new Object[]{person[i], Phone.TYPE_MOBILE});
            }
            return phones;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready to take queries.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The screen only reads contacts, so the write methods change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private DatabaseHandler db;
    private ActivityController<ListContact> controller;
    private ListContact activity;

    @Before
    public void setUp() {
        // Runnable::run makes AsyncTask background work run on the calling thread; its completion
        // is still posted to the main looper, which idle() then runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Arguments alternate name and number, each stored with an empty picture; an odd count would
     * read past the end of the array.
     */
    private void start(String... namesAndNumbers) {
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            db.addContactImage(new Contact(namesAndNumbers[i], namesAndNumbers[i + 1], "", false));
        }
        // setup() takes the activity through create, start and resume, so it is on screen with the
        // stored contacts loaded.
        controller = Robolectric.buildActivity(ListContact.class).setup();
        activity = controller.get();
        idle();
    }

    private Toolbar toolbar() {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    private void menu(int id) {
        // Runs the screen's menu handler for that item id, as a tap on the toolbar item would.
        toolbar().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private boolean selectionMode() {
        // Selection mode is read from the done item's visibility: shown only while rows can be
        // checked.
        return toolbar().getMenu().findItem(R.id.action_done).isVisible();
    }

    /**
     * Clicks the toolbar's ImageButton child, the navigation icon: it acts as X while selecting
     * and as the back arrow otherwise.
     */
    private void navigation() {
        for (int i = 0; i < toolbar().getChildCount(); i++) {
            if (toolbar().getChildAt(i) instanceof ImageButton) {
                toolbar().getChildAt(i).performClick();
            }
        }
        idle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.listView1);
    }

    /**
     * A row is built fresh from the adapter with no recycled view, so it shows current data and
     * its buttons carry the adapter's listeners.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        // The position doubles as the row id, as the listeners are handed it.
        list.performItemClick(row(list, position), position, position);
    }

    private static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            rows.add(((TextView) row.findViewById(R.id.contact_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.contact_number)).getText());
        }
        return rows;
    }

    /**
     * Reads the table directly, so stored data can be checked apart from what the list shows.
     */
    private List<String> stored() {
        List<String> rows = new ArrayList<String>();
        for (Contact c : db.getAllContacts()) {
            rows.add(c.getFistname() + " " + c.getTelephone());
        }
        return rows;
    }

    /** The last SweetAlert shown (a progress dialog may have been shown after it). */
    private static SweetAlertDialog alert() {
        SweetAlertDialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SweetAlertDialog) {
                last = (SweetAlertDialog) d;
            }
        }
        return last;
    }

    private String text(int id) {
        return activity.getResources().getString(id);
    }

    private void grantContacts() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(asList(Manifest.permission.READ_CONTACTS), asList(request.requestedPermissions));
        // The permission dialog pauses the screen, and the result comes before it resumes
        controller.pause();
        // The result is delivered while the screen is paused, before it resumes, as on a device.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        idle();
    }

    @Test
    public void opensOnStoredContactsSortedByName() {
        start("Zoe", "0611", "Adam", "0722");
        // Stored as Zoe then Adam and shown sorted by name; the count label is the string resource
        // followed by a space and the count.
        assertEquals(asList("Adam 0722", "Zoe 0611"), shown(list()));
        assertEquals(text(R.string.msg_nb_contact) + " 2", ((TextView) activity.findViewById(R.id.nbContact)).getText());
        for (int id : new int[]{R.id.nbContact, R.id.listView1, R.id.imgB}) {
            // A height above zero shows each view is laid out and visible, not collapsed.
            assertTrue(activity.findViewById(id).getHeight() > 0);
        }
    }

    @Test
    public void doneDeletesTheCheckedContactsOnly() {
        start("Adam", "0722", "Bob", "0611", "Carl", "0633");
        // A long press enters selection mode with that row checked
        list().getOnItemLongClickListener().onItemLongClick(list(), row(list(), 0), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(selectionMode());
        // Tapping Carl checks him next to Adam, so done deletes two and keeps Bob.
        tap(list(), 2);
        menu(R.id.action_done);

        assertEquals(asList("Bob 0611"), stored());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, alert().getAlerType());
        assertEquals(text(R.string.msg_count_contact_deleted) + " 2", alert().getContentText());
        assertFalse(selectionMode());
        assertEquals(asList("Bob 0611"), shown(list()));

        // Nothing checked, after an earlier delete: an error, and the mode stays
        menu(R.id.action_delete);
        // Delete re-enters selection mode with nothing checked, because the earlier delete cleared
        // every check.
        assertTrue(selectionMode());
        menu(R.id.action_done);
        assertEquals(SweetAlertDialog.ERROR_TYPE, alert().getAlerType());
        assertEquals(asList("Bob 0611"), stored());

        // X leaves the mode, then the back arrow closes the screen
        navigation();
        assertFalse(selectionMode());
        // The first click only leaves selection mode; the second, with the mode off, finishes the
        // screen.
        assertFalse(activity.isFinishing());
        navigation();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteWithNoContactsSaysSo() {
        start();
        menu(R.id.action_delete);
        assertEquals(text(R.string.msg_no_contact_to_delete), alert().getContentText());
        // With no contacts, delete shows a notice and does not enter selection mode.
        assertFalse(selectionMode());
    }

    @Test
    public void importOffersThePhoneNumbersNotStoredYet() {
        // Registers the provider under the authority that the Contacts URIs use, so the screen's
        // queries reach it.
        Robolectric.buildContentProvider(PhoneContacts.class).create("com.android.contacts");
        start("Adam", "0722");
        menu(R.id.action_importer_);
        grantContacts();

        assertTrue(activity.mpopupContact.isShowing());
        View popup = activity.mpopupContact.getContentView();
        ListView candidates = (ListView) popup.findViewById(R.id.listView1);
        // Adam's "07 22" equals the stored 0722 once spaces go, so he is left out, as is Dan with
        // no number; Bob's number shows with its spaces removed.
        assertEquals(asList("Bob 061122", "Carl 0633"), shown(candidates));
        assertEquals(text(R.string.msg_nb_contact) + " 2", ((TextView) popup.findViewById(R.id.nbContact)).getText());
        // The main list stays unchanged while the popup is open.
        assertEquals(asList("Adam 0722"), shown(list()));

        tap(candidates, 0);
        popup.findViewById(R.id.imageViewDone).performClick();
        idle();
        // Only the checked Bob is imported, stored with spaces removed and sorted among the
        // existing rows.
        assertEquals(asList("Adam 0722", "Bob 061122"), stored());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, alert().getAlerType());
        assertFalse(activity.mpopupContact.isShowing());
        assertEquals(asList("Adam 0722", "Bob 061122"), shown(list()));

        // Nothing checked, after an earlier import: a notice, and the popup stays
        menu(R.id.action_importer_);
        grantContacts();
        popup = activity.mpopupContact.getContentView();
        // Bob is stored now, so Carl is the only candidate left.
        assertEquals(asList("Carl 0633"), shown((ListView) popup.findViewById(R.id.listView1)));
        popup.findViewById(R.id.imageViewDone).performClick();
        idle();
        assertEquals(text(R.string.msg_no_contact_to_imported), alert().getContentText());
        // The popup stays open, so a contact can still be picked.
        assertTrue(activity.mpopupContact.isShowing());

        // X closes it on the stored list
        popup.findViewById(R.id.imageClose).performClick();
        assertFalse(activity.mpopupContact.isShowing());
        assertEquals(asList("Adam 0722", "Bob 061122"), shown(list()));
    }

    @Test
    public void importWithNoNewNumberSaysSo() {
        Robolectric.buildContentProvider(PhoneContacts.class).create("com.android.contacts");
        // Every phone number is already stored, so the import shows a notice instead of opening
        // the popup.
        start("Adam", "0722", "Bob", "061122", "Carl", "0633");
        menu(R.id.action_importer_);
        grantContacts();
        assertEquals(text(R.string.msg_no_contact_to_imported2), alert().getContentText());
        assertFalse(activity.mpopupContact.isShowing());
        assertEquals(asList("Adam 0722", "Bob 061122", "Carl 0633"), shown(list()));
    }

    /**
     * Builds update_contact from the very intent the screen started, so its extras, or their
     * absence, carry over.
     */
    private update_contact next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(update_contact.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(update_contact.class, intent).setup().get();
    }

    private void save(update_contact screen, String name, String number) {
        ((EditText) screen.findViewById(R.id.fistname)).setText(name);
        ((EditText) screen.findViewById(R.id.telephone)).setText(number);
        screen.findViewById(R.id.save).performClick();
        assertTrue(screen.isFinishing());
        // Pausing and resuming replays the return to ListContact, whose onResume reloads the list.
        controller.pause().resume();
        idle();
    }

    @Test
    public void plusImageAddsAContact() {
        start("Adam", "0722");
        activity.findViewById(R.id.imgB).performClick();
        update_contact screen = next();
        // The plus image sends no IdContact, so the screen adds a new contact.
        assertNull(screen.getIntent().getStringExtra("IdContact"));
        save(screen, "Eve", "06 99");
        // Typed as "06 99" and shown as 0699, because saving strips whitespace.
        assertEquals(asList("Adam 0722", "Eve 0699"), shown(list()));
    }

    @Test
    public void editButtonUpdatesThatContact() {
        start("Adam", "0722", "Bob", "0611");
        // Index 1 of the name-sorted table is Bob.
        Contact bob = db.getAllContacts().get(1);
        row(list(), 1).findViewById(R.id.edit_btn).performClick();
        update_contact screen = next();
        assertEquals(String.valueOf(bob.getId()), screen.getIntent().getStringExtra("IdContact"));
        assertEquals("Bob", ((EditText) screen.findViewById(R.id.fistname)).getText().toString());
        assertEquals("0611", ((EditText) screen.findViewById(R.id.telephone)).getText().toString());
        save(screen, "Robert", "0612");
        assertEquals(asList("Adam 0722", "Robert 0612"), shown(list()));
        // The new number leads to Bob's old id, so the edit changed his row instead of adding one.
        assertEquals(bob.getId(), db.getContactByNumber("0612").getId());
    }
}
