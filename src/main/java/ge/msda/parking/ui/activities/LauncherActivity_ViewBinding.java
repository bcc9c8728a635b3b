/*
 * Copies the launcher's three string fields from resources. No views or listeners are bound, so
 * unbind has nothing to release.
 */
package ge.msda.parking.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import ge.msda.parking.R;

public final class LauncherActivity_ViewBinding implements Unbinder {
	public LauncherActivity_ViewBinding(LauncherActivity target) {
		// The activity itself serves as the Context that resources are read from.
		this(target, target);
	}

	@Deprecated
	public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
		// Only the view's context is used; the view itself plays no other part.
		this(target, source.getContext());
	}

	public LauncherActivity_ViewBinding(LauncherActivity target, Context context) {
		Resources res = context.getResources();
		target.updateApp = res.getString(R.string.updateApp);
		target.update = res.getString(R.string.update);
		target.txt_google_play_services_unavailable = res.getString(R.string.txt_google_play_services_unavailable);
	}

	@Override
	public void unbind() {

	}
}
