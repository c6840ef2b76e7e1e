/*
 * Builds list items from models. Each Group and each Station becomes either a full item or a
 * compact row item, depending on the fullItem flag. A whole IWiselist becomes one list with all
 * its groups first and then all its stations, each in their stored order.
 */
package com.dramemex.items.items.factories;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.dramemex.items.items.GroupItem;
import com.dramemex.items.items.GroupRowItem;
import com.dramemex.items.items.StationItem;
import com.dramemex.items.items.StationRowItem;
import com.dramemex.items.items.bases.BaseListItem;
import com.dramemex.models.Group;
import com.dramemex.models.Station;
import com.dramemex.models.interfaces.IWiselist;
import com.dramemex.models.interfaces.Item;

import java.util.List;

public class ListItemFactory {

    @NonNull
    public static GroupItem create(@NonNull Group group, boolean fullItem) {
        return fullItem ? new GroupItem(group) : new GroupRowItem(group);
    }

    @NonNull
    public static StationItem create(@NonNull Station station, boolean fullItem) {
        return fullItem ? new StationItem(station) : new StationRowItem(station);
    }

    @Nullable
    public static BaseListItem create(@NonNull Item item, boolean fullItem) {
        // Dispatches on the runtime type; an Item that is neither a Group nor a Station yields
        // null.
        if(item instanceof Group) {
            return create((Group) item, fullItem);
        }

        if(item instanceof  Station) {
            return create((Station) item, fullItem);
        }

        return null;
    }

    @NonNull
    public static List<BaseListItem> create(@NonNull IWiselist parentList, boolean fullItems) {
        // Flattens the two lists into one stream, keeps only Item elements, maps each one and
        // drops the nulls. For example, 2 groups and 3 stations give 5 items, with the groups
        // first.
        return Stream.of(
                parentList.groups,
                parentList.stations)
                .flatMap(StreamOfListFunction.INSTANCE)
                .select(Item.class)
                .map(new CreateItemFunction(fullItems))
                .withoutNulls()
                .toList();
    }

    /**
     * A package-level bridge that CreateItemFunction calls, with the arguments in the opposite
     * order from create.
     */
    static final BaseListItem createItem(boolean fullItem, Item item) {
        return ListItemFactory.create(item, fullItem);
    }
}
