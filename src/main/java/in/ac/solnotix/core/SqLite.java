package in.ac.solnotix.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import in.ac.solnotix.emp.attendance.PendingTask;
import in.ac.solnotix.model.Menu;
import in.ac.solnotix.model.Person;

/**
 * Local store: key/values such as "API", the saved persons with their menus and photos, and which
 * of them is active. A person and its menus are kept as Gson text; Status is the active flag.
 */
public class SqLite extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "aks.db";
    private static final int DATABASE_VERSION = 1;

    public SqLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE KeyValue (Key TEXT PRIMARY KEY, Value TEXT)");
        db.execSQL("CREATE TABLE Person (PersonID INTEGER PRIMARY KEY, Person TEXT, Menu TEXT, Active INTEGER)");
        db.execSQL("CREATE TABLE PersonPhoto (PersonID INTEGER PRIMARY KEY, Image TEXT)");
        db.execSQL("CREATE TABLE PendingAttendance (ID INTEGER PRIMARY KEY AUTOINCREMENT, Mode TEXT, Json TEXT, Message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getValues(String key) {
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.rawQuery("SELECT Value FROM KeyValue WHERE Key = ?", new String[]{key})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    public void setValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("Key", key);
        values.put("Value", value);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict("KeyValue", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The active person, or an empty Person (Status false) when nobody is active.
     */
    public Person getPerson() {
        List<Person> persons = readPersons("SELECT Person, Active FROM Person WHERE Active = 1");
        return persons.isEmpty() ? new Person() : persons.get(0);
    }

    public List<Person> getPersons() {
        return readPersons("SELECT Person, Active FROM Person ORDER BY PersonID");
    }

    private List<Person> readPersons(String sql) {
        List<Person> persons = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                Person person = new Gson().fromJson(cursor.getString(0), Person.class);
                person.setStatus(cursor.getInt(1) == 1);
                persons.add(person);
            }
        }
        return persons;
    }

    /**
     * A Person whose Image is the stored photo, "" when there is none.
     */
    public Person getPersonPhoto(int personID) {
        Person person = new Person();
        person.setPersonID(personID);
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.rawQuery("SELECT Image FROM PersonPhoto WHERE PersonID = ?", new String[]{String.valueOf(personID)})) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                person.setImage(cursor.getString(0));
            }
        }
        return person;
    }

    public ArrayList<Menu> getPersonServiceList() {
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.rawQuery("SELECT Menu FROM Person WHERE Active = 1", null)) {
            if (cursor.moveToFirst()) {
                return new Gson().fromJson(cursor.getString(0), new TypeToken<ArrayList<Menu>>() {
                }.getType());
            }
        }
        return new ArrayList<>();
    }

    /**
     * Sets every saved person's active flag to the given value and removes the given person's own
     * row, so that it can be stored again.
     */
    public void unActiveAndDeletePerson(int active, Person person) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.execSQL("UPDATE Person SET Active = ?", new Object[]{active});
            if (person != null) {
                db.delete("Person", "PersonID = ?", new String[]{String.valueOf(person.getPersonID())});
            }
        }
    }

    public void ActivePerson(int personID) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.execSQL("UPDATE Person SET Active = CASE WHEN PersonID = ? THEN 1 ELSE 0 END", new Object[]{personID});
        }
    }

    /**
     * Stores the person with its menus as the active one.
     */
    public void insertNewPerson(Person person, ArrayList<Menu> menus) {
        ContentValues values = new ContentValues();
        values.put("PersonID", person.getPersonID());
        values.put("Person", new Gson().toJson(person));
        values.put("Menu", new Gson().toJson(menus));
        values.put("Active", 1);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict("Person", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void insertNewPersonPhoto(int personID, String image) {
        ContentValues values = new ContentValues();
        values.put("PersonID", personID);
        values.put("Image", image);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict("PersonPhoto", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void UpdatePersonImage(int personID, String image) {
        ContentValues values = new ContentValues();
        values.put("Image", image);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.update("PersonPhoto", values, "PersonID = ?", new String[]{String.valueOf(personID)});
        }
    }

    /**
     * Removes the active person, which signs it out on this device.
     */
    public void deleteSinglePerson() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete("Person", "Active = 1", null);
        }
    }

    public void deletePendingAttendance(long id) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete("PendingAttendance", "ID = ?", new String[]{String.valueOf(id)});
        }
    }

    public void insertPendingAttendance(PendingTask pendingTask) {
        ContentValues values = new ContentValues();
        values.put("Mode", pendingTask.getMode());
        values.put("Json", pendingTask.getJson());
        values.put("Message", pendingTask.getMessage());
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert("PendingAttendance", null, values);
        }
    }

    public ArrayList<PendingTask> getPendingAttendance() {
        ArrayList<PendingTask> pendingTasks = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT ID, Mode, Json, Message FROM PendingAttendance ORDER BY ID", null)) {
            while (cursor.moveToNext()) {
                pendingTasks.add(new PendingTask(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return pendingTasks;
    }
}
