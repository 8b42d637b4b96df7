/*
 * Shows the cards filed under one designation, with a progress row for each null entry and a
 * scroll listener that asks for more cards when the user nears the end. Each card row shows the
 * full name, the job title, a circular photo and the first phone number parsed from the card's
 * JSON phone data. A tap opens the card detail screen with the tapped position, the designation
 * title given to the constructor and a freshly built list of every card id. The loading flag set
 * by the scroll listener stays set until setLoaded is called.
 */
package CustomAdapter;

import Controllers.InterFace.OnLoadMoreListener;

import Helper.AppTypeface;
import Helper.Constants;

import Model.CardDetailModel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.alvarix.android.ActCardDetailScreen;
import com.alvarix.android.ActOrganizationDetailScreen;
import com.alvarix.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OrganizationDetailDesignationCardAdapter extends RecyclerView.Adapter {
    /**
     * Type codes for real rows (1) and null progress rows (0).
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    Activity activity;
    CardDetailModel tempValues;
    List<CardDetailModel> mDataset;
    /**
     * Passed unchanged to the card detail screen on every tap.
     */
    public String organizationDesignationTitle;
    public RelativeLayout.LayoutParams lp;
    /**
     * Rebuilt by getAllCardIdx on each tap, and keeps those ids until the next tap.
     */
    public ArrayList<String> cardIdX;
    CardDetailModel temp;
    private OnLoadMoreListener onLoadMoreListener;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment the scroll listener requests more until setLoaded; no further requests
     * are made meanwhile.
     */
    public boolean loading = false;
    private int visibleThreshold = 5;

    public OrganizationDetailDesignationCardAdapter(Activity activity, List<CardDetailModel> list, RecyclerView recyclerView, String organizationDesignationTitle) {
        this.mDataset = list;
        this.activity = activity;
        this.organizationDesignationTitle = organizationDesignationTitle;
        // Without a LinearLayoutManager no listener is added, and this adapter never requests more
        // cards.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and row 16 last visible, 20 <= 21 holds, so more are
                    // requested; with row 14 it is 20 <= 19, so nothing happens.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is set whether or not a listener exists.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Fills the cardIdX field instead of returning a list. Null progress entries are skipped so
     * the ids stay in card order.
     */
    public void getAllCardIdx() {
        cardIdX = new ArrayList<>();
        for (int i = 0; i < mDataset.size(); i++) {
            if (mDataset.get(i) != null)
                cardIdX.add(mDataset.get(i).getCardId());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are drawn as progress rows and all others as card rows.
        return mDataset.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adt_organization_detail_designation_card_item, parent, false);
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
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Only the first row gets a 10sdp top margin, which leaves space above the list; every
            // row keeps 8sdp left, 6sdp right and 1sdp bottom.
            if (position == 0) {
                lp.setMargins((int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._8sdp), (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._10sdp), (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._6sdp), (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._1sdp));
            } else {
                lp.setMargins((int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._8sdp), 0, (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._6sdp), (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._1sdp));
            }
            ((MyViewHolder) holder).cvOrganizationDesignationList.setLayoutParams(lp);
            // A new screen instance is created here only so its getPhoneNumbers formatter can be
            // called below.
            ActOrganizationDetailScreen organizationDetailScreen = new ActOrganizationDetailScreen();
            // The phone value is parsed as a JSON array and only its first object is formatted.
            // Malformed text, or an empty array where getJSONObject(0) throws, lands in the catch,
            // which blanks the number. The name, job title and photo load come before the parse,
            // so they are set even when it fails.
            try {
                ((MyViewHolder) holder).tvOrganizationDesignationCardName.setText(tempValues.getFullName());
                ((MyViewHolder) holder).tvOrganizationDesignationCardWebsite.setText(tempValues.getJobTitle());

                // The photo is center-cropped and then turned into a circle by the custom target,
                // with the user placeholder shown until it loads.
                Glide.with(activity)
                        .load(Constants.getThumbImage(tempValues.getPhoto()))
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.user_placeholder)
                        .into(new BitmapImageViewTarget(((MyViewHolder) holder).ivOrganizationDesignationCardLogo) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Wraps the loaded bitmap in a drawable, using the activity's
                                // resources for density, and makes it circular.
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                ((MyViewHolder) holder).ivOrganizationDesignationCardLogo.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                ((MyViewHolder) holder).tvOrganizationDesignationPhoneNumber
                        .setText(organizationDetailScreen.getPhoneNumbers(new JSONArray(tempValues.getPhoneNumber()).getJSONObject(0)));
            } catch (JSONException e) {
                // A card without phone data shows no number rather than a recycled row's.
                ((MyViewHolder) holder).tvOrganizationDesignationPhoneNumber.setText("");
                // After the stack trace is printed, the fonts below are still applied because they
                // sit outside the try.
                e.printStackTrace();
            }
            AppTypeface appTypeface = new AppTypeface(activity);
            ((MyViewHolder) holder).tvOrganizationDesignationCardName.setTypeface(appTypeface.getSemiboldFont());
            ((MyViewHolder) holder).tvOrganizationDesignationCardWebsite.setTypeface(appTypeface.getLightFont());
            ((MyViewHolder) holder).tvOrganizationDesignationPhoneNumber.setTypeface(appTypeface.getLightFont());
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
        public ImageView ivOrganizationDesignationCardLogo;
        public TextView tvOrganizationDesignationCardName;
        public TextView tvOrganizationDesignationPhoneNumber;
        public TextView tvOrganizationDesignationCardWebsite;
        public RelativeLayout cvOrganizationDesignationList;

        public MyViewHolder(View view) {
            super(view);
            ivOrganizationDesignationCardLogo = (ImageView) view.findViewById(R.id.ivOrganizationDesignationCardLogo);
            tvOrganizationDesignationCardName = (TextView) view.findViewById(R.id.tvOrganizationDesignationCardName);
            tvOrganizationDesignationPhoneNumber = (TextView) view.findViewById(R.id.tvOrganizationDesignationPhoneNumber);
            tvOrganizationDesignationCardWebsite = (TextView) view.findViewById(R.id.tvOrganizationDesignationCardWebsite);
            cvOrganizationDesignationList = (RelativeLayout) view.findViewById(R.id.cvOrganizationDesignationList);
            cvOrganizationDesignationList.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is no longer backed by data, so the tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            CardDetailModel cardDetailModel = mDataset.get(getAdapterPosition());
            Intent intent = new Intent(activity, ActCardDetailScreen.class);
            // Only the card id, title, position and id list are sent; unlike the home list, no
            // data list or isApiCall flag is passed.
            intent.putExtra("card_id", cardDetailModel.getCardId());
            intent.putExtra("organization_designation_title", organizationDesignationTitle);
            intent.putExtra("position", getAdapterPosition());
            // Rebuilds cardIdX from the current list just before it is sent, so the ids match the
            // list at the moment of the tap.
            getAllCardIdx();
            intent.putExtra("card_idx", cardIdX);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    /**
     * Call this after each load completes; until then the scroll listener requests nothing.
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
