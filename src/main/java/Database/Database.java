/*
 * Defines the schema of an on-device SQLite database and the queries run against it. The database
 * holds organizations, organization details, two card tables with identical columns, a city and
 * province list, categories, and one sync date per type. A nested SQLiteOpenHelper creates every
 * table and fills the city list the first time the file is opened. The helper and the open handle
 * are static fields, so every Database instance shares one connection. open() or
 * getSQLiteDatabase() must run before any query or delete method, because those methods use the
 * shared handle directly. Reads return cursors that the caller iterates and closes; inserts are
 * exposed only as SQL strings with positional placeholders, which the caller compiles and binds.
 */
package Database;

import Helper.LogShowHide;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// This class is use for all database related Functions
public class Database {

    /**
     * SQLiteOpenHelper compares this value with the version stored in the file, so raising it
     * routes existing installs through onUpgrade instead of onCreate.
     */
    private final static int DATABASE_VERSION = 1;
    private final static String DATABASE_NAME = "directory.db";

    /**
     * Holds the application context rather than the one passed in, so a helper built later by
     * open() does not keep an Activity alive.
     */
    private final Context context;
    /**
     * Shared by all instances. The constructor sets it only when it is null, but open() replaces
     * it on every call.
     */
    public static DatabaseHelper mdbhelper;
    /**
     * The one handle that every query and delete method uses. It stays null until open() or
     * onUpgrade assigns it, and it keeps pointing at a closed database after close().
     */
    public static SQLiteDatabase mdb;

    private static final String TAG = "dataHelp";

    /**
     * Column names of organization_master. The pid columns of every table are autoincrement keys
     * that no insert statement here supplies.
     */
    public final String OM_PID = "pid";
    public final String OM_ORGANIZATION_ID = "organization_id";
    public final String OM_NAME = "name";
    public final String OM_COUNTRY_CODE = "country_code";
    public final String OM_PHONE_NUMBER = "phone_number";
    public final String OM_WEBSITE = "website";
    public final String OM_LOGO = "logo";
    public final String OM_TYPE = "type";

    /**
     * Column names of organization_detail.
     */
    public final String OD_PID = "pid";
    public final String OD_ORGANIZATION_ID = "organization_id";
    public final String OD_ORGANIZATION_NAME = "organization_name";
    public final String OD_PHOTO = "photo";
    public final String OD_PHOTOS = "photos";
    public final String OD_VIDEOS = "videos";
    public final String OD_DESCRIPTION = "description";
    public final String OD_PHONE_NUMBER = "phone_number";
    public final String OD_EMAIL = "email";
    public final String OD_WEBSITE = "website";
    public final String OD_ADDRESS = "address";
    public final String OD_DESIGNATION = "designation";
    public final String OD_SUB_ORGANIZATION = "sub_organization";
    public final String OD_RATING = "rating";
    public final String OD_NO_OF_REVIEW = "no_of_review";

    /**
     * Column names shared by organization_card_master and individual_card_master. A new column has
     * to be added to both CREATE statements and both insert queries, with one more placeholder in
     * each.
     */
    public final String CM_PID = "pid";
    public final String CM_CARD_ID = "cards_card_id";
    public final String CM_CARD_CATEGORY_STATUS = "cards_category_status";
    public final String CM_CARD_STATUS = "cards_status";
    public final String CM_CARD_PERMISSION_STATUS = "cards_permission_status";
    public final String CM_CARD_FULL_NAME = "cards_full_name";
    public final String CM_CARD_COMPANY_NAME = "cards_company_name";
    public final String CM_CARD_JOB_TITLE = "cards_job_title";
    public final String CM_CARD_PHOTO = "cards_photo";
    public final String CM_CARD_ORGANIZATION_ID = "cards_organization_id";
    public final String CM_CARD_ORGANIZATION_CODE = "cards_organization_code";
    public final String CM_CARD_HASTAG = "cards_hastag";
    public final String CM_CARD_COOEE_STATUS = "cards_cooee_status";
    public final String CM_CARD_COOEE_PHONE_NUMBERS = "cards_cooee_phone_numbers";
    public final String CM_CARD_WHATSAPP_STATUS = "cards_whatsapp_status";
    public final String CM_CARD_WHATSAPP_PHONE_NUMBERS = "cards_whatsapp_phone_numbers";
    public final String CM_CARD_TELEGRAM_STATUS = "cards_telegram_status";
    public final String CM_CARD_TELEGRAM_PHONE_NUMBERS = "cards_telegram_phone_numbers";
    public final String CM_CARD_VIBER_STATUS = "cards_viber_status";
    public final String CM_CARD_VIBER_PHONE_NUMBERS = "cards_viber_phone_numbers";
    public final String CM_CARD_FACEBOOK_MESSENGER_STATUS = "cards_facebook_messenger_status";
    public final String CM_CARD_FACEBOOK_MESSENGER_LINKS = "cards_facebook_messenger_links";
    public final String CM_CARD_LINE_STATUS = "cards_line_status";
    public final String CM_CARD_LINE_PHONE_NUMBERS = "cards_line_phone_numbers";
    public final String CM_CARD_SKYPE_STATUS = "cards_skype_status";
    public final String CM_CARD_SKYPE_TEXTS = "cards_skype_texts";
    public final String CM_CARD_FACEBOOK_URL = "cards_facebook_url";
    public final String CM_CARD_FACEBOOK_NAME = "cards_facebook_name";
    public final String CM_CARD_LINKEDIN_URL = "cards_linkedin_url";
    public final String CM_CARD_INSTAGRAM_URL = "cards_instagram_url";
    public final String CM_CARD_TWITTER_URL = "cards_twitter_url";
    public final String CM_CARD_SNAPCHAT_URL = "cards_snapchat_url";
    public final String CM_CARD_PINTEREST_URL = "cards_pinterest_url";
    public final String CM_CARD_LOGO_TEXT = "cards_logo_text";
    public final String CM_CARD_LOGO_JSON = "cards_logo_json";
    public final String CM_CARD_CUSTOM_HORI_PHOTO = "cards_custom_hori_photo";
    public final String CM_CARD_CUSTOM_VER_PHOTO = "cards_custom_ver_photo";
    public final String CM_CARD_CUSTOM_LOGO = "cards_custom_logo";
    public final String CM_CARD_REF_CATEGORY_STATUS = "cards_ref_category_status";
    public final String CM_CARD_REF_STATUS = "cards_ref_status";
    public final String CM_CARD_REF_PERMISSION_STATUS = "cards_ref_permission_status";
    public final String CM_CARD_ADDRESS = "cards_address";
    public final String CM_CARD_WEBSITE = "cards_website";
    public final String CM_CARD_EMAIL = "cards_email";
    public final String CM_CARD_PHONE_NUMBER = "cards_phone_number";
    public final String CM_CARD_DOWNLOAD = "cards_download";
    public final String CM_CARD_QRCODE_PATH = "cards_qrcode_path";
    public final String CM_CARD_M_DATE = "cards_m_date";
    public final String CM_CARD_BIRTHDATE = "cards_birthdate";
    public final String CM_CARD_WECHAT_STATUS = "cards_wechat_status"; // For WeChat
    public final String CM_CARD_WECHAT_PHONE_NUMBER = "cards_wechat_phone_number"; // For WeChat
    public final String CM_WECARDS_VIEW_URL = "wecards_view_url";
    public final String CM_WECARDS_IS_CARD_RECEIVE = "wecards_is_card_receive";

    /**
     * Column names of ph_city_master. A type of '1' changes how getCities labels a row.
     */
    public final String PCM_PID = "pid";
    public final String PCM_CITY_NAME = "city";
    public final String PCM_PROVINCE = "province";
    public final String PCM_TYPE = "type";

    /**
     * Column names of category_master. Here category_id and parent_category_id are the only
     * INTEGER data columns; every other data column in the schema is TEXT.
     */
    public final String CTM_PID = "pid";
    public final String CTM_CATEGORY_ID = "category_id";
    public final String CTM_NAME = "name";
    public final String CTM_PARENT_CATEGORY_ID = "parent_category_id";

    /**
     * Column names of sync_date, which stores one last-sync text per type string.
     */
    public final String SD_PID = "pid";
    public final String SD_TYPE = "type";
    public final String SD_LAST_SYNC_DATE = "last_sync_date";

    /**
     * Table names. The two card tables share column names but are separate tables.
     */
    public final String TABLE_ORGANIZATIONS = "organization_master";
    public final String TABLE_ORGANIZATION_DETAIL = "organization_detail";
    public final String TABLE_ORGANIZATION_CARD_MASTER = "organization_card_master";
    public final String TABLE_INDIVIDUAL_CARD_MASTER = "individual_card_master";
    public final String TABLE_SEARCH_ORGANIZATION_DETAIL = "search_organization_detail_master";
    public final String TABLE_PH_CITY_MASTER = "ph_city_master";
    public final String TABLE_CATEGORY_MASTER = "category_master";
    public final String TABLE_SYNC_DATE = "sync_date";


    /**
     * pid is the only key. organization_id has no UNIQUE constraint, so the same id can appear in
     * several rows.
     */
    public final String CREATE_TABLE_ORGANIZATIONS = "CREATE TABLE " + TABLE_ORGANIZATIONS + "(" +
            OM_PID + " INTEGER primary key autoincrement," +
            OM_ORGANIZATION_ID + " TEXT," +
            OM_NAME + " TEXT," +
            OM_COUNTRY_CODE + " TEXT," +
            OM_PHONE_NUMBER + " TEXT," +
            OM_WEBSITE + " TEXT," +
            OM_LOGO + " TEXT," +
            OM_TYPE + " TEXT" +
            ")";

    /**
     * Holds one detail record per inserted row. Nothing in the schema stops two rows with the same
     * organization_id.
     */
    public final String CREATE_TABLE_ORGANIZATION_DETAIL = "CREATE TABLE " + TABLE_ORGANIZATION_DETAIL + "(" +
            OD_PID + " INTEGER primary key autoincrement," +
            OD_ORGANIZATION_ID + " TEXT," +
            OD_ORGANIZATION_NAME + " TEXT," +
            OD_PHOTO + " TEXT," +
            OD_PHOTOS + " TEXT," +
            OD_VIDEOS + " TEXT," +
            OD_DESCRIPTION + " TEXT," +
            OD_PHONE_NUMBER + " TEXT," +
            OD_EMAIL + " TEXT," +
            OD_WEBSITE + " TEXT," +
            OD_ADDRESS + " TEXT," +
            OD_DESIGNATION + " TEXT," +
            OD_SUB_ORGANIZATION + " TEXT," +
            OD_RATING + " TEXT," +
            OD_NO_OF_REVIEW + " TEXT )";


    /**
     * cards_card_id is not unique. Because pid is the only constraint, INSERT OR REPLACE never
     * finds a conflict here and appends a new row.
     */
    public final String CREATE_TABLE_ORGANIZATION_CARD_MASTER = "CREATE TABLE " + TABLE_ORGANIZATION_CARD_MASTER + "(" +
            CM_PID + " INTEGER primary key autoincrement," +
            CM_CARD_ID + " TEXT," +
            CM_CARD_CATEGORY_STATUS + " TEXT," +
            CM_CARD_STATUS + " TEXT," +
            CM_CARD_PERMISSION_STATUS + " TEXT," +
            CM_CARD_FULL_NAME + " TEXT," +
            CM_CARD_COMPANY_NAME + " TEXT," +
            CM_CARD_JOB_TITLE + " TEXT," +
            CM_CARD_PHOTO + " TEXT," +
            CM_CARD_ORGANIZATION_ID + " TEXT," +
            CM_CARD_ORGANIZATION_CODE + " TEXT," +
            CM_CARD_HASTAG + " TEXT," +
            CM_CARD_COOEE_STATUS + " TEXT," +
            CM_CARD_COOEE_PHONE_NUMBERS + " TEXT," +
            CM_CARD_WHATSAPP_STATUS + " TEXT," +
            CM_CARD_WHATSAPP_PHONE_NUMBERS + " TEXT," +
            CM_CARD_TELEGRAM_STATUS + " TEXT," +
            CM_CARD_TELEGRAM_PHONE_NUMBERS + " TEXT," +
            CM_CARD_VIBER_STATUS + " TEXT," +
            CM_CARD_VIBER_PHONE_NUMBERS + " TEXT," +
            CM_CARD_FACEBOOK_MESSENGER_STATUS + " TEXT," +
            CM_CARD_FACEBOOK_MESSENGER_LINKS + " TEXT," +
            CM_CARD_LINE_STATUS + " TEXT," +
            CM_CARD_LINE_PHONE_NUMBERS + " TEXT," +
            CM_CARD_SKYPE_STATUS + " TEXT," +
            CM_CARD_SKYPE_TEXTS + " TEXT," +
            CM_CARD_FACEBOOK_URL + " TEXT," +
            CM_CARD_FACEBOOK_NAME + " TEXT," +
            CM_CARD_LINKEDIN_URL + " TEXT," +
            CM_CARD_INSTAGRAM_URL + " TEXT," +
            CM_CARD_TWITTER_URL + " TEXT," +
            CM_CARD_SNAPCHAT_URL + " TEXT," +
            CM_CARD_PINTEREST_URL + " TEXT," +
            CM_CARD_LOGO_TEXT + " TEXT," +
            CM_CARD_LOGO_JSON + " TEXT," +
            CM_CARD_CUSTOM_HORI_PHOTO + " TEXT," +
            CM_CARD_CUSTOM_VER_PHOTO + " TEXT," +
            CM_CARD_CUSTOM_LOGO + " TEXT," +
            CM_CARD_REF_CATEGORY_STATUS + " TEXT," +
            CM_CARD_REF_STATUS + " TEXT," +
            CM_CARD_REF_PERMISSION_STATUS + " TEXT," +
            CM_CARD_ADDRESS + " TEXT," +
            CM_CARD_WEBSITE + " TEXT," +
            CM_CARD_EMAIL + " TEXT," +
            CM_CARD_PHONE_NUMBER + " TEXT," +
            CM_CARD_DOWNLOAD + " TEXT," +
            CM_CARD_QRCODE_PATH + " TEXT," +
            CM_CARD_M_DATE + " TEXT," +
            CM_CARD_BIRTHDATE + " TEXT," +
            CM_CARD_WECHAT_STATUS + " TEXT," + // For WeChat
            CM_CARD_WECHAT_PHONE_NUMBER + " TEXT," + // For WeChat
            CM_WECARDS_VIEW_URL + " TEXT," +
            CM_WECARDS_IS_CARD_RECEIVE + " TEXT" +
            ")";

    /**
     * Same column layout as organization_card_master, so the same CM_ names and the same row shape
     * serve both tables.
     */
    public final String CREATE_TABLE_INDIVIDUAL_CARD_MASTER = "CREATE TABLE " + TABLE_INDIVIDUAL_CARD_MASTER + "(" +
            CM_PID + " INTEGER primary key autoincrement," +
            CM_CARD_ID + " TEXT," +
            CM_CARD_CATEGORY_STATUS + " TEXT," +
            CM_CARD_STATUS + " TEXT," +
            CM_CARD_PERMISSION_STATUS + " TEXT," +
            CM_CARD_FULL_NAME + " TEXT," +
            CM_CARD_COMPANY_NAME + " TEXT," +
            CM_CARD_JOB_TITLE + " TEXT," +
            CM_CARD_PHOTO + " TEXT," +
            CM_CARD_ORGANIZATION_ID + " TEXT," +
            CM_CARD_ORGANIZATION_CODE + " TEXT," +
            CM_CARD_HASTAG + " TEXT," +
            CM_CARD_COOEE_STATUS + " TEXT," +
            CM_CARD_COOEE_PHONE_NUMBERS + " TEXT," +
            CM_CARD_WHATSAPP_STATUS + " TEXT," +
            CM_CARD_WHATSAPP_PHONE_NUMBERS + " TEXT," +
            CM_CARD_TELEGRAM_STATUS + " TEXT," +
            CM_CARD_TELEGRAM_PHONE_NUMBERS + " TEXT," +
            CM_CARD_VIBER_STATUS + " TEXT," +
            CM_CARD_VIBER_PHONE_NUMBERS + " TEXT," +
            CM_CARD_FACEBOOK_MESSENGER_STATUS + " TEXT," +
            CM_CARD_FACEBOOK_MESSENGER_LINKS + " TEXT," +
            CM_CARD_LINE_STATUS + " TEXT," +
            CM_CARD_LINE_PHONE_NUMBERS + " TEXT," +
            CM_CARD_SKYPE_STATUS + " TEXT," +
            CM_CARD_SKYPE_TEXTS + " TEXT," +
            CM_CARD_FACEBOOK_URL + " TEXT," +
            CM_CARD_FACEBOOK_NAME + " TEXT," +
            CM_CARD_LINKEDIN_URL + " TEXT," +
            CM_CARD_INSTAGRAM_URL + " TEXT," +
            CM_CARD_TWITTER_URL + " TEXT," +
            CM_CARD_SNAPCHAT_URL + " TEXT," +
            CM_CARD_PINTEREST_URL + " TEXT," +
            CM_CARD_LOGO_TEXT + " TEXT," +
            CM_CARD_LOGO_JSON + " TEXT," +
            CM_CARD_CUSTOM_HORI_PHOTO + " TEXT," +
            CM_CARD_CUSTOM_VER_PHOTO + " TEXT," +
            CM_CARD_CUSTOM_LOGO + " TEXT," +
            CM_CARD_REF_CATEGORY_STATUS + " TEXT," +
            CM_CARD_REF_STATUS + " TEXT," +
            CM_CARD_REF_PERMISSION_STATUS + " TEXT," +
            CM_CARD_ADDRESS + " TEXT," +
            CM_CARD_WEBSITE + " TEXT," +
            CM_CARD_EMAIL + " TEXT," +
            CM_CARD_PHONE_NUMBER + " TEXT," +
            CM_CARD_DOWNLOAD + " TEXT," +
            CM_CARD_QRCODE_PATH + " TEXT," +
            CM_CARD_M_DATE + " TEXT," +
            CM_CARD_BIRTHDATE + " TEXT," +
            CM_CARD_WECHAT_STATUS + " TEXT," +
            CM_CARD_WECHAT_PHONE_NUMBER + " TEXT," +
            CM_WECARDS_VIEW_URL + " TEXT," +
            CM_WECARDS_IS_CARD_RECEIVE + " TEXT" +
            ")";

    /**
     * Created before the city rows are inserted in onCreate.
     */
    public final String CREATE_TABLE_PH_CITY_MASTER = "CREATE TABLE " + TABLE_PH_CITY_MASTER + "(" +
            PCM_PID + " INTEGER primary key autoincrement," +
            PCM_CITY_NAME + " TEXT," +
            PCM_PROVINCE + " TEXT," +
            PCM_TYPE + " TEXT )";

    /**
     * parent_category_id points at another row's category_id. getCategoryMasterDetail uses it for
     * a self-join.
     */
    public final String CREATE_TABLE_CATEGORY_MASTER = "CREATE TABLE " + TABLE_CATEGORY_MASTER + "(" +
            CTM_PID + " INTEGER primary key autoincrement," +
            CTM_CATEGORY_ID + " INTEGER," +
            CTM_NAME + " TEXT," +
            CTM_PARENT_CATEGORY_ID + " INTEGER )";


    /**
     * type has no UNIQUE constraint, so inserting the same type twice leaves two rows unless
     * deleteSyncDateByType runs first.
     */
    public final String CREATE_TABLE_SYNC_DATE = "CREATE TABLE " + TABLE_SYNC_DATE + "(" +
            SD_PID + " INTEGER primary key autoincrement," +
            SD_TYPE + " TEXT," +
            SD_LAST_SYNC_DATE + " TEXT )";

    /**
     * Builds the helper only once per process because mdbhelper is static. This does not open the
     * database; call open() before using the query methods.
     */
    public Database(Context _context) {
        context = _context.getApplicationContext();
        if (mdbhelper == null) {
            mdbhelper = new DatabaseHelper(_context.getApplicationContext());
        }
    }

    /**
     * A non-static inner class, so onCreate can read this Database instance's CREATE strings and
     * table names.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Passes a null cursor factory so the platform's default cursors are used.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file has no schema yet, so these tables and the city rows
         * are created once per install.
         */
        @Override
        public void onCreate(SQLiteDatabase _db) {
            _db.execSQL("BEGIN TRANSACTION");
            _db.execSQL(CREATE_TABLE_ORGANIZATIONS);
            _db.execSQL(CREATE_TABLE_ORGANIZATION_DETAIL);
            _db.execSQL(CREATE_TABLE_ORGANIZATION_CARD_MASTER);
            _db.execSQL(CREATE_TABLE_INDIVIDUAL_CARD_MASTER);
            _db.execSQL(CREATE_TABLE_PH_CITY_MASTER);
            // Has to come after ph_city_master is created on the line above. The table and column
            // names are handed over so the inserter targets this schema.
            new InsertPHCities().prepareInsertQuery(_db, TABLE_PH_CITY_MASTER, PCM_CITY_NAME, PCM_PROVINCE, PCM_TYPE);  // Insert cities and provinces
            _db.execSQL(CREATE_TABLE_CATEGORY_MASTER);
            _db.execSQL(CREATE_TABLE_SYNC_DATE);
            _db.execSQL("END TRANSACTION");
        }

        /**
         * Called when the stored version is lower than DATABASE_VERSION. Apart from logging, it
         * only caches the handle it receives in mdb, so existing tables and rows stay as they
         * were.
         */
        @Override
        public void onUpgrade(SQLiteDatabase _db, int ol_version, int new_version) {
            LogShowHide.LogShowHideMethod(TAG, "Upgrading Database version from " + ol_version + "to " + new_version + ",will destroy data,");
            mdb = _db;
        }
    }


    /**
     * A cached handle is returned while it is open. open() is reached when nothing open is cached.
     */
    public SQLiteDatabase getSQLiteDatabase() {
        if (mdb != null && mdb.isOpen()) {
            return mdb;
        }
        // Also covers a handle left closed by close(). isOpen() is false then, so open() fetches a
        // new writable handle.
        open();
        return mdb;
    }

    /**
     * Returns this so a call can be chained, as in new Database(ctx).open(). getWritableDatabase
     * can throw a SQLiteException, which is a subclass of SQLException, when the file cannot be
     * opened.
     */
    public Database open() throws SQLException {
        // Replaces the shared helper on every call, even when mdb is already open. A later close()
        // therefore acts on this newest helper.
        mdbhelper = new DatabaseHelper(context);
        // First open in the process: nothing is cached yet.
        if (mdb == null) {
            mdb = mdbhelper.getWritableDatabase();
        }
        // Handles a cached handle that close() has already shut. If mdb is still open, it is kept
        // even though it came from an earlier helper.
        if (!mdb.isOpen()) {
            mdb = mdbhelper.getWritableDatabase();
            return this;
        }
        return this;

    }

    /**
     * Closes the handle opened through the current helper but leaves mdb pointing at it. Query
     * methods called afterwards fail until open() or getSQLiteDatabase() runs again.
     */
    public void close() {
        mdbhelper.close();
    }

    /********************************************************* All Database Related Operations *****************************************************/
    /********* Operations for organization_master table *********/
    // For delete organization by type
    public void deleteOrganizationsByType(String type) {
        // The type is bound as a parameter. A null type becomes the text "null" through
        // String.valueOf, so it matches only rows whose type is that text. The number of deleted
        // rows is discarded.
        mdb.delete(TABLE_ORGANIZATIONS, "type = ?", new String[]{String.valueOf(type)});
    }

    public void deleteOrganizationByID(String companyId) {
        // Removes every row with this organization_id, because the id is not unique.
        mdb.delete(TABLE_ORGANIZATIONS, "organization_id = ?", new String[]{String.valueOf(companyId)});
    }

    public Cursor getOrganizations(String columnList, String type) {
        // columnList is placed verbatim into the SELECT list, for example "organization_id, name".
        // Only the type is bound as a parameter.
        String selectQuery = "SELECT " + columnList + "  FROM " + TABLE_ORGANIZATIONS + " WHERE " + OM_TYPE + "=?";
        return mdb.rawQuery(selectQuery, new String[]{String.valueOf(type)});
    }

    /********* Operations for organization_detail table *********/
    public Cursor getOrganizationDetailById(String organizationId) {
        // Returns all columns. More than one row is possible for the same organization id, so
        // callers should not assume a single row.
        String selectQuery = "SELECT *  FROM " + TABLE_ORGANIZATION_DETAIL + " WHERE " + OD_ORGANIZATION_ID + "=?";
        return mdb.rawQuery(selectQuery, new String[]{String.valueOf(organizationId)});
    }

    public void deleteOrganizationDetailById(String organizationId) {
        // Deleting by id before running getOrganizationDetailInsertQuery keeps one detail row per
        // organization.
        mdb.delete(TABLE_ORGANIZATION_DETAIL, "organization_id = ?", new String[]{String.valueOf(organizationId)});
    }

    /********* Operations for organization_card_master table *********/

    public Cursor getCardMasterDetailByCardId(String columnList, String cardId) {
        // As in getOrganizations, columnList is placed into the SQL text, and only the card id is
        // bound.
        String selectQuery = "SELECT " + columnList + "  FROM " + TABLE_ORGANIZATION_CARD_MASTER + " WHERE " + CM_CARD_ID + "=?";
        return mdb.rawQuery(selectQuery, new String[]{String.valueOf(cardId)});
    }

    public void deleteCardMaster() {
        // A null where clause makes SQLiteDatabase.delete remove every row of the table.
        mdb.delete(TABLE_ORGANIZATION_CARD_MASTER, null, null);
    }

    public void deleteCardMasterById(String cardId) {
        // Removes all rows with this card id. Run it before re-inserting a card so the card table
        // keeps one row per id.
        mdb.delete(TABLE_ORGANIZATION_CARD_MASTER, "cards_card_id = ?", new String[]{String.valueOf(cardId)});
    }

/********* Operations for individual_card_master table *********/


    public Cursor getIndividualCardMasterDetailByCardId(String columnList, String cardId) {
        // Same lookup as getCardMasterDetailByCardId, but against individual_card_master.
        String selectQuery = "SELECT " + columnList + "  FROM " + TABLE_INDIVIDUAL_CARD_MASTER + " WHERE " + CM_CARD_ID + "=?";
        return mdb.rawQuery(selectQuery, new String[]{String.valueOf(cardId)});
    }

    public Cursor getIndividualCards(String columnList) {
        String selectQuery = "SELECT " + columnList + "  FROM " + TABLE_INDIVIDUAL_CARD_MASTER;
        // No WHERE clause, so there are no arguments to bind, and rows come back in no guaranteed
        // order.
        return mdb.rawQuery(selectQuery, null);
    }

    public void deleteIndividualCardMaster() {
        // Clears individual_card_master completely; organization_card_master is left untouched.
        mdb.delete(TABLE_INDIVIDUAL_CARD_MASTER, null, null);
    }

    public void deleteIndividualCardMasterById(String cardId) {
        // Removes all rows with this card id from individual_card_master only.
        mdb.delete(TABLE_INDIVIDUAL_CARD_MASTER, "cards_card_id = ?", new String[]{String.valueOf(cardId)});
    }


    /********* Operations for ph_city_master table *********/
    public Cursor getCities() {
        // Builds one label per row. A type '1' row shows only its province; any other row shows
        // "city, province", so city A in province P gives "A, P". Rows are sorted by province,
        // then type, then city, and the type column is returned alongside the label.
        return mdb.rawQuery("SELECT (CASE WHEN (" + PCM_TYPE + "='1') THEN " + PCM_PROVINCE + " ELSE (" + PCM_CITY_NAME + " || ', ' || " + PCM_PROVINCE + ") END) as city, type FROM " + TABLE_PH_CITY_MASTER + " ORDER BY province ASC, " + PCM_TYPE + " ASC, " + PCM_CITY_NAME + " ASC;", null);
    }

    /********* Operations for category_master table *********/

    public Cursor getCategoryMasterDetail() {
        // Self-joins to fetch each category's parent. A row whose parent id matches no category
        // gets a NULL parent. Example: Food (id 1, no parent), Bakery (parent 1) and Auto (no
        // parent) give the first sort keys Food, Food and Auto, and the second keys NULL, Food and
        // NULL. NULL sorts first, so the result is Auto, Food, Bakery, with each parent placed
        // directly before its children.
        return mdb.rawQuery("SELECT C." + CTM_CATEGORY_ID + ",C." + CTM_NAME + ",C." + CTM_PARENT_CATEGORY_ID + " FROM " + TABLE_CATEGORY_MASTER + " AS C LEFT JOIN " + TABLE_CATEGORY_MASTER + " AS P ON P." + CTM_CATEGORY_ID + " = C." + CTM_PARENT_CATEGORY_ID + " ORDER BY case when P." + CTM_CATEGORY_ID + "!='' then P." + CTM_NAME + " else C." + CTM_NAME + " end, P." + CTM_NAME + ", C." + CTM_NAME + ";", null);
    }

    public Cursor getCategoryById(String category_id) {
        // The id arrives as text, but comparing it with an INTEGER column applies numeric affinity
        // to the bound value, so "5" matches 5.
        String selectQuery = "SELECT " + CTM_CATEGORY_ID + "," + CTM_NAME + " FROM " + TABLE_CATEGORY_MASTER + " where " + CTM_CATEGORY_ID + " =  ?;";
        return mdb.rawQuery(selectQuery, new String[]{String.valueOf(category_id)});
    }

    public void deleteCategoryMaster() {
        mdb.delete(TABLE_CATEGORY_MASTER, null, null);
    }

    public void deleteCategoryMasterById(String CategoryId) {
        // Accepts a comma-separated id list in which items may be wrapped in single quotes. For
        // example, "'3', '7'" becomes ["3","7"] and the delete becomes category_id in (?,?).
        String[] ids = splitValueList(CategoryId);
        mdb.delete(TABLE_CATEGORY_MASTER, CTM_CATEGORY_ID + " in (" + placeholders(ids.length) + ")", ids);
    }

    /**
     * Splits on commas, trims each item, and then removes one pair of surrounding single quotes if
     * present. Example: " 'a' ,b" gives ["a","b"], and "' x '" gives " x " because the inner
     * spaces are kept. A lone "'" is kept as is because of the length check. Null input becomes
     * ["null"]. An empty middle item survives ("a,,b" gives ["a","","b"]), but trailing empty
     * items are dropped by String.split, so "," yields no items at all.
     */
    private static String[] splitValueList(String list) {
        String[] parts = String.valueOf(list).split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
                part = part.substring(1, part.length() - 1);
            }
            parts[i] = part;
        }
        return parts;
    }

    /**
     * Produces count comma-separated question marks: 3 gives "?,?,?" and 0 gives an empty string.
     * This keeps the placeholder count equal to the bound array length.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }


    /********* Operations for sync_date table *********/

    public Cursor getSyncDateDetail(String type) {
        // Returns every stored row for the type, because type is not unique. Take the first row
        // only after earlier rows for the same type have been deleted.
        String selectQuery = "SELECT " + SD_LAST_SYNC_DATE + " FROM " + TABLE_SYNC_DATE + " WHERE " + SD_TYPE + "=?;";
        return mdb.rawQuery(selectQuery, new String[]{String.valueOf(type)});
    }

    public void deleteSyncDateByType(String type) {
        // Uses the same comma and quote parsing as deleteCategoryMasterById, so several types can
        // be removed in one call.
        String[] types = splitValueList(type);
        mdb.delete(TABLE_SYNC_DATE, SD_TYPE + " in (" + placeholders(types.length) + ")", types);
    }

    /**
     * Values are bound by position in the order the columns are listed, from cards_card_id to
     * wecards_is_card_receive. pid is left out so it autoincrements. OR REPLACE only takes effect
     * on a pid conflict, so deleteCardMasterById should run first to avoid duplicates.
     */
    public String getCardMasterInsertQuery() {
        return "Insert or Replace into " + TABLE_ORGANIZATION_CARD_MASTER + "(" + CM_CARD_ID + "," + CM_CARD_CATEGORY_STATUS + "," + CM_CARD_STATUS + "," + CM_CARD_PERMISSION_STATUS + "," + CM_CARD_FULL_NAME + "," + CM_CARD_COMPANY_NAME + "," + CM_CARD_JOB_TITLE + "," + CM_CARD_PHOTO + "," + CM_CARD_ORGANIZATION_ID + "," + CM_CARD_ORGANIZATION_CODE + "," + CM_CARD_HASTAG + "," + CM_CARD_COOEE_STATUS + "," + CM_CARD_COOEE_PHONE_NUMBERS + "," + CM_CARD_WHATSAPP_STATUS + "," + CM_CARD_WHATSAPP_PHONE_NUMBERS + "," + CM_CARD_TELEGRAM_STATUS + "," + CM_CARD_TELEGRAM_PHONE_NUMBERS + "," + CM_CARD_VIBER_STATUS + "," + CM_CARD_VIBER_PHONE_NUMBERS + "," + CM_CARD_FACEBOOK_MESSENGER_STATUS + "," + CM_CARD_FACEBOOK_MESSENGER_LINKS + "," + CM_CARD_LINE_STATUS + "," + CM_CARD_LINE_PHONE_NUMBERS + "," + CM_CARD_SKYPE_STATUS + "," + CM_CARD_SKYPE_TEXTS + "," + CM_CARD_FACEBOOK_URL + "," + CM_CARD_FACEBOOK_NAME + "," + CM_CARD_LINKEDIN_URL + "," + CM_CARD_INSTAGRAM_URL + "," + CM_CARD_TWITTER_URL + "," + CM_CARD_SNAPCHAT_URL + "," + CM_CARD_PINTEREST_URL + "," + CM_CARD_LOGO_TEXT + "," + CM_CARD_LOGO_JSON + "," + CM_CARD_CUSTOM_HORI_PHOTO + "," + CM_CARD_CUSTOM_VER_PHOTO + "," + CM_CARD_CUSTOM_LOGO + "," + CM_CARD_REF_CATEGORY_STATUS + "," + CM_CARD_REF_STATUS + "," + CM_CARD_REF_PERMISSION_STATUS + "," + CM_CARD_ADDRESS + "," + CM_CARD_WEBSITE + "," + CM_CARD_EMAIL + "," + CM_CARD_PHONE_NUMBER + "," + CM_CARD_DOWNLOAD + "," + CM_CARD_QRCODE_PATH + "," + CM_CARD_M_DATE + "," + CM_CARD_BIRTHDATE + "," + CM_CARD_WECHAT_STATUS + "," + CM_CARD_WECHAT_PHONE_NUMBER + "," + CM_WECARDS_VIEW_URL + "," + CM_WECARDS_IS_CARD_RECEIVE + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public String getCategoryMasterInsertQuery() {
        // The category id is not unique either, so existing rows should be cleared with
        // deleteCategoryMasterById before re-inserting.
        return "Insert or Replace into " + TABLE_CATEGORY_MASTER + "(" + CTM_CATEGORY_ID + "," + CTM_NAME + "," + CTM_PARENT_CATEGORY_ID + ") values(?,?,?)";
    }

    public String getIndividualCardMasterInsertQuery() {
        // Same column order as getCardMasterInsertQuery, so one binding routine can fill either
        // card table.
        return "Insert or Replace into " + TABLE_INDIVIDUAL_CARD_MASTER + "(" + CM_CARD_ID + "," + CM_CARD_CATEGORY_STATUS + "," + CM_CARD_STATUS + "," + CM_CARD_PERMISSION_STATUS + "," + CM_CARD_FULL_NAME + "," + CM_CARD_COMPANY_NAME + "," + CM_CARD_JOB_TITLE + "," + CM_CARD_PHOTO + "," + CM_CARD_ORGANIZATION_ID + "," + CM_CARD_ORGANIZATION_CODE + "," + CM_CARD_HASTAG + "," + CM_CARD_COOEE_STATUS + "," + CM_CARD_COOEE_PHONE_NUMBERS + "," + CM_CARD_WHATSAPP_STATUS + "," + CM_CARD_WHATSAPP_PHONE_NUMBERS + "," + CM_CARD_TELEGRAM_STATUS + "," + CM_CARD_TELEGRAM_PHONE_NUMBERS + "," + CM_CARD_VIBER_STATUS + "," + CM_CARD_VIBER_PHONE_NUMBERS + "," + CM_CARD_FACEBOOK_MESSENGER_STATUS + "," + CM_CARD_FACEBOOK_MESSENGER_LINKS + "," + CM_CARD_LINE_STATUS + "," + CM_CARD_LINE_PHONE_NUMBERS + "," + CM_CARD_SKYPE_STATUS + "," + CM_CARD_SKYPE_TEXTS + "," + CM_CARD_FACEBOOK_URL + "," + CM_CARD_FACEBOOK_NAME + "," + CM_CARD_LINKEDIN_URL + "," + CM_CARD_INSTAGRAM_URL + "," + CM_CARD_TWITTER_URL + "," + CM_CARD_SNAPCHAT_URL + "," + CM_CARD_PINTEREST_URL + "," + CM_CARD_LOGO_TEXT + "," + CM_CARD_LOGO_JSON + "," + CM_CARD_CUSTOM_HORI_PHOTO + "," + CM_CARD_CUSTOM_VER_PHOTO + "," + CM_CARD_CUSTOM_LOGO + "," + CM_CARD_REF_CATEGORY_STATUS + "," + CM_CARD_REF_STATUS + "," + CM_CARD_REF_PERMISSION_STATUS + "," + CM_CARD_ADDRESS + "," + CM_CARD_WEBSITE + "," + CM_CARD_EMAIL + "," + CM_CARD_PHONE_NUMBER + "," + CM_CARD_DOWNLOAD + "," + CM_CARD_QRCODE_PATH + "," + CM_CARD_M_DATE + "," + CM_CARD_BIRTHDATE + "," + CM_CARD_WECHAT_STATUS + "," + CM_CARD_WECHAT_PHONE_NUMBER + "," + CM_WECARDS_VIEW_URL + "," + CM_WECARDS_IS_CARD_RECEIVE + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public String getOrganizationDetailInsertQuery() {
        // A plain INSERT: every execution adds a row, so pair it with deleteOrganizationDetailById
        // to replace an organization's details.
        return "Insert into " + TABLE_ORGANIZATION_DETAIL + "(" + OD_ORGANIZATION_ID + "," + OD_ORGANIZATION_NAME + "," + OD_PHOTO + "," + OD_PHOTOS + "," + OD_VIDEOS + "," + OD_DESCRIPTION + "," + OD_PHONE_NUMBER + "," + OD_EMAIL + "," + OD_WEBSITE + "," + OD_ADDRESS + "," + OD_DESIGNATION + "," + OD_SUB_ORGANIZATION + "," + OD_RATING + "," + OD_NO_OF_REVIEW + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public String getOrganizationInsertQuery() {
        // Bind order is organization_id, name, country_code, phone_number, website, logo, type.
        // The type is what getOrganizations and deleteOrganizationsByType filter on.
        return "Insert into " + TABLE_ORGANIZATIONS + "(" + OM_ORGANIZATION_ID + "," + OM_NAME + "," + OM_COUNTRY_CODE + "," + OM_PHONE_NUMBER + "," + OM_WEBSITE + "," + OM_LOGO + "," + OM_TYPE + ") values(?,?,?,?,?,?,?)";
    }

    public String getSyncDateInsertQuery() {
        // Binds type and then last_sync_date. Since type is not unique, call deleteSyncDateByType
        // first so getSyncDateDetail returns a single row.
        return "Insert or Replace into " + TABLE_SYNC_DATE + "(" + SD_TYPE + "," + SD_LAST_SYNC_DATE + ") values(?,?)";
    }
}
