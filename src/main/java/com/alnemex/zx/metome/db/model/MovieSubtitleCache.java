/*
 * ORMLite row of one cached subtitle line: a database-made id, the text, and a long date the pages
 * are ordered by.
 */
package com.alnemex.zx.metome.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A cached movie subtitle line; pages are read newest date first (MovieSubtitleDaoImpl).
 */
@Data
@NoArgsConstructor
public class MovieSubtitleCache {

    public static final String COLUMN_NAME_ID = "id";

    public static final String COLUMN_NAME_CONTENT = "content";

    public static final String COLUMN_NAME_DATE = "date";

    /**
     * ORMLite assigns the id on insert, so a new object keeps 0 until it is created.
     */
    @DatabaseField(columnName = COLUMN_NAME_ID, dataType = DataType.LONG, generatedId = true)
    private long id;

    @DatabaseField(columnName = COLUMN_NAME_CONTENT, dataType = DataType.STRING)
    private String content;

    @DatabaseField(columnName = COLUMN_NAME_DATE, dataType = DataType.LONG)
    private long date;
}
