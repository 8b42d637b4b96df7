package com.alvarix.android;

import Controllers.BusinessController;
import Controllers.GovernmentController;
import Controllers.IndividualController;
import Controllers.InterFace.ListDataInterFace;
import Controllers.InterFace.OnLoadMoreListener;

import CustomAdapter.HomeListAdapter;

import Helper.AppTypeface;

import Model.HomeListModel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one tab's entries: tab 0 uses the government controller, 1 the business controller and 2
 * the individual controller. The controllers deliver pages back through offlineData and noSearch.
 */
public class FraHomeListScreen extends Fragment implements ListDataInterFace {
    private View rootView;
    AppTypeface appTypeface;
    GovernmentController governmentController;
    BusinessController businessController;
    IndividualController individualController;

    private Activity activity;
    private LinearLayoutManager llm;
    private RecyclerView rv;
    int tabPosition = 0;
    public HomeListAdapter homeListAdapter;
    private RelativeLayout rlNoSearchFound;
    private RelativeLayout rvHomeData;
    private TextView tvNoSearchFound;
    List<HomeListModel> homeListArray = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Without arguments, or without a "position" key, the screen shows tab 0.
            tabPosition = bundle.getInt("position", 0);
        }
        rootView = inflater.inflate(R.layout.fra_home_list_screen, container, false);
        iniControl(rootView);
        setPreview();
        setCustomTitleBar();
        setListener();
        llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        return rootView;
    }

    private void iniControl(View view) {
        activity = getActivity();
        appTypeface = new AppTypeface(activity);
        governmentController = new GovernmentController(activity);
        governmentController.setGetGovernmentListener(this);

        businessController = new BusinessController(activity);
        businessController.setGetBusinessListener(this);

        individualController = new IndividualController(activity);
        individualController.setGetIndividualCardListListener(this);

        rv = view.findViewById(R.id.rv_recycler_view);
        // A view made again for a fragment that lives on gets its own adapter from the next
        // delivery; until then the tab counts as not loaded.
        homeListAdapter = null;
        rlNoSearchFound = view.findViewById(R.id.rlNoSearchFound);
        rvHomeData = view.findViewById(R.id.rvHomeData);
        tvNoSearchFound = view.findViewById(R.id.tvNoSearchFound);
    }

    private void setPreview() {
        tvNoSearchFound.setTypeface(appTypeface.getRegularFont());
        // Only tab 0 fetches when the view is created. Other tabs fetch only when tabPosition is
        // called from outside.
        if (tabPosition == 0) {
            tabPosition(false);
        }
    }

    private void setCustomTitleBar() {

    }

    /**
     * With reset, paging restarts at page 1 and load-more is re-enabled. Without reset,
     * incPageNumber moves on before fetching. Positions other than 0 to 2 fetch nothing.
     */
    public void tabPosition(Boolean reset) {
        switch (tabPosition) {
            case 0:
                if (reset) {
                    governmentController.page_number = 1;
                    governmentController.flag_load_more = true;
                } else {
                    governmentController.incPageNumber();
                }
                governmentController.getData();
                break;
            case 1:
                if (reset) {
                    businessController.page_number = 1;
                    businessController.flag_load_more = true;
                } else {
                    businessController.incPageNumber();
                }
                businessController.getData();
                break;
            case 2:
                if (reset) {
                    individualController.page_number = 1;
                    individualController.flag_load_more = true;
                } else {
                    individualController.incPageNumber();
                }
                individualController.getData();
                break;
        }
    }


    private void setListener() {
    }


    @Override
    public void offlineData(final List<HomeListModel> model, int pageNumber) {
        rlNoSearchFound.setVisibility(View.GONE);
        rvHomeData.setVisibility(View.VISIBLE);

        // The first delivery to this view creates the adapter and its load-more hook. Every later
        // delivery goes to that same adapter.
        if (homeListAdapter == null) {
            // An adapter dropped by a filter takes its load-more hook with it, so a scroll to the
            // end asks for one page only.
            rv.clearOnScrollListeners();
            homeListAdapter = new HomeListAdapter(activity, model, rv);
            rv.setAdapter(homeListAdapter);
            homeListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The adapter holds the first delivered list and appends each page to it, so
                    // a further page is asked for while the list holds whole pages of 20.
                    if (model.size() % 20 == 0) {
                        homeListAdapter.addLoading();
                        tabPosition(false);
                     }
                }
            });
        } else if (homeListAdapter != null) {
            // Drops the loading row that onLoadMore added before the new items are inserted.
            homeListAdapter.removeLoading();
            // Page 1 follows a reset, so it replaces the list. Any other page is appended.
            if (pageNumber == 1) {
                homeListAdapter.resetList(model);
            } else {
                homeListAdapter.addLoadMore(model);
            }
        }
        // Reached on both the create path and the update path. An empty later page ends the list:
        // the adapter stays loading, so no further page is asked for.
        if (pageNumber == 1 || !model.isEmpty()) {
            homeListAdapter.setLoaded();
        }
    }

    @Override
    public void noSearch() {
        rlNoSearchFound.setVisibility(View.VISIBLE);
        rvHomeData.setVisibility(View.GONE);
        // Tab 2 holds individual cards, so it gets the card message. Other tabs get the
        // organisation message.
        if (tabPosition == 2) {
            tvNoSearchFound.setText(getResources().getString(R.string.NO_CARD_FOUND));
        } else {
            tvNoSearchFound.setText(getResources().getString(R.string.NO_ORG_FOUND));
        }
    }
}
