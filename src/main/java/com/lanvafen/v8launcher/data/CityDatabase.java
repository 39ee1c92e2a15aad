package com.lanvafen.v8launcher.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lanvafen.v8launcher.LauncherApplication;
import com.lanvafen.v8launcher.LocationInfo;
import com.lanvafen.v8launcher.StoragePaths;
import com.lanvafen.v8launcher.utils.AssetUnzipper;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CityDatabase {
    /**
     * Path of the extracted SQL script. The importer deletes it after a completed import, so it
     * only stays on disk while an import is pending or has failed.
     * Like the app directory, it follows the current external storage mount state.
     */
    static String sqlFilePath() {
        return StoragePaths.getAppDir() + File.separator + "sql.txt";
    }
    static boolean dbCreated = false;

    /**
     * Returns LocationInfo entries for cities whose name starts with the keyword. The result is
     * null, never an empty list, when the import has not finished, when the database cannot be
     * opened, or when nothing matches.
     */
    public static List searchCities(String keyword) {
        if(!isDbCreated()){
            return null;
        }
        SQLiteDatabase db;
        try {
            db = LauncherApplication.getContext().openOrCreateDatabase("city.db", Context.MODE_PRIVATE, null);
        } catch (SQLiteException e) {
            return null;
        }
        // the keyword is bound as an argument instead of being pasted into the SQL
        String where = "city like ?";
        // The trailing "%" makes this a prefix match: "Par" matches "Paris" but not "Saint-Paris".
        Cursor cursor = db.query("city_country", new String[]{"id", "city","country"}, where, new String[]{keyword + "%"}, null, null, null);
        List list = null;
        if(cursor!=null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
            } else {
                list = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String city = cursor.getString(cursor.getColumnIndex("city"));
                    String country = cursor.getString(cursor.getColumnIndex("country"));
                    LocationInfo loc = LocationInfo.create(country, city);
                    list.add(loc);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        db.close();
        return list;
    }
    @DebugLog
    public synchronized static void startImport(Context context){
        CityDbImporter importer = new CityDbImporter(context);
        new Thread(importer).start();
    }

    /**
     * A true value is cached once seen. While the flag is false, the preference is read again on
     * every call so that a finished import is noticed.
     */
    public static boolean isDbCreated() {
        if(!dbCreated){
            dbCreated = SharedPrefs.getBoolean(LauncherApplication.getContext(),"pref_city_db_created",false);
        }
        return dbCreated;
    }

    /**
     * An existing sql.txt is reused as it is. Otherwise it is extracted from the cities.zip asset,
     * and a false result stops the import.
     */
    static boolean prepareSqlFile(){
        File sqlFile = new File(sqlFilePath());
        if(sqlFile.exists()){
            return true;
        }
        return AssetUnzipper.extractZipAsset("cities.zip",StoragePaths.getAppDir(),"sql.txt");
    }

}
