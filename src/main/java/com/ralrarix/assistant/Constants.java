/*
 * Final class with no members; it declares no constants.
 */
package com.ralrarix.assistant;

public final class Constants {
}
