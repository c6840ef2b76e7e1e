/*
 * Shows the entries of one folder in a grid: subfolders, media files and importable files, with a
 * ".." entry on top for going up. A call to load hands the work to the storage-permission aspect
 * through a closure holding the fragment, the animate flag and a join point; that closure calls
 * doLoad. doLoad drops any earlier load, lists currentFolder on an IO thread and hands the files
 * to onFolderLoaded on the main thread. Tapping a folder, or pressing back, changes currentFolder
 * and loads again, while tapping a file plays it or imports it. The folder path survives
 * recreation through the "folder" key of the saved state.
 */
package com.dramemex.fragments;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Stream;
import com.canelmas.let.AskPermission;
import com.canelmas.let.DeniedPermission;
import com.canelmas.let.LetAspect;
import com.mikepenz.fastadapter.IAdapter;
import com.dramemex.R;
import com.dramemex.actions.utils.ActionLauncher;
import com.dramemex.fragments.bases.BaseFastRecyclerFragment;
import com.dramemex.fragments.interfaces.OnBackPressedListener;
import com.dramemex.items.FileItem;
import com.dramemex.media.MediaFile;
import com.dramemex.models.Media;
import com.dramemex.models.Wisetype;
import com.dramemex.recycler.GridAutofitLayoutManager;
import com.dramemex.storage.Storage;
import com.dramemex.storage.StoragePermission;
import com.dramemex.tasks.ImportTask;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class BrowseFragment extends BaseFastRecyclerFragment<FileItem> implements OnBackPressedListener {
    /**
     * Describes the load method. It is built once in the static initializer, and load turns it
     * into a join point on every call.
     */
    private static JoinPoint.StaticPart loadStaticPart;

    static {
        initJoinPoints();
    }

    private static final FileFilter fileFilter = BrowseFragment::isBrowsable;
    private Disposable loadDisposable;
    /**
     * Folder on screen. It is set by onCreate and openFolder, and listFolder reads it on the IO
     * thread.
     */
    private File currentFolder;

    @Nullable
    private File getParentFolder() {
        // Null at the filesystem root, where getParentFile returns null. In that case no ".." item
        // is added and back does nothing.
        return currentFolder == null ? null : currentFolder.getParentFile();
    }

    @NonNull
    private File readSavedFolder(Bundle bundle) {
        // A first creation starts at the external storage root. A recreated fragment reopens the
        // path that onSaveInstanceState stored under "folder".
        return bundle == null ? Environment.getExternalStorageDirectory() : new File(bundle.getString("folder"));
    }

    @NonNull
    private List<FileItem> toFileItems(@NonNull List<File> files) {
        // The list is sorted before ".." is inserted, so the parent entry never takes part in
        // sorting.
        List<FileItem> list = Stream.of(files)
                .map(FileItem::new)
                .sorted(FileItem.COMPARATOR)
                .toList();

        File parent = getParentFolder();

        if (parent != null) {
            // Index 0 keeps the parent entry first whatever FileItem.COMPARATOR does; for example,
            // /sdcard/Music lists ".." pointing at /sdcard.
            list.add(0, new FileItem(parent, ".."));
        }

        return list;
    }

    static final void doLoad(BrowseFragment fragment, boolean animate, JoinPoint joinPoint) {
        // Disposing the previous subscription first means an older listing does not replace the
        // list after a newer folder was opened.
        fragment.cancelLoad();
        fragment.showContent(false, animate);

        // subscribeOn applies upstream wherever it sits, so listFolder runs on the IO scheduler.
        // onErrorReturn comes before the asList step, so an exception from listing shows as an
        // empty folder.
        fragment.loadDisposable = Single.just(fileFilter)
                .map(fragment::listFolder)
                .onErrorReturn(BrowseFragment::emptyListOnError)
                .map(Arrays::asList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(fragment::onFolderLoaded);
    }

    /**
     * The Storage.getPath() check comes first, so that path is hidden even when it is a directory.
     * Any other directory is always shown.
     */
    static final boolean isBrowsable(File file) {
        String path = file.getPath();

        if (path.equals(Storage.getPath())) {
            return false;
        } else if (file.isDirectory()) {
            return true;
        } else {
            // A plain file is shown only if MediaFile knows its type or Wisetype accepts its
            // extension or package form.
            return isMediaFile(path) || isSupportedPath(path);
        }
    }

    private static boolean isSupportedPath(@NonNull String path) {
        return Wisetype.isExtensionValid(path) || Wisetype.isPackage(path);
    }

    static final File[] emptyListOnError(Throwable throwable) throws Exception {
        return new File[0];
    }

    private void scrollToTop() {
        RecyclerView recyclerView = getRecyclerView();

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    private static boolean isMediaFile(@NonNull String path) {
        return MediaFile.getFileType(path) != null;
    }

    final File[] listFolder(FileFilter fileFilter) throws Exception {
        // Runs off the main thread and reads whatever currentFolder holds at that moment.
        return currentFolder.listFiles(fileFilter);
    }

    public void cancelLoad() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @NonNull
    protected Media getMedia(@NonNull File file) {
        // The media type comes from the file path via setMediaTypeFromUrl, and the name is the
        // bare file name.
        Media media = new Media();
        media.name = file.getName();
        media.url = file.getPath();
        media.setMediaTypeFromUrl();

        return media;
    }

    // Runs doLoad through the permission aspect, which asks for storage access first
    @AskPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void load(boolean animate) {
        try {
            JoinPoint joinPoint = Factory.makeJP(loadStaticPart, this, this, Conversions.booleanObject(animate));
            LetAspect aspect = LetAspect.aspectOf();
            // The element order here must match the indices that BrowseFragment$AjcClosure1.run
            // reads.
            Object[] state = {this, Conversions.booleanObject(animate), joinPoint};
            aspect.annotatedMethods(new BrowseFragment$AjcClosure1(state).linkClosureAndJoinPoint(69904), this);
        } catch (Throwable throwable) {
            // rethrow lets a checked throwable from the aspect escape a method that declares none.
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean onBackPressed() {
        File parent = getParentFolder();

        if (parent != null) {
            openFolder(parent);
        }

        // Back is always consumed, even at the root where there is no parent to open.
        return true;
    }

    @Override
    public boolean onClick(@Nullable View v, @NonNull IAdapter<FileItem> adapter, @NonNull FileItem item, int position) {
        openItem(item);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentFolder = readSavedFolder(savedInstanceState);
        // The first listing shows without animation; later navigation through openFolder animates.
        load(false);
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager onCreateLayout() {
        int size = getResources().getDimensionPixelSize(R.dimen.browser_column_width);
        return new GridAutofitLayoutManager(getContext(), size);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending listing from reaching onFolderLoaded after the fragment is destroyed.
        cancelLoad();
    }

    protected void onFolderLoaded(@NonNull List<File> list) {
        getItemAdapter().setNewList(toFileItems(list));
        showContent(true, false);
        // A new folder starts at the top instead of keeping the previous scroll position.
        scrollToTop();
    }

    @Override
    @NonNull
    protected View onInflateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse, container, false);
    }

    @Override
    public void onPermissionDenied(List<DeniedPermission> permissions) {
        StoragePermission.showWarnIfNeeded(getContext(), permissions);
        // Shows the content again so the screen does not stay in its loading state after a
        // refusal.
        showContent(true, true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by readSavedFolder when the fragment is recreated.
        outState.putString("folder", currentFolder.getPath());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns off item animations on the browser's list.
        getRecyclerView().setItemAnimator(null);
    }

    protected void openFile(@NonNull File file) {
        FragmentActivity activity = getActivity();

        String path = file.getPath();

        // The two checks are independent, so a path that is both a media file and a supported type
        // is played and also imported.
        if (isMediaFile(path)) {
            ActionLauncher.launch(activity, getMedia(file));
        }

        if (isSupportedPath(path)) {
            ImportTask.execute(activity, path);
        }
    }

    protected void openFolder(@NonNull File folder) {
        // The field is set before load so that listFolder lists the new folder.
        currentFolder = folder;
        load(true);
    }

    protected void openItem(@NonNull FileItem item) {
        File file = item.getFile();

        if (file.isDirectory()) {
            openFolder(file);
        } else {
            openFile(file);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BrowseFragment.java", BrowseFragment.class);
        loadStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "load", "com.dramemex.fragments.BrowseFragment", "boolean", "animate", "", "void"), 274);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
