/*
 * Feeds a RecyclerView with home-list rows: each non-null HomeListModel becomes a tappable row and
 * each null entry becomes a spinning progress row. The constructor attaches a scroll listener that
 * calls the OnLoadMoreListener when the user nears the end and sets the shared loading flag, which
 * stays set until setLoaded clears it. addLoading and removeLoading add and drop a trailing null
 * around a fetch, and addLoadMore or resetList change the list in place. Tapping a row opens the
 * organization screen for types "1" and "2" and the card detail screen for every other type.
 */
package CustomAdapter;

import Controllers.InterFace.OnLoadMoreListener;

import CustomViews.CircleImageView;
import CustomViews.CustomImageView;

import Helper.AppTypeface;
import Helper.Constants;

import Model.HomeListModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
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
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter {
    /**
     * View type codes from getItemViewType; onCreateViewHolder checks only for VIEW_ITEM, so any
     * other value inflates the progress layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Holds the model of the row most recently bound and is overwritten on every bind, so it is
     * not tied to any one holder.
     */
    HomeListModel tempValues;
    Activity activity;
    List<HomeListModel> mDataset;
    public RelativeLayout.LayoutParams lp;
    private OnLoadMoreListener onLoadMoreListener;
    private int lastVisibleItem, totalItemCount;
    /**
     * Blocks repeated load-more calls: it is set true when a load is triggered and cleared only by
     * setLoaded.
     */
    public boolean loading;
    private int visibleThreshold = 5;

    public HomeListAdapter(Activity activity, List<HomeListModel> list, RecyclerView recyclerView) {
        loading = false;
        this.mDataset = list;
        this.activity = activity;
        // Load-more works only with a LinearLayoutManager or a subclass; with any other layout
        // manager no listener is added and onLoadMore never fires from here.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 30 items and row 25 as the last visible one, 30 <= 25 + 5
                    // holds and onLoadMore is called; at row 24 it is not. The count includes any
                    // trailing progress row.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so later scrolls
                        // stay silent until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Appends to the same list object the caller passed to the constructor, then redraws every
     * row.
     */
    public void addLoadMore(List<HomeListModel> newItems) {
        mDataset.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills that shared list rather than replacing the reference, so the caller's
     * list shows the new contents too.
     */
    public void resetList(List<HomeListModel> newList) {
        mDataset.clear();
        mDataset.addAll(newList);
        notifyDataSetChanged();
    }

    public void addLoading() {
        // A null entry is shown as the progress row
        if (mDataset.size() % 20 == 0) {
            mDataset.add(null);
            notifyItemInserted(mDataset.size() - 1);
        }
    }

    /**
     * Drops the last entry whatever it holds. After the removal the new size equals the removed
     * index, so it is what notifyItemRemoved receives.
     */
    public void removeLoading() {
        mDataset.remove(mDataset.size() - 1);
        notifyItemRemoved(mDataset.size());
    }

    /**
     * Collects ids of the real rows in list order, skipping null progress entries, so the id list
     * has no gaps.
     */
    public ArrayList<String> getAllCardIdx() {
        ArrayList<String> cardIdX = new ArrayList<>();
        for (int i = 0; i < mDataset.size(); i++) {
            if (mDataset.get(i) != null)
                cardIdX.add(mDataset.get(i).getId());
        }
        return cardIdX;
    }

    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adt_home_list_item, parent, false);
            viewHolder = new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            tempValues = mDataset.get(position);
            // New layout params are built on every bind and kept in the public lp field, replacing
            // the previous ones.
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Margins are left 8sdp, top 0, right 6sdp and bottom 1sdp, each truncated to whole
            // pixels by the int cast.
            lp.setMargins((int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._8sdp), 0, (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._6sdp), (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._1sdp));
            ((MyViewHolder) holder).cvHomeList.setLayoutParams(lp);

            ((MyViewHolder) holder).tvTitle.setText(tempValues.getTitle());
            ((MyViewHolder) holder).tvSubSubTitle.setText(tempValues.getSubTitle());
            ((MyViewHolder) holder).tvSubTitle.setText(tempValues.getSubSubTitle());
            // Loads a center-cropped thumbnail. Organization types "1" and "2" show the photo
            // placeholder until it arrives; all other types show the user placeholder.
            Glide.with(activity)
                    .load(Constants.getThumbImage(tempValues.getPhoto()))
                    .asBitmap()
                    .centerCrop()
                    .placeholder("2".equals(tempValues.getType()) || "1".equals(tempValues.getType()) ? R.drawable.photodefault : R.drawable.user_placeholder)
                    .into(((MyViewHolder) holder).ivLogo);

            AppTypeface appTypeface = new AppTypeface(activity);
            ((MyViewHolder) holder).tvTitle.setTypeface(appTypeface.getSemiboldFont());
            ((MyViewHolder) holder).tvSubSubTitle.setTypeface(appTypeface.getRegularFont());
            ((MyViewHolder) holder).tvSubTitle.setTypeface(appTypeface.getRegularFont());
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView ivLogo;
        public TextView tvTitle;
        public TextView tvSubTitle;
        public TextView tvSubSubTitle;
        public RelativeLayout cvHomeList;
        public CustomImageView civListShadow;

        public MyViewHolder(View view) {
            super(view);
            ivLogo = (CircleImageView) view.findViewById(R.id.ivLogo);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvSubSubTitle = (TextView) view.findViewById(R.id.tvSubSubTitle);
            cvHomeList = (RelativeLayout) view.findViewById(R.id.cvHomeList);
            civListShadow = (CustomImageView) view.findViewById(R.id.civListShadow);
            cvHomeList.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap can arrive while the row is being removed or the data is changing; NO_POSITION
            // means there is no model to open.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            HomeListModel homeListModel = mDataset.get(getAdapterPosition());
            Intent intent;
            if ("2".equals(homeListModel.getType()) || "1".equals(homeListModel.getType())) {
                intent = new Intent(activity, ActOrganizationDetailScreen.class);
                intent.putExtra("organization_id", homeListModel.getId());
                intent.putExtra("organization_title", homeListModel.getTitle());
                intent.putExtra("organization_photo", homeListModel.getPhoto());
            } else {
                // Other types open the card detail screen with the tapped position and the id
                // list, so that screen can page through the cards.
                intent = new Intent(activity, ActCardDetailScreen.class);
                intent.putExtra("card_id", homeListModel.getId());
                intent.putExtra("organization_designation_title", homeListModel.getTitle());
                intent.putExtra("position", getAdapterPosition());
                intent.putExtra("card_idx", getAllCardIdx());
                intent.putExtra("isApiCall", false);
                // The whole backing list, including any null progress entry at its end, is passed
                // under "data".
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) mDataset);

            }
            // Both target screens are told they were opened from the home tab.
            intent.putExtra("isHomeTab", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    /**
     * Call this after each load finishes so the scroll listener can trigger the next one.
     */
    public void setLoaded() {
        loading = false;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBarLoading);
        }
    }
}
