/*
 * Shows a loading screen for a guest app while an interstitial ad and runtime permissions are
 * handled, then starts that app. onCreate looks up the app by the package-name extra and draws its
 * icon and label. Unless it is a relaunch, it either loads an ad or goes straight to
 * checkPermissionAndLaunch. That method requests permissions or shows the ad. When the ad flow
 * ends, launchPluginInGuest starts the app on a worker thread and finishes this screen once the
 * app reports it has opened. The static flag skipAdOnCreate and the counter launchCount are shared
 * by every instance in the process.
 */
package com.garratec.multispace;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garratec.core.handle.handler.GuestHandle;
import com.garratec.core.parcels.InstalledAppInfo;
import com.garratec.core.tools.compat.PermissionCompat;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.progress.loading.LoadingViewLayout;

import app.ads.InterstitialManager;
import app.kit.common.color.ColorTools;
import app.kit.ui.window.ActivityStyler;
import app.space.core.engine.manager.GuestLauncher;
import app.space.core.engine.manager.PermissionManager;
import app.space.core.util.helper.IconUtils;
import app.space.common.log.util.Logger;
import app.multispace.AppInfoCache;
import app.multispace.PlaceholderViewModel;
import app.callback.SpaceCallbacks;
import app.callback.SpaceEventListener;
import app.launcher.model.InstalledAppItem;
import app.launcher.model.LauncherItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoadPluginActivity extends AppCompatActivity {
	/**
	 * Intent extra key that carries the guest package name, written by startLoadPluginActivity and
	 * read in onCreate and launchPluginInGuest.
	 */
	private static final String EXTRA_PKG_NAME = ".extra_pkg_name";
	/**
	 * Matched in onRequestPermissionsResult so that only this screen's own permission request
	 * continues the launch.
	 */
	private static final int PERMISSION_REQUEST_CODE = 2000;
	private static final int AD_THRESHOLD = 2;
	private PlaceholderViewModel mViewModel;
	private static final String TAG = Logger.makeTag(LoadPluginActivity.class);
	private static boolean skipAdOnCreate = true;
	/**
	 * Lives for the whole process and rises by one in each ad onReset callback, so it counts
	 * across every instance of this screen.
	 */
	private static int launchCount = 0;

	/**
	 * Ends this screen once the guest app has opened, unless it is already destroyed; the finish
	 * call is posted rather than made inside the callback.
	 */
	private GuestHandle.AppOpenListener appOpenListener = new GuestHandle.AppOpenListener() {
		@Override
		public void onAppOpened(String packageName, int userId) throws RemoteException {
			if(!isDestroyed()) {
				Logger.log(TAG, "onAppOpened: " + packageName + "; userId=" + userId);
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		}
		@Override
		public boolean shouldInterceptOpen(String packageName, int userId) throws RemoteException {
			// Returning false never blocks the guest app from opening.
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStyler.style(this);
		setContentView(R.layout.activity_load_plugin);
		Intent intent = getIntent();
		String pkgName = intent.getStringExtra(EXTRA_PKG_NAME);
		final InstalledAppItem item = AppInfoCache.getInstance().getAppInfo(pkgName);
		if(item == null) {
			finish();
			return;
		}

		// The background takes a color picked from the app icon's bitmap so the screen matches the
		// app.
		int bgColor = ColorTools.pickColor(IconUtils.toBitmap(item.icon));
		findViewById(R.id.root).setBackgroundColor(bgColor);
		LoadingViewLayout loadingViewLayout = findViewById(R.id.lvl_plugin_icon);
		loadingViewLayout.k(item.icon);
		loadingViewLayout.b("");
		loadingViewLayout.show();

		TextView labelText = findViewById(R.id.tv_plugin_label);
		labelText.setText(getString(R.string.text_launching_plugin, item.label));

		// The factory builds a PlaceholderViewModel for whatever class is asked for;
		// ViewModelProvider returns the same instance to this activity across configuration
		// changes.
		mViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
			@NonNull
			@Override
			@SuppressWarnings("unchecked")
			public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
				return (T) new PlaceholderViewModel();
			}
		}).get(PlaceholderViewModel.class);

		// The relaunch from launchPluginInGuest() clears this flag so the ad flow runs only once
		if(skipAdOnCreate) {
			// Load an ad for the first launches and then on every third one
			if(launchCount <= AD_THRESHOLD || launchCount % (AD_THRESHOLD + 1) == 0) {
				// Whatever event the ad loader reports, the flow moves on to the permission check.
				InterstitialManager.getInstance().loadAd(this, "ca-app-pub-0000000000000000/0000000000", new SpaceEventListener() {
					@Override
					public void onEvent(int event, String content) {
						super.onEvent(event, content);
						retryLaunch(LoadPluginActivity.this, item);
					}
				});
			} else {
				// Example: launchCount 4 or 5 fails both tests (4 % 3 = 1, 5 % 3 = 2), so no ad is
				// loaded first.
				checkPermissionAndLaunch(item);
			}
		} else {
			// Only the instance started by launchPluginInGuest reaches here; it skips the ad flow
			// and restores the flag for the next normal start.
			skipAdOnCreate = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log(TAG, "onDestroy");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				// A denial only shows a warning dialog; the ad and the launch still go ahead.
				if(!PermissionCompat.allGranted(grantResults)) {
					new MaterialDialog.Builder(this)
							.V(R.drawable.icon_tip)
							.k1(R.string.warning)
							.z(R.string.permission_not_granted)
							.Y0(R.string.confirm)
							.f1();
				}
				showInterstitialAd();
				break;

			default:
		}
	}

	private void checkPermissionAndLaunch(final InstalledAppItem item) {
		try {
			int userId = item.getUserId();
			String pkgName = item.getPackageName();
			// With no user or package it returns without finishing, leaving the loading screen
			// shown.
			if(userId == -1 || pkgName == null) {
				return;
			}

			boolean needsAd = true;
			// Runtime permissions exist only from API 23, so older devices go straight to the ad.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				InstalledAppInfo appInfo = GuestHandle.get().getInstalledAppInfo(pkgName, userId);
				boolean shouldReq = PermissionCompat.needsRuntimeRequest(appInfo.getApplicationInfo(userId).targetSdkVersion);
				if (shouldReq) {
					// The ad is then shown from onRequestPermissionsResult, after the user
					// answers.
					needsAd = false;
					ActivityCompat.requestPermissions(this, PermissionManager.getInstance().getRuntimePermissions(appInfo.packageName), PERMISSION_REQUEST_CODE);
				}
			}

			if(needsAd) {
				item.firstLaunch = false;
				showInterstitialAd();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			finish();
		}
	}

	public static void retryLaunch(LoadPluginActivity activity, final InstalledAppItem item) {
		activity.checkPermissionAndLaunch(item);
	}

	/**
	 * Returns the value it stored so callers can chain it.
	 */
	public static int setLaunchCount(int value){
		launchCount = value;
		return value;
	}

	public static int getLaunchCount(){
		return launchCount;
	}

	public static void launchPluginFromAd(LoadPluginActivity activity){
		activity.launchPluginInGuest();
	}

	public static GuestHandle.AppOpenListener getAppOpenListener(LoadPluginActivity activity){
		return activity.appOpenListener;
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * The flag must be cleared before startActivity so that the new instance's onCreate sees it
	 * and skips the ad flow.
	 */
	private void launchPluginInGuest() {
		Intent intent = getIntent();
		skipAdOnCreate = false;
		startActivity(intent);

		// Start the guest app off the main thread
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Intent intent = getIntent();
				String pkgName = intent.getStringExtra(EXTRA_PKG_NAME);
				// Reads the package again from the intent and cache on the worker thread rather
				// than using the values captured in onCreate.
				LauncherItem item = AppInfoCache.getInstance().getAppInfo(pkgName);

				// The receiver is registered before launchApp so it is in place when the app
				// starts.
				GuestOpenedReceiver.register(getApplicationContext(), pkgName);
				GuestLauncher.getInstance().launchApp(item.getUserId(), pkgName, getAppOpenListener(LoadPluginActivity.this));
			}
		});
		executor.shutdown();
	}

	private void showInterstitialAd() {
		// Both onExit and onResult lead to the launch, so the app starts whether the ad is closed
		// or fails.
		InterstitialManager.getInstance().showAd(this, "ca-app-pub-0000000000000000/0000000000", new SpaceCallbacks() {
			@Override
			public void onExit() {
				super.onExit();
				launchPluginFromAd(LoadPluginActivity.this);
			}

			@Override
			public void onResult(int errorCode, String message) {
				super.onResult(errorCode, message);
				launchPluginFromAd(LoadPluginActivity.this);
			}

			@Override
			public void onReset() {
				super.onReset();
				// The only place launchCount advances, which moves the ad schedule checked in
				// onCreate.
				setLaunchCount(getLaunchCount() + 1);
			}

		});
	}

	public static void startLoadPluginActivity(Context context, LauncherItem info) {
		Intent intent = new Intent(context, LoadPluginActivity.class);
		intent.putExtra(EXTRA_PKG_NAME, info.getPackageName());
		// NO_HISTORY and EXCLUDE_FROM_RECENTS keep this screen out of the back stack and the
		// recents list.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((AppCompatActivity) context).overridePendingTransition(R.anim.activity_in_anim1, R.anim.activity_out_anim1);
	}

}
