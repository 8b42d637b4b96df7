/*
 * Feeds a pager two pages. The titles array sets both the count and the labels.
 * FragmentPagerAdapter keeps fragments it has created attached, so getItem runs only when no
 * fragment exists yet for a position.
 */
package CustomAdapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvarix.android.FraSearchListScreen;

/**
 * The two search tabs: organizations (position 0) and cards (position 1).
 */
public class SearchAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"Organizations", "Cards"};

    public SearchAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        FraSearchListScreen fragment = new FraSearchListScreen();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
