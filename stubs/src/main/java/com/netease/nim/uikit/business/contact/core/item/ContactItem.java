// Stand-in for the NetEase NIM UIKit (not served): a contact-list item holding one contact.
package com.netease.nim.uikit.business.contact.core.item;

public class ContactItem extends AbsContactItem {
    public interface IContact {
        String getContactId();
    }

    private final IContact contact;

    public ContactItem(IContact contact) {
        this.contact = contact;
    }

    public IContact getContact() {
        return contact;
    }
}
