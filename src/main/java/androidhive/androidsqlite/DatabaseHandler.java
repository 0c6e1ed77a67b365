/*
 * Stores contacts, position records and message log entries in one SQLite database on Android,
 * creating three tables on first open and rebuilding them when the version rises. Each data method
 * gets the database from the helper, puts the getter values of a Contact, Position or
 * MessageLogInformation into ContentValues or query arguments, and runs one insert, query, update
 * or delete. Readers map cursor columns by index back into new objects, so the column order
 * declared in onCreate must match the indexes used when reading. Dates and times are stored as
 * TEXT, so range filters and ordering depend on text comparison or on casts done in the SQL.
 */
package androidhive.androidsqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import contact.Contact;

import java.util.ArrayList;
import java.util.List;

import message.MessageLogInformation;

import position.Position;

/**
 * SQLiteOpenHelper opens the file named by DATABASE_NAME on the first call to getReadableDatabase
 * or getWritableDatabase, runs onCreate when the file has no schema yet, and runs onUpgrade when
 * the stored version is lower than DATABASE_VERSION.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;
 
	// Database Name
	private static final String DATABASE_NAME = "contactsManager";
 
	// Contacts table name
	private static final String TABLE_CONTACTS = "contacts";
 
	// Contacts Table Columns names
	private static final String KEY_ID = "id";
	/**
	 * These constants appear both in the CREATE TABLE text and in every query, so renaming one
	 * changes the schema; existing installs only see that change after DATABASE_VERSION is raised
	 * and onUpgrade rebuilds the tables.
	 */
	private static final String KEY_FistName = "FistName";
	private static final String KEY_Telephone = "Telephone";
	private static final String KEY_PHOTO = "phoneimage";
	
	// PositionLog Table Columns names
	private static final String KEY_IDPositionLog = "id";
	/**
	 * Declared as TEXT columns, so latitude and longitude are stored in whatever form the Position
	 * getters hand to ContentValues.
	 */
	private static final String KEY_latitude = "latitude";
	private static final String KEY_longtitude = "longtitude";
	/**
	 * getSearchPositions filters on this column with BETWEEN, so the stored string format decides
	 * which rows fall in a range.
	 */
	private static final String KEY_temps = "temps";
	private static final String KEY_provider = "provider";
	
	// Position table name
	private static final String TABLE_PositionLog = "PositionLog";
	
	// MessageLog Table Columns names
	private static final String KEY_IDMessageLog = "id";
	/**
	 * Message log readers expect this column order: id at index 0, then number, type, date, body
	 * and state at indexes 1 to 5.
	 */
	private static final String phNumberMessage = "phNumber";
	private static final String MessageType = "MessageType";
	/**
	 * Stored as TEXT, but two readers sort with CAST to FLOAT, so numeric date strings are ordered
	 * by value in those queries.
	 */
	private static final String MessageDate = "MessageDate";
	private static final String Body = "Body";
	private static final String MessageState = "MessageState";
	
	// MessageLog table name
	private static final String TABLE_MessageLog = "MessageLog";
	
	/**
	 * Building the helper does not touch the file; the database is created or opened lazily by the
	 * first get*Database call.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
 
	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Column order here, id then latitude, longitude, temps and provider, is what
		// getAllPositions and getSearchPositions read as indexes 0 to 4.
		String CREATE_Position_TABLE = "CREATE TABLE " + TABLE_PositionLog + " (" + KEY_IDPositionLog
				+ " INTEGER primary key autoincrement, " + KEY_latitude + " TEXT ,"
				+ KEY_longtitude + " TEXT, "
				+ KEY_temps + " TEXT, "
				+ KEY_provider + " TEXT);";

		db.execSQL(CREATE_Position_TABLE);

		// Readers take id, name, telephone and photo as cursor indexes 0 to 3, matching the order
		// declared here.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + " (" + KEY_ID
				+ " INTEGER primary key autoincrement, " + KEY_FistName + " TEXT ,"
				+ KEY_Telephone + " TEXT , "
				+ KEY_PHOTO + " TEXT, TEXT);";

		db.execSQL(CREATE_CONTACTS_TABLE);
		
		// The autoincrement id means inserts never supply an id; SQLite assigns the next one.
		String CREATE_MessageLog_TABLE = "CREATE TABLE " + TABLE_MessageLog + " (" + KEY_IDMessageLog
				+ " INTEGER primary key autoincrement, " + phNumberMessage + " TEXT , "
				+ MessageType + " TEXT,"
				+ MessageDate + " TEXT,"
				+ Body + " TEXT,"
				+ MessageState + " TEXT);";

		db.execSQL(CREATE_MessageLog_TABLE);
		
		

	}
 
	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		// Dropping all three tables discards every stored row on any version increase; onCreate
		// then rebuilds empty tables in the same database.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PositionLog);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MessageLog);
 
		// Create tables again
		onCreate(db);
	}
	
	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */
	
	
	// ajouter bio data with image
	public void addContactImage(Contact contact) {
		// The contact's id is not written, so the new row gets an autoincrement id and the
		// returned row id from insert is discarded; the caller's Contact keeps whatever id it had.
		SQLiteDatabase db = this.getWritableDatabase();
	    ContentValues values = new ContentValues();
	    values.put(KEY_FistName, contact.getFistname()); 
	    values.put(KEY_Telephone, contact.getTelephone());
	    values.put(KEY_PHOTO, contact.getPicture());
	     db.insert(TABLE_CONTACTS, null, values);
	    // Closing the shared database here means the next helper call reopens it.
	    db.close();
	}
	
	
	// consulter bio data by ID
	public Contact getContactByID(String idcontact) {
		SQLiteDatabase db = this.getReadableDatabase();
	    Contact contact = null;
	    String[] columns = { KEY_ID, KEY_FistName, KEY_Telephone, KEY_PHOTO };
	    String selection = KEY_ID + "=?";
	    // String.valueOf leaves a String argument unchanged and turns null into the text "null",
	    // which matches no integer id.
	    String[] selectionArgs = { String.valueOf(idcontact) };
	     
		Cursor cursor = db.query(TABLE_CONTACTS, columns, selection, selectionArgs, null, null, null, null);
 
	    // Because id is the primary key at most one row matches; with no match the method returns
	    // null instead of a Contact.
	    if (cursor.getCount() > 0) {    
	    	while(cursor.moveToNext())
		    			contact = new Contact(Integer.parseInt(cursor.getString(0)),  cursor.getString(1),
									          cursor.getString(2), cursor.getString(3));
	    }
	    cursor.close();
	    return contact;
	}
	
	// consulter bio data by number
	public Contact getContactByNumber(String idNumber) {
		SQLiteDatabase db = this.getReadableDatabase();
	    Contact contact = null;
	    String[] columns = { KEY_ID, KEY_FistName, KEY_Telephone, KEY_PHOTO };
	    String selection = KEY_Telephone + " = ? ";
	    // Only the argument is stripped of whitespace, so "06 12 34" is looked up as "061234"; a
	    // stored telephone containing spaces will not match it.
	    String[] selectionArgs = { idNumber.replaceAll("\\s+","") };
	     
		Cursor cursor = db.query(TABLE_CONTACTS, columns, selection, selectionArgs, null, null, null);
 
	    if (cursor.getCount() > 0) {    
	    	// When several contacts share a telephone, the loop keeps overwriting contact, so the
	    	// last row visited is returned.
	    	while(cursor.moveToNext())
		    			contact = new Contact(Integer.parseInt(cursor.getString(0)),  cursor.getString(1),
									          cursor.getString(2), cursor.getString(3));
	    }
	    cursor.close();
	    return contact;
	}
	
	// Getting All bio data
    public List<Contact> getAllContacts() {
        List<Contact> contactList = new ArrayList<Contact>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS +" ORDER BY " + KEY_FistName + " ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
    	// On an empty table moveToFirst is false and an empty list is returned, never null.
    	if (cursor.moveToFirst()) {
    		do {
    			Contact contact = new Contact();
    			contact.setId(Integer.parseInt(cursor.getString(0)));
    			contact.setFistname(cursor.getString(1));
    			contact.setTelephone(cursor.getString(2));
    			contact.setPicture(cursor.getString(3));
    			// Adding contact to list
    			contactList.add(contact);
    		} while (cursor.moveToNext());
    	}      
        cursor.close();
        return contactList;
    }
    
    // Getting bio data whose telephone starts with the filter
    public List<Contact> getAllContactFilter(String filtername) {
        List<Contact> contactList = new ArrayList<Contact>();
        SQLiteDatabase db = this.getWritableDatabase();
        // The filter becomes a LIKE prefix, so "06" turns into "06%" and matches telephones
        // starting with 06; an empty filter becomes "%" and matches every non-null telephone, and
        // any % or _ inside the filter also act as wildcards.
        Cursor cursor = db.rawQuery("SELECT  * FROM   "
                + TABLE_CONTACTS + "   WHERE  "
                + KEY_Telephone + " LIKE ? "
                + " ORDER BY " + KEY_FistName + " ASC ",
                new String[] {
            filtername + "%"
        });
        
        if (cursor.moveToFirst()) {
            do {
            	 	Contact contact = new Contact();
	    			contact.setId(Integer.parseInt(cursor.getString(0)));
	    			contact.setFistname(cursor.getString(1));
	    			contact.setTelephone(cursor.getString(2));
	    			contact.setPicture(cursor.getString(3));
	    			// Adding contact to list
	    			contactList.add(contact);

            } while (cursor.moveToNext());
        }
        // return contact list
        cursor.close();
        return contactList;
    }
	
    // Updating single bio data With Image
    public int updateContactImage(Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
	    values.put(KEY_FistName, contact.getFistname()); 
	    values.put(KEY_Telephone, contact.getTelephone());
	    values.put(KEY_PHOTO, contact.getPicture());
        // All three columns are overwritten from the getters; the return value is the number of
        // rows changed, 0 when no row has that id.
        return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
                new String[] {
            String.valueOf(contact.getId())
        });
    }
    
    // Deleting single bio data
    public void deleteContact(Contact contact) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	// Only the contact's id decides which row is removed; its other fields are ignored.
    	db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
                new String[] {String.valueOf(contact.getId())});
        db.close();
    }
    
 // Deleting single bio data
    public void deleteContactByID(String id) {
    	SQLiteDatabase db = this.getWritableDatabase();
	   	// The id is passed as text and compared with the integer column; an id that matches no row
	   	// deletes nothing.
	   	db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
	                new String[] {id});
	    db.close();
    }
    
    
 // Deleting All bio data
    public void deleteAllContacts() {
    	SQLiteDatabase db = this.getWritableDatabase();
	   	// A null where clause removes every row but keeps the table; with AUTOINCREMENT, SQLite
	   	// keeps the highest id used, so later inserts continue above it.
	   	db.delete(TABLE_CONTACTS, null,null);
	    db.close();
    }
    


	    
	    //  fonction compte du bio data
	    // get number all of bio data
	    public int getContactsCount() {
	    	SQLiteDatabase db = this.getReadableDatabase();
	        // The count comes from the cursor size after selecting all rows, so it equals the
	        // number of rows in the table.
	        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
	        Cursor cursor = db.rawQuery(countQuery, null);
	        int count = cursor.getCount();
	        cursor.close();
	        
	        return count;
	    }
	    
	    
	    
	    
	    //  fonction gestion du PositionLog en SQLite
	    // get position table
	    // ajouter position
	    public void addPosition(Position position) {
	    	// As with contacts, the id is left to autoincrement and the position's own id is not
	    	// stored.
	    	SQLiteDatabase db = this.getWritableDatabase();	
		    ContentValues values = new ContentValues();
		    values.put(KEY_latitude, position.get_latitude());
		    values.put(KEY_longtitude, position.get_longtitude());
		    values.put(KEY_temps, position.get_temps());
		    values.put(KEY_provider, position.get_provider());
		     db.insert(TABLE_PositionLog, null, values);
		    db.close();
		}
		
		// consulter position by ID
		public Position getPosition(String idposition) {
			SQLiteDatabase db = this.getReadableDatabase();
		    Position position = null;
		    String[] columns = { KEY_IDPositionLog, KEY_latitude, KEY_longtitude, KEY_temps, KEY_provider };
		    String selection = KEY_IDPositionLog + "=?";
		    String[] selectionArgs = { String.valueOf(idposition) };
		     
			Cursor cursor = db.query(TABLE_PositionLog, columns, selection, selectionArgs, null, null, null, null);
		    // Since the id is the primary key this yields at most one row; null is returned when
		    // nothing matches.
		    if (cursor.getCount() > 0) {    
		    	while(cursor.moveToNext())
			    			position = new Position(Integer.parseInt(cursor.getString(0)),  cursor.getString(1),
										          cursor.getString(2), cursor.getString(3),  cursor.getString(4));
		    }
		    cursor.close();
		    return position;
		}
		
		// Getting All position
	    public List<Position> getAllPositions() {
	        List<Position> positionList = new ArrayList<Position>();
	        // With no ORDER BY the list follows whatever row order SQLite returns.
	        String selectQuery = "SELECT  * FROM " + TABLE_PositionLog;
			SQLiteDatabase db = this.getWritableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	     
	    	if (cursor.moveToFirst()) {
	    	    do {
	    	    	Position position = new Position();
	    			position.setID(Integer.parseInt(cursor.getString(0)));
	    			position.set_latitude(cursor.getString(1));
	    			position.set_longtitude(cursor.getString(2));
	    			position.set_temps(cursor.getString(3));
	    			position.set_provider(cursor.getString(4));
	    	        // Adding position to list
	    	        positionList.add(position);
	    	    } while (cursor.moveToNext());
	    	}
	        cursor.close();
	        return positionList;
	    }
		
	    // search position
		public List<Position> getSearchPositions(String datedebut, String datefin) {
			List<Position> positionList = new ArrayList<Position>();
			SQLiteDatabase  db = this.getWritableDatabase();
			
	        // Both bounds get ":00" appended, so callers pass times without seconds; a bound
	        // ending "10:15" becomes "10:15:00". BETWEEN is inclusive and compares TEXT values as
	        // strings, so stored temps need the same format for text order to follow time order.
	        // Passing null as the column list returns every column in table order.
	        Cursor cursor = db.query(TABLE_PositionLog, null, KEY_temps + " BETWEEN ? AND ?",
	                new String[] {
	                		datedebut + ":00", datefin + ":00"
	                	            }, null, null, null, null);
	        if (cursor.moveToFirst()) {
	            do {
	            	Position position = new Position();
	    			position.setID(Integer.parseInt(cursor.getString(0)));
	    			position.set_latitude(cursor.getString(1));
	    			position.set_longtitude(cursor.getString(2));
	    			position.set_temps(cursor.getString(3));
	    			position.set_provider(cursor.getString(4));
	                positionList.add(position);
	            } while (cursor.moveToNext());
	        }
	        // return position list
	        cursor.close();
	        return positionList;
	    }
		
		// Updating single position
	    public int updatePosition(Position position) {
	    	SQLiteDatabase db = this.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put(KEY_latitude, position.get_latitude());
		    values.put(KEY_longtitude, position.get_longtitude());
		    values.put(KEY_temps, position.get_temps());
		    values.put(KEY_provider, position.get_provider());
		    // Returns the number of rows updated, 0 when no position has the given id.
		    return db.update(TABLE_PositionLog, values, KEY_IDPositionLog + " = ?",
	                new String[] {
	            String.valueOf(position.getID())
	        });
	    }
	    
	    // Deleting single position
	    public void deletePosition(Position position) {
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	// Only the position's id is used to find the row.
	    	db.delete(TABLE_PositionLog, KEY_IDPositionLog + " = ?",
	                new String[] {String.valueOf(position.getID())});
	        db.close();
	    }
	    
	 // Deleting single Position
	    public void deletePositionByID(String id) {
	    	 SQLiteDatabase db = this.getWritableDatabase();
		     db.delete(TABLE_PositionLog, KEY_IDPositionLog + " = ?",
		                new String[] {id});
		     db.close();
	    }
	    
	 // Deleting All Position
	    public void deleteAllPositions() {
	    	SQLiteDatabase db = this.getWritableDatabase();
		   	// Removes all position rows while keeping the table and its id sequence.
		   	db.delete(TABLE_PositionLog, null,null);
		    db.close();
	    }
	    
	 // get number all of position
	    public int gePositionsCount() {
	    	SQLiteDatabase db = this.getReadableDatabase();
	        // Counts by selecting every row and reading the cursor size.
	        String countQuery = "SELECT  * FROM " + TABLE_PositionLog;
	        Cursor cursor = db.rawQuery(countQuery, null);
	        int count = cursor.getCount();
	        cursor.close();
	        
	        return count;
	    }
	    
	    
	    
	    
	    //  fonction gestion du MessageLog en SQLite	  
	    // Getting All message log, or only those of the given type
	    public List<MessageLogInformation> getAllMessageLog(String messagetype) {
	        List<MessageLogInformation> messagelogList = new ArrayList<MessageLogInformation>();
	        String selectQuery="";
	        String[] selectionArgs = null;
	        // The literal "All" returns every row sorted by MessageDate as plain text; any other
	        // value returns only rows of that exact type, with no ORDER BY. A null argument throws
	        // NullPointerException at equals.
	        if (messagetype.equals("All"))
	        	selectQuery = "SELECT  * FROM   "
	                + TABLE_MessageLog + " ORDER BY "
	                + MessageDate + " ASC  ";
	        else {
	        	selectQuery = "SELECT  * FROM   "
	                + TABLE_MessageLog + "  WHERE  "
	                + MessageType + " = ? " ;
	        	selectionArgs = new String[] { messagetype };
	        }
	        SQLiteDatabase db = this.getWritableDatabase();
	        // selectionArgs stays null in the "All" branch because that query has no placeholder.
	        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
	        
	        if (cursor.moveToFirst()) {
	            do {
	            	MessageLogInformation messagelog = new MessageLogInformation();
	            	messagelog.setKEY_IDMessageLog(Integer.parseInt(cursor.getString(0)));
	            	messagelog.setPhNumber(cursor.getString(1));
	    			messagelog.setMessageType(cursor.getString(2));
	    			messagelog.setMessageDate(cursor.getString(3));
	    			messagelog.setBody(cursor.getString(4));
	    			messagelog.setMessageState(cursor.getString(5));
	    			// Adding message log to list
	    			messagelogList.add(messagelog);

	            } while (cursor.moveToNext());
	        }
	        // return message log list
	        cursor.close();
	        return messagelogList;
	    }
	    
	    
	    // Getting message log of one number
	    public List<MessageLogInformation> getAllMessageLogbyNumber(String Number) {
	        List<MessageLogInformation> messagelogList = new ArrayList<MessageLogInformation>();
	        String selectQuery="";
	       	// Sorting by CAST to FLOAT orders numeric dates by value, so "900" comes before
	       	// "1000", which plain text order would reverse.
	       	selectQuery = "SELECT  * FROM   "
	                + TABLE_MessageLog + "  WHERE  "
	                + phNumberMessage + " = ? "
	                + "ORDER BY  "
	                + "CAST(" + MessageDate + " AS FLOAT) "
	                + "ASC ";
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Number) });
	        
	        if (cursor.moveToFirst()) {
	            do {
	            	MessageLogInformation messagelog = new MessageLogInformation();
	            	messagelog.setKEY_IDMessageLog(Integer.parseInt(cursor.getString(0)));
	            	messagelog.setPhNumber(cursor.getString(1));
	    			messagelog.setMessageType(cursor.getString(2));
	    			messagelog.setMessageDate(cursor.getString(3));
	    			messagelog.setBody(cursor.getString(4));
	    			messagelog.setMessageState(cursor.getString(5));
	    			// Adding message log to list
	    			messagelogList.add(messagelog);

	            } while (cursor.moveToNext());
	        }
	        // return message log list
	        cursor.close();
	        return messagelogList;
	    }
	    

	    // Getting the latest message log of each Number
	    public List<MessageLogInformation> getAllMessageLogbyNumber() {
	        List<MessageLogInformation> messagelogList = new ArrayList<MessageLogInformation>();
	        String selectQuery="";
	        
	        // For each row MSG1, the correlated subquery groups all rows by number and keeps a
	        // group only when it is MSG1's number and its MAX date equals MSG1's date, so EXISTS
	        // holds just for the row carrying its number's latest date. For a number with dates
	        // "100" and "200", only the "200" row is kept; two rows tied on the latest date both
	        // appear. The outer sort puts the most recent conversations first.
	        selectQuery = "SELECT * FROM   "
		            + TABLE_MessageLog + "  MSG1 WHERE EXISTS (SELECT " + MessageDate +" FROM "
		            + TABLE_MessageLog + "  MSG2  GROUP BY   "
		            + "MSG2. " + phNumberMessage + " HAVING " +  "MSG1." + phNumberMessage + " = MSG2." + phNumberMessage +  " AND MSG1." + MessageDate 
	                + " = MAX(MSG2." + MessageDate +")" +"  )" 
		            + " ORDER BY  CAST(MSG1." + MessageDate + " AS FLOAT) DESC ";
	       
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        
	        if (cursor.moveToFirst()) {
	            do {
	            	MessageLogInformation messagelog = new MessageLogInformation();
	            	messagelog.setKEY_IDMessageLog(Integer.parseInt(cursor.getString(0)));
	            	messagelog.setPhNumber(cursor.getString(1));
	    			messagelog.setMessageType(cursor.getString(2));
	    			messagelog.setMessageDate(cursor.getString(3));
	    			messagelog.setBody(cursor.getString(4));
	    			// The state column is not read here; every summary entry gets an empty state.
	    			messagelog.setMessageState("");
	    			// Adding message log to list
	    			messagelogList.add(messagelog);

	            } while (cursor.moveToNext());
	        }
	        // return message log list
	        cursor.close();
	        return messagelogList;
	    }
	    
	    
	    // Add MessageLog
	    public void addMessageLog(MessageLogInformation messageLogInfo)
	    { 
	    	// All five columns are written from the getters and the id is left to autoincrement.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        values.put(phNumberMessage, messageLogInfo.getPhNumber()); 
	        values.put(MessageType, messageLogInfo.getMessageType()); 
	        values.put(MessageDate, messageLogInfo.getMessageDate()); 
	        values.put(Body, messageLogInfo.getBody()); 
	        values.put(MessageState, messageLogInfo.getMessageState()); 
	       
	       // insertion d'une ligne dans la table
	        db.insert(TABLE_MessageLog, null, values);
	          
	        db.close();
	    }
	    
	    // Deleting single message log
	    public void deleteMessageLogtByID(String id) {
	    	 SQLiteDatabase db = this.getWritableDatabase();
		     // Deletes the single row with this id; an unmatched id removes nothing.
		     db.delete(TABLE_MessageLog, KEY_IDMessageLog + " = ?",
		                new String[] {id});
		     db.close();
	    }
	    
	 // Deleting message log of one number
	    public void deleteMessageLogtByNumber(String Number) {
	    	 SQLiteDatabase db = this.getWritableDatabase();
		     // Removes every message whose stored number equals the argument exactly, text for
		     // text.
		     db.delete(TABLE_MessageLog, phNumberMessage + " = ?",
		                new String[] {Number});
		     db.close();
	    }
		
	 // Deleting All MessageLog
	    public void deleteAllMessageLog() {
	    	SQLiteDatabase db = this.getWritableDatabase();
		   	db.delete(TABLE_MessageLog, null,null);
		    db.close();
	    }
	    
	    //  fonction compte du Message log
	    // get number all of message log
	    public int getMassageLogCount() {
	    	// Counts all message rows by loading them and reading the cursor size.
	    	int count=0;
	    	SQLiteDatabase db = this.getReadableDatabase();
	        String countQuery = "SELECT  * FROM " + TABLE_MessageLog;
	        Cursor cursor = db.rawQuery(countQuery, null);
	        count=cursor.getCount();
	        cursor.close();
	        return count;
	    }
	    
	    // get number by message by Number
	    public int getMassageLogCountByNumber(String Number) {
	    	int count=0;
	    	// A number with no rows gives an empty result, so count stays 0.
	    	String selectQuery = "SELECT  count(" + phNumberMessage + ")"   + " FROM  "
	                + TABLE_MessageLog + "  WHERE " + phNumberMessage + " = ?"
	                +" Group by " + phNumberMessage ;
	    	
	    	// Since the WHERE clause fixes a single number, GROUP BY yields at most one row, whose
	    	// count is the number of rows with that number; three stored messages give 3.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Number) }); 
	        if (cursor.moveToFirst())
	        	count=cursor.getInt(0);
	        cursor.close();
	        return count;
	    }
}
