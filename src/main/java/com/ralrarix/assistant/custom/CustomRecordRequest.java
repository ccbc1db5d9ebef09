/*
 * Builds the custom-record list from the in-memory user record cache instead of the network body:
 * the cache is filled from the database when empty, its identity map is rebuilt, and each record
 * becomes a MusicItem. A footer item with mType -1 is appended while the music player is attached.
 */
package com.ralrarix.assistant.custom;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.UserRecord;
import com.ralrarix.assistant.http.request.BaseHttpRequest;
import com.ralrarix.assistant.model.MusicItem;
import com.ralrarix.assistant.model.MusicResponse;

import java.util.ArrayList;
import java.util.List;

final class CustomRecordRequest extends BaseHttpRequest {

	@Override
    public final Object parseResponse(NetworkResponse response) { 
        UserRecordCache cache = App.getUserRecordCache();
        // The database is read only when the cache holds no list or an empty one; otherwise the
        // cached list, kept in step by MusicItemHolder's clear action, is used as is.
        if (cache.recordList == null || cache.recordList.isEmpty()) {
            // Copied: the database hands back a list that cannot grow when it is empty.
            cache.recordList = new ArrayList<UserRecord>(DatabaseManager.getInstance().loadCustomUserRecords());
            // Stored positions may have gaps left by cleared slots; each record takes its list
            // index.
            for (int i = 0; i < cache.recordList.size(); i++) {
                cache.recordList.get(i).setPosition(i);
            }
        }
        // Cleared first so identities of records gone from the list do not linger in the map.
        cache.recordsByIdentity.clear();
        for (UserRecord userRecord : cache.recordList) {
            cache.recordsByIdentity.put(userRecord.getIdentity(), userRecord);
        }
        List<UserRecord> records = cache.recordList;
        MusicResponse musicResponse = new MusicResponse();
        // With no records the response keeps its items unset rather than holding an empty list.
        if (records != null && !records.isEmpty()) {
            List<MusicItem> list = new ArrayList<MusicItem>();         
            for (UserRecord userRecord : records) {
            	MusicItem item = new MusicItem();
            	item.mFilePath = userRecord.getIdentity();
            	item.mName = userRecord.getName();
            	item.mType = userRecord.getType();
            	item.mExtra = userRecord.getExtra();
	           	list.add(item);
			}
            if (App.getMusicPlayer().attached) {
            	MusicItem item = new MusicItem();
            	item.mType = -1;
            	list.add(item);
            }    
			musicResponse.items = list;
        }
        return musicResponse;
    }
	
	public CustomRecordRequest(Response.Listener listener, Response.ErrorListener errorListener) {
		super(listener, errorListener);
	}
}
