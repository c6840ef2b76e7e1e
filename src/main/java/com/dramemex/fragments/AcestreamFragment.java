/*
 * Screen for one station that shows its name, a status line and a launch button. The button's
 * visibility follows the readiness reported through onReady. Views are bound by the generated
 * AcestreamFragment_ViewBinding, and mStation is filled from the "station" argument by
 * AcestreamFragmentBuilder.injectArguments. The options menu adds a stop item that calls shutdown.
 */
package com.dramemex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.R;
import com.dramemex.fragments.bases.BaseAcestreamFragment;

@FragmentWithArgs
public class AcestreamFragment extends BaseAcestreamFragment
{
	@BindView(R.id.buttonLaunch)
	View mButtonLaunch;
	@BindView(R.id.textName)
	TextView mTextName;
	@BindView(R.id.textStatus)
	TextView mTextStatus;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_acestream, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// mStation has to be injected before this point, or reading its name throws.
		mTextName.setText(mStation.name);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_acestream, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the stop item is handled here; every other item falls through to the superclass.
		switch(item.getItemId())
		{
			case R.id.itemStop:
				shutdown();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Redeclared here so the click binding can target it; the generated binding calls this on each
	 * debounced tap, and it just delegates to the base launch.
	 */
	@OnClick(R.id.buttonLaunch)
	@Override
	public void launch()
	{
		super.launch();
	}

	@Override
	protected void onReady(boolean isReady)
	{
		// The null check covers calls made while no view is bound, since unbind clears this field.
		// INVISIBLE keeps the button's layout space.
		if(mButtonLaunch != null) mButtonLaunch.setVisibility(isReady ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setStatusText(String text)
	{
		if(mTextStatus != null) mTextStatus.setText(text);
	}
}
