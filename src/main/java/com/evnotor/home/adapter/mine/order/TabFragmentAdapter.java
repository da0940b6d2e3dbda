/*
 * Feeds a ViewPager a list of fragments together with a parallel list of tab titles, where index i
 * of one pairs with index i of the other. addFragment appends to both lists so they stay aligned,
 * and the count comes from the fragments list alone.
 */
package com.evnotor.home.adapter.mine.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<CharSequence> titles = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Appends to the same list objects the constructor received, so the caller's lists grow as
     * well.
     */
    public void addFragment(Fragment fragment, CharSequence title){

        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If titles is shorter than fragments, asking for a title at a valid page index throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates to FragmentPagerAdapter, which detaches the fragment rather than removing
        // it.
        super.destroyItem(container, position, object);
    }
}
