package com.caldevo.live.wallpaper.magic.touch.butterfly.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldevo.live.wallpaper.magic.touch.butterfly.R;

import java.util.ArrayList;

/**
 * Shows one row per promoted app, using the parser's parallel lists.
 */
public class PromoWallRecyclerAdapter extends RecyclerView.Adapter<PromoWallRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private ListViewClickListener itemClickListener;

    private ArrayList<String> appTitles;
    private ArrayList<String> appIconLinks;
    private ArrayList<String> appMarketLinks;

    //constructor when last parsed data (cross promotion apps' info should be sent in )
    public PromoWallRecyclerAdapter(Context mContext, ListViewClickListener itemClickListener, ArrayList<String> appTitles, ArrayList<String> appIconLinks, ArrayList<String> appMarketLinks) {
        // The lists are stored by reference, not copied. Titles and icons are read at the same
        // positions as the market links.
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
        this.appTitles = appTitles;
        this.appIconLinks = appIconLinks;
        this.appMarketLinks = appMarketLinks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        //Constructing the view holder for a specific view.
        //LayoutInflater is used for constructing the views from xml layout files.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_wall_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Assumes appTitles and appIconLinks are at least as long as appMarketLinks, which sets
        // the row count.
        holder.txtlatestAppTitle.setText(this.appTitles.get(position));
        // Glide loads the icon asynchronously and replaces whatever the recycled view showed
        // before.
        Glide.with(mContext)
                .asBitmap()
                .load(appIconLinks.get(position))
                .into(holder.latestAppIcon);
    }

    @Override
    public int getItemCount() {
        // The row count follows the market links, the same list the click handler indexes.
        return this.appMarketLinks.size();
    }

    //returns the clicked view's position.
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //TextViews for showing title of element
        TextView txtlatestAppTitle;
        //ImageView for showing icon of each app
        ImageView latestAppIcon;

        //RecyclerView hold  view.
        public ViewHolder(View v) {
            super(v);
            // The whole row is clickable, not just the title or the icon.
            v.setOnClickListener(this);
            txtlatestAppTitle = v.findViewById(R.id.latestAppTitle);
            latestAppIcon = v.findViewById(R.id.latestAppIcon);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current position in the adapter rather than the position it was
            // bound at.
            itemClickListener.listViewClickListener(v, getAdapterPosition());
        }
    }

    //needed interface for item clicking. Implement for retrieving selected item's position
    public interface ListViewClickListener {
        public void listViewClickListener(View v, int position);
    }
}
