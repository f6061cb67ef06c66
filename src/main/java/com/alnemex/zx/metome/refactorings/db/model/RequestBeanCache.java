package com.alnemex.zx.metome.refactorings.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * A request kept in the local database; RequestBeanImpl looks rows up by their data column.
 */
public class RequestBeanCache {

    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_DATA = "data";

    /**
     * The database assigns the ID on insert. LONG_OBJ lets it be null for a new row.
     */
    @DatabaseField(columnName = COLUMN_NAME_ID, dataType = DataType.LONG_OBJ, generatedId = true)
    private Long id;

    /**
     * json 格式
     */
    @DatabaseField(columnName = COLUMN_NAME_DATA)
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
