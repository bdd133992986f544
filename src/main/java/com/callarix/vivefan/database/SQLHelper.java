/*
 * Keeps a local SQLite schema with one user table for the app's profile, push registration id,
 * device id and notification settings. The column-name constants are shared with the data source
 * that reads and writes rows, so renaming one changes both the table and every query that uses it.
 * When the stored version differs from the one given here, upgrading and downgrading both drop the
 * table and build it again, so any saved row is lost.
 */
package com.callarix.vivefan.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "GOPlay.db";
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade or onDowngrade on the next open,
     * and both of those empty the user table.
     */
    public static final int DATABASE_VERSION = 10;

    public static final String TABLE_USER = "goplay_user";

    public static final String U_COLUMN_ID = "_id";
    public static final String U_COLUMN_GO_ID = "goplay_user_id";
    public static final String U_COLUMN_FACEBOOK_ID = "facebook_id";
    public static final String U_COLUMN_FACEBOOK_ACCESS_TOKEN = "facebook_access_token";
    public static final String U_COLUMN_GO_SCREEN_NAME = "goplay_user_name";
    public static final String U_COLUMN_GO_PIC = "goplay_user_pic";
    public static final String U_COLUMN_GCM_REG_ID = "google_cgm_reg_id";
    public static final String U_COLUMN_DEVICE_ID = "goplay_device_id";
    public static final String U_COLUMN_CURRENT_LEVEL = "goplay_user_current_level";
    public static final String U_COLUMN_CURRENT_LEVEL_URL = "goplay_user_current_level_url";
    public static final String U_COLUMN_TOTALIZED_POINTS = "goplay_user_points";
    public static final String U_COLUMN_BALANCED_POINTS = "goplay_user_balanced_points";
    public static final String U_COLUMN_TOTALIZED_RANKING = "goplay_user_ranking";
    public static final String U_COLUMN_TOTALIZED_BADGES = "goplay_user_badges";
    public static final String U_COLUMN_REGISTERED_DEVICE = "registered_device";
    public static final String U_COLUMN_SETTING_LIVE_EVENTS = "goplay_settings_live_events";
    public static final String U_COLUMN_SETTING_PRIZES = "goplay_settings_prizes";
    public static final String U_COLUMN_SETTING_SPONSORS = "goplay_settings_sponsors";
    public static final String U_COLUMN_SETTING_LIKES = "goplay_settings_likes";


    /**
     * SQLite has no boolean type, so the registered-device flag and the four notification settings
     * are stored as integer columns.
     */
    private static final String CREATE_TABLE_USER = "create table " + TABLE_USER + "("
            + U_COLUMN_ID + " integer primary key autoincrement, "
            + U_COLUMN_GO_ID + " text, "
            + U_COLUMN_GO_SCREEN_NAME + " text, "
            + U_COLUMN_GO_PIC + " text, "
            + U_COLUMN_FACEBOOK_ID + " text, "
            + U_COLUMN_FACEBOOK_ACCESS_TOKEN + " text, "
            + U_COLUMN_GCM_REG_ID + " text, "
            + U_COLUMN_DEVICE_ID + " text, "
            + U_COLUMN_CURRENT_LEVEL + " text, "
            + U_COLUMN_CURRENT_LEVEL_URL + " text, "
            + U_COLUMN_TOTALIZED_RANKING + " integer, "
            + U_COLUMN_TOTALIZED_POINTS + " integer, "
            + U_COLUMN_BALANCED_POINTS + " integer, "
            + U_COLUMN_TOTALIZED_BADGES + " integer, "
            + U_COLUMN_REGISTERED_DEVICE + " integer, "
            + U_COLUMN_SETTING_LIVE_EVENTS + " integer, "
            + U_COLUMN_SETTING_PRIZES + " integer, "
            + U_COLUMN_SETTING_SPONSORS + " integer, "
            + U_COLUMN_SETTING_LIKES + " integer "
            + ");";

    /**
     * A null CursorFactory selects the default cursor; the file name and version decide which of
     * onCreate, onUpgrade or onDowngrade runs when the database is first opened.
     */
    public SQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file does not exist yet, during the first
        // getWritableDatabase call.
        createUserTable(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No data is migrated: the old table and its rows are dropped, so after a version change
        // no user is stored until one is saved again.
        dropUserTable(database);
        onCreate(database);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws, so routing a downgrade to the
        // drop-and-recreate path lets an older build still open a newer file.
        onUpgrade(db, oldVersion, newVersion);
    }

    public void dropUserTable(SQLiteDatabase database) {
        // IF EXISTS keeps the drop from failing when the table is absent, so a drop followed by a
        // create works from any starting state.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
    }

    public void createUserTable(SQLiteDatabase database) {
        // The statement has no IF NOT EXISTS, so it throws if the table already exists; callers
        // drop the table first.
        database.execSQL(CREATE_TABLE_USER);
    }

}
