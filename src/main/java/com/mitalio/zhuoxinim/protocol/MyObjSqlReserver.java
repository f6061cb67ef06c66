/*
 * Turns an object's own declared fields into ContentValues keyed by field name, so a model whose
 * fields match table columns can be inserted directly.
 */
package com.mitalio.zhuoxinim.protocol;

import android.content.ContentValues;

import com.evmetro.control.way.client.utils.StringUtil;

import java.lang.reflect.Field;

public class MyObjSqlReserver {
    /**
     * Finds the class from the text before @ in obj.toString(), so obj must use Object's default
     * toString; if it overrides it, Class.forName fails and the exception propagates. Only fields
     * declared in that class are read, not inherited ones.
     */
    public static ContentValues getContentValuesByObj(Object obj) throws Exception {
        Class<?> classType = Class.forName(obj.toString().split("@")[0]);
        ContentValues cv = new ContentValues();
        Field[] field = classType.getDeclaredFields();
        for (int i = 0; i < field.length; i++) {
            field[i].setAccessible(true);
            // Skips row ids, Parcelable and serialization members, the outer-instance reference,
            // MyEliteMsg's fields that have no MSG column, and its constants.
            if (field[i].getName().equals("CREATOR") ||
                    field[i].getName().equals("id") ||
                    field[i].getName().equals("aid") ||
                    field[i].getName().equals("serialVersionUID") ||
                    field[i].getName().equals("isChecked") ||
                    field[i].getName().equals("_id") ||
                    field[i].getName().equals("this$0") ||
                    field[i].getName().equals("isChosen") ||
                    field[i].getName().equals("headimageurl") ||
                    field[i].getName().equals("status") ||
                    field[i].getName().equals("relationship") ||
                    field[i].getName().equals("simg") ||
                    field[i].getName().equals("stitle") ||
                    field[i].getName().equals("stip") ||
                    field[i].getName().equals("MSG_PROPERTY_SOCKET") ||
                    field[i].getName().equals("MSG_PROPERTY_DELAY") ||
                    field[i].getName().equals("DELAY_MSG_TYPE_ANONY") ||
                    field[i].getName().equals("DELAY_MSG_TYPE_NORMAL")
            ) {
                continue;
            }
            // Null becomes SQL NULL; any other value is stored as its toString text, so chat_type
            // 1 becomes "1".
            if (field[i].get(obj) == null) {
                cv.putNull(field[i].getName());
            } else {
                cv.put(field[i].getName(), StringUtil.checkNull(field[i].get(obj).toString()));
            }
        }
        return cv;
    }
}
