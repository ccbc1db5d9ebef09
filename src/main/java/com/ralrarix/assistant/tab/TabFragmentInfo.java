/*
 * Pairs a tab with the Fragment class to show for it and a Bundle of arguments for that fragment;
 * TabPagerAdapter reads these package-private fields.
 */
package com.ralrarix.assistant.tab;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

public final class TabFragmentInfo {

    TabInfo tab;
    Class<? extends Fragment> fragmentClass;
    Bundle args;

    public TabFragmentInfo(TabInfo tabInfo, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        tab = tabInfo;
        this.fragmentClass = fragmentClass;
        args = bundle;
    }
}
