/*
 * Keeps the admission form's lookup lists in a local SQLite database and reads them back as
 * SpinnerItem lists for dropdowns. getInstance builds one shared helper and opens a writable
 * connection into a static field that every insert and query method uses, so it must run before
 * any of them. Each insert method empties its table through clearTable and then writes rows inside
 * transactions, many of them starting with a placeholder row at RowIndex 0. Year and Result are
 * filled from fixed values rather than from a passed list. Read methods map the Key, Value and
 * sometimes ReferenceID columns into SpinnerItem objects, filtering by ReferenceID for dependent
 * lists such as city, institute, semester and disability percentage.
 */
package in.ac.solnotix.emp.admission;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import in.ac.solnotix.model.SpinnerItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * Single shared helper, created lazily by getInstance and kept for the life of the process.
     */
    private static SQLiteHelper sInstance;
    /**
     * Name of the database file; changing it makes the framework open a different, empty database.
     */
    private final static String DATABASE_NAME = "AksDbAdmission";
    /**
     * Raising this makes the framework call onUpgrade on the next open, which drops and recreates
     * every table and so discards all cached lists.
     */
    private final static int DB_VERSION = 1;
    private final static String[] COLUMNS_KEY_VALUE = new String[]{"Key", "Value"};
    /**
     * Connection shared by every insert and query method; it stays null until getInstance runs.
     * The db parameters of onCreate and onUpgrade shadow it, so those two methods work on the
     * framework's connection instead.
     */
    private static SQLiteDatabase db = null;
    private final String[] COLUMNS_ENTITY = {"RowIndex", "Value", "Key"};
    /**
     * Projection for db.query on the reference-style tables. getCityByID and getInstituteByID read
     * the cursor by position, so index 0 must stay Key, 1 Value and 2 ReferenceID.
     */
    private final String[] COLUMNS_REFERENCE = {"Key", "Value", "ReferenceID"};
    private final String[] YEAR_COLUMNS = {"RowIndex", "Value"};
    /**
     * Projection used by getSemester, which reads by column name, so the order here does not
     * affect its results.
     */
    private final String[] COLUMNS_REFERENCE_ROW_INDEX = {"RowIndex", "Key", "Value", "ReferenceID"};

    /**
     * Private so the only way to get an instance is getInstance, which keeps one connection for
     * the process.
     */
    private SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);

    }

    /**
     * synchronized so two threads calling it for the first time cannot both build a helper. The
     * application context is passed so the helper does not hold on to whatever Activity or Service
     * called it first.
     */
    static synchronized SQLiteHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SQLiteHelper(context.getApplicationContext());
            // getWritableDatabase creates the file and runs onCreate on first use, or onUpgrade
            // when DB_VERSION is higher than the stored version. The static db is assigned only
            // here, once.
            if (db == null)
                db = sInstance.getWritableDatabase();
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // Runs only when the database file does not yet exist. Inserts use positional VALUES
        // lists, so the column order in each CREATE TABLE must match the bind order in its insert
        // method; for Courses that is BranchID, IsScholarshipBased, CourseName, CourseID.
        String _query = "CREATE TABLE Courses(BranchID INTEGER," +
                "IsScholarshipBased INTEGER," +
                "CourseName TEXT," +
                "CourseID INTEGER)";
        db.execSQL(_query);

        // The brackets quote Key as an identifier. Tables with the RowIndex, Value, Key layout
        // hold a placeholder at RowIndex 0 followed by list items.
        _query = "CREATE TABLE PreviousCourses (RowIndex INTEGER,Value TEXT,[Key] INTEGER)";
        db.execSQL(_query);


        _query = "CREATE TABLE SpecializationCourses(RowIndex INTEGER,Value TEXT, [Key] INTEGER)";
        db.execSQL(_query);


        // Key and ReferenceID are TEXT although the insert methods bind longs; SQLite's text
        // affinity stores a bound 12 as the text "12". That is why the ReferenceID=? filters,
        // which pass the number as a string, still match.
        _query = "CREATE TABLE State([Key] TEXT,Value TEXT,ReferenceID TEXT)";
        db.execSQL(_query);


        _query = "CREATE TABLE City([Key] TEXT,Value TEXT,ReferenceID TEXT)";
        db.execSQL(_query);


        // Board has only two columns, so insertBoard binds two values and getAllBoard reads Key
        // and Value by position.
        _query = "CREATE TABLE Board([Key] INTEGER,Value TEXT)";
        db.execSQL(_query);

        _query = "CREATE TABLE Institute([Key] TEXT,Value TEXT,ReferenceID TEXT)";
        db.execSQL(_query);


        // INTEGER PRIMARY KEY makes RowIndex an alias for the rowid, so inserts that leave it
        // unbound get numbers assigned by SQLite (1, 2, 3 … in an empty table).
        _query = "CREATE TABLE Year(RowIndex INTEGER PRIMARY Key ,Value TEXT)";
        db.execSQL(_query);

        _query = "CREATE TABLE Result(RowIndex INTEGER PRIMARY Key ,Value TEXT)";
        db.execSQL(_query);


        _query = "CREATE TABLE Salutation(RowIndex INTEGER,Value TEXT,[Key] INTEGER)";
        db.execSQL(_query);


        // CAST is an SQL keyword, so the table name is bracketed here and in the statements that
        // use it.
        _query = "CREATE TABLE [Cast](RowIndex INTEGER,Value TEXT,[Key] INTEGER)";
        db.execSQL(_query);

        _query = "CREATE TABLE Occupation(RowIndex INTEGER,Value TEXT,[Key] INTEGER)";
        db.execSQL(_query);

        _query = "CREATE TABLE BelongTo(RowIndex INTEGER,Value TEXT,[Key] INTEGER)";
        db.execSQL(_query);

        _query = "CREATE TABLE Marital(RowIndex INTEGER,Value TEXT,[Key] INTEGER)";
        db.execSQL(_query);

        _query = "CREATE TABLE Gender(RowIndex INTEGER,Value TEXT,[Key] INTEGER)";
        db.execSQL(_query);

        _query = "CREATE TABLE DisabilityType(RowIndex INTEGER,Value TEXT,[Key] INTEGER)";
        db.execSQL(_query);

        _query = "CREATE TABLE DisabilityPercentage([Key] TEXT,Value TEXT,ReferenceID TEXT)";
        db.execSQL(_query);

        _query = "CREATE TABLE AdmissionType(RowIndex INTEGER,Value TEXT,[Key] INTEGER)";
        db.execSQL(_query);

        // Semester joins a RowIndex to the reference layout; its four columns are bound in this
        // order by insertSemester.
        _query = "CREATE TABLE Semester (RowIndex INTEGER,[Key] TEXT,Value TEXT,ReferenceID TEXT)";
        db.execSQL(_query);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops each of the 19 tables onCreate makes and then rebuilds them empty, so all lists
        // must be loaded again through the insert methods. IF EXISTS keeps the drop from failing
        // when a table is missing.
        String _query = "DROP TABLE IF EXISTS Courses";
        db.execSQL(_query);


        _query = "DROP TABLE IF EXISTS PreviousCourses";
        db.execSQL(_query);


        _query = "DROP TABLE IF EXISTS SpecializationCourses";
        db.execSQL(_query);

        _query = "DROP TABLE IF EXISTS Board";
        db.execSQL(_query);


        _query = "DROP TABLE IF EXISTS City";
        db.execSQL(_query);


        _query = "DROP TABLE IF EXISTS Institute";
        db.execSQL(_query);

        _query = "DROP TABLE IF EXISTS State";
        db.execSQL(_query);

        _query = "DROP TABLE IF EXISTS Year";
        db.execSQL(_query);

        _query = "DROP TABLE IF EXISTS Result";
        db.execSQL(_query);


        _query = "DROP TABLE IF EXISTS Gender";
        db.execSQL(_query);


        _query = "DROP TABLE IF EXISTS Marital";
        db.execSQL(_query);


        // Bracketed for the same keyword reason as in onCreate.
        _query = "DROP TABLE IF EXISTS [Cast]";
        db.execSQL(_query);


        _query = "DROP TABLE IF EXISTS Salutation";
        db.execSQL(_query);


        _query = "DROP TABLE IF EXISTS Occupation";
        db.execSQL(_query);


        _query = "DROP TABLE IF EXISTS BelongTo";
        db.execSQL(_query);


        _query = "DROP TABLE IF EXISTS AdmissionType";
        db.execSQL(_query);

        _query = "DROP TABLE IF EXISTS Semester";
        db.execSQL(_query);

        _query = "DROP TABLE IF EXISTS DisabilityType";
        db.execSQL(_query);

        _query = "DROP TABLE IF EXISTS DisabilityPercentage";
        db.execSQL(_query);

        // Recreates the schema with the same statements used on first install.
        onCreate(db);

    }

    /**
     * Replaces all rows of Courses with the given list. No placeholder row is written, so an empty
     * list leaves the table empty and getAvailCourses returns nothing.
     */
    void insertCourses(List<AdmissionSync.CourseBranch> courseBranchList) {
        clearTable("Courses");
        long startTime = System.currentTimeMillis();
        String _query = "INSERT INTO Courses VALUES (?,?,?,?);";
        // Compiled once and reused for every row with new bindings, so the SQL is parsed only once
        // per batch.
        SQLiteStatement stmnt = db.compileStatement(_query);
        // All rows are inserted in one transaction and committed together. Without it, each
        // execute would commit on its own.
        db.beginTransaction();
        for (int i = 0; i < courseBranchList.size(); i++) {
            // Clears the previous row's values so none of them carry over into this one.
            stmnt.clearBindings();

            stmnt.bindLong(1, courseBranchList.get(i).getBranchID());
            // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
            stmnt.bindLong(2, (courseBranchList.get(i).isScholarshipBased()) ? 1 : 0);
            stmnt.bindString(3, courseBranchList.get(i).getCourseBranchName());
            stmnt.bindLong(4, courseBranchList.get(i).getCourseID());
            stmnt.execute();
        }
        // Marks the work as successful so endTransaction commits it. Without this call,
        // endTransaction rolls the inserts back.
        db.setTransactionSuccessful();
        db.endTransaction();
        stmnt.close();
        long endTime = System.currentTimeMillis();

        // The elapsed milliseconds go to standard output only; nothing else reads them.
        System.out.print(endTime - startTime);
    }

    /**
     * Replaces Institute with the given list, without a placeholder. IDs arrive as strings, and
     * getInstituteByID later filters these rows by ReferenceID.
     */
    void insertInstitute(List<AdmissionSync.ReferenceEntity> instituteList) {
        clearTable("Institute");
        String query = "INSERT INTO Institute VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();
        for (int i = 0; i < instituteList.size(); i++) {
            statement.clearBindings();
            // Integer.parseInt throws NumberFormatException for a null or non-numeric ID, which
            // stops the insert at that row.
            statement.bindLong(1, Integer.parseInt(instituteList.get(i).getID()));
            statement.bindString(2, instituteList.get(i).getName());
            statement.bindLong(3, Integer.parseInt(instituteList.get(i).getReferenceID()));
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * Writes a placeholder row first, in its own transaction, and then the list in a second one,
     * so the placeholder is already committed before any list row is written.
     */
    void insertPreCourses(List<AdmissionSync.Entity> intakeList) {
        clearTable("PreviousCourses");
        String query = "INSERT INTO PreviousCourses VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();
        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindString(2, "- Select Qualification-");
        statement.bindLong(3, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();
        // Starts at index 1, so RowIndex equals the list position. For a list [a, b, c] the rows
        // are (0, placeholder, 0), (1, b, b's ID) and (2, c, c's ID).
        for (int i = 1; i < intakeList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, i);
            statement.bindString(2, intakeList.get(i).getName());
            statement.bindLong(3, intakeList.get(i).getID());
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * Same two-step pattern as insertPreCourses: a placeholder at RowIndex 0 is committed first,
     * then list items from index 1 are stored with RowIndex equal to their list position.
     */
    void insertSpecializationCourses(List<AdmissionSync.Entity> SpecializationCourses) {
        clearTable("SpecializationCourses");
        String query = "INSERT INTO SpecializationCourses VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();
        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindString(2, "- Select specialization-");
        statement.bindLong(3, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();
        for (int i = 1; i < SpecializationCourses.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, i);
            statement.bindString(2, SpecializationCourses.get(i).getName());
            statement.bindLong(3, SpecializationCourses.get(i).getID());
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * Replaces State with the list, without a placeholder. ID and ReferenceID are parsed from
     * strings, and a non-numeric value throws at that row.
     */
    void insertState(List<AdmissionSync.ReferenceEntity> stateList) {
        clearTable("State");
        String query = "INSERT INTO State VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();
        for (int i = 0; i < stateList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, Integer.parseInt(stateList.get(i).getID()));
            statement.bindString(2, stateList.get(i).getName());
            statement.bindLong(3, Integer.parseInt(stateList.get(i).getReferenceID()));
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * Replaces City with the list, without a placeholder. getCityByID later selects these rows by
     * their ReferenceID.
     */
    void insertCity(List<AdmissionSync.ReferenceEntity> cityList) {
        clearTable("City");
        String query = "INSERT INTO City VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();
        for (int i = 0; i < cityList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, Integer.parseInt(cityList.get(i).getID()));
            statement.bindString(2, cityList.get(i).getName());
            statement.bindLong(3, Integer.parseInt(cityList.get(i).getReferenceID()));
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * Fills Result with five fixed rows and takes no list. RowIndex is never bound, so after
     * clearTable empties the table SQLite numbers the rows 1 to 5 in insert order, giving the
     * placeholder 1 and Awaiting 5.
     */
    void insertResult() {
        clearTable("Result");
        String _query = "INSERT INTO Result VALUES (?,?);";
        SQLiteStatement _stmt = db.compileStatement(_query);
        db.beginTransaction();
        //initialize spinner
        _stmt.clearBindings();
        _stmt.bindString(2, "- Select Result -");
        _stmt.execute();

        _stmt.clearBindings();
        _stmt.bindString(2, "Pass");
        _stmt.execute();
        _stmt.clearBindings();
        _stmt.bindString(2, "Fail");
        _stmt.execute();
        _stmt.clearBindings();
        _stmt.bindString(2, "Supplementary");
        _stmt.execute();
        _stmt.clearBindings();
        _stmt.bindString(2, "Awaiting");
        _stmt.execute();

        db.setTransactionSuccessful();
        db.endTransaction();
        _stmt.close();

    }

    /**
     * Writes a placeholder, committed on its own, and then a descending run of years. Only Value
     * is bound; RowIndex is left to SQLite, as in insertResult.
     */
    void insertYear() {
        clearTable("Year");
        String query = "INSERT INTO Year VALUES (?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();
        statement.clearBindings();
        statement.bindString(2, "-Select Year -");
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();
        // The current year comes from the device clock and default time zone, so the list shifts
        // each new year when this is called again.
        Calendar c = Calendar.getInstance();
        int end_year = c.get(Calendar.YEAR);
        // j runs from 0 to 65 inclusive, which is 66 years. If the current year is Y, the values
        // are Y, Y-1, …, Y-65, stored at RowIndex 2 through 67 after the placeholder at 1.
        for (int j = 0; j <= 65; j++) {
            statement.clearBindings();
            statement.bindString(2, String.valueOf(end_year - j));
            statement.execute();
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * Replaces Board with two-column rows of ID and name and no placeholder. The loop starts at
     * index 1, so only list elements from position 1 onward are stored.
     */
    void insertBoard(List<AdmissionSync.Entity> boardList) {
        clearTable("Board");

        String query = "INSERT INTO Board VALUES (?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();
        for (int i = 1; i < boardList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, boardList.get(i).getID());
            statement.bindString(2, boardList.get(i).getName());
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * The placeholder row has Key 0 and ReferenceID 0, so getSemester(0) returns it, while other
     * reference IDs return only their own semesters.
     */
    void insertSemester(List<AdmissionSync.ReferenceEntity> SemesterList) {
        clearTable("Semester");

        String query = "INSERT INTO Semester VALUES (?,?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();

        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindLong(2, 0);
        statement.bindString(3, "- Select Sem -");
        statement.bindLong(4, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();

        // Each row gets RowIndex i. ID and ReferenceID are parsed from strings, and a non-numeric
        // value throws at that row.
        for (int i = 0; i < SemesterList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, i);
            statement.bindLong(2, Integer.parseInt(SemesterList.get(i).getID()));
            statement.bindString(3, SemesterList.get(i).getName());
            statement.bindLong(4, Integer.parseInt(SemesterList.get(i).getReferenceID()));
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * Placeholder first, then list items from index 1 with RowIndex equal to list position. The
     * insert statement brackets the table name because CAST is an SQL keyword.
     */
    void insertCast(List<AdmissionSync.Entity> castList) {
        clearTable("Cast");

        String query = "INSERT INTO [Cast] VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();
        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindString(2, "- Cast -");
        statement.bindLong(3, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();
        for (int i = 1; i < castList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, i);
            statement.bindString(2, castList.get(i).getName());
            statement.bindLong(3, castList.get(i).getID());
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();

    }

    /**
     * Same pattern: a committed placeholder at RowIndex 0, then list items from index 1 with
     * RowIndex equal to their list position.
     */
    void insertMarital(List<AdmissionSync.Entity> maritalList) {
        clearTable("Marital");
        String query = "INSERT INTO Marital VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();
        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindString(2, "- Select -");
        statement.bindLong(3, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();
        for (int i = 1; i < maritalList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, i);
            statement.bindString(2, maritalList.get(i).getName());
            statement.bindLong(3, maritalList.get(i).getID());
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();

    }

    /**
     * Writes a placeholder at RowIndex 0 and then every list element from index 0, each with
     * RowIndex equal to its list position.
     */
    void insertGender(List<AdmissionSync.Entity> genderTypeList) {
        clearTable("Gender");

        String query = "INSERT INTO Gender VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();
        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindString(2, "- Gender -");
        statement.bindLong(3, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();
        for (int i = 0; i < genderTypeList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, i);
            statement.bindString(2, genderTypeList.get(i).getName());
            statement.bindLong(3, genderTypeList.get(i).getID());
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();

    }

    /**
     * Placeholder "-Title-" at RowIndex 0, then list items from index 1 with RowIndex equal to
     * their list position.
     */
    void insertSalutation(List<AdmissionSync.Entity> salutationList) {
        clearTable("Salutation");
        String query = "INSERT INTO Salutation VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();
        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindString(2, "-Title-");
        statement.bindLong(3, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();
        for (int i = 1; i < salutationList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, i);
            statement.bindString(2, salutationList.get(i).getName());
            statement.bindLong(3, salutationList.get(i).getID());
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();

    }

    /**
     * Placeholder at RowIndex 0 committed first, then list items from index 1 in a second
     * transaction.
     */
    void insertOccupation(List<AdmissionSync.Entity> occupationTypeList) {
        clearTable("Occupation");

        String query = "INSERT INTO Occupation VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();

        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindString(2, "- Occupation -");
        statement.bindLong(3, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();

        for (int i = 1; i < occupationTypeList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, i);
            statement.bindString(2, occupationTypeList.get(i).getName());
            statement.bindLong(3, occupationTypeList.get(i).getID());
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * Placeholder at RowIndex 0 committed first, then list items from index 1 with RowIndex equal
     * to their list position.
     */
    void insertDisabilityType(List<AdmissionSync.Entity> disabilityTypeList) {
        clearTable("DisabilityType");

        String query = "INSERT INTO DisabilityType VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();

        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindString(2, "- Select -");
        statement.bindLong(3, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();

        for (int i = 1; i < disabilityTypeList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, i);
            statement.bindString(2, disabilityTypeList.get(i).getName());
            statement.bindLong(3, disabilityTypeList.get(i).getID());
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * The placeholder's ReferenceID is 0, so only getDisabilityPercentage(0) returns it. List rows
     * keep their own parsed ID and ReferenceID.
     */
    void insertDisabilityPercentage(List<AdmissionSync.ReferenceEntity> disabilityPercentageList) {
        clearTable("DisabilityPercentage");

        String query = "INSERT INTO DisabilityPercentage VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();

        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindString(2, "- Select -");
        statement.bindLong(3, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();

        for (int i = 0; i < disabilityPercentageList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, Integer.parseInt(disabilityPercentageList.get(i).getID()));
            statement.bindString(2, disabilityPercentageList.get(i).getName());
            statement.bindLong(3, Integer.parseInt(disabilityPercentageList.get(i).getReferenceID()));
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * RowIndex is i + 1, so the placeholder keeps 0 and three types get 1, 2 and 3.
     */
    void insertAdmissionType(List<AdmissionSync.Entity> admissionTypeList) {
        clearTable("AdmissionType");

        String query = "INSERT INTO AdmissionType VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();

        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindString(2, "- Select AdmissionType -");
        statement.bindLong(3, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();

        for (int i = 0; i < admissionTypeList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, i + 1);
            statement.bindString(2, admissionTypeList.get(i).getName());
            statement.bindLong(3, admissionTypeList.get(i).getID());
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * Placeholder at RowIndex 0, then every list element from index 0 with RowIndex equal to its
     * list position.
     */
    void insertBelongTo(List<AdmissionSync.Entity> belongToList) {
        clearTable("BelongTo");

        String query = "INSERT INTO BelongTo VALUES (?,?,?);";
        SQLiteStatement statement = db.compileStatement(query);
        db.beginTransaction();

        statement.clearBindings();
        statement.bindLong(1, 0);
        statement.bindString(2, "- Select -");
        statement.bindLong(3, 0);
        statement.execute();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.beginTransaction();

        for (int i = 0; i < belongToList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(1, i);
            statement.bindString(2, belongToList.get(i).getName());
            statement.bindLong(3, belongToList.get(i).getID());
            statement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        statement.close();
    }

    /**
     * The int becomes a string argument that matches the text-stored ReferenceID; for example, 7
     * is passed as "7". No placeholder is added, so with no match the list is empty. getInt
     * converts the TEXT Key back to a number.
     */
    List<SpinnerItem> getCityByID(int referenceID) {
        List<SpinnerItem> finalList = new ArrayList<>();
        SpinnerItem entity;
        Cursor cursor = db.query("City", COLUMNS_REFERENCE, "ReferenceID=?", new String[]{String.valueOf(referenceID)}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(0));
                entity.setValue(cursor.getString(1));
                entity.setReference(cursor.getInt(2));
                finalList.add(entity);
            } while (cursor.moveToNext());
        }
        // moveToFirst is false on an empty result, which skips the loop. The cursor is closed
        // either way before returning.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return finalList;
    }

    /**
     * Same positional read as getCityByID, against Institute; with no match the list is empty.
     */
    List<SpinnerItem> getInstituteByID(int referenceID) {
        List<SpinnerItem> finalList = new ArrayList<>();
        SpinnerItem entity;
        Cursor cursor = db.query("Institute", COLUMNS_REFERENCE, "ReferenceID=?", new String[]{String.valueOf(referenceID)}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(0));
                entity.setValue(cursor.getString(1));
                entity.setReference(cursor.getInt(2));
                finalList.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return finalList;
    }

    /**
     * Reads every PreviousCourses row, including the placeholder, by column name; getColumnIndex
     * resolves the bracketed Key column as plain Key.
     */
    List<SpinnerItem> getAllPreCourses() {
        List<SpinnerItem> list = new ArrayList<>();
        SpinnerItem entity;
        String query = "SELECT * FROM PreviousCourses";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                list.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Under SELECT * on Year, column 1 is Value. Only Value is set, so each item's key keeps
     * whatever SpinnerItem defaults to.
     */
    List<SpinnerItem> getAllYear() {
        List<SpinnerItem> list = new ArrayList<>();
        SpinnerItem entity;
        Cursor cursor = db.rawQuery("SELECT * from Year", null);

        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setValue(cursor.getString(1));
                list.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Reads Value at column 1, as in getAllYear; the result has the placeholder plus the four
     * fixed results.
     */
    List<SpinnerItem> getAllResult() {


        List<SpinnerItem> list = new ArrayList<>();
        SpinnerItem entity;
        Cursor cursor = db.rawQuery("SELECT * from Result", null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setValue(cursor.getString(1));
                list.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * The explicit column list fixes index 0 as Key and 1 as Value, so the positional reads do not
     * depend on the table's declared order.
     */
    List<SpinnerItem> getAllBoard() {
        List<SpinnerItem> list = new ArrayList<>();
        SpinnerItem entity;
        Cursor cursor = db.rawQuery("SELECT   [Key],Value FROM Board", null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(0));
                entity.setValue(cursor.getString(1));
                list.add(entity);
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Reads every SpecializationCourses row, including its placeholder, by column name.
     */
    List<SpinnerItem> getAllSpeCourses() {
        List<SpinnerItem> list = new ArrayList<>();
        SpinnerItem entity;
        String query = "SELECT * FROM SpecializationCourses";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                list.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * ReferenceID is read as text and parsed; a null or non-numeric value throws
     * NumberFormatException. Returns ArrayList rather than List, unlike the other readers.
     */
    ArrayList<SpinnerItem> getAllState() {

        ArrayList<SpinnerItem> list = new ArrayList<>();
        SpinnerItem entity;
        String query = "SELECT * FROM State";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setReference(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ReferenceID"))));
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                list.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Reads the placeholder and the list rows by column name into Key and Value.
     */
    List<SpinnerItem> getAllMarital() {
        List<SpinnerItem> list = new ArrayList<>();
        SpinnerItem entity;
        Cursor cursor = db.rawQuery("SELECT * from Marital", null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                list.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * The table name is bracketed here as well, for the same keyword reason as in onCreate.
     */
    List<SpinnerItem> getAllCast() {
        List<SpinnerItem> list = new ArrayList<>();
        SpinnerItem entity;
        Cursor cursor = db.rawQuery("SELECT * from [Cast]", null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                list.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    List<SpinnerItem> getAllSalutation() {
        List<SpinnerItem> list = new ArrayList<>();
        SpinnerItem entity;
        Cursor cursor = db.rawQuery("SELECT * from Salutation", null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                list.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    List<SpinnerItem> getAllGender() {
        List<SpinnerItem> list = new ArrayList<>();
        SpinnerItem entity;
        Cursor cursor = db.rawQuery("SELECT * from Gender", null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                list.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Sorted by CourseName. Each item holds BranchID as its key and CourseID as its reference, the
     * same pair that getCourseBranchIndexByID looks up.
     */
    List<SpinnerItem> getAvailCourses() {
        List<SpinnerItem> CourseBranchList = new ArrayList<>();
        SpinnerItem entity;
        String query = "SELECT  * FROM Courses ORDER BY CourseName";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("BranchID")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("CourseName")));
                entity.setReference(cursor.getInt(cursor.getColumnIndex("CourseID")));
                CourseBranchList.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return CourseBranchList;
    }

    /**
     * Reads Occupation by column name, including its placeholder row.
     */
    List<SpinnerItem> getOccupation() {
        List<SpinnerItem> OccupationTypeList = new ArrayList<>();
        SpinnerItem entity;
        String query = "SELECT  * FROM Occupation";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                OccupationTypeList.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return OccupationTypeList;
    }

    /**
     * Reads DisabilityType by column name, including its placeholder row.
     */
    List<SpinnerItem> getDisabilityType() {
        List<SpinnerItem> DisabilityTypeList = new ArrayList<>();
        SpinnerItem entity;
        String query = "SELECT  * FROM DisabilityType";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                DisabilityTypeList.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return DisabilityTypeList;
    }

    /**
     * A blank SpinnerItem is added before any matches, so the list always has one more item than
     * matching rows. For example, referenceID 0 yields the blank item and then the "- Select -"
     * placeholder row.
     */
    List<SpinnerItem> getDisabilityPercentage(int referenceID) {
        List<SpinnerItem> finalList = new ArrayList<>();
        SpinnerItem entity;
        Cursor cursor = db.query("DisabilityPercentage", COLUMNS_REFERENCE, "ReferenceID=?", new String[]{String.valueOf(referenceID)}, null, null, null, null);
        entity = new SpinnerItem();
        finalList.add(entity);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                entity.setReference(cursor.getInt(cursor.getColumnIndex("ReferenceID")));
                finalList.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return finalList;
    }

    /**
     * Reads BelongTo by column name, including its placeholder row.
     */
    List<SpinnerItem> getBelongTo() {
        List<SpinnerItem> BelongToList = new ArrayList<>();
        SpinnerItem entity;
        String query = "SELECT  * FROM BelongTo";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                BelongToList.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return BelongToList;
    }

    /**
     * AdmissionType is empty only if insertAdmissionType has never run, since that method always
     * stores a placeholder. In that case a one-item placeholder list is returned.
     */
    List<SpinnerItem> getAdmissionType() {
        List<SpinnerItem> AdmissionTypeList = new ArrayList<>();
        SpinnerItem entity;
        String query = "SELECT  * FROM AdmissionType";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                AdmissionTypeList.add(entity);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        // An empty list gets a placeholder so the spinner always has an item to show.
        if (AdmissionTypeList.size() == 0)
            AdmissionTypeList.add(new SpinnerItem("- Select AdmissionType -"));
        return AdmissionTypeList;
    }

    /**
     * If nothing matches, an empty SpinnerItem is returned. If several rows match, the last row
     * read wins. The values are concatenated into the SQL, which works because both are ints.
     */
    SpinnerItem getCourseBranchIndexByID(int branchID, int courseID) {

        SpinnerItem entity = new SpinnerItem();
        // For branchID 4 and courseID 7 the query becomes "select * from Courses where BranchID =
        // 4 and CourseID=7".
        String query = "select * from Courses where BranchID = " + branchID + " and " + "CourseID=" + courseID;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                entity.setValue(cursor.getString(cursor.getColumnIndex("CourseName")));
                entity.setKey(cursor.getInt(cursor.getColumnIndex("BranchID")));
                entity.setReference(cursor.getInt(cursor.getColumnIndex("CourseID")));
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return entity;
    }

    /**
     * Returns a single "- Select Sem -" item. getSemester uses it when its query finds nothing,
     * so callers always get at least one item.
     */
    List<SpinnerItem> defaultSpinnerList() {
        List<SpinnerItem> list = new ArrayList<>();
        SpinnerItem spinnerItem = new SpinnerItem("- Select Sem -");
        list.add(spinnerItem);
        return list;
    }

    /**
     * Filters Semester by ReferenceID passed as a string, which matches the text-stored values; 0
     * matches the placeholder row.
     */
    List<SpinnerItem> getSemester(int referenceID) {
        List<SpinnerItem> list = new ArrayList<>();
        SpinnerItem entity;
        Cursor cursor = db.query("Semester", COLUMNS_REFERENCE_ROW_INDEX, "ReferenceID=?", new String[]{String.valueOf(referenceID)}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                entity = new SpinnerItem();
                entity.setKey(cursor.getInt(cursor.getColumnIndex("Key")));
                entity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                entity.setReference(cursor.getInt(cursor.getColumnIndex("ReferenceID")));
                list.add(entity);
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        // With no matching rows, the empty list is replaced by the single default item.
        if (list.size() == 0)
            list = defaultSpinnerList();
        return list;
    }

    /**
     * Returns 1 if PreviousCourses holds any row and 0 otherwise. insertPreCourses always writes a
     * placeholder, so after it has run once this returns 1, even for an empty list.
     */
    int dataExist() {
        int exist;
        String query = "select exists(select 1 from PreviousCourses)";
        Cursor cursor = db.rawQuery(query, null);
        // An EXISTS query always yields exactly one row, so moveToFirst always lands on a row and
        // getInt(0) reads 0 or 1.
        cursor.moveToFirst();
        exist = cursor.getInt(0);
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return exist;
    }

    /**
     * The name is concatenated into the SQL, so callers pass fixed table names. Each insert method
     * calls this before starting its own transaction, so the delete commits on its own first.
     */
    private void clearTable(String tableName) {
        int exists;
        String query = "select exists(select 1 FROM " + tableName + ")";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        exists = cursor.getInt(0);
        if (!cursor.isClosed()) {
            cursor.close();
        }
        // The delete runs only when at least one row exists; it has no WHERE clause, so it removes
        // every row.
        if (exists > 0) {
            db.execSQL("delete from " + tableName);
        }
    }

}
