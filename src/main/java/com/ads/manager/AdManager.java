/*
 * Builds ad display controllers from the creatives of an AdUnit slot, loads them with one of three
 * strategies, and later shows the first one whose state flags report readiness, either in an
 * activity or in a ViewGroup container. Loading can start every controller at once, walk them one
 * after another (moving on only from an error callback), or start one picked at random. Each
 * controller gets an AdListenerGroup in the controllers map, and this object is set as its AdHost.
 * A static pendingAds list, shared by every instance and fed through the inner listener's addAd,
 * is kept sorted and searched by the find helpers. A main-thread handler runs timeoutTask, and it
 * also runs this object as a refresh task that re-attaches ads while the anchor view is on screen.
 */
package com.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.appub.ads.a.FSA;
import com.appub.ads.util.StringResolver;
import com.ads.sdk.AdRequest2;
import com.ads.sdk.render.admob.AdMobAdapter;
import com.ads.sdk.render.admobalt.AdMobProvider;
import com.d.a.ads.applovin.AppLovinAdAdapter;
import com.renbezo.sdk.adapter.core.AdDisplayController;
import com.renbezo.sdk.adapter.core.AdHost;
import com.renbezo.sdk.adapter.core.AdListener2;
import com.ads.sdk.adapter.cached.CachedCreativeAdapter;
import com.d.a.a.f.AdListenerGroup;
import com.synovan.sdk.adapter.display.DisplayInterstitial;
import com.d.a.a.adapter.ExchangeAdapter;
import com.ads.mediation.facebook.FacebookAdAdapter;
import com.renbezo.sdk.adapter.inmobi.InMobiAdapter;
import com.sdk.core.ads.interstitial.InterstitialAdController;
import com.ads.sdk.adapter.remote.RemoteCreativeAdapter;
import com.ads.sdk.adapter.stale.StaleCreativeAdapter;
import com.adsdk.core.adapter.wemob.WemobAdapter;
import com.adsdk.core.analytics.AnalyticsBridge;
import com.ads.config.AdCreative;
import com.ads.config.AdUnit;
import com.d.a.listener.AdEventListener;
import com.d.a.listener.EmptyAdEventListener;
import com.ads.log.LogUtil;
import com.ads.sdk.common.AdStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager extends BaseAdManager implements AdHost, Runnable {

	/**
	 * Held weakly so the manager does not keep an activity alive; getActivity returns null once it
	 * is collected or finishing.
	 */
	private WeakReference<Activity> activityRef;
	/**
	 * Set by showInContainer; showFirstAvailable, tryShowCachedView and the refresh run read it,
	 * and each gives up when the container has been collected.
	 */
	private WeakReference<ViewGroup> containerRef;
	private Context context;
	/**
	 * Request from the last load or show call; createResult asks it for a ViewPlacement by key.
	 */
	private AdRequest2 adCallback;
	private AdEventListener listener;
	/**
	 * SlotEventListener instance, handed out through getPendingAdResponse rather than used
	 * directly here.
	 */
	private AdEventListener innerListener;
	/**
	 * Ad last chosen for display. Every load entry resets it to null, setController only fills it
	 * while it is null, and isValidSlot compares against it.
	 */
	private AdDisplayController currentAd;
	private AdUnit slot;
	/**
	 * Zero-size anchor added to the container on each attach; run uses its on-screen state to
	 * decide whether the refresh cycle continues.
	 */
	private FSA.AnchorView adView;
	/**
	 * Filled only by buildAdList, in creative order, and never cleared here, so the sequential
	 * strategies walk it in that order.
	 */
	private List<AdDisplayController> ads;
	/**
	 * Set true only by release() and reset to false by each load entry; isReady reports it for
	 * autoplay slots.
	 */
	private boolean shown;
	private Handler handler;
	/**
	 * Concurrent map from controller to its listener; each load round puts a fresh AdListenerGroup
	 * under the same controller key, replacing the old one.
	 */
	private Map<AdDisplayController, AdListener2> controllers;
	/**
	 * Maps a creative's image URL to the placement id handed to its adapter in buildAdList.
	 */
	private Map<String, String> params;
	/**
	 * Set from onAdClicked and returned by getPlacementId, which every recordImpression call
	 * passes to the frequency capper.
	 */
	private String unitId;
	/**
	 * Static, so it is shared by all AdManager instances; every access below locks on the list
	 * itself.
	 */
	private static List<AdDisplayController> pendingAds = new ArrayList<AdDisplayController>();

	/**
	 * Posted by scheduleTimeout after the slot lifetime. release() runs before onLoad so that, for
	 * autoplay slots, isReady already returns true inside the callback. Source and network come
	 * from the same first available ad, so they describe one ad.
	 */
	private Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				LogUtil
						.verbose(
								StringResolver.decode(""),
								StringResolver.decode("")
										+ slot.getId()
										+ StringResolver.decode("")
										+ getReadyAdSource()
										+ StringResolver.decode("")
										+ getNetworkName());
				release();
				listener.onLoad(slot.getId(), getReadyAdSource(),
						getNetworkName());
			}
		}
	};

	/**
	 * The only caller of buildAdList. The list is appended to, not cleared, so each expiry adds
	 * new controllers next to any earlier ones.
	 */
	@Override
	public void onAdExpired() {
		buildAdList();
	}

	@Override
	public void setSlot(AdUnit slot) {
		this.slot = slot;
	}

	/**
	 * The stored id is what later impressions are recorded under.
	 */
	@Override
	public void onAdClicked(String placementId) {
		unitId = placementId;
	}

	@Override
	public void onExtrasReceived(Map<String, String> params) {
		this.params = params;
	}

	/**
	 * Returns false when either slot is null. Two null URLs compare equal through
	 * TextUtils.equals, so they also count as unchanged.
	 */
	@Override
	public boolean isUrlChanged(AdUnit slot) {
		if (this.slot != null && slot != null) {
			LogUtil.debug(
					StringResolver.decode(""),
					StringResolver.decode("")
							+ this.slot.getId()
							+ StringResolver.decode("")
							+ this.slot.getUrl()
							+ StringResolver.decode("")
							+ slot.getUrl());
			return !TextUtils.equals(this.slot.getUrl(), slot.getUrl());
		} else
			return false;
	}

	/**
	 * Each non-null creative goes to the first adapter type whose predicate holds and whose SDK
	 * AdSdkChecker reports available; a creative that matches none is skipped. The order of the
	 * checks decides the winner when more than one predicate is true. Does nothing without a slot
	 * or with no creatives.
	 */
	private void buildAdList() {
		if (null != slot) {
			List<AdCreative> creatives = this.slot.getCreatives();
			if (creatives == null || creatives.isEmpty())
				return;
			String pid = null;
			for (AdCreative creative : creatives) {
				if (creative == null)
					continue;
				// When params is null or empty, pid stays null for every creative; otherwise a
				// creative whose image URL is not a key gets null.
				if (params != null && !params.isEmpty()) {
					pid = params.get(creative.getImageUrl());
				}
				// Each branch does the same setup: bind the context, attach the creative, set this
				// manager as host, set the placement id. It then keeps the adapter only when
				// isDestroyed() returns true.
				if (creative.isImageUrlBlank()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new AdMobAdapter();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}

				// The remaining branches follow the same pattern as the first and differ only in
				// the predicate and the adapter class.
				if (creative.isImageUrlUnset()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new FacebookAdAdapter();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}

				if (creative.isImageUrlDefault()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new AdMobProvider();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}

				if (creative.isImageUrlPending()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new WemobAdapter();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}

				if (creative.isImageUrlStale()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new StaleCreativeAdapter();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}

				if (creative.isImageUrlMissing()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new AppLovinAdAdapter();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}

				if (creative.isImageUrlCached()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new CachedCreativeAdapter();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}

				if (creative.isImageUrlPlaceholder()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new InterstitialAdController();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}

				if (creative.isImageUrlExpired()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new InMobiAdapter();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}

				if (creative.isImageUrlRemote()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new RemoteCreativeAdapter();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}

				if (creative.isImageUrlLocal()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new ExchangeAdapter();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}

				if (creative.isImageUrlFallback()
						&& AdSdkChecker.isSdkAvailable(creative.getImageUrl())) {
					AdDisplayController ad = new DisplayInterstitial();
					ad.bindContext(context);
					ad.setAdOptions(creative);
					ad.setAdHost(this);
					ad.setPlacementId(pid);
					if (ad.isDestroyed())
						ads.add(ad);

					continue;
				}
			}
		}
	}

	/**
	 * First looks up the ad's own placement in adCallback, then a fixed resolved key. If both
	 * miss, or there is no adCallback, it builds a default placement of height 4 with six extras
	 * all set to 1004. An exception is logged and whatever ap held at that point is returned,
	 * which can be null; for example, a null ad with a non-null adCallback fails on getPlacement
	 * before anything is assigned.
	 */
	private ViewPlacement createResult(AdDisplayController ad) {
		ViewPlacement ap = null;
		try {
			if (adCallback != null) {
				ap = adCallback.findPlacement(ad.getPlacement());
				if (ap == null) {
					ap = adCallback.findPlacement(StringResolver.decode(""));
				}
			}

			// fall back to a default placement when none is configured
			if (ap == null) {
				ap = new ViewPlacement();
				ap.setHeight(4);
				ap.putExtra(StringResolver
						.decode(""),
						1004);
				ap
						.putExtra(
								StringResolver
										.decode(""),
								1004);
				ap.putExtra(
						StringResolver.decode(""),
						1004);
				ap.putExtra(StringResolver
						.decode(""),
						1004);
				ap.putExtra(
						StringResolver.decode(""),
						1004);
				ap
						.putExtra(
								StringResolver
										.decode(""),
								1004);

				LogUtil.verbose(StringResolver.decode(""),
						StringResolver.decode(""));
			}
		} catch (Exception e) {
			LogUtil.errorWithThrowable(StringResolver.decode(""),
					StringResolver.decode("") + e, e);
		}
		return ap;
	}

	/**
	 * Resolves a priority in stages. First the creative's category is parsed as an AdStatusText
	 * name, then the slot signature. After that come the placement extras keyed by the ad's
	 * placement, then a fixed key, and finally -1. An unknown name makes valueOf throw, and the
	 * exception is swallowed, so the next stage runs.
	 */
	private int getPriority(AdDisplayController item) {
		if (item != null) {
			AdCreative option = item.getAdOptions();
			if (option != null) {
				String c = option.getCategory();
				if (!TextUtils.isEmpty(c)) {
					AdStatus.AdStatusText status = null;
					try {
						status = AdStatus.AdStatusText.valueOf(c);
					} catch (Exception e) {
					}
					if (status != null) {
						return status.value();
					}
				}
			}
		}
		if (slot != null) {
			String c = slot.getSignature();
			if (!TextUtils.isEmpty(c)) {
				AdStatus.AdStatusText status = null;
				try {
					status = AdStatus.AdStatusText.valueOf(c);
				} catch (Exception e) {
				}
				if (status != null) {
					return status.value();
				}
			}
		}
		try {
			final ViewPlacement ap = createResult(item);
			final Map<String, Integer> extras = ap.getExtras();
			final Object obj = extras.get(item.getPlacement());
			// The cast result is unboxed to int, so a missing key (null) throws
			// NullPointerException here. That sends control to the catch block, which tries the
			// fixed key, and returns -1 if that is missing as well.
			return (Integer) obj;
		} catch (Exception e1) {
			LogUtil
					.error(
							StringResolver
									.decode(""),
							StringResolver.decode("") + e1);
			try {
				final ViewPlacement ap = createResult(item);
				final Map<String, Integer> extras = ap.getExtras();
				final Object obj = extras
						.get(StringResolver.decode(""));
				return (Integer) obj;
			} catch (Exception e) {
				LogUtil.error(
						StringResolver.decode(""),
						StringResolver.decode("") + e);
				return -1;
			}

		}
	}

	/**
	 * Slot-level version of getPriority: slot signature first, then the fixed-key extra of the
	 * placement adCallback returns, else -1. tryShowCachedView uses the result as the width filter
	 * for findReadyAd.
	 */
	private int getSlotPriority() {
		if (slot != null) {
			String c = slot.getSignature();
			if (!TextUtils.isEmpty(c)) {
				AdStatus.AdStatusText status = null;
				try {
					status = AdStatus.AdStatusText.valueOf(c);
				} catch (Exception e) {
				}
				if (status != null) {
					return status.value();
				}
			}
		}
		if (adCallback != null) {
			final ViewPlacement ap = adCallback
					.findPlacement(StringResolver.decode(""));
			if (ap != null) {
				Map<String, Integer> extras = ap.getExtras();
				if (extras != null
						&& extras
								.containsKey(StringResolver
										.decode(""))) {
					Integer val = extras.get(StringResolver
							.decode(""));
					if (val != null) {
						return val;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Landing URL of the ad's creative. Any exception, such as missing options, is swallowed and
	 * gives null; the value serves as the tag on listeners and in isValidSlot.
	 */
	private String getAdTag(AdDisplayController ad) {
		String aps = null;
		try {
			aps = ad.getAdOptions().getLandingUrl();
		} catch (Exception e) {
		}
		return aps;
	}

	@Override
	public Activity getActivity() {
		if (activityRef != null) {
			if (activityRef.get() != null && !activityRef.get().isFinishing()) {
				return activityRef.get();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * The handler is bound to the main looper, so timeoutTask and the refresh run happen on the UI
	 * thread. ads starts empty and is filled only once onAdExpired runs buildAdList.
	 */
	public AdManager(Context context) {
		shown = false;
		controllers = new ConcurrentHashMap<AdDisplayController, AdListener2>();
		handler = new Handler(Looper.getMainLooper());
		ads = new ArrayList<AdDisplayController>();
		this.context = context;
		this.innerListener = new SlotEventListener();
	}

	@Override
	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Only autoplay slots can report ready, and only after release() has set shown.
	 */
	@Override
	public boolean isReady() {
		if (slot != null && slot.isAutoplay())
			return shown;
		return false;
	}

	/**
	 * True when any ad satisfies one of the two flag pairs that showFirstReady and the try-show
	 * helpers require before showing: muted with visible, or fullscreen with expired.
	 */
	@Override
	public boolean isReady2() {
		if (ads == null)
			return false;
		for (AdDisplayController ad : ads) {
			if (ad != null) {
				if (ad.isMuted() && ad.isVisible()) {
					LogUtil.verbose(StringResolver.decode(""), ad.getPlacement() + StringResolver.decode("")
							+ ad.getTitle() + StringResolver.decode(""));
					return true;
				} else if (ad.isFullscreen() && ad.isExpired()) {
					LogUtil.verbose(StringResolver.decode(""), ad.getPlacement() + StringResolver.decode("")
							+ ad.getTitle() + StringResolver.decode(""));
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The isLoaded and isClickable flags are exactly what showFirstAvailable needs to attach an
	 * ad, so this tells run and reloadIfActive whether an attach can succeed.
	 */
	@Override
	public boolean isLoading() {
		if (ads == null)
			return false;
		for (AdDisplayController ad : ads) {
			if (ad != null && (ad.isLoaded() || ad.isClickable())) {
				LogUtil.verbose(StringResolver.decode(""), ad.getPlacement() + StringResolver.decode("")
						+ ad.getTitle() + StringResolver.decode(""));
				return true;
			}
		}
		return false;
	}

	/**
	 * The frequency cap is checked before the activity is recorded, so a capped call leaves the
	 * previous activity reference in place. skipIfLoaded can end the call early and schedule the
	 * timeout instead. With no creatives, onSkip fires only when a listener exists; without one,
	 * execution falls through to the strategy.
	 */
	@Override
	public void onActivityShown(Activity activity) {
		if (slot == null)
			return;
		if (!FrequencyCapper.getInstance(context).shouldShow(slot))
			return;
		if (activity != null) {
			activityRef = new WeakReference<Activity>(activity);
		}
		currentAd = null;
		shown = false;
		if (skipIfLoaded())
			return;
		List<AdCreative> creatives = slot.getCreatives();
		if (null == creatives || creatives.isEmpty()) {
			if (listener != null) {
				listener.onSkip(slot.getId(), null, null);
				return;
			}
		}
		// Strategy by slot flags: secondary or no flag starts everything in parallel, primary goes
		// one at a time, tertiary picks one at random.
		if (slot.isSecondaryName()) {
			showAllAds();
		} else if (slot.isPrimaryName()) {
			showSequential();
		} else if (slot.isTertiaryName()) {
			showRandom();
		} else {
			showAllAds();
		}
	}

	/**
	 * Registers a listener for every ad before starting any of them, so each controller already
	 * has an entry in controllers when loading begins. Only ads whose isDestroyed() is true are
	 * started: fullscreen ones with load() and the rest with pause().
	 */
	private void showAllAds() {
		if (ads != null) {
			for (AdDisplayController ad : ads) {
				if (ad != null) {
					putController(
							ad,
							new AdListenerGroup(ad.getUnitId(), ad
									.getPlacement(), ad.getTitle(),
									getAdTag(ad), this));
				}
			}
			for (AdDisplayController ad : ads) {
				if (ad != null && ad.isDestroyed()) {
					if (ad.isFullscreen()) {
						ad.load();
					} else {
						ad.pause();
					}
				}
			}
		}
	}

	/**
	 * Starts the chain at the first ad; later ads are reached only from the error callback in
	 * showNext.
	 */
	private void showSequential() {
		if (ads != null) {
			Iterator<AdDisplayController> iter = ads.iterator();
			showNext(iter);
		}
	}

	/**
	 * Picks one index uniformly; with 3 ads it is 0, 1 or 2. If that ad is null or not
	 * isDestroyed(), nothing loads and no other ad is tried.
	 */
	private void showRandom() {
		if (ads != null && !ads.isEmpty()) {
			int index = new Random().nextInt(ads.size());
			AdDisplayController ad = ads.get(index);
			if (ad != null && ad.isDestroyed()) {
				putController(
						ad,
						new AdListenerGroup(ad.getUnitId(), ad.getPlacement(),
								ad.getTitle(), getAdTag(ad), this));
				if (ad.isFullscreen()) {
					ad.load();
				} else {
					ad.pause();
				}
			}
		}
	}

	/**
	 * A null ad, or one whose isDestroyed() is false, ends the chain at that point, because only
	 * an error callback moves the iterator forward.
	 */
	private void showNext(final Iterator<AdDisplayController> iter) {
		if (iter == null)
			return;
		if (iter.hasNext()) {
			AdDisplayController ad = iter.next();
			if (ad != null && ad.isDestroyed()) {
				putController(
						ad,
						new AdListenerGroup(ad.getUnitId(), ad.getPlacement(),
								ad.getTitle(), getAdTag(ad), this) {
							// The shared iterator is captured here, and consuming it means each ad
							// is tried at most once per chain. After the last ad, the error goes
							// to the group's default handling.
							@Override
							public void onErrorCode(final int errorCode) {
								// on failure move on to the next ad, if any
								if (iter.hasNext()) {
									LogUtil.error(
											StringResolver
													.decode(""),
											StringResolver
													.decode(""));
									showNext(iter);
								} else {
									super.onErrorCode(errorCode);
								}
							}
						});
				if (ad.isFullscreen()) {
					ad.load();
				} else {
					ad.pause();
				}
			}
		} else {
			return;
		}
	}

	/**
	 * For a verified slot, the checksum selects a primary or secondary attempt from the shared
	 * pendingAds. If no checksum matches, the slot is unverified, or the attempt fails, the first
	 * ready ad in this manager's own list is shown.
	 */
	@Override
	public void onAdDismissed() {
		LogUtil
				.debug(StringResolver.decode(""),
						StringResolver.decode(""));
		boolean showPop = false;
		if (slot != null && slot.isVerified()) {
			if (TextUtils.equals(slot.getChecksum(), StringResolver
					.decode(""))) {
				showPop = tryShowPrimary();
			} else if (TextUtils.equals(slot.getChecksum(),
					StringResolver.decode(""))) {
				showPop = tryShowSecondary();
			}
		}
		if (!showPop) {
			showFirstReady();
		} else {
			LogUtil.devVerbose(StringResolver.decode(""),
					StringResolver.decode(""));
		}
	}

	/**
	 * The tracker receives the ad's creative as soon as the muted and visible flags hold, even if
	 * isPaused() then returns false. Only a true isPaused() makes it current and records an
	 * impression.
	 */
	private boolean tryShowPrimary() {
		AdDisplayController ad = findPrimaryReady();
		if (ad != null) {
			if (ad.isMuted() && ad.isVisible()) {
				ActivityLifecycleTracker.getInstance(context).setPendingAd(
						ad.getAdOptions());
				if (ad.isPaused()) {
					currentAd = ad;
					FrequencyCapper.getInstance(context).recordImpression(
							getPlacementId(), slot);
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Mirror of tryShowPrimary for the fullscreen and expired pair, with isFailed() as the final
	 * gate.
	 */
	private boolean tryShowSecondary() {
		AdDisplayController ad = findSecondaryReady();
		if (ad != null) {
			if (ad.isFullscreen() && ad.isExpired()) {
				ActivityLifecycleTracker.getInstance(context).setPendingAd(
						ad.getAdOptions());
				if (ad.isFailed()) {
					currentAd = ad;
					FrequencyCapper.getInstance(context).recordImpression(
							getPlacementId(), slot);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Walks ads in order and checks the fullscreen and expired pair before muted and visible. An
	 * ad that passes a pair but fails its final gate still sets the tracker's pending ad, and the
	 * loop goes on, so a later ad can overwrite that value.
	 */
	private void showFirstReady() {
		if (ads != null) {
			for (AdDisplayController ad : ads) {
				if (ad != null) {
					if (ad.isFullscreen() && ad.isExpired()) {
						ActivityLifecycleTracker.getInstance(context)
								.setPendingAd(ad.getAdOptions());
						if (ad.isFailed()) {
							currentAd = ad;
							FrequencyCapper.getInstance(context)
									.recordImpression(getPlacementId(), slot);
							return;
						}
					} else if (ad.isMuted() && ad.isVisible()) {
						ActivityLifecycleTracker.getInstance(context)
								.setPendingAd(ad.getAdOptions());
						if (ad.isPaused()) {
							currentAd = ad;
							FrequencyCapper.getInstance(context)
									.recordImpression(getPlacementId(), slot);
							return;
						}
					}
				}
			}
			return;
		} else {
			return;
		}
	}

	/**
	 * Same gate sequence as onActivityShown, but it stores the request and uses the view-loading
	 * strategies.
	 */
	@Override
	public void loadViewAds(AdRequest2 request) {
		if (slot == null)
			return;
		if (!FrequencyCapper.getInstance(context).shouldShow(slot))
			return;
		adCallback = request;
		currentAd = null;
		shown = false;
		if (skipIfLoaded())
			return;
		List<AdCreative> creatives = slot.getCreatives();
		if (null == creatives || creatives.isEmpty()) {
			if (listener != null) {
				listener.onSkip(slot.getId(), null, null);
				return;
			}
		}
		if (slot.isSecondaryName()) {
			loadViewAdsParallel();
		} else if (slot.isPrimaryName()) {
			loadViewAdsSequential();
		} else if (slot.isTertiaryName()) {
			loadViewAdsRandom();
		} else {
			loadViewAdsParallel();
		}
	}

	/**
	 * Registers all listeners first, then feeds each isDestroyed() ad. A rewarded ad gets its
	 * priority as refresh interval; an enabled one gets placement data from createResult. Other
	 * ads are only logged.
	 */
	private void loadViewAdsParallel() {
		if (ads != null) {
			for (AdDisplayController ad : ads) {
				if (ad != null) {
					putController(
							ad,
							new AdListenerGroup(ad.getUnitId(), ad
									.getPlacement(), ad.getTitle(),
									getAdTag(ad), this));
				}
			}
			for (AdDisplayController ad : ads) {
				if (ad != null && ad.isDestroyed()) {
					if (ad.isRewarded()) {
						ad.setRefreshInterval(getPriority(ad));
					} else if (ad.isEnabled()) {
						ad.setAdData(createResult(ad));
					} else {
						LogUtil.debug(StringResolver.decode(""),
								StringResolver.decode("") + ad.getUnitId()
										+ StringResolver.decode("") + ad.getPlacement()
										+ StringResolver.decode("") + ad.getTitle());
					}
				}
			}
		}
	}

	/**
	 * ads is assigned in the constructor and never reassigned, so it cannot be null here.
	 */
	private void loadViewAdsSequential() {
		loadNextViewAd(ads.iterator());
	}

	private void loadViewAdsRandom() {
		if (ads != null && !ads.isEmpty()) {
			int index = new Random().nextInt(ads.size());
			AdDisplayController ad = ads.get(index);
			if (ad != null && ad.isDestroyed()) {
				putController(
						ad,
						new AdListenerGroup(ad.getUnitId(), ad.getPlacement(),
								ad.getTitle(), getAdTag(ad), this));
				if (ad.isRewarded()) {
					ad.setRefreshInterval(getPriority(ad));
				} else if (ad.isEnabled()) {
					ad.setAdData(createResult(ad));
				} else {
					LogUtil.debug(StringResolver.decode(""),
							StringResolver.decode("") + ad.getUnitId()
									+ StringResolver.decode("") + ad.getPlacement()
									+ StringResolver.decode("") + ad.getTitle());
				}
			}
		}
	}

	/**
	 * Same chain as showNext, but it advances on onViewError instead of onErrorCode.
	 */
	private void loadNextViewAd(final Iterator<AdDisplayController> iter) {
		if (iter == null)
			return;
		if (iter.hasNext()) {
			AdDisplayController ad = iter.next();
			if (ad != null && ad.isDestroyed()) {
				putController(
						ad,
						new AdListenerGroup(ad.getUnitId(), ad.getPlacement(),
								ad.getTitle(), getAdTag(ad), this) {
							@Override
							public void onViewError(final int errorCode) {
								if (iter.hasNext()) {
									LogUtil.error(
											StringResolver
													.decode(""),
											StringResolver
													.decode(""));
									loadNextViewAd(iter);
								} else {
									super.onViewError(errorCode);
								}
							}
						});
				if (ad.isRewarded()) {
					ad.setRefreshInterval(getPriority(ad));
				} else if (ad.isEnabled()) {
					ad.setAdData(createResult(ad));
				} else {
					LogUtil.debug(StringResolver.decode(""),
							StringResolver.decode("") + ad.getUnitId()
									+ StringResolver.decode("") + ad.getTitle());
				}
			}
		}
	}

	/**
	 * A null request keeps the previous adCallback. The cached path needs a verified slot, a
	 * matching checksum and a successful tryShowCachedView; only the fallback path schedules the
	 * refresh cycle.
	 */
	@Override
	public void showInContainer(ViewGroup container, AdRequest2 request) {
		LogUtil.debug(StringResolver.decode(""), StringResolver.decode(""));
		if (request != null) {
			adCallback = request;
		}
		containerRef = new WeakReference<ViewGroup>(container);
		boolean shownCached = slot != null && slot.isVerified()
				&& TextUtils.equals(slot.getChecksum(), StringResolver.decode(""))
				&& tryShowCachedView();
		if (!shownCached) {
			showFirstAvailable(true);
			scheduleRefresh();
		} else {
			LogUtil.devVerbose(StringResolver.decode(""),
					StringResolver.decode(""));
		}
	}

	/**
	 * Takes its candidate from the shared pendingAds, filtered by getSlotPriority. A loaded ad is
	 * attached as is; a clickable one is attached with createResult data. Either way a zero-size
	 * anchor view is added at index 0 for the refresh check.
	 */
	private boolean tryShowCachedView() {
		AdDisplayController ad = findReadyAd(getSlotPriority());
		if (ad != null) {
			ViewGroup container = null;
			if (containerRef != null) {
				container = containerRef.get();
			}
			if (ad.isLoaded() && container != null) {
				currentAd = ad;
				ad.attachToContainer(container);
				FrequencyCapper.getInstance(context).recordImpression(
						getPlacementId(), slot);
				container.addView(adView = new FSA.AnchorView(context), 0, 0);
				return true;
			}
			if (ad.isClickable() && container != null) {
				currentAd = ad;
				ad.attachWithData(container, createResult(ad));
				FrequencyCapper.getInstance(context).recordImpression(
						getPlacementId(), slot);
				container.addView(adView = new FSA.AnchorView(context), 0, 0);
				return true;
			}
		}
		return false;
	}

	/**
	 * Attaches the first loaded or clickable ad and returns. The refresh path passes false, so
	 * re-attaching does not count as a new impression. A collected container makes every iteration
	 * do nothing.
	 */
	private void showFirstAvailable(boolean recordImpression) {
		LogUtil.debug(StringResolver.decode(""), StringResolver.decode(""));
		if (ads != null && containerRef != null) {
			for (AdDisplayController ad : ads) {
				if (ad != null) {
					ViewGroup container = null;
					if (containerRef != null) {
						container = containerRef.get();
					}
					if (ad.isLoaded() && container != null) {
						currentAd = ad;
						ad.attachToContainer(container);
						if (recordImpression) {
							FrequencyCapper.getInstance(context)
									.recordImpression(getPlacementId(), slot);
						}
						container.addView(adView = new FSA.AnchorView(context), 0, 0);
						return;
					}
					if (ad.isClickable() && container != null) {
						currentAd = ad;
						ad.attachWithData(container, createResult(ad));
						if (recordImpression) {
							FrequencyCapper.getInstance(context)
									.recordImpression(getPlacementId(), slot);
						}
						container.addView(adView = new FSA.AnchorView(context), 0, 0);
						return;
					}
				}
			}
		}
	}

	/**
	 * Needs isSkippable together with any one of the four readiness flags that getNetworkName and
	 * removeFinished also test.
	 */
	@Override
	public boolean isCached() {
		if (ads == null)
			return false;
		for (AdDisplayController ad : ads) {
			if (ad != null && ad.isSkippable()
					&& (ad.isLoaded() || ad.isClickable() || ad.isVisible() || ad.isExpired())) {
				LogUtil.verbose(StringResolver.decode(""), ad.getPlacement() + StringResolver.decode("")
						+ ad.getTitle() + StringResolver.decode(""));
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same condition as getReadyAdSource, so both report on the same first available ad.
	 */
	@Override
	public String getNetworkName() {
		if (ads != null) {
			for (AdDisplayController ad : ads) {
				if (ad != null && (ad.isLoaded() || ad.isClickable() || ad.isVisible() || ad.isExpired())) {
					return ad.getTitle();
				}
			}
		}
		return null;
	}

	private String getReadyAdSource() {
		if (ads != null) {
			for (AdDisplayController ad : ads) {
				if (ad != null && (ad.isLoaded() || ad.isClickable() || ad.isVisible() || ad.isExpired())) {
					return ad.getPlacement();
				}
			}
		}
		return null;
	}

	/**
	 * Same gate sequence as loadViewAds, with strategies that also cover muted and fullscreen ads.
	 */
	@Override
	public void loadAllAds(AdRequest2 request) {
		if (slot == null)
			return;
		if (!FrequencyCapper.getInstance(context).shouldShow(slot))
			return;
		adCallback = request;
		currentAd = null;
		shown = false;
		if (skipIfLoaded())
			return;
		List<AdCreative> creatives = slot.getCreatives();
		if (null == creatives || creatives.isEmpty()) {
			if (listener != null) {
				listener.onSkip(slot.getId(), null, null);
				return;
			}
		}
		if (slot.isSecondaryName()) {
			loadAllParallel();
		} else if (slot.isPrimaryName()) {
			loadAllSequential();
		} else if (slot.isTertiaryName()) {
			loadAllRandom();
		} else {
			loadAllParallel();
		}
	}

	/**
	 * For each isDestroyed() ad, the first true flag wins, in this order: rewarded, enabled,
	 * muted, fullscreen. An ad that is both muted and fullscreen therefore only gets pause().
	 */
	private void loadAllParallel() {
		if (ads != null) {
			for (AdDisplayController ad : ads) {
				if (ad != null) {
					putController(
							ad,
							new AdListenerGroup(ad.getUnitId(), ad
									.getPlacement(), ad.getTitle(),
									getAdTag(ad), this));
				}
			}
			for (AdDisplayController ad : ads) {
				if (ad != null && ad.isDestroyed()) {
					if (ad.isRewarded()) {
						ad.setRefreshInterval(getPriority(ad));
					} else if (ad.isEnabled()) {
						ad.setAdData(createResult(ad));
					} else if (ad.isMuted()) {
						ad.pause();
					} else if (ad.isFullscreen()) {
						ad.load();
					} else {
						LogUtil.debug(StringResolver.decode(""),
								StringResolver.decode("") + ad.getUnitId()
										+ StringResolver.decode("") + ad.getPlacement()
										+ StringResolver.decode("") + ad.getTitle());
					}
				}
			}
		}
	}

	private void loadAllSequential() {
		loadNextAny(ads.iterator());
	}

	/**
	 * Advances to the next ad on either a view error or an error code, so any failure moves the
	 * chain forward.
	 */
	private void loadNextAny(final Iterator<AdDisplayController> iter) {
		if (iter == null)
			return;
		if (iter.hasNext()) {
			AdDisplayController ad = iter.next();
			if (ad != null && ad.isDestroyed()) {
				putController(
						ad,
						new AdListenerGroup(ad.getUnitId(), ad.getPlacement(),
								ad.getTitle(), getAdTag(ad), this) {
							@Override
							public void onViewError(final int errorCode) {
								if (iter.hasNext()) {
									LogUtil.error(
											StringResolver
													.decode(""),
											StringResolver
													.decode(""));
									loadNextAny(iter);
								} else {
									super.onViewError(errorCode);
								}
							}

							@Override
							public void onErrorCode(final int errorCode) {
								if (iter.hasNext()) {
									LogUtil.error(
											StringResolver
													.decode(""),
											StringResolver
													.decode(""));
									loadNextAny(iter);
								} else {
									super.onErrorCode(errorCode);
								}
							}
						});
				if (ad.isRewarded()) {
					ad.setRefreshInterval(getPriority(ad));
				} else if (ad.isEnabled()) {
					ad.setAdData(createResult(ad));
				} else if (ad.isMuted()) {
					ad.pause();
				} else if (ad.isFullscreen()) {
					ad.load();
				} else {
					LogUtil.debug(StringResolver.decode(""),
							StringResolver.decode("") + ad.getUnitId()
									+ StringResolver.decode("") + ad.getPlacement()
									+ StringResolver.decode("") + ad.getTitle());
				}
			}
		}
	}

	/**
	 * A single random pick, as in showRandom, dispatched by the full flag order of
	 * loadAllParallel.
	 */
	private void loadAllRandom() {
		if (ads != null && !ads.isEmpty()) {
			int index = new Random().nextInt(ads.size());
			AdDisplayController ad = ads.get(index);
			if (ad != null && ad.isDestroyed()) {
				putController(
						ad,
						new AdListenerGroup(ad.getUnitId(), ad.getPlacement(),
								ad.getTitle(), getAdTag(ad), this));
				if (ad.isRewarded()) {
					ad.setRefreshInterval(getPriority(ad));
				} else if (ad.isEnabled()) {
					ad.setAdData(createResult(ad));
				} else if (ad.isMuted()) {
					ad.pause();
				} else if (ad.isFullscreen()) {
					ad.load();
				} else {
					LogUtil.debug(StringResolver.decode(""),
							StringResolver.decode("") + ad.getUnitId()
									+ StringResolver.decode("") + ad.getPlacement()
									+ StringResolver.decode("") + ad.getTitle());
				}
			}
		}
	}

	// an empty placement or title matches any ad
	private boolean matches(AdDisplayController ad, String placement, String title) {
		if (ad == null) {
			return false;
		}
		// For example, placement "" with title "x" matches every ad titled "x".
		if (!TextUtils.isEmpty(placement) && !TextUtils.equals(ad.getPlacement(), placement)) {
			return false;
		}
		return TextUtils.isEmpty(title) || TextUtils.equals(ad.getTitle(), title);
	}

	/**
	 * Only preloaded ads that match are considered, and states are checked in the order loaded,
	 * clickable, visible, expired. For the last two, the isPaused() and isFailed() results are
	 * ignored, so the ad becomes current anyway. The container is not stored, so no refresh is
	 * scheduled from here.
	 */
	@Override
	public void showMatching(ViewGroup container, AdRequest2 request,
			String placement, String title) {
		LogUtil.debug(StringResolver.decode(""), "");
		if (request != null) {
			adCallback = request;
		}
		if (ads != null) {
			for (AdDisplayController ad : ads) {
				if (ad != null && ad.isPreloaded() && matches(ad, placement, title)) {
					if (ad.isLoaded()) {
						ad.attachToContainer(container);
						currentAd = ad;
						FrequencyCapper.getInstance(context).recordImpression(
								getPlacementId(), slot);
						return;
					}
					if (ad.isClickable()) {
						ad.attachWithData(container, createResult(ad));
						currentAd = ad;
						FrequencyCapper.getInstance(context).recordImpression(
								getPlacementId(), slot);
						return;
					}
					if (ad.isVisible()) {
						ActivityLifecycleTracker.getInstance(context).setPendingAd(
								ad.getAdOptions());
						ad.isPaused();
						currentAd = ad;
						FrequencyCapper.getInstance(context).recordImpression(
								getPlacementId(), slot);
						return;
					}
					if (ad.isExpired()) {
						ActivityLifecycleTracker.getInstance(context).setPendingAd(
								ad.getAdOptions());
						ad.isFailed();
						currentAd = ad;
						FrequencyCapper.getInstance(context).recordImpression(
								getPlacementId(), slot);
						return;
					}
				}
			}
		}
	}

	/**
	 * Hides every ad; onAdPaused is the matching call that shows them again.
	 */
	@Override
	public void onAdReleased() {
		if (ads != null) {
			for (AdDisplayController ad : ads) {
				if (ad != null) {
					ad.hide();
				}
			}
		}
	}

	/**
	 * Called before a re-attach on refresh and on some show events, so every ad is shown again
	 * first.
	 */
	@Override
	public void onAdPaused() {
		LogUtil.debug(StringResolver.decode(""), "");
		if (ads != null) {
			for (AdDisplayController ad : ads) {
				if (ad != null) {
					ad.show();
				}
			}
		}
	}

	/**
	 * Only flips shown, which isReady reports for autoplay slots; nothing is freed.
	 */
	@Override
	public void release() {
		shown = true;
	}

	/**
	 * A second put for the same controller replaces its listener, so the last load round's
	 * listener wins.
	 */
	public synchronized void putController(AdDisplayController adController,
			AdListener2 adListener) {
		if (controllers != null)
			controllers.put(adController, adListener);
	}

	/**
	 * Returns the listener registered for this ad, or null if none was put yet.
	 */
	@Override
	public synchronized AdListener2 createPresenter(AdDisplayController ad) {
		if (controllers != null) {
			return controllers.get(ad);
		}
		return null;
	}

	@Override
	public AdEventListener getAdResponse() {
		return this.listener;
	}

	@Override
	public AdEventListener getPendingAdResponse() {
		return this.innerListener;
	}

	/**
	 * Placement, title and landing URL must all equal the current ad's values; with no current ad
	 * the answer is false.
	 */
	@Override
	public boolean isValidSlot(String placement, String title, String url) {
		return currentAd != null
				&& TextUtils.equals(currentAd.getPlacement(), placement)
				&& TextUtils.equals(currentAd.getTitle(), title)
				&& TextUtils.equals(getAdTag(currentAd), url);
	}

	@Override
	public String getPlacementId() {
		return unitId;
	}

	/**
	 * The first caller wins; later calls are ignored until a load entry clears currentAd.
	 */
	@Override
	public synchronized void setController(AdDisplayController ad) {
		if (this.currentAd == null) {
			this.currentAd = ad;
		}
	}

	/**
	 * Re-attaches without recording an impression, and only when some ad is loaded or clickable.
	 */
	private void reloadIfActive() {
		if (isLoading()) {
			showFirstAvailable(false);
		}
	}

	/**
	 * Only tested slots can skip. When an ad is already ready, loading or cached, the timeout is
	 * rescheduled and the caller stops instead of loading again.
	 */
	private boolean skipIfLoaded() {
		if (slot == null) {
			LogUtil.verbose(StringResolver.decode(""), StringResolver.decode(""));
			return false;
		}
		if (!slot.isTested()) {
			LogUtil.verbose(StringResolver.decode(""), StringResolver.decode(""));
			return false;
		}
		if (isReady2() || isLoading() || isCached()) {
			scheduleTimeout();
			return true;
		}
		return false;
	}

	/**
	 * The earlier post is removed first, so at most one timeout is pending. The slot lifetime is
	 * the delay in milliseconds. slot is not null-checked here; every caller passes a slot check
	 * before reaching it.
	 */
	private void scheduleTimeout() {
		if (handler != null) {
			handler.removeCallbacks(timeoutTask);
			LogUtil.verbose(StringResolver.decode(""),
					StringResolver.decode("") + slot.getLifetime());
			handler.postDelayed(timeoutTask, slot.getLifetime());
		}
	}

	/**
	 * The slot timestamp is the refresh delay in milliseconds, and a value of zero or less
	 * disables refreshing. Removing this runnable first keeps a single refresh pending.
	 */
	private void scheduleRefresh() {
		if (slot == null) {
			LogUtil.verbose(StringResolver.decode(""),
					StringResolver.decode(""));
		} else {
			if (slot.getTimestamp() <= 0) {
				LogUtil.verbose(StringResolver.decode(""),
						StringResolver.decode(""));
				return;
			}
			if (handler == null) {
				LogUtil.verbose(StringResolver.decode(""),
						StringResolver.decode(""));
				return;
			}
			handler.removeCallbacks(this);
			LogUtil.verbose(
					StringResolver
							.decode(""),
					StringResolver.decode("")
							+ slot.getTimestamp()
							+ StringResolver.decode(""));
			handler.postDelayed(this, slot.getTimestamp());
		}
	}

	/**
	 * One refresh tick: when an ad can be attached, the container still exists and the anchor is
	 * on screen, it shows all ads, re-attaches, and reschedules. Any failed check ends the cycle,
	 * which restarts only with another showInContainer.
	 */
	@Override
	public void run() {
		if (!isLoading()) {
			LogUtil
					.verbose(StringResolver.decode(""),
							StringResolver.decode(""));
			return;
		}
		ViewGroup container = null;
		if (containerRef != null) {
			container = containerRef.get();
		}
		if (container == null) {
			LogUtil
					.verbose(StringResolver.decode(""),
							StringResolver.decode(""));
			return;
		}
		if (adView != null && adView.isOnScreen()) {
			onAdPaused();
			reloadIfActive();
			scheduleRefresh();
		} else {
			LogUtil
					.verbose(
							StringResolver
									.decode(""),
							StringResolver.decode("")
									);
		}
	}

	/**
	 * Inner listener: on a show or close event carrying one of two fixed tags, it re-shows or
	 * shows the first ready ad. addAd forwards ads into the shared pendingAds list. Events are
	 * ignored without an active slot.
	 */
	public class SlotEventListener extends EmptyAdEventListener implements AdDispatcher.AdCollector {
		@Override
		public void onLoad(String id, String url, String tag) {
			super.onLoad(id, url, tag);
		}

		@Override
		public void onShow(String id, String url, String tag) {
			if (slot == null) {
				return;
			}
			if (!slot.isActive())
				return;
			LogUtil.debug(StringResolver.decode(""),
					StringResolver.decode("") + id + StringResolver.decode("")
							+ url + StringResolver.decode("") + tag);
			if (TextUtils.equals(tag, StringResolver.decode(""))
					|| TextUtils.equals(tag, StringResolver.decode(""))) {
				onAdPaused();
				reloadIfActive();
			}
		}

		@Override
		public void onClose(String id, String url, String tag) {
			if (slot == null) {
				return;
			}
			if (!slot.isActive())
				return;
			LogUtil.debug(StringResolver.decode(""),
					StringResolver.decode("") + id + StringResolver.decode("")
							+ url + StringResolver.decode("") + tag);
			if (TextUtils.equals(tag, StringResolver.decode(""))
					|| TextUtils.equals(tag, StringResolver.decode(""))) {
				showFirstReady();
			}
		}

		@Override
		public void addAd(AdDisplayController item) {
			addAndSort(context, item);
		}

	}

	/**
	 * Two ads are the same when both unit id and landing URL match. An exception, such as missing
	 * options, is logged and counts as different.
	 */
	private static boolean isSameAd(AdDisplayController o1, AdDisplayController o2) {
		if (o1 != null && o2 != null) {
			try {
				return TextUtils.equals(o1.getUnitId(), o2.getUnitId())
						&& TextUtils.equals(o1.getAdOptions().getLandingUrl(),
								o2.getAdOptions().getLandingUrl());
			} catch (Exception e) {
				LogUtil.error(StringResolver.decode(""),
						StringResolver.decode("") + e);
			}
		}
		return false;
	}

	/**
	 * Orders by getMinHeight ascending, with null before non-null and two nulls equal.
	 */
	private static int compareByPriority(AdDisplayController o1,
			AdDisplayController o2) {
		if (o1 != null && o2 != null) {
			return o1.getMinHeight() - o2.getMinHeight();
		} else if (o1 == null && o2 != null) {
			return -1;
		} else if (o1 != null && o2 == null) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Replaces every entry equal to the new ad, or appends it when none match. It then sorts by
	 * getMinHeight descending through the swapped comparator arguments, and drops entries that are
	 * in no ready state, which can include the ad just added. Example: [A(5)] plus a new B(9)
	 * becomes [A, B], then [B, A]. Failures are logged and sent to analytics.
	 */
	private static synchronized void addAndSort(Context context,
			AdDisplayController ad) {
		try {
			if (pendingAds != null && ad != null) {
				synchronized (pendingAds) {
					final int size = pendingAds.size();
					boolean found = false;
					for (int i = 0; i < size; i++) {
						final AdDisplayController item = pendingAds.get(i);
						if (isSameAd(item, ad)) {
							pendingAds.set(i, ad);
							found = true;
						}
					}
					if (!found) {
						pendingAds.add(ad);
					}
					// highest priority first
					Collections.sort(pendingAds,
							new Comparator<AdDisplayController>() {
								@Override
								public int compare(AdDisplayController o1,
										AdDisplayController o2) {
									return compareByPriority(o2, o1);
								}
							});
					removeFinished();
				}
			}
		} catch (Exception | Error e) {
			LogUtil.error(StringResolver.decode(""),
					StringResolver.decode("") + e);
			if (context != null) {
				AnalyticsBridge.logEvent(context, StringResolver.decode("")
						+ e.getMessage());
			}
		}
	}

	/**
	 * Iterates from the end so a removal never shifts indices not yet visited. An entry survives
	 * if it is loaded, clickable, visible or expired.
	 */
	private static void removeFinished() {
		try {
			if (pendingAds != null) {
				synchronized (pendingAds) {
					for (int i = pendingAds.size() - 1; i >= 0; i--) {
						AdDisplayController entity = pendingAds.get(i);
						if (entity != null && !entity.isLoaded()
								&& !entity.isClickable() && !entity.isVisible()
								&& !entity.isExpired()) {
							pendingAds.remove(i);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The list is sorted by height descending, so the first hit is the tallest qualifying ad. One
	 * fixed title matches at any width; the other also needs getMinWidth equal to the argument,
	 * for example -1 when getSlotPriority found nothing.
	 */
	private static AdDisplayController findReadyAd(int minWidth) {
		if (pendingAds != null) {
			synchronized (pendingAds) {
				for (AdDisplayController ad : pendingAds) {
					if (ad != null && (ad.isLoaded() || ad.isClickable())) {
						if (TextUtils.equals(ad.getTitle(), StringResolver
								.decode(""))) {
							return ad;
						} else if (TextUtils.equals(ad.getTitle(),
								StringResolver.decode("")) && ad.getMinWidth() == minWidth) {
							return ad;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * First visible ad with the fixed title key, in the sorted order of pendingAds.
	 */
	private static AdDisplayController findPrimaryReady() {
		if (pendingAds != null) {
			synchronized (pendingAds) {
				for (AdDisplayController ad : pendingAds) {
					if (ad != null && ad.isVisible()
							&& TextUtils.equals(ad.getTitle(), StringResolver.decode(""))) {
						return ad;
					}
				}
			}
		}
		return null;
	}

	/**
	 * First expired ad with the fixed title key; tryShowSecondary then requires it to also be
	 * fullscreen.
	 */
	private static AdDisplayController findSecondaryReady() {
		if (pendingAds != null) {
			synchronized (pendingAds) {
				for (AdDisplayController ad : pendingAds) {
					if (ad != null && ad.isExpired()
							&& TextUtils.equals(ad.getTitle(), StringResolver.decode(""))) {
						return ad;
					}
				}
			}
		}
		return null;
	}
}
