package com.alnemex.zx.metome.refactorings.db.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A tag kept in the local database; the tag text is the key.
 */
public class TagCache {

    public static final String COLUMN_NAME_TAG = "tag";

    /**
     * Primary key: no two rows can share a tag text.
     */
    @DatabaseField(id = true, columnName = COLUMN_NAME_TAG)
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
