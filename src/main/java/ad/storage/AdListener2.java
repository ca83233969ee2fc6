/*
 * Callback contract for ad lifecycle events such as receive success or failure, display, click,
 * close, completion and splash closing. Subclasses must implement the abstract events, while the
 * icon, play and end-card hooks default to doing nothing.
 */
package ad.storage;

import android.view.View;

import p5.AdIconInfo;

import java.util.List;

public abstract class AdListener2 {

    public void onAdPlay(){}

    public void onShowIconView(String locationID,boolean isLeft){}

    public void onClickIconView(String locationID,boolean isLeft){}

    public void onReceiveIconsSuccess(View view, List<AdIconInfo> newDestAd){}

    public abstract void onClicked(View view) ;

    public abstract void onClosedAd(View view) ;

    public abstract void onCompleted(View view);

    public abstract void onDisplayed(View view);

    public abstract void onRecieveFailed(View view, String error);

    public abstract void onRecieveSuccess(View view, String adID, boolean isHBAuction);

    public abstract void onSpreadPrepareClosed();

    public void onPlayChallengeStarted(){}

    public void onPlayEndCardShown( boolean isPlayCompleted){}
}
