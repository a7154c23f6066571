/*
 * Shows a shared static list of DrawBitmapModel brushes as circular icons in RecyclerView rows,
 * drawing a border around the row at selectedColorIndex. The constructor calls lstDrawBitmapModel,
 * which fills the list once, so later adapters reuse the same entries. Tapping an icon stores that
 * row's position and passes the matching model to the BrushMagicListener. It then rebinds every
 * row so that only the new choice keeps its border.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.draw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.photoeditor.DrawBitmapModel;
import com.MelriTor.Womenarmycommandophotosuit.utils.SystemUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MagicBrushAdapter extends RecyclerView.Adapter<MagicBrushAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts at 0, so the first brush is bordered before any tap; the row click handler and
     * setSelectedColorIndex both overwrite it.
     */
    public int selectedColorIndex;
    private int borderSize = 0;
    public BrushMagicListener brushMagicListener;
    /**
     * Static, so every adapter instance and lstDrawBitmapModel share one list; it starts empty,
     * which lets the first lstDrawBitmapModel call fill it.
     */
    public static List<DrawBitmapModel> drawBitmapModels = new ArrayList<>();

    public MagicBrushAdapter(Context context, BrushMagicListener brushMagicListener) {
        this.context = context;
        // The border width is computed once here from SystemUtil.dpToPx(context, 2) and reused for
        // every bind.
        this.borderSize = SystemUtil.dpToPx(context, 2);
        this.brushMagicListener = brushMagicListener;
        // Writes the returned list back into the same static field; once it is filled, later
        // constructions get the existing entries rather than new copies.
        drawBitmapModels = lstDrawBitmapModel(context);
    }

    @Override
    public MagicBrushAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.magic_brush_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getMainIcon supplies the drawable resource id that is shown for this row.
        holder.magicBrush.setImageResource(drawBitmapModels.get(position).getMainIcon());
        // The width is set or cleared on every bind because a recycled holder keeps whatever
        // border it showed for its previous position.
        if (selectedColorIndex == position) {
            holder.magicBrush.setBorderWidth(borderSize);
        } else {
            holder.magicBrush.setBorderWidth(0);
        }
    }

    /**
     * Only stores the index and notifies nothing, so the visible border moves at the next rebind,
     * for example after notifyDataSetChanged.
     */
    public void setSelectedColorIndex(int index) {
        selectedColorIndex = index;
    }

    @Override
    public int getItemCount() {
        return drawBitmapModels.size();
    }

    /**
     * A non-static inner class, so the click handler can read and write the adapter's
     * selectedColorIndex and listener directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView magicBrush;

        ViewHolder(View itemView) {
            super(itemView);
            magicBrush = itemView.findViewById(R.id.magicBrush);
            magicBrush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's position as currently laid out, which
                    // indexes the shared list directly.
                    selectedColorIndex = getLayoutPosition();
                    brushMagicListener.onMagicChanged(drawBitmapModels.get(selectedColorIndex));
                    // Rebinds all rows so the previously selected row drops its border; refreshing
                    // only the tapped row would leave two bordered icons.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Builds ten models only when the shared list is empty, giving each a main icon from icbrush1
     * to icbrush10, an ArrayList, the flag true and the context. A later call finds the list
     * filled and returns it unchanged, so repeated calls do not add duplicate entries.
     */
    public static List<DrawBitmapModel> lstDrawBitmapModel(Context context) {
        if (drawBitmapModels == null || drawBitmapModels.isEmpty()) {
            ArrayList item1 = new ArrayList();
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.icbrush1, item1, true, context));
            ArrayList item2 = new ArrayList();
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            item1.add(R.drawable.icbrush1);
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.icbrush2, item2, true, context));
            ArrayList item3 = new ArrayList();
            item2.add(R.drawable.icbrush2);
            item2.add(R.drawable.icbrush2);
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.icbrush3, item3, true, context));
            ArrayList item4 = new ArrayList();
            item3.add(R.drawable.icbrush3);
            item3.add(R.drawable.icbrush3);
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.icbrush4, item4, true, context));
            ArrayList item5 = new ArrayList();
            item4.add(R.drawable.icbrush4);
            item4.add(R.drawable.icbrush4);
            item4.add(R.drawable.icbrush4);
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.icbrush5, item5, true, context));
            ArrayList item6 = new ArrayList();
            item5.add(R.drawable.icbrush5);
            item5.add(R.drawable.icbrush5);
            item5.add(R.drawable.icbrush5);
            item5.add(R.drawable.icbrush5);
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.icbrush6, item6, true, context));
            ArrayList item7 = new ArrayList();
            item6.add(R.drawable.icbrush6);
            item6.add(R.drawable.icbrush6);
            item6.add(R.drawable.icbrush6);
            item6.add(R.drawable.icbrush6);
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.icbrush7, item7, true, context));
            ArrayList item8 = new ArrayList();
            item7.add(R.drawable.icbrush7);
            item7.add(R.drawable.icbrush7);
            item7.add(R.drawable.icbrush7);
            item7.add(R.drawable.icbrush7);
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.icbrush8, item8, true, context));
            ArrayList item9 = new ArrayList();
            item8.add(R.drawable.icbrush8);
            item8.add(R.drawable.icbrush8);
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.icbrush9, item9, true, context));
            ArrayList item10 = new ArrayList();
            item9.add(R.drawable.icbrush9);
            item9.add(R.drawable.icbrush9);
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.icbrush10, item10, true, context));
            item10.add(R.drawable.icbrush10);
            item10.add(R.drawable.icbrush10);
            // Both return paths hand back the same static list instance rather than a copy.
            return drawBitmapModels;
        }
        return drawBitmapModels;
    }

}
