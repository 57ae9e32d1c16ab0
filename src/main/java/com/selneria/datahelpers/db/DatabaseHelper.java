/*
 * Opens the SQLite database FSHD_DB at schema version 1 through ORMLite, with the Page table as
 * its whole schema. Android calls onCreate() when the file is first made and onUpgrade() when the
 * stored version is lower than DATABASE_VERSION. Errors in both are logged rather than thrown, so
 * a failed create leaves the database without the table.
 */
package com.selneria.datahelpers.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selneria.model.response.db.Page;
import com.selneria.utils.FshdUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper 
{
    // database
    private static final String DATABASE_NAME = "FSHD_DB";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try 
        {
            FshdUtil.log(getClass().getSimpleName(), "onCreate() : " + DATABASE_NAME);
            TableUtils.createTable(connectionSource, Page.class);
        } 
        catch (SQLException e) 
        {
            FshdUtil.log(getClass().getSimpleName(), "Unable to initialiseDatabase " + DATABASE_NAME);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        try 
        {
            // The true flag ignores errors such as a missing table; the table is then rebuilt
            // empty, so every cached page is dropped on upgrade.
            TableUtils.dropTable(connectionSource, Page.class, true);

            onCreate(sqliteDatabase, connectionSource);
        } 
        catch (SQLException e) 
        {
            FshdUtil.log(getClass().getSimpleName(), "Error in onUpgrade() : "+ e.getMessage());
        }
    }

    @Override
    public void close()
    {
        super.close();
    }
}
