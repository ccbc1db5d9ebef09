package com.ralrarix.assistant.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ck;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrarix.assistant.R;

import java.util.List;

/**
 * 带 tab 页签的 fragment
 *
 */
public abstract class BaseTabFragment extends Fragment {

    /**
     * Pages to show; a null or empty list leaves the pager without an adapter and the strip
     * unbound.
     */
    public abstract List<TabFragmentDelegate> getTabs();

    /**
     * @return 布局资源 id
     */
    public abstract int getLayoutId();

    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    private TabFragmentPagerAdapter pagerAdapter;

    /**
     * Page index to open first; used only when initialTag is empty, and -1 means unset.
     */
    protected int initialItem = -1;
    public String initialTag = null;

    /**
     * Kept in sync with the pager by InternalPageListener.
     */
    int selectedPosition;
    ck listener;

    /**
     * Installed on the tab strip, which then forwards page events through it to the optional
     * listener.
     */
    private ck internalPageListener = new InternalPageListener(this);
    private View rootView;

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // 相当于 setHasOptionsMenu(true)
        if (!D) {
            D = true;
            if (e() && !z) {
                t.d();
            }
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /**
     * Views come from rootView, so the layout must contain R.id.tabs and R.id.view_pager.
     */
    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        pagerAdapter = new TabFragmentPagerAdapter(b(), d());

        List<TabFragmentDelegate> tabs = getTabs();
        if (tabs != null && !tabs.isEmpty()) {
            // Pages must be set before the initial index is looked up, since the lookup goes
            // through the adapter.
            pagerAdapter.setFragments(tabs);
            
            pagerAdapter.c();
            selectedPosition = findTabIndex();

            // A saved position takes priority over the initial tag or index.
            if (this.i_2 != null && this.i_2.containsKey("last_selected_item_pos")) {
                int lastSelected = this.i_2.getInt("last_selected_item_pos");
                viewPager.a(lastSelected, false);
            } else {
                viewPager.setCurrentItem(selectedPosition);
            }
            // The adapter is attached after the current item is chosen, and the strip is bound
            // only once the pager has its adapter.
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(internalPageListener);
        }
    }

    /**
     * Index of the initial page, falling back to 0 when the tag is not found (negative result).
     */
    private int findTabIndex(){
        int index = 0;
        if (resolveInitialTag() != null) {
            if (pagerAdapter != null) {
                String initialTag = resolveInitialTag();
                index = pagerAdapter.findPagerIndex(initialTag);
            } 
            if (index < 0) {
                index = 0;
            }
        }
        return index;
    }
    
    /**
     * 默认返回initialTag，否则利用initialItem找到对应的tag，否则返回空
     */
    private String resolveInitialTag() {
        String tag = "";
        if (!TextUtils.isEmpty(initialTag)) {
            tag = initialTag;
        } else {
            if (initialItem >= 0) {
                TabInfo item = pagerAdapter.getTab(initialItem);
                if (item == null) {
                    tag = "";
                } else {
                    if (item.tag == null) {
                        tag = "";
                    } else {
                        tag = item.tag;
                    }
                }
            }
        }
        return tag;
    }

    @Override
    public final void d(Bundle outState) {
        // Without a pager, the initial index is saved instead, so a restore still lands on a
        // sensible page.
        outState.putInt("last_selected_item_pos", viewPager != null ? viewPager.getCurrentItem() : findTabIndex());
        super.d(outState);
    }

    @Override
    public final void c(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final int lastIndex = savedInstanceState.getInt(
                    "last_selected_item_pos", -1);
            // -1 is the default used when no position was saved, so nothing is restored.
            if (lastIndex != -1) {
                pagerAdapter.setInstanceState(lastIndex, savedInstanceState);
                if (savedInstanceState != null) {
                    Fragment fragment = (Fragment)pagerAdapter.fragments.get(lastIndex);
                }
                viewPager.a(lastIndex, false);
            }
        }
        super.c(savedInstanceState);
    }

}
