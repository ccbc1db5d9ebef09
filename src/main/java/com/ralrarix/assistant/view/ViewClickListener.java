/*
 * ActionClickListener calls this with the track and the expand state from before the tap.
 */
package com.ralrarix.assistant.view;

import com.ralrarix.assistant.model.Music;

public interface ViewClickListener {
    void onViewClick(Music music, boolean expanded);
}
