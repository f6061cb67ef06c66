/*
 * Maps a student record to a table through ORMLite: each field is bound to a column named by one
 * of the constants. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.alnemex.zx.metome.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import lombok.Data;

@Data
public class StudentCache {
    public static final String STU_FIELD_ID = "sid";
    public static final String STU_FIELD_NO = "no";
    public static final String STU_FIELD_NAME = "name";
    public static final String STU_FIELD_SEX = "sex";
    public static final String STU_FIELD_TALL = "tall";
    public static final String STU_FIELD_CLASS = "clazz";

    /**
     * The database assigns sid when a row is created, because generatedId is set.
     */
    @DatabaseField(columnName = STU_FIELD_ID, dataType = DataType.LONG, generatedId = true)
    private long sid;

    @DatabaseField(columnName = STU_FIELD_NO, dataType = DataType.STRING)
    private String no;

    @DatabaseField(columnName = STU_FIELD_NAME, dataType = DataType.STRING)
    private String name;

    @DatabaseField(columnName = STU_FIELD_SEX, dataType = DataType.STRING)
    private String sex;

    @DatabaseField(columnName = STU_FIELD_TALL, dataType = DataType.FLOAT)
    private float tall;

    /**
     * The field is clazzName but its column is clazz, so queries must use STU_FIELD_CLASS, not the
     * field name.
     */
    @DatabaseField(columnName = STU_FIELD_CLASS, dataType = DataType.STRING)
    private String clazzName;

    /**
     * ORMLite needs this no-argument constructor to build objects from the rows it reads.
     */
    public StudentCache() {

    }

    public StudentCache(long sid, String no, String name, String sex, float tall, String clazzName) {
        this.sid = sid;
        this.no = no;
        this.name = name;
        this.sex = sex;
        this.tall = tall;
        this.clazzName = clazzName;
    }
}
