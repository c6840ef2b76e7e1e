/*
 * A compact row variant of StationItem. It uses its own layout and view type id, and it rounds
 * only the left corners of centre-cropped images instead of the top ones. ListItemFactory picks it
 * when full items are not requested.
 */
package com.dramemex.items.items;

import android.support.annotation.NonNull;

import com.dramemex.R;
import com.dramemex.glide.RoundedCornersTransformation;
import com.dramemex.models.Station;

public class StationRowItem extends StationItem {

    public StationRowItem(@NonNull Station station) {
        super(station);
    }

    @NonNull
    @Override
    protected RoundedCornersTransformation.CornerType getImageCornerType() {
        return RoundedCornersTransformation.CornerType.LEFT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_station_row;
    }

    @Override
    public int getType() {
        return R.id.itemStationRow;
    }
}
