/*
 * Shows search results for organizations (tab 0) or cards (tab 1) in a paged list, with a row of
 * filter chips whose selected ids go with every request. The fragment registers itself as the
 * listener of both search controllers, and their callbacks offlineData, noSearch, showSearch and
 * hideSearch switch between the list, the loading panel and the no-result message. Chip taps and
 * resets both go through tabPosition, which asks the current tab's controller for a page using
 * searchKey and that tab's filter string. The chip selection lives in two hash maps, mirrored as
 * comma-joined id strings. onCreate must have run before any result arrives, because each result
 * is first checked against the host activity's search key.
 */
package com.alvarix.android;

import Controllers.InterFace.OnLoadMoreListener;
import Controllers.InterFace.SearchListDataInterFace;
import Controllers.SearchCardController;
import Controllers.SearchOrganizationController;

import CustomAdapter.SearchListAdapter;
import CustomAdapter.SearchListViewAdapter;

import Helper.AppTypeface;
import Helper.DeprecatedMethods;
import Helper.Methods;

import Model.CardFilterModel;
import Model.HomeListModel;
import Model.OrganizationFilterModel;
import Model.SearchListViewModel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FraSearchListScreen extends Fragment implements SearchListDataInterFace {
    private View rootView;
    public RecyclerView rvSearch;
    public LinearLayout llSearchFilter;
    private LinearLayoutManager llm;
    private SearchListAdapter searchListAdapter;
    private Activity activity;
    private AppTypeface typeface;
    public RelativeLayout rlNoSearchFound;
    private RelativeLayout rlSearchFound;
    RelativeLayout rlLoadingPanel;
    HorizontalScrollView hsvSearchFilter;
    RelativeLayout rlFilter;
    private TextView tvNoSearchFound;
    /**
     * Selects the data set: setFilters builds organization chips for 0 and card chips for any
     * other value, while tabPosition only requests data for 0 and 1.
     */
    int tabPosition = 0;
    /**
     * Sent unchanged with every request; set only through tabPositionAndSearchKey.
     */
    public String searchKey = "";
    /**
     * Comma-joined ids of the selected organization chips, rebuilt on each toggle; an empty string
     * when nothing is selected.
     */
    public String organizationFilterType = "";
    public String cardFilterType = "";
    List<SearchListViewModel> searchListArrays = new ArrayList<>();
    /**
     * Holds only the page most recently delivered to offlineData, replaced on each delivery; the
     * load-more hook reads its size.
     */
    List<HomeListModel> searchListArray;
    SearchListViewAdapter searchListViewAdapter;
    View vhsvSearchFilterSeperator;

    /**
     * A key present means that chip is selected; the value is the same id, so only the key set
     * matters.
     */
    HashMap<String, String> organizationFilterTypeHash = new HashMap<>();
    HashMap<String, String> cardFilterTypeHash = new HashMap<>();

    private List<OrganizationFilterModel> organizationFilter = new ArrayList<>();
    private List<CardFilterModel> cardFilter = new ArrayList<>();

    SearchOrganizationController searchOrganizationController;
    SearchCardController searchCardController;
    ActSearchOrganization actSearchOrganization;

    /**
     * The system recreates the fragment with this constructor after rotation or process death, so
     * the activity is taken in onCreate.
     */
    public FraSearchListScreen() {
    }

    /**
     * Stores the tab and key without fetching anything; if the fragment has arguments,
     * onCreateView later replaces the tab with their "position" value.
     */
    public void tabPositionAndSearchKey(int tabPosition , String search) {
        this.tabPosition = tabPosition;
        this.searchKey = search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be ActSearchOrganization or this cast throws; checkSearchEmpty reads the
        // search key and calls clearSearch through this reference.
        actSearchOrganization = (ActSearchOrganization) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            tabPosition = bundle.getInt("position", 0);
        }
        rootView = inflater.inflate(R.layout.fra_search_list_screen, container, false);
        // Order matters: iniControl sets activity, typeface and tvNoSearchFound that setPreview
        // uses, and setPreview finds rvSearch and llSearchFilter that setListener, the layout
        // manager and setFilters need.
        iniControl();
        setPreview(rootView);
        setCustomTitleBar();
        setListener();

        llm = new LinearLayoutManager(getActivity());
        rvSearch.setLayoutManager(llm);

        // The ids are what get joined into the filter string sent with a search. The labels are
        // only shown on the chips. A view made again for the same fragment fills them afresh.
        organizationFilter.clear();
        cardFilter.clear();
        organizationFilter.add(0, new OrganizationFilterModel("1", "Name"));
        organizationFilter.add(1, new OrganizationFilterModel("2", "Address"));
        organizationFilter.add(2, new OrganizationFilterModel("3", "Phone"));
        organizationFilter.add(3, new OrganizationFilterModel("4", "Email"));
        organizationFilter.add(4, new OrganizationFilterModel("5", "Website"));

        cardFilter.add(0, new CardFilterModel("1", "Name"));
        cardFilter.add(1, new CardFilterModel("2", "Job Title"));
        cardFilter.add(2, new CardFilterModel("3", "Company Name"));
        cardFilter.add(3, new CardFilterModel("4", "Address"));
        cardFilter.add(4, new CardFilterModel("5", "Phone"));
        cardFilter.add(5, new CardFilterModel("6", "Email"));
        cardFilter.add(6, new CardFilterModel("7", "Website"));


        // With no chip selected yet, this selects chip "1" of the current tab without a reload, so
        // the first request already carries a filter.
        setFilters();

        hsvSearchFilter.setVisibility(View.VISIBLE);
        vhsvSearchFilterSeperator.setVisibility(View.VISIBLE);
        return rootView;
    }

    private void setListener() {
        // Hides the soft keyboard on every scroll state change, so starting a drag on the results
        // closes it.
        rvSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Methods.HideSoftKeyboard(activity);
            }
        });
    }

    private void setCustomTitleBar() {

    }

    private void iniControl() {
        activity = getActivity();
        typeface = new AppTypeface(activity);
        tvNoSearchFound = rootView.findViewById(R.id.tvNoSearchFound);
        searchOrganizationController = new SearchOrganizationController(activity);
        searchOrganizationController.setGetSearchOrganizationListener(this);

        searchCardController = new SearchCardController(activity);
        searchCardController.setGetSearchCardListener(this);

        rlFilter = new RelativeLayout(activity);
        rlFilter.setVisibility(View.GONE);
        // A view made again for a fragment that lives on gets its own adapter from the next result.
        searchListAdapter = null;
    }

    private void setPreview(View view) {
        rvSearch = view.findViewById(R.id.rvSearch);
        rlNoSearchFound = view.findViewById(R.id.rlNoSearchFound);
        rlSearchFound = view.findViewById(R.id.rlSearchFound);
        rlLoadingPanel = view.findViewById(R.id.rlLoadingPanel);
        hsvSearchFilter = view.findViewById(R.id.hsvSearchFilter);
        llSearchFilter = view.findViewById(R.id.llSearchFilter);
        vhsvSearchFilterSeperator = view.findViewById(R.id.vhsvSearchFilterSeperator);
        tvNoSearchFound.setTypeface(typeface.getRegularFont());
    }

    /**
     * Requests the next page for the current tab; tabs other than 0 and 1 request nothing. With
     * reset, the controller's counter is set to 0 and its load-more flag raised before
     * incPageNumber runs, so a new search or filter change starts over instead of continuing from
     * the last page.
     */
    public void tabPosition(boolean reset) {
        switch (tabPosition) {
            case 0:
                if (reset) {
                    searchOrganizationController.flag_load_more = true;
                    searchOrganizationController.page_number = 0;
                }
                searchOrganizationController.incPageNumber();
                searchOrganizationController.getData(searchKey, organizationFilterType);
                break;
            case 1:
                if (reset) {
                    searchCardController.flag_load_more = true;
                    searchCardController.page_number = 0;
                }
                searchCardController.incPageNumber();
                searchCardController.getData(searchKey, cardFilterType);
                break;
        }
    }


    @Override
    public void offlineData(List<HomeListModel> searchListArray, int pageNumber) {
        // A result that arrives after the host's search key was emptied is discarded and the
        // host's search cleared instead.
        if(checkSearchEmpty()){
            return;
        }

        rlNoSearchFound.setVisibility(View.GONE);
        rvSearch.setVisibility(View.VISIBLE);
        this.searchListArray = searchListArray;

        // The first delivery to this view creates the adapter; iniLoadMore installs the load-more
        // hook only when that page has exactly 20 items.
        if (searchListAdapter == null) {
            searchListAdapter = new SearchListAdapter(activity, this.searchListArray, rvSearch);
            rvSearch.setAdapter(searchListAdapter);
            iniLoadMore();
        } else if (searchListAdapter != null) {
            // Page 1 on an existing adapter is a new search or filter: a full page of 20
            // reinstalls the hook, any other size removes it so the shortened list asks for
            // nothing more.
            if (pageNumber == 1) {
                if (this.searchListArray.size() == 20) {
                    iniLoadMore();
                } else {
                    searchListAdapter.setOnLoadMoreListener(null);
                }
                searchListAdapter.resetList(this.searchListArray);
            } else {
                // Later pages are appended to what the adapter already shows.
                searchListAdapter.addLoadMore(this.searchListArray);
            }

        }
        // Runs on both the create and the update path, so a pending load-more request is finished
        // and its loading row dropped after every delivery.
        searchListAdapter.setLoaded();
        searchListAdapter.removeLoading();
    }

    /**
     * Returns true, after clearing the host's search, when the host's search key is empty;
     * offlineData and noSearch then stop without touching the views.
     */
    private boolean checkSearchEmpty(){
        if(actSearchOrganization.searchKey.isEmpty()){
            actSearchOrganization.clearSearch(false,false);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the chips for the current tab, each drawn as the selection holds it. With an empty
     * selection the first chip goes through the toggle without a reload, so a fresh row always
     * starts with id "1" selected.
     */
    public void setFilters() {// Filter is generated dynamic.

        // Old chips are removed so each rebuild shows only the current tab's set.
        if (llSearchFilter.getChildCount() > 0)
            llSearchFilter.removeAllViews();

        if (tabPosition == 0) {

            for (int i = 0; i < organizationFilter.size(); i++) {

                final TextView finalTv = new TextView(activity);
                finalTv.setText(organizationFilter.get(i).getValue());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                params.setMargins(10, 0, 10, 0);
                finalTv.setPadding(20, 5, 20, 5);
                finalTv.setLayoutParams(params);
                finalTv.setTypeface(typeface.getRegularFont());

                // The first chip with an empty selection goes through the toggle, which adds its
                // id and paints it selected without reloading.
                if(i == 0 && organizationFilterTypeHash.isEmpty()){

                    organizationFilterHashToString(organizationFilter.get(i).getId(), finalTv, false);

                }else {
                    // Every other chip is only painted from the selection, so a rebuild keeps
                    // chips chosen earlier.
                    boolean selected = organizationFilterTypeHash.get(organizationFilter.get(i).getId()) != null;
                    finalTv.setTextColor(DeprecatedMethods.getColor(activity, selected ? R.color.white : R.color.black));
                    finalTv.setBackground(Methods.backgroundWithoutBorderAllCorner(DeprecatedMethods.getColor(activity, selected ? R.color.colorPrimaryDark : R.color.app_background), 10));
                }
                // The tag keeps the chip's index so the click handler can look up its id in the
                // list.
                finalTv.setTag(i);
                llSearchFilter.addView(finalTv);
                finalTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        organizationFilterHashToString(organizationFilter.get((int)view.getTag()).getId(), finalTv, true);

                    }
                });
            }



        } else {
            for (int i = 0; i < cardFilter.size(); i++) {

                final TextView finalTv = new TextView(activity);
                finalTv.setText(cardFilter.get(i).getValue());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                params.setMargins(10, 0, 10, 0);
                finalTv.setPadding(20, 5, 20, 5);
                finalTv.setLayoutParams(params);
                finalTv.setTypeface(typeface.getRegularFont());

                if(i == 0 && cardFilterTypeHash.isEmpty()){

                   cardFilterHashToString(cardFilter.get(i).getId(), finalTv, false);

                }else {
                    boolean selected = cardFilterTypeHash.get(cardFilter.get(i).getId()) != null;
                    finalTv.setTextColor(DeprecatedMethods.getColor(activity, selected ? R.color.white : R.color.black));
                    finalTv.setBackground(Methods.backgroundWithoutBorderAllCorner(DeprecatedMethods.getColor(activity, selected ? R.color.colorPrimaryDark : R.color.app_background), 10));
                }

                finalTv.setTag(i);
                llSearchFilter.addView(finalTv);
                finalTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        cardFilterHashToString(cardFilter.get((int)view.getTag()).getId(), finalTv, true);
                    }
                });
            }
        }

    }

    /**
     * Toggles one card id in the selection, repaints its chip, and rebuilds cardFilterType.
     * Example: selecting "2" with "1" already held gives keys {1, 2}, the loop builds "1,2," and
     * the trailing comma is cut to "1,2"; the order follows HashMap iteration, not chip order.
     */
    private void cardFilterHashToString(String id, TextView view, Boolean reload){
        if (cardFilterTypeHash.get(id) == null) {

            cardFilterTypeHash.put(id, id);
            view.setTextColor(DeprecatedMethods.getColor(activity, R.color.white));

            view.setBackground(Methods.backgroundWithoutBorderAllCorner(DeprecatedMethods.getColor(activity, R.color.colorPrimaryDark), 10));

        } else {
            cardFilterTypeHash.remove(id);
            view.setTextColor(DeprecatedMethods.getColor(activity, R.color.black));
            view.setBackground(Methods.backgroundWithoutBorderAllCorner(DeprecatedMethods.getColor(activity, R.color.app_background), 10));

        }

        cardFilterType = "";
        for (Map.Entry entry : cardFilterTypeHash.entrySet()) {
            cardFilterType += entry.getKey() + ",";

        }
        cardFilterType = cardFilterType.replaceAll(",$", "");

         // Deselecting the last chip leaves the map empty, so the rebuild re-selects chip "1"
         // through setFilters; the reload below then searches with "1", never with an empty
         // filter. Called from setFilters itself, the map already holds one id here, so this does
         // not recurse.
         if(cardFilterTypeHash.size() == 0){
             setFilters();
         }
        // Only a chip tap reloads; the call from setFilters passes false.
        if(reload){
            tabPosition(true);
        }
    }

    /**
     * Same toggle, rebuild and fallback to chip "1" as cardFilterHashToString, applied to the
     * organization selection and organizationFilterType.
     */
    private void organizationFilterHashToString(String id, TextView view, Boolean reload){
        if (organizationFilterTypeHash.get(id) == null) {

            organizationFilterTypeHash.put(id, id);
            view.setTextColor(DeprecatedMethods.getColor(activity, R.color.white));

            view.setBackground(Methods.backgroundWithoutBorderAllCorner(DeprecatedMethods.getColor(activity, R.color.colorPrimaryDark), 10));

        } else {
            organizationFilterTypeHash.remove(id);
            view.setTextColor(DeprecatedMethods.getColor(activity, R.color.black));
            view.setBackground(Methods.backgroundWithoutBorderAllCorner(DeprecatedMethods.getColor(activity, R.color.app_background), 10));
        }

        organizationFilterType = "";
        for (Map.Entry entry : organizationFilterTypeHash.entrySet()) {
            organizationFilterType += entry.getKey() + ",";

        }
        organizationFilterType = organizationFilterType.replaceAll(",$", "");


        if(organizationFilterTypeHash.size() == 0){
            setFilters();
        }

        if(reload){
            tabPosition(true);
        }
    }


    private void iniLoadMore() {
        // Nothing is hooked unless the delivered page holds exactly 20 items; a shorter page
        // counts as the last one.
        if (searchListArray.size() == 20) {
            searchListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // searchListArray is the latest delivered page, so after an empty later page a
                    // scroll to the end asks for no further page.
                    if (searchListArray.size() > 0) {
                        searchListAdapter.addLoading();
                        tabPosition(false);
                    }
                }
            });
        }
    }

    @Override
    public void noSearch() {
        if(checkSearchEmpty()){
            return;
        }
        // getResources needs the fragment attached to its activity, so a no-result callback after
        // detaching changes nothing.
        if(isAdded()){
            rlNoSearchFound.setVisibility(View.VISIBLE);
            if (tabPosition == 1) {
                tvNoSearchFound.setText(getResources().getString(R.string.NO_CARD_FOUND));
            } else {
                tvNoSearchFound.setText(getResources().getString(R.string.NO_ORG_FOUND));
            }
        }else{
            return;
        }

    }

    @Override
    public void showSearch() {
        rlNoSearchFound.setVisibility(View.GONE);
        // Shown while a request runs: the list and the no-result message are hidden behind the
        // loading panel.
        rlLoadingPanel.setVisibility(View.VISIBLE);
        rvSearch.setVisibility(View.GONE);
    }

    @Override
    public void hideSearch() {
        // Leaves rvSearch hidden; offlineData makes it visible again when a result arrives.
        rlNoSearchFound.setVisibility(View.GONE);
        rlLoadingPanel.setVisibility(View.GONE);
    }
}
