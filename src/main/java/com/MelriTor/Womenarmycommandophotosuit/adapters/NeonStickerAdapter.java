/*
 * Merges stickers and native ads into one list that is copied at construction: every sticker entry
 * first, in the given order, then every ad. Later changes to the lists passed in do not reach the
 * adapter. The view type is chosen per entry by whether it is a NativeAd, and both creating and
 * binding use that same test. An ad gets a TemplateView that wraps its content; any other entry
 * gets an ImageView 100 dp tall. setOnItemClickListener must be called before any sticker is
 * tapped.
 */
package com.MelriTor.Womenarmycommandophotosuit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Utils;
import com.MelriTor.Womenarmycommandophotosuit.models.StickerItem;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker grid: one cell per StickerItem, followed by the native ads loaded so far, each in a
 * template view. A tap on a sticker reports the drawable that becomes the sticker.
 */
public class NeonStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_STICKER = 0;
    private static final int TYPE_AD = 1;
    private final Context context;
    /**
     * Every entry that is not a NativeAd is cast to StickerItem when bound, so the stickers list
     * may hold only StickerItems.
     */
    private final List<Object> items;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, int stickercatid, int position);
    }

    public NeonStickerAdapter(Context context, List<Object> stickers, List<NativeAd> nativeAds) {
        this.context = context;
        // For example, 12 stickers and 2 ads give 14 items, with the ads at positions 12 and 13.
        this.items = new ArrayList<>(stickers);
        this.items.addAll(nativeAds);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof NativeAd ? TYPE_AD : TYPE_STICKER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type from getItemViewType decides the view class, which the casts in
        // onBindViewHolder rely on.
        View view = viewType == TYPE_AD ? new TemplateView(context, null) : new ImageView(context);
        int height = viewType == TYPE_AD ? ViewGroup.LayoutParams.WRAP_CONTENT : Utils.dpToPx(100);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; binding
        // reaches the cell through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof NativeAd) {
            ((TemplateView) holder.itemView).setNativeAd((NativeAd) item);
            return;
        }
        StickerItem sticker = (StickerItem) item;
        ImageView imageView = (ImageView) holder.itemView;
        // 8 dp of padding on each side keeps the thumbnail inside the 100 dp cell.
        imageView.setPadding(Utils.dpToPx(8), Utils.dpToPx(8), Utils.dpToPx(8), Utils.dpToPx(8));
        imageView.setImageResource(sticker.getThumb());
        // A new listener is set on every bind, replacing the one left from the sticker the cell
        // showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the full sticker drawable, not the thumbnail, with the position read at
                // the moment of the click.
                listener.onItemClick(v, sticker.getSticker(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
