/*
 * A RecyclerView adapter whose rows are built in code as padded square ImageViews, one per name in
 * itemList. Names are only ever appended, through addData. Binding draws each row's image and its
 * ring from selectedPos. A tap moves selectedPos, redraws every row and passes the reported value
 * to the click listener.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.MenuItemClickLister;
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The drip overlays, each shown from assets drip/<name>.png, with a ring on the selected one. The
 * first entry stands for no overlay: a tap on it is reported as 100, any other as its position.
 */
public class DripItemAdapter extends RecyclerView.Adapter<DripItemAdapter.ViewHolder> {
    /**
     * Used both to build each row's ImageView and to open the assets the images come from.
     */
    private final Context context;
    private final List<String> itemList = new ArrayList<>();
    /**
     * Called on every tap with the reported value.
     */
    private MenuItemClickLister clickListener;
    // The editor starts with drip_1 in its overlay
    public int selectedPos = 1;

    public DripItemAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(MenuItemClickLister clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Appends rather than replaces, so a second call with the same names lists them twice.
     */
    public void addData(List<String> items) {
        itemList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so a change made through it is not followed by a
     * notify.
     */
    public List<String> getItemList() {
        return itemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Each row is 56dp square; on a density-2 screen that is 112 by 112 pixels.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(Utils.dpToPx(56), Utils.dpToPx(56)));
        imageView.setPadding(Utils.dpToPx(6), Utils.dpToPx(6), Utils.dpToPx(6), Utils.dpToPx(6));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Row 0 never reads its name, but the list still needs an entry there so positions match
        // the drip names.
        if (position == 0) {
            holder.imageView.setImageResource(R.drawable.ic_none);
        } else {
            // A name such as "drip_3" becomes "drip/drip_3.png"; if the asset can't be read, Utils
            // gives null and the row shows no image.
            holder.imageView.setImageBitmap(Utils.getBitmapFromAsset(context, "drip/" + itemList.get(position) + ".png"));
        }
        // Set on every bind, because a recycled row may still carry the ring of the row it showed
        // before.
        holder.imageView.setBackgroundResource(position == selectedPos ? R.drawable.select_circle : R.drawable.select_circle_trans);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, because the bound position can be stale once rows have moved.
                selectedPos = holder.getAdapterPosition();
                // Redraws every row, so the ring leaves the old selection as well as reaching the
                // new one.
                notifyDataSetChanged();
                // A tap on row 0 reports 100, and a tap on row 3 reports 3.
                clickListener.onMenuListClick(v, selectedPos == 0 ? 100 : selectedPos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
