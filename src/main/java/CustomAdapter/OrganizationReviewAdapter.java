/*
 * Shows a paged list of organization reviews in a RecyclerView, in which review rows and a spinner
 * row share one list and the spinner is stored as a null entry. The constructor attaches a scroll
 * listener to a LinearLayoutManager. Near the end of the list it calls the registered
 * OnLoadMoreListener and sets loading, which blocks further calls until setLoaded clears it. The
 * public methods form a cycle: addLoading appends the spinner, removeLoading takes the last entry
 * out, addLoadMore appends a page and setLoaded reopens the trigger. getItemViewType maps null
 * entries to the spinner type, and onCreateViewHolder and onBindViewHolder choose the holder from
 * that type.
 */
package CustomAdapter;

import Controllers.InterFace.OnLoadMoreListener;

import Helper.AppTypeface;
import Helper.Constants;
import Helper.GetDateTimeForDisplay;
import Helper.Methods;

import Model.OrganizationReviewModel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvarix.android.R;

import java.util.List;

public class OrganizationReviewAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType: a non-null entry is VIEW_ITEM and a null
     * placeholder entry is VIEW_PROG.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    public RelativeLayout.LayoutParams lp;
    /**
     * Shared by all review rows and assigned in each MyViewHolder constructor, so it is set before
     * any review row is bound.
     */
    GetDateTimeForDisplay timeForDisplay;
    AppTypeface typeface;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Written by the scroll listener on every scroll event and read only there.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a page is requested until setLoaded is called; while true, scrolling
     * requests nothing more.
     */
    public boolean loading = false;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Held by reference, not copied, so changes made by the caller and by this adapter affect the
     * same list; null entries stand for the loading row.
     */
    private List<OrganizationReviewModel> mDataset;
    Activity activity;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivOrganizationReviewUserPhoto;
        public TextView tvOrganizationUserFullName, tvOrganizationUserComment, tvOrganizationUserCommentedDate;
        public RatingBar rbOrganizationUserRating;
        public RelativeLayout cvOrganizationReviewDetail;

        public MyViewHolder(View v) {
            super(v);
            ivOrganizationReviewUserPhoto = v.findViewById(R.id.ivOrganizationReviewUserPhoto);
            tvOrganizationUserFullName = v.findViewById(R.id.tvOrganizationUserFullName);
            tvOrganizationUserComment = v.findViewById(R.id.tvOrganizationUserComment);
            tvOrganizationUserCommentedDate = v.findViewById(R.id.tvOrganizationUserCommentedDate);
            rbOrganizationUserRating = v.findViewById(R.id.rbOrganizationUserRating);
            cvOrganizationReviewDetail = v.findViewById(R.id.cvOrganizationReviewDetail);
            // These assign the adapter's outer fields, not holder fields, so every new holder
            // replaces the shared instances.
            typeface = new AppTypeface(activity);
            timeForDisplay = new GetDateTimeForDisplay();
        }
    }

    public OrganizationReviewAdapter(Activity ctx, List<OrganizationReviewModel> myDataset, RecyclerView mRecyclerView) {
        mDataset = myDataset;
        activity = ctx;

        // Load-more detection works only with a LinearLayoutManager; with any other layout manager
        // no listener is added and onLoadMore is never called.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and last visible position 15, 20 <= 15 + 5 holds and
                    // the next page is requested; at position 14 it does not, since 20 <= 19
                    // fails.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }

                        // Set even when no listener is registered, so the trigger stays closed
                        // until setLoaded runs.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Appends after whatever is last, so a spinner entry still in the list ends up before the new
     * items; notifyDataSetChanged rebinds every row.
     */
    public void addLoadMore(List<OrganizationReviewModel> newItems) {
        mDataset.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list object instead of replacing the reference, keeping the
     * caller's list in step with the adapter.
     */
    public void resetList(List<OrganizationReviewModel> newList) {
        mDataset.clear();
        mDataset.addAll(newList);
        notifyDataSetChanged();
    }

    public void addLoading() {
        // The spinner is added only when the size is a multiple of 20, which includes an empty
        // list; 40 items get one, 37 items do not.
        if ((mDataset.size() % 20) == 0) {
            mDataset.add(null);
            notifyItemInserted(mDataset.size() - 1);
        }
    }

    public void removeLoading() {
        // Removes the last entry whether or not it is the spinner; on an empty list the index is
        // -1 and List.remove throws IndexOutOfBoundsException.
        int last = mDataset.size() - 1;
        mDataset.remove(last);
        notifyItemRemoved(last);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the spinner layout, any other entry the review layout.
        return mDataset.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        RecyclerView.ViewHolder vh;
        // Any view type other than VIEW_ITEM gets a progress holder.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adt_organization_review_item, parent, false);

            vh = new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }

        return vh;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.setIsRecyclable(false);
        // The holder's class, not the entry, decides the branch; progress holders only get the
        // indeterminate flag.
        if (holder instanceof MyViewHolder) {
            final OrganizationReviewModel model = mDataset.get(position);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Only the first row gets a top margin (_6sdp), giving a gap above the first card
            // without adding gaps between cards; left, right and bottom margins are the same on
            // every row.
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
            ((MyViewHolder) holder).cvOrganizationReviewDetail.setLayoutParams(lp);
            ((MyViewHolder) holder).tvOrganizationUserFullName.setText(model.getUserFullName());
            // The comment must not be null here; an empty comment hides the text view instead of
            // leaving a blank line.
            if (!model.getComment().isEmpty()) {
                ((MyViewHolder) holder).tvOrganizationUserComment.setText(model.getComment());
                Methods.makeTextViewResizable(((MyViewHolder) holder).tvOrganizationUserComment, Methods.loadMoreMaxTextLength, Methods.loadMoreText, true, true);
            } else {
                ((MyViewHolder) holder).tvOrganizationUserComment.setVisibility(View.GONE);
            }
            ((MyViewHolder) holder).tvOrganizationUserCommentedDate.setText(timeForDisplay.getPastDisplayDate(model.getC_date(), "yyyy-MM-dd HH:mm:ss", timeForDisplay.normal).trim());
            ((MyViewHolder) holder).rbOrganizationUserRating.setRating(Float.parseFloat(model.getRating()));
            // Loads the thumbnail address built from the photo field and shows user_placeholder
            // until the image arrives.
            Glide.with(activity)
                    .load(Constants.getThumbImage(model.getPhoto()))
                    .centerCrop()
                    .placeholder(R.drawable.user_placeholder)
                    .crossFade()
                    .into(((MyViewHolder) holder).ivOrganizationReviewUserPhoto);
            // A new AppTypeface is created on every bind instead of reusing the typeface field.
            AppTypeface typeface = new AppTypeface(activity);
            ((MyViewHolder) holder).tvOrganizationUserFullName.setTypeface(typeface.getSemiboldFont());
            ((MyViewHolder) holder).tvOrganizationUserComment.setTypeface(typeface.getRegularFont());
            ((MyViewHolder) holder).tvOrganizationUserCommentedDate.setTypeface(typeface.getRegularFont());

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
     * Without a listener the scroll trigger still sets loading but requests nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBarLoading);
        }
    }

    /**
     * Must be called after each page arrives, or the scroll listener never requests another page.
     */
    public void setLoaded() {
        loading = false;
    }
}
