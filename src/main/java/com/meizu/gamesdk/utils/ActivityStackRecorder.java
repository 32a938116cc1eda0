/*
 * Records the app's activities through the Application's lifecycle callbacks. An activity is
 * appended when it is created and dropped when it is destroyed, so the list keeps creation order.
 * The callbacks and register synchronize on this instance, so list updates and the registration
 * flag never interleave.
 */
package com.meizu.gamesdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities, in the order they were created.
 */
public final class ActivityStackRecorder {

	/**
	 * One recorder per process, shared by every caller.
	 */
	private static final ActivityStackRecorder sInstance = new ActivityStackRecorder();

	/**
	 * Holds strong references until onActivityDestroyed removes them.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Guarded by the instance lock; it is set only after a successful registration.
	 */
	private boolean registered;

	public static ActivityStackRecorder getInstance() {
		return sInstance;
	}

	// Registers once; later calls do nothing.
	public synchronized void register(Context context) {
		if (registered) {
			return;
		}
		((Application) context.getApplicationContext())
				.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
						// Same monitor as the synchronized register, guarding the list.
						synchronized (ActivityStackRecorder.this) {
							activities.add(activity);
						}
					}

					@Override
					public void onActivityDestroyed(Activity activity) {
						synchronized (ActivityStackRecorder.this) {
							// Removes the first equal entry; destroying an activity that was never
							// recorded leaves the list unchanged.
							activities.remove(activity);
						}
					}

					@Override
					public void onActivityStarted(Activity activity) {
					}

					@Override
					public void onActivityResumed(Activity activity) {
					}

					@Override
					public void onActivityPaused(Activity activity) {
					}

					@Override
					public void onActivityStopped(Activity activity) {
					}

					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
					}
				});
		// If the application context is not an Application, the cast above throws first, and a
		// later call will try again.
		registered = true;
	}
}
