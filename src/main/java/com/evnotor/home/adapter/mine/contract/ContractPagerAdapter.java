package com.evnotor.home.adapter.mine.contract;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a view pager with fragment pages and tab titles held in two parallel lists, where a
 * page's index picks both its fragment and its title. The lists passed to the constructor are used
 * directly, and addFragment appends to both so they stay the same length.
 */
public class ContractPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<CharSequence> titles = new ArrayList<CharSequence>();

    public ContractPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<CharSequence> data) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = data;
    }

    public void addFragment(Fragment fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
    }


    /**
     * The empty body never calls the superclass, so FragmentPagerAdapter's detach of fragments
     * that leave the retained range is skipped and those pages stay attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
