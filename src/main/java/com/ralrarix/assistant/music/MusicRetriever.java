/*
 * Keeps the ContentResolver given to its constructor, together with an initially empty MusicItem
 * list, a Random instance and a fixed log tag.
 */
package com.ralrarix.assistant.music;

import android.content.ContentResolver;

import com.ralrarix.assistant.model.MusicItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class MusicRetriever {

    final String tag = "MusicRetriever";
    ContentResolver resolver;
    List<MusicItem> musics = new ArrayList<>();
    Random random = new Random();

    public MusicRetriever(ContentResolver resolver) {
        this.resolver = resolver;
    }
}
