/*
 * Feeds a ViewPager from parallel lists of titles and fragments; the page count comes from titles,
 * so fragments needs at least as many entries.
 */
package com.web.ibook.ui.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    public TabPagerAdapter(android.support.v4.app.FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * Reporting every page as gone makes the ViewPager drop and re-request its pages on each
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }
}
