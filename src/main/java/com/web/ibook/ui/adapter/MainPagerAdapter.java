/*
 * Serves the main screen's pages from a fixed list of fragments, with the page count equal to the
 * list size.
 */
package com.web.ibook.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * The caller's list, stored without copying; changes made to it later change what the pager
     * returns.
     */
    List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
