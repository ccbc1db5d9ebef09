package com.ralrarix.assistant.view;

/**
 * Callback for a tapped lyrics line and for the start time of the line a drag lands on.
 */
public interface IndexListener {
    void onSelected(int lineIndex);
    void onChanged(int timeMs);
}
