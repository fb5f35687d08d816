/*
 * Builds the bookmark screen as three tabs, Videos, Books and Tests, by wiring a ViewPager and
 * TabLayout that live in the host activity's layout. onViewCreated marks Global.screen, installs
 * the adapter and links the tabs, and onResume rebuilds the adapter once whenever
 * Global.bookmarkloadingpage has been set to a non-empty value.
 */
package com.melnovio.speedlearning.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

public class Bookmark extends Fragment {



    TabLayout tabbar;

    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        return view;
    }




    ViewPager viewpager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Global.screen="Bookmark";
        // Both views are found in the activity, not in this fragment's own layout, so the host
        // activity must contain them.
        viewpager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        tabbar=(TabLayout) getActivity().findViewById(R.id.tabbar);
        setupViewPager(viewpager);
        tabbar.setupWithViewPager(viewpager);
        // With three pages, a limit of 3 keeps every tab's fragment alive while switching.
        viewpager.setOffscreenPageLimit(3);

        int childCount = tabbar.getChildCount();
        // Only direct TextView children of the tab bar get the app font; deeper views are left
        // unchanged.
        for (int i = 0; i < childCount; i++) {
            View tabViewChild = tabbar.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTypeface(Splashscreen.regular);
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        Bookmark.ViewPagerAdapter adapter = new Bookmark.ViewPagerAdapter(getChildFragmentManager());


        // These instances only set the page count and titles; getItem builds the actual pages.
        adapter.addFrag(new BookmarkFragment(), "Videos");
        adapter.addFrag(new BookmarkFragment(), "Books");
        adapter.addFrag(new BookmarkFragment(), "Tests");





        viewPager.setAdapter(adapter);

    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new BookmarkFragment for its index: 0 for Videos, 1 for Books, 2 for
            // Tests.
            return BookmarkFragment.newInstance(position );
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    public void onResume() {
        super.onResume();
        // The flag is cleared before the rebuild, so one request triggers one refresh of all three
        // tabs with a new adapter.
        if (!Global.bookmarkloadingpage.equals("")){
            Global.bookmarkloadingpage="";

            setupViewPager(viewpager);
        }
    }


}
