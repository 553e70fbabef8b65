/*
 * Pages a list of SetRuleFragment instances in a view pager, one page per fragment. Tab titles for
 * the first three pages come from string resources.
 */
package com.ellerix.famiguard.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.parent.setrule.SetRuleFragment;

import java.util.List;

public class SetRulePagerAdapter extends FragmentPagerAdapter {

    private List<SetRuleFragment> fragments;
    private Context context;

    public SetRulePagerAdapter(FragmentManager fm, Context con, List<SetRuleFragment> fragmentList) {
        super(fm);
        this.context = con;
        this.fragments = fragmentList;
    }

    /**
     * Replaces the page list and tells the pager to recount its pages.
     */
    public void setFragments(List<SetRuleFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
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
        // Only positions 0 to 2 have titles. Any later page falls back to its index as text, so
        // position 3 is titled "3".
        switch (position) {
            case 0:
                return context.getString(R.string.set_rule_tab1);
            case 1:
                return context.getString(R.string.set_rule_tab2);
            case 2:
                return context.getString(R.string.set_rule_tab3);
        }
        return position + "";
    }
}
