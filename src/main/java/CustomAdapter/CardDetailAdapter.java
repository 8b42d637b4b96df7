/*
 * Pager adapter that creates one FraCardDetail page per card id. Each page gets its id, the two
 * flags, the whole card list and its own index. The page count equals the size of the id list.
 */
package CustomAdapter;

import Controllers.InterFace.OnSwipeListener;

import Model.HomeListModel;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvarix.android.FraCardDetail;

import java.util.ArrayList;

public class CardDetailAdapter extends FragmentStatePagerAdapter {
    Activity activity;
    private ArrayList<String> cardIdX = new ArrayList<>();
    private boolean isApiCall, isHomeTab;
    private final ArrayList<HomeListModel> cardData;

    public CardDetailAdapter(FragmentManager fm, Activity activity, final ArrayList<String> cardIdX, Boolean isApiCall, Boolean isHomeTab, ArrayList<HomeListModel> cardData) {
        super(fm);
        this.activity = activity;
        this.cardIdX = cardIdX;
        this.isApiCall = isApiCall;
        this.isHomeTab = isHomeTab;
        this.cardData = cardData;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The stored position is one-based: the first page gets 1.
        args.putInt("EXTRA_POSITION", position + 1);
        FraCardDetail fragment = new FraCardDetail(activity, cardIdX.get(position), isApiCall, isHomeTab, cardData, position);
        // The host activity must implement OnSwipeListener, or this cast throws ClassCastException
        // when the page is created.
        fragment.setGetOnSwipeListener((OnSwipeListener) activity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return cardIdX.size();
    }
}
