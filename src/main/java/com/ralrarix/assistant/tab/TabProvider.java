/*
 * Looks up the TabInfo describing the tab at a given page position.
 */
package com.ralrarix.assistant.tab;

/**
 * Tab提供者
 * 
 */

public interface TabProvider {
	TabInfo getTab(int position);
}
