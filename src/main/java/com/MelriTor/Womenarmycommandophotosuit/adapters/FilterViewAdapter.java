/*
 * Binds two parallel lists by position: previews gives the thumbnails and configs gives the
 * strings passed to FilterListener.onFilterSelected when a cell is tapped. The item count comes
 * from previews alone, so configs needs an entry at every index that previews has. Both lists are
 * kept by reference, not copied; a change to them shows only after the adapter is notified.
 */
package com.MelriTor.Womenarmycommandophotosuit.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.utils.FilterListener;
import com.MelriTor.Womenarmycommandophotosuit.utils.SystemUtil;

import java.util.List;

/**
 * Shows the previews of the filters (or overlays) in a row; a tap hands the config at the same
 * position to the listener.
 */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {
    private List<Bitmap> previews;
    private FilterListener filterListener;
    private Context context;
    /**
     * Parallel to previews: the string at index i is the one sent when the preview at index i is
     * tapped.
     */
    private List<String> configs;

    public FilterViewAdapter(List<Bitmap> previews, FilterListener filterListener, Context context, List<String> configs) {
        this.previews = previews;
        this.filterListener = filterListener;
        this.context = context;
        this.configs = configs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView preview = new ImageView(parent.getContext());
        // Each cell is a 72 dp square with 4 dp on every side, so it takes 80 dp along the row.
        int size = SystemUtil.dpToPx(context, 72), margin = SystemUtil.dpToPx(context, 4);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        preview.setLayoutParams(params);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(preview);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.preview.setImageBitmap(previews.get(position));
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }

    /**
     * A non-static inner class, so the click listener can reach the adapter's filterListener and
     * configs.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView preview;

        ViewHolder(View itemView) {
            super(itemView);
            preview = (ImageView) itemView;
            // The listener is set once per holder and reads the position only when clicked, so a
            // recycled holder reports the cell it shows at that moment.
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterListener.onFilterSelected(configs.get(getLayoutPosition()));
                }
            });
        }
    }
}
