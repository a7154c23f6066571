package com.MelriTor.Womenarmycommandophotosuit.effects.draw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.utils.SystemUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the brush colours as a row of circles; the tapped one gets a border and its "#RRGGBB"
 * code goes to the listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    // The first is the brush's colour until another is picked
    private List<String> colors = Arrays.asList("#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#3F51B5",
            "#2196F3", "#00BCD4", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E");
    private Context context;
    private BrushColorListener brushColorListener;
    private int selectedColorIndex;
    private int borderSize;

    public ColorAdapter(Context context, BrushColorListener brushColorListener) {
        this.context = context;
        this.brushColorListener = brushColorListener;
        this.borderSize = SystemUtil.dpToPx(context, 3);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CircleImageView circle = new CircleImageView(parent.getContext());
        int size = SystemUtil.dpToPx(context, 40), margin = SystemUtil.dpToPx(context, 4);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        circle.setLayoutParams(params);
        circle.setBorderColor(Color.parseColor("#59ef1a"));
        return new ViewHolder(circle);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.color.setImageDrawable(new ColorDrawable(Color.parseColor(colors.get(position))));
        // Recycled rows keep their old border, so the others are reset
        holder.color.setBorderWidth(selectedColorIndex == position ? borderSize : 0);
    }

    /**
     * Only stores the index; the border moves once the caller notifies the adapter.
     */
    public void setSelectedColorIndex(int index) {
        selectedColorIndex = index;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView color;

        ViewHolder(View itemView) {
            super(itemView);
            color = (CircleImageView) itemView;
            color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColorIndex = getLayoutPosition();
                    brushColorListener.onColorChanged(colors.get(selectedColorIndex));
                    notifyDataSetChanged();
                }
            });
        }
    }
}
