/*
 * Fans out each ad callback to up to two AdEventListener instances taken from the AdHost when the
 * object is built: the host's ad response and its pending ad response. Most callbacks reach a
 * listener only while the host still reports this app, placement, ad and source slot as valid, and
 * that check is made separately before each listener. The three load-type callbacks, onLoaded,
 * onFailed and onCached, first hand the controller to the secondary listener if it is an
 * AdDispatcher.AdCollector. They then either only log, when the host reports ready, or release the
 * host and forward onLoad. The error-code callbacks skip the slot check: code 3 becomes onClick,
 * and any other code becomes onSkip followed by onLoadWithCode.
 */
package com.d.a.a.f;

import com.appub.ads.util.StringResolver;
import com.adsdk.core.Reward;
import com.renbezo.sdk.adapter.core.AdDisplayController;
import com.renbezo.sdk.adapter.core.AdHost;
import com.renbezo.sdk.adapter.core.AdListener2;
import com.ads.manager.AdDispatcher;
import com.d.a.listener.AdEventListener;
import com.ads.log.LogUtil;

public class AdListenerGroup implements AdListener2
{
  /**
   * Both listeners are read from the host once, in the constructor. Later changes on the host are
   * not seen here, and with a null host both stay null, so every forward is skipped.
   */
  private AdEventListener primaryListener;
  private AdEventListener secondaryListener;
  private String appId;
  private String placementId;
  private String adId;
  private String sourceTag;
  private AdHost session;

  /**
   * The three ids and the source tag are passed unchanged into every forwarded call and into the
   * slot validity check.
   */
  public AdListenerGroup(String appId, String placementId, String adId, String sourceTag, AdHost session) {
    this.placementId = placementId;
    this.adId = adId;
    this.appId = appId;
    this.sourceTag = sourceTag;
    this.session = session;
    if (session != null) {
      primaryListener = session.getAdResponse();
      secondaryListener = session.getPendingAdResponse();
    }
  }

  /**
   * Asks the host whether this placement, ad and source combination is still current. Without a
   * host it returns false, so no guarded callback is forwarded.
   */
  private boolean canShow(){
    if(session != null){
      return session.isValidSlot(placementId,adId,sourceTag);
    }else{
      return false;
    }
  }

  /**
   * Returns the host's isReady() result. True makes the load-type callbacks only log and never
   * notify the listeners; without a host it returns false.
   */
  private boolean isCancelled(){
    if(session != null){
      return session.isReady();
    }else{
      return false;
    }
  }

  private void resetSession(){
    if(session != null){
      session.release();
    }
  }

  @Override
  public void onLoaded(AdDisplayController controller) {
    // The controller is collected even when notification is later suppressed. Any exception from
    // addAd is swallowed so the ready check still runs.
    try{
      if(secondaryListener instanceof AdDispatcher.AdCollector){
        ((AdDispatcher.AdCollector)secondaryListener).addAd(controller);
      }
    }catch (Exception ignored) {
    }
    if(isCancelled()){
      LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
    }else{
      // onLoad
      resetSession();
      // canShow() is queried again for each listener rather than once for both.
      if (primaryListener != null && canShow()) {
        primaryListener.onLoad(appId, placementId, adId);
      }
      if (secondaryListener != null && canShow()) {
        secondaryListener.onLoad(appId, placementId, adId);
      }
    }
  }

  @Override
  public void onShown() {
    if (primaryListener != null && canShow()) {
      primaryListener.onReward(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onReward(appId, placementId, adId);
    }
  }

  @Override
  public void onClicked() {
    if (primaryListener != null && canShow()) {
      primaryListener.onShow(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onShow(appId, placementId, adId);
    }
  }

  @Override
  public void onClosed() {
    if (primaryListener != null && canShow()) {
      primaryListener.onClose(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onClose(appId, placementId, adId);
    }
  }

  @Override
  public void onError(int code) {
    if (primaryListener != null) {
      if (code == 3) {
        primaryListener.onClick(appId, placementId, adId);
      } else {
        primaryListener.onSkip(appId, placementId, adId);
        primaryListener.onLoadWithCode(appId, placementId, adId, code);
      }
    }
    if (secondaryListener != null) {
      if (code == 3) {
        secondaryListener.onClick(appId, placementId, adId);
      } else {
        secondaryListener.onSkip(appId, placementId, adId);
        secondaryListener.onLoadWithCode(appId, placementId, adId, code);
      }
    }
  }

  @Override
  public void onViewError(int code) {
    onError(code);
  }

  @Override
  public void onReward() {
    if (primaryListener != null && canShow()) {
      primaryListener.onReward(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onReward(appId, placementId, adId);
    }
  }

  @Override
  public void onFailed(AdDisplayController controller) {
    try{
      if(secondaryListener instanceof AdDispatcher.AdCollector){
        ((AdDispatcher.AdCollector)secondaryListener).addAd(controller);
      }
    }catch (Exception ignored) {
    }
    if(isCancelled()){
      LogUtil.verbose(StringResolver.resolve(""),  StringResolver.resolve(""));
    }else{
      // onLoad
      resetSession();
      if (primaryListener != null && canShow()) {
        primaryListener.onLoad(appId, placementId, adId);
      }
      if (secondaryListener != null && canShow()) {
        secondaryListener.onLoad(appId, placementId, adId);
      }
    }
  }

  @Override
  public void onVideoStart() {
    if (primaryListener != null && canShow()) {
      primaryListener.onReward(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onReward(appId, placementId, adId);
    }
  }

  @Override
  public void onVideoEnd() {
    if (primaryListener != null && canShow()) {
      primaryListener.onShow(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onShow(appId, placementId, adId);
    }
  }

  @Override
  public void onVideoSkip() {
    if (primaryListener != null && canShow()) {
      primaryListener.onClose(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onClose(appId, placementId, adId);
    }
  }

  @Override
  public void onErrorCode(int code) {
    if (primaryListener != null) {
      if (code == 3) {
        primaryListener.onClick(appId, placementId, adId);
      } else {
        primaryListener.onSkip(appId, placementId, adId);
        primaryListener.onLoadWithCode(appId, placementId, adId, code);
      }
    }
    if (secondaryListener != null) {
      if (code == 3) {
        secondaryListener.onClick(appId, placementId, adId);
      } else {
        secondaryListener.onSkip(appId, placementId, adId);
        secondaryListener.onLoadWithCode(appId, placementId, adId, code);
      }
    }
  }

  @Override
  public void onAdFailure(Reward errorCode) {
    if (primaryListener != null && canShow()) {
      primaryListener.onLoadWithError(appId, placementId, adId, errorCode);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onLoadWithError(appId, placementId, adId, errorCode);
    }
  }

  @Override
  public void onImpression() {
    if (primaryListener != null && canShow()) {
      primaryListener.onClose(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onClose(appId, placementId, adId);
    }
  }

  @Override
  public void onDismiss() {
    if (primaryListener != null && canShow()) {
      primaryListener.onShow(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onShow(appId, placementId, adId);
    }
  }

  @Override
  public void onCached(AdDisplayController controller) {
    try{
      if(secondaryListener instanceof AdDispatcher.AdCollector){
        ((AdDispatcher.AdCollector)secondaryListener).addAd(controller);
      }
    }catch (Exception ignored) {
    }
    if(isCancelled()){
      LogUtil.verbose(StringResolver.resolve(""),  StringResolver.resolve(""));
    }else{
      // onLoad
      resetSession();
      if (primaryListener != null && canShow()) {
        primaryListener.onLoad(appId, placementId, adId);
      }
      if (secondaryListener != null && canShow()) {
        secondaryListener.onLoad(appId, placementId, adId);
      }
    }
  }

  @Override
  public void onStart() {
    if (primaryListener != null && canShow()) {
      primaryListener.onReward(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onReward(appId, placementId, adId);
    }
  }

  @Override
  public void onComplete() {
    if (primaryListener != null && canShow()) {
      primaryListener.onComplete(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onComplete(appId, placementId, adId);
    }
  }

  @Override
  public void onPlayable() {
    if (primaryListener != null && canShow()) {
      primaryListener.onFail(appId, placementId, adId);
    }
    if (secondaryListener != null && canShow()) {
      secondaryListener.onFail(appId, placementId, adId);
    }
  }
}
