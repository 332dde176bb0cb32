/*
 * Looks up one user's saved password row through RememberID and returns it as a small map, or null
 * when there is no row or SQLite fails.
 */
package com.brarivio.pay.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.brarivio.pay.sdk.entity.RememberID;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共工具类
 */
public class CommonUtil {

    /**
     * 查询本地数据库（RememberID）中该用户保存的密码记录。
     *
     * @return 含 "_id" 和 "pass" 两项的记录；没有记录或数据库打不开时返回 null
     */
    public static Map<String, String> getDatabasePwd(Context context, String userId) {
        RememberID db = new RememberID(context);
        Cursor cursor = null;
        try {
            db.open();
            // The reads below depend on this column order: index 0 is the key and index 1 is the
            // password.
            cursor = db.getCursorArgs(new String[]{db.getKEY(), db.getPASSWORD()},
                    new String[]{userId});
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            // If the user has several rows, only the first one is used.
            cursor.moveToFirst();
            Map<String, String> pwd = new HashMap<String, String>();
            // The key column is read as an int and stored as its decimal string.
            pwd.put(db.getKEY(), String.valueOf(cursor.getInt(0)));
            pwd.put(db.getPASSWORD(), cursor.getString(1));
            return pwd;
        } catch (SQLiteException e) {
            DebugUtil.e("CommonUtil", "getDatabasePwd: " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                // 数据库未打开时 close 会抛异常，忽略
            }
        }
    }
}
