/*
 * Seek-bar preference that shows its value as info text, formatted by an optional listener and
 * followed by an optional suffix read from XML. The constructors that take attributes register a
 * private listener with the base class. That listener forwards each seek bar event to whatever
 * listener the caller set. Because of this, a caller's listener never displaces the info-text
 * update. The text is refreshed on each progress change, after the initial value is set, and when
 * a new formatter is set.
 */
package com.dramemex.preferences.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.dramemex.R;
import com.dramemex.preferences.utils.PreferenceView;

@SuppressWarnings("unused")
public class SeekBarPreference extends net.xpece.android.support.preference.SeekBarPreference
{
	/**
	 * Replaces the plain decimal text for a value; the returned string still gets infoSuffix
	 * appended.
	 */
	public interface OnParseDisplayValueListener
	{
		@NonNull
		String onParseDisplayValue(@NonNull SeekBarPreference seekBarPreference, int value);
	}

	private String infoSuffix;
	private OnParseDisplayValueListener parseDisplayValueListener;
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
	/**
	 * The listener actually registered with the base class; it forwards each event to
	 * seekBarChangeListener when one is set, and on progress changes always updates the info text.
	 */
	private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			if(seekBarChangeListener != null)
				seekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);

			setInfo(formatDisplayValue(progress));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			if(seekBarChangeListener != null)
				seekBarChangeListener.onStartTrackingTouch(seekBar);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			if(seekBarChangeListener != null)
				seekBarChangeListener.onStopTrackingTouch(seekBar);
		}
	};

	public SeekBarPreference(Context context)
	{
		// Unlike the other constructors this one skips readAttributes, so the internal listener is
		// not registered, infoSuffix stays null and setShowSeekBarValue(true) is not called.
		super(context);
	}

	public SeekBarPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		readAttributes(context, attrs);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		readAttributes(context, attrs);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);

		readAttributes(context, attrs);
	}

	@NonNull
	private String formatDisplayValue(int value)
	{
		// Example: value 42 with no listener and suffix "%" gives "42%"; if the listener returns
		// "4.2" the result is "4.2%".
		String formattedValue = String.valueOf(value);

		if(parseDisplayValueListener != null)
			formattedValue = parseDisplayValueListener.onParseDisplayValue(this, value);

		if(infoSuffix != null)
			formattedValue += infoSuffix;

		return formattedValue;
	}

	private void readAttributes(@NonNull Context context, @NonNull AttributeSet attrs)
	{
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);

		// index of the info suffix attribute
		infoSuffix = ta.getString(5);

		// The suffix string is already copied out, so the TypedArray can be recycled before the
		// remaining setup.
		ta.recycle();

		setShowSeekBarValue(true);

		// Calls the base setter directly, because this class overrides setOnSeekBarChangeListener
		// to store the caller's listener instead of registering it.
		super.setOnSeekBarChangeListener(seekBarListener);
	}

	private void updateInfo()
	{
		// Only refreshes when value display is on.
		if(isShowSeekBarValue())
			setInfo(formatDisplayValue(getValue()));
	}

	/**
	 * Returns the caller's listener, not the internal one registered with the base class.
	 */
	@Override
	public SeekBar.OnSeekBarChangeListener getOnSeekBarChangeListener()
	{
		return seekBarChangeListener;
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder)
	{
		super.onBindViewHolder(holder);

		PreferenceView.setFontFamily(holder.itemView);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
	{
		super.onSetInitialValue(restorePersistedValue, defaultValue);

		// Runs after super has restored or defaulted the value, so getValue() gives the value to
		// display.
		updateInfo();
	}

	/**
	 * Does not refresh the text; the new suffix shows on the next progress change, initial value
	 * or formatter change.
	 */
	public void setInfoSuffix(String suffix)
	{
		infoSuffix = suffix;
	}

	public void setOnParseDisplayValueListener(OnParseDisplayValueListener listener)
	{
		this.parseDisplayValueListener = listener;

		updateInfo();
	}

	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener)
	{
		// Only stored; the internal seekBarListener forwards events to it.
		this.seekBarChangeListener = onSeekBarChangeListener;
	}
}
