/*
 * Lists mixed search results (organizations and cards) in a RecyclerView with paging, in which a
 * null entry in mDataset is the spinner row. A scroll listener on a LinearLayoutManager asks the
 * OnLoadMoreListener for more rows and then sets loading until setLoaded clears it. Tapping a row
 * opens the organization screen when its type is "1" and the card detail screen otherwise. For
 * cards it passes the tapped position, the ids of all non-null entries from getAllCardIdx and the
 * whole list. removeLoading drops every null entry without notifying the view, so the removal
 * appears on the next full refresh such as addLoadMore or resetList.
 */
package CustomAdapter;

import Controllers.InterFace.OnLoadMoreListener;

import CustomViews.CircleImageView;

import Helper.AppTypeface;
import Helper.Constants;
import Helper.Methods;

import Model.HomeListModel;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvarix.android.ActCardDetailScreen;
import com.alvarix.android.ActOrganizationDetailScreen;
import com.alvarix.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter {
    /**
     * View type codes from getItemViewType: a non-null entry is VIEW_ITEM, a null entry is the
     * spinner.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Updated by the scroll listener on every scroll event and read only there.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the time a page is requested until setLoaded runs; it blocks repeated requests
     * while scrolling.
     */
    public boolean loading = false;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Public and held by reference, so other code can read or change the same list this adapter
     * shows.
     */
    public List<HomeListModel> mDataset;
    Activity activity;

    /**
     * Rebuilt on every bind of a result row, so it only holds the most recent row's margins.
     */
    public RelativeLayout.LayoutParams lp;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView ivLogo;
        public TextView tvTitle, tvSubTitle, tvSubSubTitle;
        public RelativeLayout cvSearchList;

        public MyViewHolder(View v) {
            super(v);
            ivLogo = v.findViewById(R.id.ivLogo);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvSubTitle = v.findViewById(R.id.tvSubTitle);
            tvSubSubTitle = v.findViewById(R.id.tvSubSubTitle);
            cvSearchList = v.findViewById(R.id.cvSearchList);
            // Only the card container takes taps; the holder itself is the listener.
            cvSearchList.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The keyboard is hidden before the position check, so a tap on a row being removed
            // still closes it.
            Methods.HideSoftKeyboard(activity);
            // NO_POSITION means the row is being removed or the data changed since layout; the tap
            // is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            HomeListModel dataModel = mDataset.get(getAdapterPosition());
            // Type "1" is an organization and any other value, including null, is a card.
            if ("1".equals(dataModel.getType())) {
                Intent i = new Intent(activity, ActOrganizationDetailScreen.class);
                i.putExtra("organization_id", dataModel.getId());
                i.putExtra("organization_title", dataModel.getTitle());
                i.putExtra("organization_photo", dataModel.getPhoto());
                activity.startActivity(i);
            } else {
                Intent i = new Intent(activity, ActCardDetailScreen.class);
                i.putExtra("card_id", dataModel.getId());
                i.putExtra("organization_designation_title", dataModel.getTitle());
                // The adapter position matches an index in getAllCardIdx while the only nulls are
                // at the end: for [A, B, null] the ids are [A, B] and B keeps position 1.
                i.putExtra("position", getAdapterPosition());
                i.putExtra("card_idx", getAllCardIdx());
                i.putExtra("isApiCall", true);
                // The list is cast to ArrayList for the parcelable extra, so the backing list must
                // be an ArrayList of Parcelable models at runtime or the cast fails.
                i.putParcelableArrayListExtra("data", (ArrayList) mDataset);
                activity.startActivity(i);
            }
            // Applies to both branches, so either screen slides in from the left.
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public SearchListAdapter() {

    }

    public SearchListAdapter(Activity ctx, List<HomeListModel> myDataset, RecyclerView mRecyclerView) {
        mDataset = myDataset;
        activity = ctx;

        // Without a LinearLayoutManager no scroll listener is attached and paging never triggers.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Example: 20 items with last visible position 15 gives 20 <= 20 and a
                    // request; at position 14, 20 <= 19 fails.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so paging stays blocked until
                        // setLoaded.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Appends after any spinner entry still present; the full refresh also shows any change left
     * by removeLoading.
     */
    public void addLoadMore(List<HomeListModel> newItems) {
        mDataset.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Refills the same list object so callers holding mDataset see the new contents.
     */
    public void resetList(List<HomeListModel> newList) {
        mDataset.clear();
        mDataset.addAll(newList);
        notifyDataSetChanged();
    }

    public void addLoading() {
        // Adds the spinner only when the size is a multiple of 20, including zero; for example, 40
        // items get one and 33 do not.
        if ((mDataset.size() % 20) == 0) {
            mDataset.add(null);
            notifyItemInserted(mDataset.size() - 1);
        }
    }

    public void removeLoading() {
        // Safe to call when no spinner is present; a missing list or a list without nulls is left
        // unchanged.
        if (mDataset != null) {
            if ((mDataset.contains(null))) {
                // Removes every null entry, not just the last one, and sends no change
                // notification to the RecyclerView.
                mDataset.removeAll(Collections.singleton(null));
            }
        }
    }

    /**
     * Builds the ids in list order, skipping spinner entries, for the card detail screen.
     */
    public ArrayList<String> getAllCardIdx() {
        ArrayList<String> listdata = new ArrayList<String>();
        for (int i = 0; i < mDataset.size(); i++) {
            if (mDataset.get(i) != null) {
                listdata.add(mDataset.get(i).getId());
            }
        }

        return listdata;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is drawn with the spinner layout.
        return mDataset.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any type other than VIEW_ITEM gets a progress holder.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adt_search_list_item, parent, false);
            vh = new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Shared scratch reference for the row being bound; it only holds a valid value during
     * onBindViewHolder.
     */
    HomeListModel tempValues = null;

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (holder instanceof MyViewHolder) {
            // Looks up the entry again on each bind, because the list may have changed since the
            // previous bind.
            tempValues = mDataset.get(position);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Only the first row gets a top margin (_6sdp), so the list has a gap above its first
            // card and no doubled gaps between cards.
            if (position == 0) {
                lp.setMargins(
                        (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._8sdp),
                        (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._6sdp),
                        (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._6sdp),
                        (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._1sdp)
                );
            } else {
                lp.setMargins(
                        (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._8sdp),
                        0,
                        (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._6sdp),
                        (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._1sdp)
                );
            }
            ((MyViewHolder) holder).cvSearchList.setLayoutParams(lp);
            ((MyViewHolder) holder).tvTitle.setText(tempValues.getTitle());
            ((MyViewHolder) holder).tvSubSubTitle.setText(tempValues.getSubTitle());
            ((MyViewHolder) holder).tvSubTitle.setText(tempValues.getSubSubTitle());
            // Organizations use photodefault and cards use user_placeholder while the thumbnail
            // loads.
            Glide.with(activity)
                    .load(Constants.getThumbImage(tempValues.getPhoto()))
                    .asBitmap()
                    .centerCrop()
                    .placeholder("1".equals(tempValues.getType()) ? R.drawable.photodefault : R.drawable.user_placeholder)
                    .into(((MyViewHolder) holder).ivLogo);
            // A new AppTypeface is created on every bind; the title is semibold and both subtitle
            // views use the regular font.
            AppTypeface typeface = new AppTypeface(activity);
            ((MyViewHolder) holder).tvTitle.setTypeface(typeface.getSemiboldFont());
            ((MyViewHolder) holder).tvSubSubTitle.setTypeface(typeface.getRegularFont());
            ((MyViewHolder) holder).tvSubTitle.setTypeface(typeface.getRegularFont());
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Without a listener, scrolling only sets loading and fetches nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Call after each page arrives; until then the scroll listener never asks for more.
     */
    public void setLoaded() {
        loading = false;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBarLoading);
        }
    }
}
