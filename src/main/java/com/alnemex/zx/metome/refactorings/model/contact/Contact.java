package com.alnemex.zx.metome.refactorings.model.contact;

import java.io.Serializable;
import java.util.List;

/**
 * One address-book entry as uploaded to `/Mobile/friend/addressBookFriendInfo` (sent as JSON by
 * ContactsManager): the contact's name and its phone numbers.
 */
public class Contact implements Serializable {
    private String name;
    /**
     * The list passed in, not a copy.
     */
    private List<String> phones;

    public Contact(String name, List<String> phones) {
        this.name = name;
        this.phones = phones;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhones() {
        return phones;
    }
}
