/*
 * Moves the ViewPager to the page index this tab was created with when the tab view is clicked; a
 * click on the page already shown makes no call.
 */
package com.ralrarix.assistant.tab;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final TabInfo tabInfo;
	final TabProvider adapter;
	final int index;
	final ViewPager pager;

	TabClickListener(TabInfo tabInfo, TabProvider adapter, int index,
			ViewPager pager) {
		super();
		this.tabInfo = tabInfo;
		this.adapter = adapter;
		this.index = index;
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		if (pager.getCurrentItem() != index) {
			pager.setCurrentItem(index);
		}
	}

}
