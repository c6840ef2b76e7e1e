/*
 * Static helpers that read and write typed values in the default SharedPreferences. Each typed
 * getter and putter has three overloads. One takes a string resource id and turns it into a key
 * with the shared context. One takes a plain key and uses that same context. The third takes an
 * explicit Context and does the work through get(context) or getEditor(context). Every put call
 * makes a fresh editor, writes one value and calls apply(), so each write is separate and persists
 * asynchronously.
 */
package com.dramemex.preferences.bases;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.dramemex.WiseApplication;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BasePreferences
{
	// Captured once when the class is initialised; every overload without a Context argument
	// relies on it, so WiseApplication.getInstance() must already return a usable instance by
	// then.
	@SuppressLint("StaticFieldLeak")
	protected static Context mContext = WiseApplication.getInstance();

	@NonNull
	public static SharedPreferences get()
	{
		return get(mContext);
	}

	@NonNull
	public static SharedPreferences get(@NonNull Context context)
	{
		// Every overload ends up here, so all keys for a given context live in that context's
		// single default preferences file.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBoolean(@StringRes int key, boolean defValue)
	{
		// The resource id becomes the key through Context.getString, which throws
		// Resources.NotFoundException if the id is not a string resource.
		return getBoolean(mContext.getString(key), defValue);
	}

	public static boolean getBoolean(@NonNull Context context, @NonNull String key, boolean defValue)
	{
		// If the key holds a value of another type, SharedPreferences throws ClassCastException
		// instead of returning defValue; defValue is used only when the key is absent.
		return get(context).getBoolean(key, defValue);
	}

	public static boolean getBoolean(@NonNull String key, boolean defValue)
	{
		return getBoolean(mContext, key, defValue);
	}

	@NonNull
	public static SharedPreferences.Editor getEditor()
	{
		return getEditor(mContext);
	}

	@NonNull
	public static SharedPreferences.Editor getEditor(@NonNull final Context context)
	{
		// Each call returns a new editor, and its changes are lost unless apply() or commit() is
		// called on it.
		return get(context).edit();
	}

	public static float getFloat(@StringRes int key, float defValue)
	{
		return getFloat(mContext.getString(key), defValue);
	}

	public static float getFloat(@NonNull Context context, @NonNull String key, float defValue)
	{
		return get(context).getFloat(key, defValue);
	}

	public static float getFloat(@NonNull String key, float defValue)
	{
		return getFloat(mContext, key, defValue);
	}

	public static int getInt(@StringRes int key, int defValue)
	{
		return getInt(mContext.getString(key), defValue);
	}

	public static int getInt(@NonNull Context context, @NonNull String key, int defValue)
	{
		return get(context).getInt(key, defValue);
	}

	public static int getInt(@NonNull String key, int defValue)
	{
		return getInt(mContext, key, defValue);
	}

	public static long getLong(@StringRes int key, long defValue)
	{
		return getLong(mContext.getString(key), defValue);
	}

	public static long getLong(@NonNull Context context, @NonNull String key, long defValue)
	{
		return get(context).getLong(key, defValue);
	}

	public static long getLong(@NonNull String key, long defValue)
	{
		return getLong(mContext, key, defValue);
	}

	public static String getString(@StringRes int key, String defValue)
	{
		return getString(mContext.getString(key), defValue);
	}

	public static String getString(@NonNull Context context, @NonNull String key, String defValue)
	{
		return get(context).getString(key, defValue);
	}

	public static String getString(@NonNull String key, String defValue)
	{
		return getString(mContext, key, defValue);
	}

	public static void putBoolean(@StringRes int key, boolean value)
	{
		putBoolean(mContext.getString(key), value);
	}

	public static void putBoolean(@NonNull Context context, @NonNull String key, boolean value)
	{
		// apply() updates the in-memory values at once and writes to disk in the background
		// without reporting failure; callers that need the outcome should use getEditor() and
		// commit().
		getEditor(context).putBoolean(key, value).apply();
	}

	public static void putBoolean(@NonNull String key, boolean value)
	{
		putBoolean(mContext, key, value);
	}

	public static void putFloat(@StringRes int key, float value)
	{
		putFloat(mContext.getString(key), value);
	}

	public static void putFloat(@NonNull Context context, @NonNull String key, float value)
	{
		getEditor(context).putFloat(key, value).apply();
	}

	public static void putFloat(@NonNull String key, float value)
	{
		putFloat(mContext, key, value);
	}

	public static void putInt(@StringRes int key, int value)
	{
		putInt(mContext.getString(key), value);
	}

	public static void putInt(@NonNull Context context, @NonNull String key, int value)
	{
		getEditor(context).putInt(key, value).apply();
	}

	public static void putInt(@NonNull String key, int value)
	{
		putInt(mContext, key, value);
	}

	public static void putLong(@StringRes int key, long value)
	{
		putLong(mContext.getString(key), value);
	}

	public static void putLong(@NonNull Context context, @NonNull String key, long value)
	{
		getEditor(context).putLong(key, value).apply();
	}

	public static void putLong(@NonNull String key, long value)
	{
		putLong(mContext, key, value);
	}

	public static void putString(@StringRes int key, String value)
	{
		putString(mContext.getString(key), value);
	}

	public static void putString(@NonNull Context context, @NonNull String key, String value)
	{
		// A null value removes the key, as Editor.putString defines, so a later getString returns
		// its defValue.
		getEditor(context).putString(key, value).apply();
	}

	public static void putString(@NonNull String key, String value)
	{
		putString(mContext, key, value);
	}
}
