package com.ralrarix.assistant.view;

/**
 * Callback for index selection and offset changes.
 */
public interface IndexListener {
    void onSelected(int letterIndex);
    void onChanged(int offset);
}
