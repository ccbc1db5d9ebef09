/*
 * One-method contract for filling a view from one data item.
 */
package com.ralrarix.assistant.holder;

public interface Binder<T> {
    void bind(T data);
}
