/*
 * Supplies a ViewPager with one fragment per tab, creating each fragment lazily and removing it
 * when the pager lets go of the page. Adds and removes are gathered in a single pending
 * transaction that finishUpdate commits. Each removed fragment's saved state is kept by position
 * so that it can be restored when the page is recreated. setFragments must supply the tab list
 * before the pager asks for pages. saveState and restoreState carry both the saved states and the
 * live fragments through the pager's own state saving.
 */
package com.ralrarix.assistant.tab;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TabPagerAdapter extends PagerAdapter implements TabProvider {

    private final Context context;
    final List<TabFragmentInfo> tabs;
    private final FragmentManager fragmentManager;
    /**
     * Opened by instantiateItem or destroyItem on first need, and committed and cleared by
     * finishUpdate.
     */
    private FragmentTransaction curTransaction;
    /**
     * Live fragments keyed by page position.
     */
    SparseArray<Fragment> fragments;
    /**
     * State of destroyed pages by position, applied when that position is created again.
     */
    private SparseArray<Fragment.SavedState> savedStates;
    /**
     * Creation arguments by position, filled by setFragments and extended by setInstanceState.
     */
    SparseArray<Bundle> fragmentArgs;
    private Fragment currentPrimaryItem;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        tabs = new ArrayList<TabFragmentInfo>();
        curTransaction = null;
        fragments = new SparseArray<Fragment>();
        savedStates = new SparseArray<Fragment.SavedState>();
        fragmentArgs = new SparseArray<Bundle>();
        currentPrimaryItem = null;
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment;
        // A cached fragment is returned as is; only a newly created one is added to the
        // transaction.
        if((fragment = fragments.get(position)) == null) {
            if(curTransaction == null) {
                curTransaction = fragmentManager.beginTransaction();
            }
            // Arguments come from fragmentArgs at this position, not from TabFragmentInfo.args. They
            // are null when none were put there.
            fragment = Fragment.instantiate(context, tabs.get(position).fragmentClass.getName(), fragmentArgs.get(position));
            Fragment.SavedState savedState = savedStates.get(position);
            if(savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
            // New pages start hidden from menus and the user until setPrimaryItem makes one of
            // them primary.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            fragments.put(position, fragment);
            curTransaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        if(curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // State is saved before removal so that the next instantiateItem at this position restores
        // it.
        savedStates.put(position, fragmentManager.saveFragmentInstanceState(fragment));
        fragments.remove(position);
        curTransaction.remove(fragment);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        // Visibility flags change only when the primary page actually changes, so that the old
        // page is hidden before the new one is shown.
        if(fragment != currentPrimaryItem) {
            if(currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }

            if(fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if(curTransaction != null) {
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            // Runs the commit right away rather than leaving it queued.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((Fragment)object).getView() == view;
    }

    @Override
    public final Parcelable saveState() {
        Bundle bundle = null;
        // When there is nothing to save the result stays null, and restoreState ignores null.
        if(savedStates.size() > 0) {
            bundle = new Bundle();
            bundle.putSparseParcelableArray("states", savedStates);
        }

        for(int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(fragments.keyAt(i));
            if(fragment != null) {
                if(bundle == null) {
                    bundle = new Bundle();
                }
                // The key is "f" plus the position, so page 2 is stored as "f2"; restoreState
                // parses the number back out.
                String s = "f" + fragments.keyAt(i);
                fragmentManager.putFragment(bundle, s, fragment);
            }
        }
        return bundle;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        if(parcelable != null) {
            Bundle bundle = (Bundle)parcelable;
            bundle.setClassLoader(classLoader);
            SparseArray sparsearray = bundle.getSparseParcelableArray("states");
            savedStates.clear();
            fragments.clear();
            if(sparsearray != null) {
                // The restored array replaces the cleared one outright.
                savedStates = sparsearray;
            }

            // Any failure, such as a key that starts with "f" but is not followed by a number,
            // ends the loop silently; fragments restored before that point are kept.
            try {
                Iterator iterator = bundle.keySet().iterator();
                do {
                    if(!iterator.hasNext()) {
                        break;
                    }
                    String s = (String)iterator.next();
                    // The "states" key does not start with "f", so it is skipped here.
                    if(s.startsWith("f")) {
                        int i = Integer.parseInt(s.substring(1));
                        Fragment fragment = fragmentManager.getFragment(bundle, s);
                        if(fragment != null) {
                            fragment.setMenuVisibility(false);
                            fragments.put(i, fragment);
                        }
                    }

                } while(true);
            } catch(Exception e) {
            }
        }
    }

    /**
     * Replaces the pages; each page's fragment is created with its tab's arguments.
     */
    public final void setFragments(List<TabFragmentInfo> tabInfos) {
        tabs.clear();
        // Clearing the arguments drops anything that setInstanceState added earlier, so
        // setFragments has to run before setInstanceState.
        fragmentArgs.clear();
        for (int i = 0; i < tabInfos.size(); i++) {
            tabs.add(tabInfos.get(i));
            // The same Bundle object as the tab's args is stored, so later putAll calls also write
            // into that tab's own arguments.
            fragmentArgs.put(i, tabInfos.get(i).args);
        }
    }

    /**
     * Position of the page whose tab has this tag, or -1.
     */
    public final int findPagerIndex(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            // Tabs with no TabInfo are skipped; tag must not be null, because equals is called on
            // it.
            if (tabs.get(i).tab != null && tag.equals(tabs.get(i).tab.tag)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the restored values to the arguments the page at this position is created with.
     */
    public final void setInstanceState(int position, Bundle state) {
        // Only fragments created after this call receive the merged values, because
        // instantiateItem reads the arguments once at creation.
        Bundle args = fragmentArgs.get(position);
        if (args == null) {
            args = new Bundle();
            fragmentArgs.put(position, args);
        }
        args.putAll(state);
    }

    @Override
    public final TabInfo getTab(int position) {
        // Returns null for an empty list or any out-of-range position instead of throwing.
        return tabs == null || tabs.isEmpty() || position < 0 || position >= tabs.size() ? null : tabs.get(position).tab;
    }
}
