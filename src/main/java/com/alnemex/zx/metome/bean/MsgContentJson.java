/*
 * Holds the content of one message. The top level has an int type, text content, an int chat id, a
 * name, organization ids, counts and a temporary-group field. The nested DataEntity holds a
 * customer's long id, display id, name, school, class and avatar. Neither class implements
 * Serializable, so passing one through Java serialization fails with NotSerializableException.
 */
package com.alnemex.zx.metome.bean;

public class MsgContentJson {

    /**
     * Only type and chat_id are ints; every other top-level field is a String, including ones that
     * read like numbers.
     */
    private int type;
    private String content;
    private int chat_id;
    private String name;
    private String organization_type_id;
    private String organization_id;
    /**
     * max_count and count are Strings, so compare them only after parsing; as strings, "10" sorts
     * before "9".
     */
    private String max_count;
    private String count;
    /**
     * A String rather than a boolean; this class does not interpret whatever flag value it holds.
     */
    private String istempgroup;
    /**
     * Null until setData is called; getData returns the stored reference and does not create a
     * DataEntity.
     */
    private DataEntity data;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganization_type_id(String organization_type_id) {
        this.organization_type_id = organization_type_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setMax_count(String max_count) {
        this.max_count = max_count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setIstempgroup(String istempgroup) {
        this.istempgroup = istempgroup;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getChat_id() {
        return chat_id;
    }

    public String getName() {
        return name;
    }

    public String getOrganization_type_id() {
        return organization_type_id;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public String getMax_count() {
        return max_count;
    }

    public String getCount() {
        return count;
    }

    public String getIstempgroup() {
        return istempgroup;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * A static nested class, so it can be built on its own as new MsgContentJson.DataEntity().
     */
    public static class DataEntity {

        /**
         * The only long in either class. display_id is a separate String, and nothing here links
         * the two ids.
         */
        private long cust_id;
        private String display_id;
        private String cust_name;
        private String school_name;
        private String cust_class;
        private String avatar;

        public void setCust_id(long cust_id) {
            this.cust_id = cust_id;
        }

        public void setDisplay_id(String display_id) {
            this.display_id = display_id;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public void setCust_class(String cust_class) {
            this.cust_class = cust_class;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getCust_id() {
            return cust_id;
        }

        public String getDisplay_id() {
            return display_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getCust_class() {
            return cust_class;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
