/*
 * Keeps a local SQLite list of saved stations, one row per unique ICAO code, and tells a single
 * shared listener the new row count after each add or delete. addStation and deleteStation open
 * the writable database, change a row, close the connection and then count rows again through
 * getStationsCount for the listener. Readers rebuild Station objects from the row columns, parsing
 * latitude and longitude back out of TEXT columns. The listener is static, so every handler
 * instance shares it and the last one set wins.
 */
package com.peltemex.skymet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltemex.skymet.businessobjects.Station;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.interfaces.OnFavoriteChangeListener;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper runs onCreate on first open and onUpgrade when DATABASE_VERSION rises;
 * onUpgrade drops the table, losing every saved station, before recreating it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // database version
    private static final int DATABASE_VERSION = 1;

    // database name
    private static final String DATABASE_NAME = "stationsManager";

    // stations table name
    private static final String TABLE_STATIONS = "stations";

    // stations table column names
    private static final String KEY_ID = "id";
    private static final String KEY_ICAO = "icao";
    private static final String KEY_AIRPORT_NAME = "airport_name";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";

    /**
     * Static, so every DatabaseHandler notifies the same listener; while it is null no
     * notification is sent.
     */
    private static OnFavoriteChangeListener onFavoriteChangeListener;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here is id, icao, airport_name, country, lat, lng, and the readers fetch
        // cursor indexes 1 to 5 in that order, so a change here must be matched there. UNIQUE on
        // icao allows one row per station, and lat and lng are TEXT, so stored coordinates come
        // back as strings.
        String CREATE_STATIONS_TABLE = "CREATE TABLE " + TABLE_STATIONS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_ICAO + " TEXT UNIQUE,"
                + KEY_AIRPORT_NAME + " TEXT," + KEY_COUNTRY + " TEXT,"
                + KEY_LAT + " TEXT" + ","
                + KEY_LNG + " TEXT" + ")";
        db.execSQL(CREATE_STATIONS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATIONS);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    public void addStation(StationWeather data) {

        // Null input and an ICAO that is already stored both return without writing and without
        // notifying the listener.
        if(data == null)
            return;
        // This lookup uses its own readable handle before the writable one below, so the insert is
        // not attempted for an ICAO already present.
        if(isStationAdded(data.icao))
            return;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ICAO, data.icao);
        values.put(KEY_AIRPORT_NAME, data.stationName);
        values.put(KEY_COUNTRY, data.country);
        values.put(KEY_LAT, data.getLocation().latitude);
        values.put(KEY_LNG, data.getLocation().longitude);

        // Inserting Row
        db.insert(TABLE_STATIONS, null, values);
        // The connection is closed before the listener call, which reopens the database through
        // getStationsCount.
        db.close(); // Closing database connection
        // The listener gets the full row count after the insert, for example 3 after a third
        // station is added.
        if(onFavoriteChangeListener != null)
            onFavoriteChangeListener.onChanged(getStationsCount());
    }

    public boolean isStationAdded(String icao) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_STATIONS, new String[]{KEY_ICAO},
                                KEY_ICAO + "=?",
                                new String[]{icao}, null, null, null, null);
        boolean added = cursor != null && cursor.getCount() > 0;
        if (cursor != null)
            cursor.close();
        return added;
    }

    /**
     * Indexes 1 to 5 of the projection below go to Station in order; the id at index 0 is not
     * used.
     */
    Station getStation(String icao) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_STATIONS, new String[]{KEY_ID,
                        KEY_ICAO, KEY_AIRPORT_NAME, KEY_COUNTRY, KEY_LAT, KEY_LNG}, KEY_ICAO + "=?",
                new String[]{icao}, null, null, null, null);
        if (cursor != null) {
            // An ICAO that is not stored leaves the cursor empty, and null is returned.
            Station data = null;
            if (cursor.moveToFirst())
                data = new Station(cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), Double.valueOf(cursor.getString(4)), Double.valueOf(cursor.getString(5)));
            cursor.close();
            return data;
        }
        return null;
    }

    /**
     * Getting all stations
     */
    public ArrayList<Station> getAllStations() {
        // An empty table leaves moveToFirst false, so the loop is skipped and an empty list is
        // returned.
        ArrayList<Station> stationList = new ArrayList<Station>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_STATIONS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Station data = new Station(cursor.getString(1),cursor.getString(2),
                        cursor.getString(3), Double.valueOf(cursor.getString(4)),Double.valueOf(cursor.getString(5)));
                stationList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stationList;
    }

    /**
     * Updating a station
     */
    public int updateStation(Station data) {
        // Rows are matched by the ICAO the Station carries, so the ICAO itself cannot be changed
        // here. The result is the number of rows changed, 0 when the ICAO is not stored, and the
        // listener is not notified because the row count stays the same.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ICAO, data.getIcao());
        values.put(KEY_AIRPORT_NAME, data.getName());
        values.put(KEY_COUNTRY, data.getCountry());
        values.put(KEY_LAT, data.getLat());
        values.put(KEY_LNG, data.getLng());
        // updating row
        return db.update(TABLE_STATIONS, values, KEY_ICAO + " = ?",
                new String[]{data.getIcao()});
    }

    /**
     * Deleting a station
     */
    public void deleteStation(String icao) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deleting an ICAO that is not stored removes nothing, yet the listener below is still
        // called with the unchanged count.
        db.delete(TABLE_STATIONS, KEY_ICAO + " = ?",
                new String[]{icao});
        db.close(); // Closing database connection
        if(onFavoriteChangeListener != null)
            onFavoriteChangeListener.onChanged(getStationsCount());
    }


    /**
     * Getting stations count
     */
    public int getStationsCount() {
        // Rows are counted by loading all of them and reading the cursor size, not with COUNT(*).
        String countQuery = "SELECT  * FROM " + TABLE_STATIONS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void setOnFavoriteChangeListener(OnFavoriteChangeListener onFavoriteChangeListener){
        DatabaseHandler.onFavoriteChangeListener = onFavoriteChangeListener;
    }

}
