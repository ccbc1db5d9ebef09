/*
 * Hosts a ViewPager of child fragments under a PagerSlidingTabStrip; subclasses supply the layout
 * and the tabs. Once the view exists, the tabs fill a TabPagerAdapter, the start page comes from
 * the arguments or from the initial tag or index, and only then is the strip bound. An
 * InternalPageListener records page selections here and forwards events to the optional listener
 * field. The current page is saved with the instance state and applied again when view state is
 * restored.
 */
package com.ralrarix.assistant.tab;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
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
     * Tabs to show; null or an empty list leaves the pager without an adapter and the strip
     * unbound.
     */
    public abstract List<TabFragmentInfo> getTabs();

    /**
     * @return 布局资源 id
     */
    public abstract int getLayoutId();

    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Start page chosen by index; -1 means none, and a non-empty initialTag takes precedence over
     * it.
     */
    protected int initialItem = -1;
    public String initialTag = null;

    int selectedPosition;
    ViewPager.OnPageChangeListener listener;

    private ViewPager.OnPageChangeListener internalPageListener = new InternalPageListener(this);
    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching because the fragment manager adds the returned view itself;
        // the root is kept for the id lookups in onViewCreated.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());

        List<TabFragmentInfo> tabs = getTabs();
        if (tabs != null && !tabs.isEmpty()) {
            pagerAdapter.setFragments(tabs);
            
            pagerAdapter.notifyDataSetChanged();
            // Computed after setFragments, because resolving a tag needs the adapter's tabs.
            selectedPosition = findTabIndex();
            // The pager takes its adapter first; without one it ignores the current item.
            viewPager.setAdapter(pagerAdapter);

            // A position under this key in the arguments overrides the tag-based start page; it is
            // the same key that onSaveInstanceState writes.
            if (getArguments() != null && getArguments().containsKey("last_selected_item_pos")) {
                int lastSelected = getArguments().getInt("last_selected_item_pos");
                viewPager.setCurrentItem(lastSelected, false);
            } else {
                viewPager.setCurrentItem(selectedPosition);
            }
            // The strip is bound only once the pager has its adapter.
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(internalPageListener);
        }
    }

    /**
     * Maps the resolved start tag to its page index, and a negative lookup result falls back to
     * the first page.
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
        // Example: with initialTag empty and initialItem 2, the result is the tag of tab 2; with
        // no tab or no tag at that position, it stays empty.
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
    public final void onSaveInstanceState(Bundle outState) {
        // Without a pager, as when the view was never created, the tag-based start index is saved
        // instead.
        outState.putInt("last_selected_item_pos", viewPager != null ? viewPager.getCurrentItem() : findTabIndex());
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // -1 marks that no position was saved, so nothing is restored.
            final int lastIndex = savedInstanceState.getInt(
                    "last_selected_item_pos", -1);
            if (lastIndex != -1) {
                pagerAdapter.setInstanceState(lastIndex, savedInstanceState);
                if (savedInstanceState != null) {
                    Fragment fragment = pagerAdapter.fragments.get(lastIndex);
                }
                viewPager.setCurrentItem(lastIndex, false);
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

}
