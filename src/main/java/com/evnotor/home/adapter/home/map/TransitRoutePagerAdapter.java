/*
 * Pages through a caller-supplied list of route fragments. notifyDataSetChanged first removes
 * every fragment the manager holds, not only this pager's pages. getItemPosition returns
 * POSITION_NONE. Together these make every page rebuild from the current list after a change.
 */
package com.evnotor.home.adapter.home.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evnotor.home.home.map.TransitRouteFragment;

import java.util.List;

public class TransitRoutePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, so changes to the caller's list take effect after notifyDataSetChanged.
     */
    private List<TransitRouteFragment> fragments;

    private FragmentManager fragmentManager;

    public TransitRouteFragment getFragmentAt(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    public TransitRoutePagerAdapter(FragmentManager manager, List<TransitRouteFragment> fragmentList) {
        super(manager);
        fragmentManager = manager;
        fragments = fragmentList;
    }
    @Override
    public void notifyDataSetChanged() {
        List<Fragment> existingFragments = fragmentManager.getFragments();
        if (existingFragments.size() > 0) {
            for (Fragment fragment : existingFragments) {
                // Each removal is a separate transaction. commitAllowingStateLoss lets it run even
                // after the host's state has been saved.
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        super.notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so the pager drops and recreates each one.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentAt(position);
    }
}
