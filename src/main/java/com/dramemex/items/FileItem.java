/*
 * Wraps a File as a row in the file browser, with a folder or video icon and a display name. The
 * identifier is the hash of the file's path. The display name is the optional name given to the
 * constructor, and the file's own name is used otherwise. COMPARATOR sorts items by that display
 * name through compareByName.
 */
package com.dramemex.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.dramemex.R;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public class FileItem extends AbstractItem<FileItem, FileItem.ViewHolder> {
    public static final Comparator<FileItem> COMPARATOR = FileItemComparator.INSTANCE;
    private File file;
    private String name;

    public FileItem(@NonNull File file) {
        this.file = file;
        // Two items for the same path get the same identifier, whatever display name they have.
        withIdentifier(file.getPath().hashCode());
    }

    public FileItem(@NonNull File file, @NonNull String name) {
        this(file);
        // this(file) sets the file and the identifier first. The name override is stored
        // afterwards and never affects the identifier.
        this.name = name;
    }

    static final int compareByName(FileItem firstFileItem, FileItem secondFileItem) {
        String firstName = firstFileItem.getName();
        String secondName = secondFileItem.getName();

        // String.compareTo compares UTF-16 code units, so the order is case-sensitive. "Zoo" sorts
        // before "apple" because 'Z' is 90 and 'a' is 97.
        return firstName.compareTo(secondName);
    }

    @NonNull
    private IconicsDrawable createIcon(@NonNull Context context) {
        IconicsDrawable icon = new IconicsDrawable(context);
        // isDirectory is checked each time a row is bound. Directories get a grey folder icon, and
        // every other file gets the primary-colored videocam icon.
        if (file.isDirectory()) {
            icon.colorRes(R.color.material_grey600);
            icon.icon(MaterialDesignIconic.Icon.gmi_folder);
        } else {
            icon.colorRes(R.color.primary);
            icon.icon(MaterialDesignIconic.Icon.gmi_videocam);
        }

        return icon;
    }

    @Override
    public void bindView(@NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        Context context = viewHolder.itemView.getContext();
        viewHolder.icon.setIcon(createIcon(context));
        viewHolder.name.setText(getName());
    }

    @NonNull
    public File getFile() {
        return file;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_browser;
    }

    @NonNull
    public String getName() {
        // A new FileItem for "/sdcard/a.mp4" shows "a.mp4". If "Clip" is passed as the name, the
        // row shows "Clip" instead.
        return name != null ? name : file.getName();
    }

    @Override
    public int getType() {
        return R.id.itemBrowser;
    }

    @Override
    @NonNull
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView( R.id.icon ) public IconicsImageView icon;
        @BindView( R.id.name ) public TextView name;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
