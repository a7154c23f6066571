/*
 * Callback that hands over the photofilters Filter of a clicked item.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.interfaces;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterPixItemClickListener {
    public void onFilterClicked(Filter filter);
}
