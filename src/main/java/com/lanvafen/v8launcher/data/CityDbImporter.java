/*
 * Builds the city database on a background thread from an extracted SQL script, running each line
 * of the script as one statement inside a single transaction. Only after every line runs does it
 * record completion in shared preferences and in CityDatabase's static flag. It then deletes the
 * script so a later run does not replay it.
 */
package com.lanvafen.v8launcher.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvafen.v8launcher.utils.IoUtils;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

final class CityDbImporter implements Runnable{
    final Context context;

    CityDbImporter(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Stops without touching the database when the script is neither on disk nor extractable
        // from the bundled archive.
        if(!CityDatabase.prepareSqlFile())return;
        SQLiteDatabase db = null;
        BufferedReader reader = null;
        InputStreamReader inputReader = null;
        FileInputStream is = null;
        try {
            db = context.openOrCreateDatabase("city.db", Context.MODE_PRIVATE, null);
            if(db!=null) {
                db.beginTransaction();
                is = new FileInputStream(CityDatabase.sqlFilePath());
                inputReader = new InputStreamReader(is);
                reader = new BufferedReader(inputReader);
                String line = reader.readLine();
                while (line != null) {
                    db.execSQL(line);
                    line = reader.readLine();
                }
                db.setTransactionSuccessful();
                SharedPrefs.saveBoolean(context,"pref_city_db_created",true);
                CityDatabase.dbCreated=true;
                new File(CityDatabase.sqlFilePath()).delete();
            }
        } catch (IOException e) {
            //ignore
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(inputReader);
            IoUtils.closeQuietly(is);
            if(db!=null){
                // Commits only if setTransactionSuccessful was reached; after an IOException or an
                // SQL error the whole import rolls back.
                db.endTransaction();
            }
            IoUtils.closeQuietly(db);
        }
    }

}
