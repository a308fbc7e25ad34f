/*
 * SQLiteOpenHelper for a local favorites table of airports at schema version 1, storing IATA code,
 * name, coordinates and city as text. insertFavoriteInTable and removeFromFavorite write rows from
 * AirportDetails, getFavoritesList rebuilds AirportDetails objects from every row, and static
 * helpers convert between bitmaps and JPEG bytes.
 */
package com.torrilia.moscowsvoairportguide.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.common.util.IOUtils;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "flight_radar";
    public static final String TABLE_NAME = "favoritesTable";

    public static final String IATA = "iata";
    public static final String NAME = "name";
    public static final String LAT = "lat";
    public static final String LNG = "lang";
    public static final String CITY = "city";

    // Unused

    public static final String ICAO = "icao";
    public static final String VIP = "vip";
    public static final String COU = "cou";
    public static final String WEB = "web";
    public static final String ALT = "alt";
    public static final String WIK = "wik";

    /**
     * No primary key or unique constraint, so the same IATA code can be stored more than once.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+
            TABLE_NAME+"("+IATA+" TEXT,"+NAME+" TEXT,"+LAT+" TEXT,"+LNG+" TEXT,"+CITY+" TEXT)";

    public  DatabaseHelper(Context context)
    {
        super(context,DATABASE_NAME,null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, discarding all stored favorites.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public void insertFavoriteInTable(AirportDetails details){
        ContentValues contentValues = new ContentValues();
        contentValues.put(IATA,details.getIATA());
        contentValues.put(NAME,details.getName());
        contentValues.put(LAT,details.getLat());
        contentValues.put(LNG,details.getLng());
        contentValues.put(CITY,details.getCity());
        SQLiteDatabase database = this.getWritableDatabase();
        // Adds a row on every call; values come straight from the getters, so a null getter result
        // is stored as SQL NULL.
        database.insert(TABLE_NAME,"",contentValues);
    }

    public void removeFromFavorite(AirportDetails airportDetails){
        SQLiteDatabase database = this.getWritableDatabase();
        // Deletes every row with that IATA code, so duplicate entries are removed together.
        database.delete(TABLE_NAME,IATA+"=?",new String[]{airportDetails.getIATA()});
    }

    public List<AirportDetails> getFavoritesList(){
        List<AirportDetails> detailsList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        // Reads all rows; an empty table skips the loop and returns an empty list.
        Cursor cursor= database.rawQuery("Select * from " + TABLE_NAME,null);

        if (cursor.moveToFirst()) {
            do {
                AirportDetails details = new AirportDetails();
                details.setIATA(cursor.getString(cursor.getColumnIndex(IATA)));
                details.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                details.setLat(cursor.getString(cursor.getColumnIndex(LAT)));
                details.setLng(cursor.getString(cursor.getColumnIndex(LNG)));
                details.setCity(cursor.getString(cursor.getColumnIndex(CITY)));

                Log.i("Chatting",details.toString());
                detailsList.add(details);
            }while (cursor.moveToNext());

        }
        cursor.close();
        // The cursor and database are closed after the loop, so a later call reopens the database
        // through the helper.
        database.close();
        return detailsList;
    }


    /**
     * Opens an HTTP connection to the URL and returns the whole response body as bytes, or null
     * when any step throws; the finally block disconnects whether it returns or fails.
     */
    private byte[] downloadByteFromUrl(String urlString) {
        HttpURLConnection urlConnection = null;
        try {

            /* forming the java.net.URL object */
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();

            //urlConnection will attempt to download the image.
            urlConnection.getResponseCode();

            InputStream inputStream = urlConnection.getInputStream();
            if (inputStream != null) {
                return IOUtils.toByteArray(inputStream);
            }
        } catch (Exception e) {
            Log.d("URLCONNECTIONERROR", e.toString());
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Log.w("ImageDownloader", "Error downloading image from " + urlString);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    public static Bitmap getBitmapFromBytes(byte[] imageBytes){
        // BitmapFactory returns null for bytes it cannot decode; the array itself must not be null
        // since its length is read.
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    public static byte[] getBytesFromBitmap(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 keeps as much detail as JPEG allows; any alpha channel is lost in JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
}
