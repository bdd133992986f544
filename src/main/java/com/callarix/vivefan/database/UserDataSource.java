/*
 * Stores and reads the app's local user record through SQLHelper. Each public method opens a
 * writable database, runs one insert, update or query, and closes the helper before it returns, so
 * no connection is held between calls. A full save replaces the table with a single row, the
 * Facebook-info save inserts a row without clearing the table, and the GCM and device saves update
 * rows matched by Facebook id. The readers use the first row returned and give back null, or
 * false, when the table is empty.
 */
package com.callarix.vivefan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.callarix.vivefan.models.GOMe;

import java.util.ArrayList;
import java.util.List;

public class UserDataSource {

    private static final String TAG = UserDataSource.class.getSimpleName();

    /**
     * Reassigned by every open() call and usable only until the matching close().
     */
    private SQLiteDatabase database;
    private SQLHelper dbHelper;
    /**
     * The order of this projection fixes the cursor indexes that getUser reads: 0 is _id, 1 the
     * user id, 14 the registered flag, and 15 to 18 the four settings. Inserting or reordering
     * entries shifts those indexes.
     */
    private String[] userAllColumns = {SQLHelper.U_COLUMN_ID, SQLHelper.U_COLUMN_GO_ID,
            SQLHelper.U_COLUMN_GO_SCREEN_NAME, SQLHelper.U_COLUMN_GO_PIC, SQLHelper.U_COLUMN_FACEBOOK_ID,
            SQLHelper.U_COLUMN_FACEBOOK_ACCESS_TOKEN, SQLHelper.U_COLUMN_GCM_REG_ID,
            SQLHelper.U_COLUMN_DEVICE_ID, SQLHelper.U_COLUMN_CURRENT_LEVEL, SQLHelper.U_COLUMN_CURRENT_LEVEL_URL,
            SQLHelper.U_COLUMN_TOTALIZED_RANKING, SQLHelper.U_COLUMN_TOTALIZED_POINTS,
            SQLHelper.U_COLUMN_BALANCED_POINTS, SQLHelper.U_COLUMN_TOTALIZED_BADGES,
            SQLHelper.U_COLUMN_REGISTERED_DEVICE, SQLHelper.U_COLUMN_SETTING_LIVE_EVENTS,
            SQLHelper.U_COLUMN_SETTING_PRIZES, SQLHelper.U_COLUMN_SETTING_SPONSORS,
            SQLHelper.U_COLUMN_SETTING_LIKES};

    /**
     * getFacebookInfo skips index 0 (_id) and reads the id at 1 and the token at 2.
     */
    private String[] userFBColumns = {SQLHelper.U_COLUMN_ID,
            SQLHelper.U_COLUMN_FACEBOOK_ID, SQLHelper.U_COLUMN_FACEBOOK_ACCESS_TOKEN};

    private String[] userGCMColumns = {SQLHelper.U_COLUMN_GCM_REG_ID};

    private String[] userDeviceIsRegisteredColumns = {SQLHelper.U_COLUMN_REGISTERED_DEVICE};

    private String[] userDeviceColumns = {SQLHelper.U_COLUMN_DEVICE_ID};

    public UserDataSource(Context context) {
        dbHelper = new SQLHelper(context);
    }

    /**
     * The first call can create or upgrade the file through SQLHelper's callbacks; an SQLException
     * thrown here reaches the public caller.
     */
    private void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    private void close() {
        dbHelper.close();
    }

    public void saveUser(GOMe user) {
        open();
        ContentValues values = new ContentValues();
        values.put(SQLHelper.U_COLUMN_GO_ID, user.getGoId());
        values.put(SQLHelper.U_COLUMN_GO_SCREEN_NAME, user.getScreenName());
        values.put(SQLHelper.U_COLUMN_GO_PIC, user.getPicURL());
        values.put(SQLHelper.U_COLUMN_FACEBOOK_ID, user.getFacebookId());
        values.put(SQLHelper.U_COLUMN_FACEBOOK_ACCESS_TOKEN, user.getFacebookToken());
        values.put(SQLHelper.U_COLUMN_GCM_REG_ID, user.getGcmId());
        values.put(SQLHelper.U_COLUMN_DEVICE_ID, user.getDeviceId());
        values.put(SQLHelper.U_COLUMN_CURRENT_LEVEL, user.getCurrentLevel());
        values.put(SQLHelper.U_COLUMN_CURRENT_LEVEL_URL, user.getCurrentLevelURL());
        values.put(SQLHelper.U_COLUMN_TOTALIZED_RANKING, user.getTotalizatedRanking());
        values.put(SQLHelper.U_COLUMN_TOTALIZED_POINTS, user.getTotalizatedPoints());
        values.put(SQLHelper.U_COLUMN_BALANCED_POINTS, user.getBalancedPoints());
        values.put(SQLHelper.U_COLUMN_TOTALIZED_BADGES, user.getTotalizatedNumberOfBadges());
        // A full save always sets the registered flag to 1, whatever the user object holds.
        values.put(SQLHelper.U_COLUMN_REGISTERED_DEVICE, 1);
        values.put(SQLHelper.U_COLUMN_SETTING_LIVE_EVENTS, user.getSettingNotificationLiveEvent());
        values.put(SQLHelper.U_COLUMN_SETTING_PRIZES, user.getSettingNotificationPrizes());
        values.put(SQLHelper.U_COLUMN_SETTING_SPONSORS, user.getSettingNotificationSponsors());
        values.put(SQLHelper.U_COLUMN_SETTING_LIKES, user.getSettingNotificationLiked());

        // Recreate the table so only a single user row is kept
        dbHelper.dropUserTable(database);
        dbHelper.createUserTable(database);

        // insert returns the new row id, or -1 on failure. A failure is only logged and is not
        // reported to the caller.
        if (database.insert(SQLHelper.TABLE_USER, null, values) < 0) {
            Log.i(TAG, "Error saving user facebook data");
        } else {
            Log.i(TAG, "SAVED");
        }
        close();
    }

    public void deleteUser() {
        open();
        // After this, getUser and getFacebookInfo return null and isDeviceRegistered returns
        // false.
        dbHelper.dropUserTable(database);
        dbHelper.createUserTable(database);
        close();
    }

    public void updateUser(GOMe user) {
        open();
        // Facebook id, token and the registered flag are not included, so their stored values stay
        // as they are.
        ContentValues values = new ContentValues();
        values.put(SQLHelper.U_COLUMN_GO_ID, user.getGoId());
        values.put(SQLHelper.U_COLUMN_GO_SCREEN_NAME, user.getScreenName());
        values.put(SQLHelper.U_COLUMN_GO_PIC, user.getPicURL());
        values.put(SQLHelper.U_COLUMN_CURRENT_LEVEL, user.getCurrentLevel());
        values.put(SQLHelper.U_COLUMN_CURRENT_LEVEL_URL, user.getCurrentLevelURL());
        values.put(SQLHelper.U_COLUMN_TOTALIZED_RANKING, user.getTotalizatedRanking());
        values.put(SQLHelper.U_COLUMN_TOTALIZED_POINTS, user.getTotalizatedPoints());
        values.put(SQLHelper.U_COLUMN_BALANCED_POINTS, user.getBalancedPoints());
        values.put(SQLHelper.U_COLUMN_TOTALIZED_BADGES, user.getTotalizatedNumberOfBadges());
        values.put(SQLHelper.U_COLUMN_SETTING_LIVE_EVENTS, user.getSettingNotificationLiveEvent());
        values.put(SQLHelper.U_COLUMN_SETTING_PRIZES, user.getSettingNotificationPrizes());
        values.put(SQLHelper.U_COLUMN_SETTING_SPONSORS, user.getSettingNotificationSponsors());
        values.put(SQLHelper.U_COLUMN_SETTING_LIKES, user.getSettingNotificationLiked());

        // The GCM id and device id are written together and only when a GCM id is present. For
        // example, a user with a null GCM id but a device id keeps the stored device id.
        if (user.getGcmId() != null) {
            values.put(SQLHelper.U_COLUMN_GCM_REG_ID, user.getGcmId());
            values.put(SQLHelper.U_COLUMN_DEVICE_ID, user.getDeviceId());
        }

        // A null where-clause updates every row. The result is the number of changed rows, which
        // is 0 on an empty table, and in that case nothing is logged.
        int updateResult = database.update(SQLHelper.TABLE_USER, values, null, null);
        if (updateResult > 0) {
            Log.i(TAG, "UPDATED");
        }
        close();
    }

    public GOMe getUser() {
        open();
        GOMe result = null;
        // There is no ordering or limit, so when the table holds more than one row, the first row
        // returned is used.
        Cursor cursor = database.query(SQLHelper.TABLE_USER, userAllColumns, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            result = new GOMe();
            // Indexes follow userAllColumns; index 14, the registered flag, is not copied into the
            // object.
            result.setGoId(cursor.getInt(1));
            result.setScreenName(cursor.getString(2));
            result.setPicURL(cursor.getString(3));
            result.setFacebookId(cursor.getString(4));
            result.setFacebookToken(cursor.getString(5));
            result.setGcmId(cursor.getString(6));
            result.setDeviceId(cursor.getInt(7));
            result.setCurrentLevel(cursor.getString(8));
            result.setCurrentLevelURL(cursor.getString(9));
            result.setTotalizatedRanking(cursor.getInt(10));
            result.setTotalizatedPoints(cursor.getInt(11));
            result.setBalancedPoints(cursor.getInt(12));
            result.setTotalizatedNumberOfBadges(cursor.getInt(13));
            // Any nonzero stored value becomes true and zero becomes false; the other three
            // settings are read the same way.
            result.setSettingNotificationLiveEvent((cursor.getInt(15) == 0) ? false : true);
            result.setSettingNotificationPrizes((cursor.getInt(16) == 0) ? false : true);
            result.setSettingNotificationSponsors((cursor.getInt(17) == 0) ? false : true);
            result.setSettingNotificationLiked((cursor.getInt(18) == 0) ? false : true);
        }
        cursor.close();
        close();
        return result;
    }

    public void saveFacebookInfo(String facebookId, String token) {
        open();
        ContentValues values = new ContentValues();
        values.put(SQLHelper.U_COLUMN_FACEBOOK_ID, facebookId);
        values.put(SQLHelper.U_COLUMN_FACEBOOK_ACCESS_TOKEN, token);
        // The flag starts at 0 until saveDeviceIsRegistered sets it, and the other columns stay
        // NULL.
        values.put(SQLHelper.U_COLUMN_REGISTERED_DEVICE, 0);

        // The table is not cleared first, so any existing row remains and this adds another.
        if (database.insert(SQLHelper.TABLE_USER, null, values) < 0) {
            Log.i(TAG, "Error saving user facebook data");
        } else {
            Log.i(TAG, "SAVED: " + facebookId);
        }
        close();
    }

    public void saveCurrentGCMRegId(String facebookId, String regId) {
        open();
        ContentValues values = new ContentValues();
        values.put(SQLHelper.U_COLUMN_GCM_REG_ID, regId);
        // String.valueOf turns a null id into the text "null". When no row matches, nothing
        // changes and no error is reported.
        database.update(SQLHelper.TABLE_USER, values, SQLHelper.U_COLUMN_FACEBOOK_ID + "=?",
                new String[]{String.valueOf(facebookId)});
        close();
    }

    public String getCurrentDeviceId() {
        open();
        String result = null;
        Cursor cursor = database.query(SQLHelper.TABLE_USER, userDeviceColumns, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Null when the table is empty or the column holds NULL.
            result = cursor.getString(0);
        }
        cursor.close();
        close();
        return result;
    }

    public String getCurrentGCMRegId() {
        open();
        String result = null;
        Cursor cursor = database.query(SQLHelper.TABLE_USER, userGCMColumns, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(0);
        }
        cursor.close();
        close();
        return result;
    }

    public List<String> getFacebookInfo() {
        open();
        List<String> result = null;
        Cursor cursor = database.query(SQLHelper.TABLE_USER, userFBColumns, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = new ArrayList<String>();
            // Element 0 is the Facebook id and element 1 the token; when there is no row, the
            // method returns null rather than an empty list.
            result.add(cursor.getString(1));
            result.add(cursor.getString(2));
        }
        cursor.close();
        close();
        return result;
    }

    public Boolean isDeviceRegistered() {
        open();
        int result = 0;
        Cursor cursor = database.query(SQLHelper.TABLE_USER, userDeviceIsRegisteredColumns, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(0);
        }
        cursor.close();
        close();
        // Only a positive flag counts as registered. A row added by saveFacebookInfo holds 0 and
        // gives false; after saveUser or saveDeviceIsRegistered it holds 1 and gives true.
        return (result > 0) ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }

    public void saveDeviceIsRegistered(String facebookId, String device) {
        open();
        ContentValues values = new ContentValues();
        values.put(SQLHelper.U_COLUMN_DEVICE_ID, device);
        // Sets the device id and the registered flag together, on every row whose Facebook id
        // matches.
        values.put(SQLHelper.U_COLUMN_REGISTERED_DEVICE, 1);
        database.update(SQLHelper.TABLE_USER, values, SQLHelper.U_COLUMN_FACEBOOK_ID + "=?",
                new String[]{String.valueOf(facebookId)});
        close();
    }
}
