/*
 * Checks DatabaseHandler's three tables (contacts, positions and the message log) through the
 * handler's own add, read, update, count and delete calls. Each test fills one table, reads it
 * back, changes a row, then deletes rows until the table is empty. The exact counts assume each
 * test starts on empty tables, which the per-test Robolectric application gives. The list helpers
 * turn results into plain strings, so one assertEquals checks both the content and the order of a
 * query.
 */
package androidhive.androidsqlite;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import contact.Contact;
import message.MessageLogInformation;
import position.Position;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own handler built on
     * that test's application.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * Turns each contact into "name telephone", so a whole result list, in its order, compares as
     * one list.
     */
    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<String>();
        for (Contact c : contacts) {
            names.add(c.getFistname() + " " + c.getTelephone());
        }
        return names;
    }

    /**
     * Fills all five fields with the state fixed to "read" and stores the row; the returned object
     * is not given the stored id, so messages() reads ids back from the handler.
     */
    private MessageLogInformation message(String number, String type, String date, String body) {
        MessageLogInformation m = new MessageLogInformation();
        m.setPhNumber(number);
        m.setMessageType(type);
        m.setMessageDate(date);
        m.setBody(body);
        m.setMessageState("read");
        db.addMessageLog(m);
        return m;
    }

    private static List<String> bodies(List<MessageLogInformation> messages) {
        List<String> bodies = new ArrayList<String>();
        for (MessageLogInformation m : messages) {
            bodies.add(m.getBody());
        }
        return bodies;
    }

    @Test
    public void contacts() {
        // Inserted out of name order, so the next assertion shows getAllContacts sorts by name and
        // not by insertion.
        db.addContactImage(new Contact("Zoe", "0611", "cGlj", false));
        db.addContactImage(new Contact("Adam", "0722", "cGlj", false));
        db.addContactImage(new Contact("Marc", "0633", "cGlj", false));

        List<Contact> all = db.getAllContacts();
        assertEquals(asList("Adam 0722", "Marc 0633", "Zoe 0611"), names(all));
        assertEquals(3, db.getContactsCount());

        // Ids come from the name-sorted list, so index 0 is Adam whatever ids the table handed
        // out.
        Contact adam = db.getContactByID(String.valueOf(all.get(0).getId()));
        assertEquals("Adam", adam.getFistname());
        assertEquals("cGlj", adam.getPicture());
        // " 06 33 " finds the row stored as "0633", so lookup by number ignores whitespace in its
        // argument, matching the whitespace-free numbers that update_contact stores.
        assertEquals("Marc", db.getContactByNumber(" 06 33 ").getFistname());
        // "06" matches 0611 and 0633 but not 0722, and the matches keep name order.
        assertEquals(asList("Marc 0633", "Zoe 0611"), names(db.getAllContactFilter("06")));

        adam.setTelephone("0799");
        // updateContactImage returns the count of changed rows: 1 here, and 0 for the unknown id
        // in unknownKeysGiveNothing.
        assertEquals(1, db.updateContactImage(adam));
        assertEquals("0799", db.getContactByID(String.valueOf(adam.getId())).getTelephone());

        db.deleteContact(adam);
        // all.get(1) is Marc in the sorted list, so after both deletes only Zoe is left.
        db.deleteContactByID(String.valueOf(all.get(1).getId()));
        assertEquals(asList("Zoe 0611"), names(db.getAllContacts()));
        db.deleteAllContacts();
        assertEquals(0, db.getContactsCount());
    }

    @Test
    public void positions() {
        // The times straddle the search bounds: 06:59:59 is one second before the start and
        // 12:30:15 is fifteen seconds after the end.
        db.addPosition(new Position("1.0", "2.0", "2024-05-01 06:59:59", "gps"));
        db.addPosition(new Position("3.0", "4.0", "2024-05-01 07:00:00", "gps"));
        db.addPosition(new Position("5.0", "6.0", "2024-05-01 12:30:00", "network"));
        db.addPosition(new Position("7.0", "8.0", "2024-05-01 12:30:15", "gps"));
        assertEquals(4, db.gePositionsCount());

        // Both bounds are inclusive, to the second
        List<Position> found = db.getSearchPositions("2024-05-01 07:00", "2024-05-01 12:30");
        // Only the 07:00:00 and 12:30:00 rows match, so an end bound given to the minute is not
        // stretched to the end of that minute.
        assertEquals(2, found.size());
        assertEquals("3.0", found.get(0).get_latitude());
        assertEquals("network", found.get(1).get_provider());

        Position p = db.getPosition(String.valueOf(found.get(1).getID()));
        assertEquals("6.0", p.get_longtitude());
        p.set_temps("2024-05-02 08:00:00");
        assertEquals(1, db.updatePosition(p));
        assertEquals("2024-05-02 08:00:00", db.getPosition(String.valueOf(p.getID())).get_temps());

        db.deletePosition(p);
        db.deletePositionByID(String.valueOf(found.get(0).getID()));
        // Two of the four rows were deleted, leaving the two outside the range.
        assertEquals(2, db.getAllPositions().size());
        db.deleteAllPositions();
        assertEquals(0, db.gePositionsCount());
    }

    @Test
    public void messages() {
        // Each body is a letter for the number plus the first digit of the date, so "a3" is 0611
        // at date "300"; rows go in out of date order.
        message("0611", "inbox", "300", "a3");
        message("0722", "sent", "100", "b1");
        message("0611", "sent", "200", "a2");
        message("0722", "inbox", "500", "b5");
        message("0611", "inbox", "900", "a9");

        // "All" returns every row in ascending date order; any other value keeps only that type,
        // still in date order.
        assertEquals(asList("b1", "a2", "a3", "b5", "a9"), bodies(db.getAllMessageLog("All")));
        assertEquals(asList("a3", "b5", "a9"), bodies(db.getAllMessageLog("inbox")));
        assertEquals(asList("a2", "a3", "a9"), bodies(db.getAllMessageLogbyNumber("0611")));
        // The latest of each number, newest first
        assertEquals(asList("a9", "b5"), bodies(db.getAllMessageLogbyNumber()));
        assertEquals(5, db.getMassageLogCount());
        assertEquals(3, db.getMassageLogCountByNumber("0611"));

        // Index 0 of 0611's ascending list is a2, the earliest; removing it and both 0722 rows
        // leaves a3 and a9.
        db.deleteMessageLogtByID(String.valueOf(db.getAllMessageLogbyNumber("0611").get(0).getKEY_IDMessageLog()));
        db.deleteMessageLogtByNumber("0722");
        assertEquals(asList("a3", "a9"), bodies(db.getAllMessageLog("All")));
        db.deleteAllMessageLog();
        assertEquals(0, db.getMassageLogCount());
    }

    @Test
    public void unknownKeysGiveNothing() {
        db.addContactImage(new Contact("Adam", "0722", "cGlj", false));
        assertNull(db.getContactByID("999"));
        assertNull(db.getContactByNumber("0000"));
        assertNull(db.getPosition("999"));
        // 0722 is only a contact number here; the message log has no row for it, so the count is
        // 0.
        assertEquals(0, db.getMassageLogCountByNumber("0722"));
        Contact ghost = new Contact(999, "Ghost", "0", "");
        // Id 999 matches no stored row, so nothing changes and the call returns 0.
        assertEquals(0, db.updateContactImage(ghost));
    }
}
