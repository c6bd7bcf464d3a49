/*
 * Wraps one writable SQLite connection to the addressTab table of address rows, opened by
 * DatabaseHelper in the constructor. adds inserts a row, the query methods return open cursors
 * over all rows or over the children of one pId, and isAddressEmpty counts the rows. Every method
 * uses the same db, so closeDB must be called last.
 */
package com.alleto.plateformwoker.Utils.DataBaseUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alleto.plateformwoker.Utils.SPUtils;

public class DatabaseManager {
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private Context context;
    private SPUtils shareSP;

    public DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        // 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        // 所以要确保context已初始化,我们可以把实例化DBManager(一个工具类)的步骤放在Activity的onCreate里
        db = helper.getWritableDatabase();
        this.context = context;
        shareSP = new SPUtils(context, "userInfo");
    }


    //数据表地址的添加
    public void adds(String id,String pId,String code,String name){
        db.beginTransaction();
        try{
            // The leading null lets SQLite assign the row id, and the four values fill the
            // remaining columns in table order.
            db.execSQL("INSERT INTO addressTab VALUES(null, ?, ?, ?, ?)", new Object[]{id, pId, code, name});
            db.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
        }finally {
            db.endTransaction();//处理完成
        }
    }


    public Cursor queryTheCursor(){
        Cursor c = db.rawQuery("SELECT * FROM addressTab", null);
        return c;
    }
    public Cursor queryTheCursorZone(String spId){
        // The caller owns the returned cursor and must close it; a pId with no children gives an
        // empty cursor.
        Cursor c = db.rawQuery("SELECT * FROM addressTab WHERE pId=?", new String[]{String.valueOf(spId)});
        return c;
    }
    public boolean isAddressEmpty(){
        Cursor c = db.rawQuery("select * from addressTab", null);
        boolean empty = c.getCount() == 0;
        c.close();
        return empty;
    }
    /**
     * close database
     */
    public void closeDB() {
        db.close();
    }

    /**
     * 重置sqlite的id值
     * @param tableName 表名
     * 注意：sqlite如果有id自增的话，数据表id最大的数据删除之后id也不会删除，下次自增还是会插入一个新的最大id值。
     */
    public void revertSeq(String tableName) {
        // Only a table that already has a row in sqlite_sequence is changed; for any other name
        // this updates nothing.
        String sql = "update sqlite_sequence set seq=0 where name=?";
        db.execSQL(sql, new Object[]{tableName});
    }

}
