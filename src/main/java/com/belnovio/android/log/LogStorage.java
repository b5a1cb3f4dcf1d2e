/*
 * Keeps unsent log items in a Log table in the database from BaseContentProvider.Default, creating
 * the table on first use. Each operation gets the database through getLogDB and closes it when
 * done. With no provider or database, save and delete do nothing and getLog returns null.
 */
package com.belnovio.android.log;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.SqlDatabase;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LogStorage
{
    /**
     * Set once the table is known to exist, so later calls skip the existence check for the rest
     * of the process.
     */
    private static boolean mDBReady = false;
    public static void deleteLog(int id)
    {
        SqlDatabase db = getLogDB();
        if(db != null)
        {
            db.execute(String.format("delete from Log where Id=%d", id));
            db.close();
        }
    }
    
    /**
     * Returns null rather than an empty list when there are no rows. Count 50 reads at most 50
     * rows, and 0 or less reads the whole table.
     */
    public static List getLog(int count)
    {
        List result = null;
        SqlDatabase db = getLogDB();
        if(db != null)
        {
            ArrayList table = db.query(count > 0?String.format("select * from Log limit %d", count):"select * from Log");
            db.close();
            if(table != null && table.size() > 0)
            {
                result = new ArrayList();
                for(HashMap row : (ArrayList<HashMap>) table)
                {
                    result.add(new LogItem(row));
                }
            }
        }
        return result;
    }
    
    /**
     * Synchronized so that two threads cannot both run the table check and create step at once.
     */
    private synchronized static SqlDatabase getLogDB()
    {
        SqlDatabase db = null;
        if (BaseContentProvider.Default != null)
            db = BaseContentProvider.Default.getDB();
        if (db != null && !mDBReady)
        {
            if (!db.tableExists("Log"))
            {
                db.execute("create table Log([Id] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT"
                        + ", [Url] TEXT, [Headers] Text, [Type] INTEGER DEFAULT '0', [CreatedTime] INTEGER DEFAULT '0')");
            }

            mDBReady = true;
        }

        return db;
    }
    
    public static void save(LogItem item)
    {
        if(item != null && !Utility.stringIsEmpty(item.getUrl()))
        {
            SqlDatabase db = getLogDB();
            if(db != null)
            {
                JSONObject json = HeaderJsonConverter.toJsonObject(item.getHeaders());
                // Id comes from AUTOINCREMENT, so each save adds a new row. Headers are stored as
                // JSON text, or as an empty string when the converter returns null.
                db.execute(String.format("insert into Log(Url, Headers, Type, CreatedTime)"
                        + " values('%s', '%s', %d, %d)"
                        , Utility.getDBString(item.getUrl())
                        , Utility.getDBString(json == null?"":json.toString())
                        , item.getType()
                        , item.getCreatedTime()));
                db.close();
            }
        }
    }
}
