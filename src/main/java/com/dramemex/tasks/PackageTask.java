package com.dramemex.tasks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.dramemex.R;
import com.dramemex.models.Wiselist;
import com.dramemex.models.Wiselists;
import com.dramemex.utils.IntentUtils;
import com.dramemex.utils.ShareUtils;
import com.dramemex.utils.TempUtils;
import com.dramemex.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.io.IOUtils;

/**
 * Packs lists into one zip package (.pkw) and shares it; the package imports back as a zip.
 */
public class PackageTask {

    @NonNull
    public static Disposable execute(@NonNull Fragment fragment, @NonNull Wiselists lists) {
        Context context = fragment.getActivity();
        return Single.fromCallable(() -> create(context, lists))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> IntentUtils.startActivity(context, ShareUtils.getIntent(context, file, "application/zip")),
                        error -> ToastUtils.show(context, R.string.package_error));
    }

    @NonNull
    public static File create(@NonNull Context context, @NonNull Wiselists lists) throws Exception {
        File file = TempUtils.getFile(context, "lists.pkw");

        try (ZipOutputStream output = new ZipOutputStream(new FileOutputStream(file))) {
            for (Wiselist list : lists) {
                output.putNextEntry(new ZipEntry(list.getFilename()));
                try (InputStream input = new FileInputStream(list.getFile())) {
                    IOUtils.copy(input, output);
                }
                output.closeEntry();
            }
        }
        return file;
    }
}
