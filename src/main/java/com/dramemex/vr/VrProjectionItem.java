/*
 * Describes one projection choice for a menu: a projection mode plus optional icon, title and item
 * id, set through chained with* calls that return this, then added to a Menu by addInto.
 */
package com.dramemex.vr;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Menu;
import android.view.MenuItem;

public class VrProjectionItem {
	public int projection;
	public @DrawableRes int icon = 0;
	public @StringRes int title = 0;
	public @IdRes int identifier;

	public VrProjectionItem(int projection) {
		this.projection = projection;
	}

	@NonNull
	public MenuItem addInto(@NonNull Menu menu) {
		MenuItem item = menu.add(Menu.NONE, identifier, Menu.NONE, title);
		// Zero is the default and means no icon was set, so the item is left without one.
		if (icon > 0) {
			item.setIcon(icon);
		}
		return item;
	}

	public VrProjectionItem withIcon(@DrawableRes int icon) {
		this.icon = icon;
		return this;
	}

	public VrProjectionItem withIdentifier(@IdRes int identifier) {
		this.identifier = identifier;
		return this;
	}

	public VrProjectionItem withTitle(@StringRes int title) {
		this.title = title;
		return this;
	}
}
