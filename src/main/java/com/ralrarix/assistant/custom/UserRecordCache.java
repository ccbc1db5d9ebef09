/*
 * Keeps user records in memory as an ordered slot list plus an identity index, and copies each
 * change to the database on a background thread. saveUserRecord either appends a record whose
 * position is -1 and whose identity is unknown, or places a record at a given slot. If its
 * identity is already cached, the placed record swaps slots with the current occupant; otherwise
 * it replaces the occupant, whose row is deleted. The in-memory state changes at once, while the
 * database writes are posted to a single handler thread and run later, in the order they were
 * posted.
 */
package com.ralrarix.assistant.custom;

import android.os.Handler;
import android.os.HandlerThread;

import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.UserRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserRecordCache {
    /**
     * Bound to the "userRecord" thread's looper, so the posted database writes run there one after
     * another.
     */
    Handler handler;
    /**
     * Maps each identity to the record object that currently holds a slot; saveUserRecord updates
     * it together with recordList.
     */
    Map<String, UserRecord> recordsByIdentity;
    /**
     * Records in slot order; a record's position is used directly as its list index, so positions
     * must match indexes.
     */
    List<UserRecord> recordList;

    public UserRecordCache() {
        HandlerThread handlerThread = new HandlerThread("userRecord");
        // The thread must be started before getLooper, so that the looper exists for the handler.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());

        this.recordsByIdentity = new HashMap<>();
        this.recordList = new ArrayList<>();
    }

    public void saveUserRecord(UserRecord newRecord) {
        // A position of -1 means no slot was chosen, so the record is appended after the last one.
        if (newRecord.getPosition() == -1) {
            UserRecord oldRecord = this.recordsByIdentity.get(newRecord.getIdentity());
            // A record whose identity is already cached is ignored in this branch: nothing changes
            // and nothing is written.
            if (oldRecord == null) {
                // 添加
                if (recordList.isEmpty()) {
                    newRecord.setPosition(0);
                } else {
                    UserRecord lastRecord = recordList.get(recordList.size() - 1);
                    // Example: if the last record has position 4, the new record gets 5 and is
                    // added at the end of the list.
                    newRecord.setPosition(lastRecord.getPosition() + 1);
                }
                this.recordList.add(newRecord);
                this.recordsByIdentity.put(newRecord.getIdentity(), newRecord);
                // The captured record is written later on the handler thread, after the list and
                // map already hold it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseManager.getInstance().insertOrReplaceUserRecord(newRecord);
                    }
                });
            }
        } else {
            UserRecord oldRecord = this.recordsByIdentity.get(newRecord.getIdentity());
            // The position must be a valid index (0 to size-1); otherwise get throws before any
            // state has changed.
            UserRecord displacedRecord = this.recordList.get(newRecord.getPosition());
            if (oldRecord != null) {
                // 交换位置
                displacedRecord.setPosition(oldRecord.getPosition());
                this.recordsByIdentity.put(displacedRecord.getIdentity(), displacedRecord);
                // The new record is set last, so it keeps the slot when it is saved at its own.
                this.recordList.set(oldRecord.getPosition(), displacedRecord);
                this.recordList.set(newRecord.getPosition(), newRecord);
                // 更新本地db保存
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both rows are rewritten because the displaced record's position changed
                        // too.
                        DatabaseManager.getInstance().insertOrReplaceUserRecord(displacedRecord);
                        DatabaseManager.getInstance().insertOrReplaceUserRecord(newRecord);
                    }
                });
            } else {
                // 删除旧的
                this.recordsByIdentity.remove(displacedRecord.getIdentity());
                // 添加新的
                this.recordList.set(newRecord.getPosition(), newRecord);
                // 更新本地db保存
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The occupant's row is deleted before the new record is inserted at the
                        // same slot.
                        DatabaseManager.getInstance().deleteUserRecord(displacedRecord.getIdentity());
                        DatabaseManager.getInstance().insertOrReplaceUserRecord(newRecord);
                    }
                });
            }
            // Both branches finish by mapping the identity to the new object, which replaces any
            // stale entry for the old one.
            this.recordsByIdentity.put(newRecord.getIdentity(), newRecord);
        }
    }
}
