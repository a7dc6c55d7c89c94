/*
 * Shows a loading overlay: it inflates a layout into itself and is added to or removed from the
 * activity's content view. showInterstitial uses it during an interstitial's loading delay. The
 * context must be an Activity, and show brings the overlay to the front so it covers the other
 * children.
 */
package de.torvivex.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.torvivex.ads.interfaces.AdLoadingView;

public class DefaultAdLoadingView extends RelativeLayout implements AdLoadingView{
    public DefaultAdLoadingView(Context context, int viewRes) {
        super(context);
        init(viewRes);
    }

    public DefaultAdLoadingView(Context context) {
        super(context);
        init(R.layout.ad_loader_view);
    }

    public void show() {
        ViewGroup vg = (ViewGroup) ((Activity)getContext()).findViewById(android.R.id.content);
        vg.addView(this);
        vg.bringChildToFront(this);
    }

    public void hide() {
        ViewGroup vg = (ViewGroup) ((Activity)getContext()).findViewById(android.R.id.content);
        vg.removeView(this);
    }

    private void init(int viewRes){
        inflate(getContext(), viewRes, this);
    }
}
