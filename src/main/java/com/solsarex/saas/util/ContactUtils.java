/*
 * Queries the contacts provider's phone table for only the display name and the number, sorted by
 * name, and copies each row into a MyContacts; a contact with several numbers therefore yields
 * several entries.
 */
package com.solsarex.saas.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.solsarex.saas.entity.MyContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's address book (needs READ_CONTACTS).
 */
public class ContactUtils {

    private ContactUtils() {
    }

    /**
     * One entry per phone number, with the contact's display name, in name order.
     */
    public static List<MyContacts> getAllContacts(Context context) {
        List<MyContacts> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // The provider can return a null cursor, and then the result is an empty list, never null.
        if (cursor == null) {
            return list;
        }
        // The finally block closes the cursor even when reading a row throws.
        try {
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection order: name first, then number.
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                list.add(new MyContacts(name, phone));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
