/*
 * Manages AdMob banner and interstitial ads, Chartboost interstitials and more-apps, and Flurry
 * event logging, all through static state shared between calls. Public methods update flags on the
 * caller's thread and post SDK work to the UI thread through the HairSalon instance.
 * LoadAdMobInterstitial creates the interstitial once and loads it; its listener sets admobReady,
 * and closing the ad starts the next load. ShowBanner creates the AdView and attaches it on the
 * first load, and HideBanner removes it and resets the banner height.
 */
package com.pridavik.hairsalonmakeover;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class AdWrapper
{
	private static AdView adView;
	private static InterstitialAd interstitial;
	private static boolean admobReady;
	private static boolean interstitialOpened;
	private static boolean chartboostFallback;
	private static boolean showBanner;
	private static int bannerHeight;
	private static int lastAdType = new Random().nextInt(2);

	private static void ShowChartboostInterstitial(boolean fallback, String location)
	{
		// ShowChartboost always passes false here, so NeedShowAdMob returns false after those
		// shows.
		AdWrapper.chartboostFallback = fallback;
		Chartboost.showInterstitial(location);
	}

	/**
	 * This read clears the flag, so a second call in a row returns false.
	 */
	public static boolean NeedShowAdMob()
	{
		boolean result = chartboostFallback;
		chartboostFallback = false;
		return result;
	}

	public static boolean InterstitialIsOpened()
	{
		return interstitialOpened;
	}

	/**
	 * interstitialOpened is set before the show is posted, so InterstitialIsOpened reports true at
	 * once. admobReady is not cleared here; the reload started in onAdClosed clears it.
	 */
	public static boolean ShowAdMobInterstitial()
	{
		if(admobReady)
		{
			if(interstitial != null)
			{
				interstitialOpened = true;
				HairSalon.getInstance().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						interstitial.show();
					}
				});
			}
		}

		return admobReady;
	}

	public static void LoadAdMobInterstitial()
	{
		// The flag is cleared on the caller's thread before the load is posted, so
		// ShowAdMobInterstitial returns false until onAdLoaded fires.
		admobReady = false;

		HairSalon.getInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The existing InterstitialAd and its listener are reused. After a failed load it
				// is set to null, so the next call builds a new one.
				if(interstitial == null)
				{
					interstitial = new InterstitialAd(HairSalon.getContext());
					interstitial.setAdUnitId(HairSalon.getInstance().getResources().getString(R.string.admob_interstitial_publisher_id));

					interstitial.setAdListener(new AdListener()
					{
						@Override
						public void onAdFailedToLoad(int errorCode)
						{
							super.onAdFailedToLoad(errorCode);
							interstitial = null;
						}

						@Override
						public void onAdLoaded()
						{
							super.onAdLoaded();
							admobReady = true;
						}

						@Override
						public void onAdClosed()
						{
							interstitialOpened = false;
							// Each close starts a new load, which also clears admobReady until
							// that load succeeds.
							LoadAdMobInterstitial();
						}

						@Override
						public void onAdOpened()
						{
							interstitialOpened = true;
						}
					});
				}

				// Create ad request.
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("1386DD80FF579969A9C516D5D6B6D1C4")
						.tagForChildDirectedTreatment(true)
						.build();

				// Start loading the interstitial ad.
				interstitial.loadAd(adRequest);
			}
		});
	}

	public static boolean ShowChartboost(final String location)
	{
		HairSalon.getInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Location names are mapped to Chartboost locations: "Splash Screen" and "Exit
				// Popup" become "Quit", "Hair Color" becomes "Level Complete", and "Photo Booth"
				// becomes "Game Over". Any other name shows nothing, yet the method still returns
				// true.
				if(location.equals("Splash Screen"))
				{
					Chartboost.showInterstitial("Quit");
				}
				if(location.equals("Exit Popup"))
				{
					Chartboost.showInterstitial("Quit");
				}
				if(location.equals("Hair Color") || location.equals("Photo Booth"))
				{
					String loc = location.equals("Hair Color") ? "Level Complete" : "";
					loc = location.equals("Photo Booth") ? "Game Over" : loc;
					ShowChartboostInterstitial(false, loc);
				}
			}
		});

		return true;
	}

	public static void ShowBanner()
	{
		// Nothing happens if a banner already exists or if the stored "RemoveAds" flag is true.
		// The null check is repeated on the UI thread in case two posted tasks race.
		if(adView != null || LocalStorage.getBoolean("RemoveAds"))
			return;

		HairSalon.getInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(adView != null)
					return;

				adView = new AdView(HairSalon.getInstance());
				adView.setAdUnitId(Resources.getString("admob_publisher_id", HairSalon.getInstance()));
				adView.setAdSize(AdSize.SMART_BANNER);
				// showBanner makes the first onAdLoaded add the view to the layout. Later refresh
				// loads only update bannerHeight.
				showBanner = true;

				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded()
					{
						if(showBanner) {
							FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
							HairSalon.getInstance().getContentLayout().addView(adView, layout);
							showBanner = false;
						}
						// The height is measured in pixels for this activity's screen, and
						// GetBannerHeight reports it.
						bannerHeight = adView.getAdSize().getHeightInPixels(HairSalon.getInstance());
					}
				});

				// Create ad request.
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("1386DD80FF579969A9C516D5D6B6D1C4")
						.tagForChildDirectedTreatment(true)
						.build();

				// Start loading the ad.
				adView.loadAd(adRequest);
			}
		});
	}

	public static void HideBanner()
	{
		if (adView == null)
			return;

		HairSalon.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				if (adView == null)
					return;

				HairSalon.getInstance().getContentLayout().removeView(adView);
				adView.destroy();
				adView = null;
				// The height is reset so GetBannerHeight returns 0 once the banner is gone.
				bannerHeight = 0;
			}
		});
	}

	public static int GetBannerHeight()
	{
		return bannerHeight;
	}

	/**
	 * This is true from ShowBanner's UI task until HideBanner's, even before an ad has loaded and
	 * been attached.
	 */
	public static boolean BannerIsOpened()
	{
		return adView != null;
	}

	public static void ShowMoreApps()
	{
		// This runs on the caller's thread. When nothing is cached, a toast tells a missing
		// connection apart from other failures.
		if (Chartboost.hasMoreApps("Main Menu"))
		{
			Chartboost.showMoreApps("Main Menu");
		}
		else
		{
			if (!HairSalon.isConnectedToInternet())
			{
				HairSalon.ShowToast("No Internet Connection", Toast.LENGTH_SHORT);
			}
			else
			{
				HairSalon.ShowToast("Function unavailable now. Please try later.", Toast.LENGTH_LONG);
			}
		}
	}

	public static void LogEvent(String eventName)
	{
		FlurryAgent.logEvent(eventName);
	}
}
