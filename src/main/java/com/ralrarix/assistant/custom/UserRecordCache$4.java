/*
 * Runnable that, when run, deletes from the database the user record whose key is the identity
 * captured when it was built.
 */
package com.ralrarix.assistant.custom;

import com.ralrarix.assistant.db.DatabaseManager;

final class UserRecordCache$4
        implements Runnable
{
    final UserRecordCache cache;
    final String identity;

    UserRecordCache$4(UserRecordCache cache, String identity)
    {
        this.cache = cache;
        this.identity = identity;
    }

    public void run()
    {
        DatabaseManager.getInstance().deleteUserRecord(identity);
    }
}
