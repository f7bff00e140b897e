/*
 * Builds the three tab pages in a fixed order (entry, recent, my) and turns page changes into
 * lifecycle calls on them. switchTab unselects the page that was left and selects the one entered,
 * and onResume passes resume to all three.
 */
package com.ui.main;

import android.app.Activity;

import com.ui.entry.EntryFragment;
import com.ui.my.MyFragment;
import com.ui.recent.RecentFragment;

public class TabController {
	TabPage[] pages = new TabPage[3];

	public TabController(Activity activity) {
		pages[0] = new EntryFragment(activity);
		pages[1] = new RecentFragment(activity);
		pages[2] = new MyFragment(activity);
	}

	public TabPage[] getPages() {
		return pages;
	}

	public TabPage getPage(int index) {
		return pages[index];
	}

	/**
	 * Indices outside 0..2 are skipped. When both are equal, only onSelected runs: switchTab(1, 1)
	 * reselects page 1.
	 */
	public void switchTab(int fromTab, int toTab) {
		if (fromTab != toTab) {
			if (fromTab >= 0 && fromTab < 3) {
				getPage(fromTab).onUnselected();
			}
		}

		if (toTab >= 0 && toTab < 3) {
			getPage(toTab).onSelected();
		}
	}

	public void onResume() {
		for (int i = 0; i < 3; i++) {
			pages[i].onResume();
		}
	}
}
