/*
 * Fills a RecyclerView grid of butterfly previews in one of two modes: in ADAPTER_COLOR each
 * position is a color drawn with the fixed shapeIndex, and in ADAPTER_SHAPE each position is a
 * shape drawn with the fixed colorIndex. Images are drawable resources looked up by name and
 * loaded with Glide, and the item count comes from an integer resource for the mode. A check mark
 * marks the selectedItem position. Taps are passed as positions to the GridItemClickListener, and
 * the caller moves the mark with setSelectedItem.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldevo.live.wallpaper.magic.touch.butterfly.R;
import com.caldevo.live.wallpaper.magic.touch.butterfly.interfaces.GridItemClickListener;

public class GridSingleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    GridItemClickListener gridItemClickListener;
    public static final int ADAPTER_SHAPE = 1;
    public static final int ADAPTER_COLOR = 2;
    private int adapterMode;
    /**
     * Position showing the check mark; it starts at 0 whatever shapeIndex or colorIndex are, so
     * another mark needs setSelectedItem.
     */
    private int selectedItem;
    private int shapeIndex;
    private int colorIndex;

    public GridSingleItemAdapter(Context context,GridItemClickListener gridItemClickListener,int adapterMode,int shapeIndex,int colorIndex){
        this.context = context;
        this.gridItemClickListener = gridItemClickListener;
        this.adapterMode = adapterMode;
        selectedItem = 0;
        this.shapeIndex = shapeIndex;
        this.colorIndex = colorIndex;
    }

    public void setSelectedItem(int selectedItem) {
        // Both the old and the new position are notified, so only those rows rebind, hiding the
        // mark on one and showing it on the other.
        notifyItemChanged(this.selectedItem);
        this.selectedItem = selectedItem;
        notifyItemChanged(selectedItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        return new GridItemClass(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GridItemClass itemHolder = (GridItemClass) holder;
        switch (adapterMode){

            case ADAPTER_COLOR:

                // The name is butterfly_<position>_<shapeIndex>: with shapeIndex 2, position 4
                // loads butterfly_4_2. Each position below getItemCount needs such a drawable,
                // since getIdentifier returns 0 for an unknown name.
                Glide.with(context).asDrawable()
                        .load(context.getResources()
                                .getDrawable(
                                        context.getResources()
                                                .getIdentifier("butterfly_"+position+"_"+shapeIndex
                                                        ,"drawable",
                                                        context.getPackageName())))
                        .into(itemHolder.itemImage);
                break;
            case ADAPTER_SHAPE :
                // Here the position is the second part: colorIndex 3 and position 1 give
                // butterfly_3_1.
                Glide.with(context).asDrawable()
                        .load(context.getResources()
                                .getDrawable(
                                        context.getResources()
                                                .getIdentifier("butterfly_"+colorIndex+"_"+position
                                                        ,"drawable",
                                                        context.getPackageName())))
                        .into(itemHolder.itemImage);
                break;
        }

        if(selectedItem == position){//visibility
            itemHolder.itemCheckBox.setVisibility(View.VISIBLE);
        }else{
            itemHolder.itemCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if(adapterMode == ADAPTER_SHAPE){
            return context.getResources().getInteger(R.integer.number_of_shapes);
        }

        if(adapterMode == ADAPTER_COLOR){
            return context.getResources().getInteger(R.integer.number_of_colors);
        }
        // Any other mode gives an empty grid, so onBindViewHolder is not reached.
        return 0;
    }

    public class GridItemClass extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView itemImage;
        ImageView itemCheckBox;

        public GridItemClass(View itemView){
            super(itemView);
            itemView.setOnClickListener(this);
            itemImage = itemView.findViewById(R.id.grid_item_image);
            itemCheckBox = itemView.findViewById(R.id.grid_item_check);
        }

        @Override
        public void onClick(final View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed or laid out, and it is passed on unchanged.
            gridItemClickListener.onGridItemClick(getAdapterPosition());
        }
    }
}
