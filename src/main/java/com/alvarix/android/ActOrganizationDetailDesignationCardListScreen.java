/*
 * Shows the cards filed under one designation of an organization as a vertically paged list.
 * iniControl reads the designation title and finds the views. setPreview creates the controller,
 * registers this screen as its listener, advances the page number and requests data. The
 * controller answers through offlineData with cards or through noSearch when none came back. The
 * first answer builds the adapter and its load-more callback, which requests each further page. A
 * null entry appended to the list serves as a loading row, and removeLoader strips it before new
 * data is shown.
 */
package com.alvarix.android;

import Controllers.InterFace.OnLoadMoreListener;
import Controllers.OrganizationDetailDesignationCardController;

import CustomAdapter.OrganizationDetailDesignationCardAdapter;

import Model.CardDetailModel;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class ActOrganizationDetailDesignationCardListScreen extends BaseActivity implements OrganizationDetailDesignationCardController.OrganizationCardListDataInterface {

    Activity activity;

    private String organizationId;
    private String organizationDesignationId;

    TextView tvNoSearchFound;
    RelativeLayout rlNoSearchFound;

    /*organization card list related object reference*/
    private OrganizationDetailDesignationCardAdapter organizationDetailDesignationCardAdapter;
    /**
     * The controller keeps the page number; each incPageNumber followed by getData fetches the
     * next page.
     */
    OrganizationDetailDesignationCardController organizationDetailDesignationCardController;

    private RecyclerView rvOrganizationDetailCardList;

    List<CardDetailModel> organizationDetailDesignationCardArray;

    private String organizationDesignationTitle;

    @Override
    public void iniControl() {
        activity = this;

        /*get intent value here*/
        organizationDesignationTitle = getIntent().getStringExtra("organization_designation_title");

        rvOrganizationDetailCardList = findViewById(R.id.rvOrganizationDetailCardList);
        // The list scrolls vertically, one card per row.
        rvOrganizationDetailCardList.setLayoutManager(new LinearLayoutManager(activity));

        rlNoSearchFound = findViewById(R.id.rlNoSearchFound);
        tvNoSearchFound = findViewById(R.id.tvNoSearchFound);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void setPreview() {
        // The listener must be registered before getData, so that the response reaches offlineData
        // or noSearch on this screen.
        organizationDetailDesignationCardController = new OrganizationDetailDesignationCardController(activity);
        organizationDetailDesignationCardController.setGetOrganizationCardListListener(this);

        /*request the first page*/
        organizationDetailDesignationCardController.incPageNumber();

        organizationDetailDesignationCardController.getData();

        tvNoSearchFound.setTypeface(getTypeface().getRegularFont());
    }

    @Override
    public int setLayout() {
        return R.layout.act_organization_detail_designation_card_list_screen;
    }

    @Override
    public void setCustomTitleBar() {
        // The title comes from the organization_designation_title extra read in iniControl, so
        // iniControl has to run first.
        setTitleOfCustomTitleBar(activity, organizationDesignationTitle);
    }

    public void removeLoader() {
        // removeAll with a singleton null removes every null entry, so even repeated loading rows
        // all disappear.
        if (organizationDetailDesignationCardArray != null && organizationDetailDesignationCardArray.contains(null)) {
            organizationDetailDesignationCardArray.removeAll(Collections.singleton(null));
        }
    }

    @Override
    public void offlineData(List<CardDetailModel> list) {

        rlNoSearchFound.setVisibility(View.GONE);

        // The loading row is removed from the previously held list before the field is pointed at
        // the incoming list.
        removeLoader();

        organizationDetailDesignationCardArray = list;

        if (organizationDetailDesignationCardAdapter == null) {
            organizationDetailDesignationCardAdapter = new OrganizationDetailDesignationCardAdapter(activity, organizationDetailDesignationCardArray, rvOrganizationDetailCardList, organizationDesignationTitle);

            rvOrganizationDetailCardList.setAdapter(organizationDetailDesignationCardAdapter);

            organizationDetailDesignationCardAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A loading row is added only when the count is a multiple of 20, that is,
                    // when the last page came back full. With 40 cards a loading row appears; with
                    // 35 none does, yet the next page is still requested below.
                    if ((organizationDetailDesignationCardArray.size() % 20 == 0)) {
                        organizationDetailDesignationCardArray.add(null);

                        organizationDetailDesignationCardAdapter.notifyItemInserted(organizationDetailDesignationCardArray.size()-1);
                    }

                    organizationDetailDesignationCardController.incPageNumber();

                    organizationDetailDesignationCardController.getData();
                }
            });
        } else if (organizationDetailDesignationCardAdapter != null) {
            // For later pages the adapter already exists, so it is only refreshed after any
            // loading row is removed.
            removeLoader();
            organizationDetailDesignationCardAdapter.notifyDataSetChanged();
        }
        organizationDetailDesignationCardAdapter.setLoaded();
    }

    @Override
    public void noSearch() {
        // An empty later page only ends the list: its loading row goes, and the empty view is
        // shown only when no page had any card.
        removeLoader();
        // A null adapter means no page ever delivered cards.
        if (organizationDetailDesignationCardAdapter == null) {
            rlNoSearchFound.setVisibility(View.VISIBLE);
        } else {
            organizationDetailDesignationCardAdapter.notifyDataSetChanged();
        }
    }
}
