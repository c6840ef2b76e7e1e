/*
 * Loads the root list behind this fragment and shows it. When requiresSync returns true the list
 * comes from a sync task whose import callbacks report back here; otherwise it is read from disk
 * through an RxJava Single that runs on the io scheduler and delivers on the main thread. A
 * finished load goes to onLoadFinished, which marks the fragment loaded, sets the list and calls
 * updateFragment. A load error counts as a null result, which only marks it loaded. Each disk load
 * disposes the pending one, and onDestroy cancels it.
 */
package com.dramemex.fragments.items.root;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.dramemex.R;
import com.dramemex.fragments.items.bases.BaseListItemsFragment;
import com.dramemex.models.Wiselist;
import com.dramemex.models.Wiselists;
import com.dramemex.models.enums.ImportError;
import com.dramemex.models.factories.WiselistFactory;
import com.dramemex.tasks.SyncTask;
import com.dramemex.tasks.bases.BaseImportTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseRootFragment extends BaseListItemsFragment<Wiselist> implements BaseImportTask.Listener
{
	/**
	 * Injected from the fragment arguments in onCreate; getList falls back to it while no loaded
	 * list is set.
	 */
	@Arg(key = "root")
	public Wiselist root;
	/**
	 * Set once any load has finished, even with a null result; onImportSuccess uses it to choose
	 * between reloading from disk and showing the imported list.
	 */
	protected boolean mLoaded;
	private Disposable loadDisposable;

	/**
	 * The error itself is discarded; the call only records that loading ended.
	 */
	final void onLoadError(Throwable error) throws Exception
	{
		onLoadFinished(null);
	}

	public void cancelLoad()
	{
		if(loadDisposable != null)
		{
			loadDisposable.dispose();
		}
	}

	@Override
	public Wiselist getList()
	{
		Wiselist list = super.getList();

		// Example: before any load mList is null and root is returned; after onLoadFinished(list)
		// with a non-null list, that list is returned.
		return (list != null) ? list : root;
	}

	public boolean hasUrl()
	{
		return getList().hasUrl();
	}

	public void load()
	{
		if(requiresSync())
		{
			refresh();
		}
		else
		{
			loadFromDisk();
		}
	}

	public void loadFromDisk()
	{
		cancelLoad();

		Wiselist wiselist = getList();

		// With subscribeOn(io) and observeOn(main), the list is built on an io thread and both
		// consumers run on the main thread, whatever order the two calls appear in.
		loadDisposable = WiselistFactory.createSingle(wiselist, true)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new LoadFinishedConsumer(BaseRootFragment.this), new LoadErrorConsumer(BaseRootFragment.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Arguments must be injected before load(), which reads root through getList().
		FragmentArgs.inject(this);

		load();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		cancelLoad();
	}

	@Override
	public void onImportFailed(@NonNull ImportError error)
	{
		// A failed sync still falls back to what is stored on disk.
		loadFromDisk();
	}

	@Override
	public void onImportSuccess(@NonNull Wiselists wiselists)
	{
		Wiselist wiselist = wiselists.get(0);

		// Before the first load has finished, the stored list is read from disk and the import
		// result is ignored; afterwards the first imported list is shown directly.
		if(!mLoaded)
		{
			loadFromDisk();
		}
		else
		{
			onLoadFinished(wiselist);
		}
	}

	@NonNull
	@Override
	protected View onInflateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_root, container, false);
	}

	protected void onLoadFinished(@Nullable Wiselist list)
	{
		mLoaded = true;

		if(list == null)
		{
			return;
		}

		setList(list);
		updateFragment(list);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The list may still be root here, so updateFragment runs once with root and again after
		// each non-null finished load.
		Wiselist list = getList();
		updateFragment(list);
	}

	public void refresh()
	{
		Wiselist list = getList();

		SyncTask.execute(getActivity(), list, BaseRootFragment.this);
	}

	protected boolean requiresSync()
	{
		return false;
	}

	protected void updateFragment(@NonNull Wiselist root)
	{ }
}
