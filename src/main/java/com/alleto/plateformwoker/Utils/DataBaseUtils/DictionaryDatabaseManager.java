package com.alleto.plateformwoker.Utils.DataBaseUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryDatabaseManager {
    private DatabaseHelper helper;
    private SQLiteDatabase db;


    /**
     * Opens the writable database at construction.
     */
    public DictionaryDatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        // 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        // 所以要确保context已初始化,我们可以把实例化DBManager(一个工具类)的步骤放在Activity的onCreate里
        db = helper.getWritableDatabase();
    }



    /**
     * 添加一条字典数据
     * @param key
     * @param value
     * @param part
     */
    public void add(String key,String value,String part) {
        db.beginTransaction();  //开始事务
        try {
                db.execSQL("INSERT INTO dictionaryTab VALUES(null, ?, ?, ?)", new Object[]{key, value, part});
            db.setTransactionSuccessful();  //设置事务成功完成
        } finally {
            db.endTransaction();    //结束事务
        }
    }

    /**
     * Replaces the whole dictionary. The table is emptied and its id sequence reset before the
     * array is inserted, in the same transaction.
     */
    public  void add(JSONArray jsonArray) {
        Long timeStart = System.currentTimeMillis();   //获取开始时间
        String sql = "insert into dictionaryTab(key,value,part) values(?,?,?)";
        // One compiled statement is reused for every row. Binding all three arguments each time
        // overwrites the previous row's values.
        SQLiteStatement stat = db.compileStatement(sql);

        // A single transaction commits the clear and all rows together, which is far faster than
        // committing each insert on its own; a JSONException rolls back the clear too, so the old
        // rows stay.
        db.beginTransaction();  //开始事务
        try {
            clearTable("dictionaryTab");
            for (int i = 0; i < jsonArray.length();i++){
                // Each element must be an object with "key", "value" and "part". A missing field
                // throws JSONException, nothing from this array is kept and the old rows stay.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                stat.bindString(1,jsonObject.getString("key"));
                stat.bindString(2,jsonObject.getString("value"));
                stat.bindString(3,jsonObject.getString("part"));
                stat.executeInsert();
            }
            db.setTransactionSuccessful();  //设置事务成功完成

            Long timeEnd = System.currentTimeMillis(); //获取结束时间
            // Elapsed time in milliseconds.
            Log.d("插入数据字典耗时",String.valueOf(timeEnd-timeStart));
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            db.endTransaction();    //结束事务
            stat.close();
        }
    }

    /**
     * 重置sqlite的id值
     * @param tableName 表名
     * 注意：sqlite如果有id自增的话，数据表id最大的数据删除之后id也不会删除，下次自增还是会插入一个新的最大id值。
     */
    public void revertSeq(String tableName) {
        String sql = "update sqlite_sequence set seq=0 where name=?";
        db.execSQL(sql, new Object[]{tableName});
    }

    /**
     * 清空指定数据表
     */
    public void clearTable(String tableName){
        // Table names cannot be bound as ? parameters, so the name is placed inside double quotes
        // in the SQL text.
        String sql1 = "DELETE FROM \""+tableName+"\"";
        db.execSQL(sql1);
        Log.d("清除数据库",tableName + "成功");
        /**用update更新seq的值达到数据id重置的目的*/
        revertSeq(tableName);
    }

    /**
     * 用value查询key
     * @param value
     * @param part
     * @return
     */
    public String valueTOkey(String value,String part){
        // Returns "" when nothing matches. With several matches, the key of the last row wins.
        String result = "";
        Cursor c = queryValueKey(value, part);
        while (c.moveToNext()) {
            result = c.getString(c.getColumnIndex("key"));
            Log.d("查询数据库",value+"："+result);
        }
        c.close();
        return result;
    }

    /**
     * 用key查询value(按part)
     * @param key
     * @param part
     * @return
     */
    public String keyTOvalue(String key,String part){
        // Returns "" when nothing matches. With several matches, the value of the last row wins.
        String result = "";
        Cursor c = queryKeyValue(key, part);
        while (c.moveToNext()) {
            result = c.getString(c.getColumnIndex("value"));
            Log.d("查询数据库",key+"："+result);
        }
        c.close();
        return result;
    }

    /**
     * 用key查询value
     * @param key
     * @return
     */
    public String keyTOvalue(String key){
        // Searches every part. With several matches, the value of the last row wins, and "" is
        // returned when none match.
        String result = "";
        Cursor c = queryKeyValue(key);
        while (c.moveToNext()) {
            result = c.getString(c.getColumnIndex("value"));
            Log.d("查询数据库",key+"："+result);
        }
        c.close();
        return result;
    }

    /**
     * 用key查询value
     * @param key
     * @return Cursor
     */
    public Cursor queryKeyValue(String key,String part) {
        // String.valueOf turns null into the text "null", which is then matched literally. The
        // caller must close the cursor.
        Cursor c = db.rawQuery("SELECT * FROM dictionaryTab WHERE key=? AND part=?",
                new String[]{String.valueOf(key), String.valueOf(part)});
        return c;
    }

    /**
     * 用key查询value
     * @param key
     * @return Cursor
     */
    public Cursor queryKeyValue(String key) {
        // Matches the key in every part.
        Cursor c = db.rawQuery("SELECT * FROM dictionaryTab WHERE key=?", new String[]{String.valueOf(key)});
        return c;
    }


    /**
     * 用value查询key
     * @param value
     * @param part
     * @return Cursor
     */
    public Cursor queryValueKey(String value,String part) {

        Cursor c = db.rawQuery("SELECT * FROM dictionaryTab WHERE value=? AND part=?",
                new String[]{String.valueOf(value), String.valueOf(part)});
        return c;
    }

    /**
     * close database
     */
    public void closeDB() {
        db.close();
    }


}
