/*
 * Feeds a pager three pages. getCount and getPageTitle both read the titles array, so its length
 * sets the page count. Each page is a new fragment whose "position" argument equals its index.
 */
package CustomAdapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvarix.android.FraHomeListScreen;

/**
 * The three home tabs; each page is a FraHomeListScreen told its tab by the "position" argument.
 */
public class HomeAdapter extends FragmentStatePagerAdapter {
    private final String[] titles = {"Government", "Business", "Individuals"};

    public HomeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each request, because the state adapter can destroy pages and
        // rebuild them from saved state.
        FraHomeListScreen fragment = new FraHomeListScreen();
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
