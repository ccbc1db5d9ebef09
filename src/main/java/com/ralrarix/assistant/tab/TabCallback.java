/*
 * Declares an empty public interface; implementing it requires no methods.
 */
package com.ralrarix.assistant.tab;

public interface TabCallback {
}
