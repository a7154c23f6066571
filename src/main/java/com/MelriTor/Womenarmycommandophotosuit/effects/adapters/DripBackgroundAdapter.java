/*
 * Shows the given drawable ids as 48 dp square thumbnails and passes a tap on to
 * DripEffectActivity.setBackground with that drawable and its position. The context is cast to
 * DripEffectActivity only when a cell is clicked, so the adapter must be created with that
 * activity as its context; any other context throws ClassCastException on the first tap. The list
 * is kept by reference and its size gives the item count.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.activities.DripEffectActivity;
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Utils;

import java.util.List;

/**
 * The background drawables of the drip editor; a tap hands the drawable and its position to
 * DripEffectActivity.setBackground, where position 0 clears the background.
 */
public class DripBackgroundAdapter extends RecyclerView.Adapter<DripBackgroundAdapter.ViewHolder> {
    private final Context context;
    private final List<Integer> bgImages;

    public DripBackgroundAdapter(Context context, List<Integer> bgImages) {
        this.context = context;
        this.bgImages = bgImages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // 48 dp squares with 4 dp on each side, so each thumbnail takes 56 dp along the row.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(Utils.dpToPx(48), Utils.dpToPx(48));
        params.setMargins(Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(4));
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The thumbnail and the background that gets applied are the same drawable.
        holder.imageView.setImageResource(bgImages.get(position));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the drawable and position sent are those
                // of the cell as it stands when tapped.
                int choice = holder.getAdapterPosition();
                ((DripEffectActivity) context).setBackground(bgImages.get(choice), choice);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bgImages.size();
    }

    /**
     * Static because it needs nothing from the adapter; it only holds the cell's ImageView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
