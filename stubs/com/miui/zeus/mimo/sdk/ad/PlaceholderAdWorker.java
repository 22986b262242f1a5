/*
 * Stand-in (ad SDK): an ad worker whose ad is a placeholder, one solid block with the word "AD" in
 * the kind's colour, put into the container. A tap on it closes it. Every event comes on the main
 * looper, as the real SDK's do.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

class PlaceholderAdWorker implements IAdWorker, IRewardVideoAdWorker {
    /**
     * Indexed by AdType: splash, banner, interstitial, reward video.
     */
    private static final int[] COLOURS = {0xFF1B5E20, 0xFF0D47A1, 0xFF4A148C, 0xFFE65100};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewGroup container;
    private final AdType type;
    private final String rewardPosId;
    private MimoAdListener listener;
    private boolean loaded;
    private TextView adView;

    PlaceholderAdWorker(ViewGroup container, MimoAdListener listener, AdType type, String rewardPosId) {
        this.container = container;
        this.listener = listener;
        this.type = type;
        this.rewardPosId = rewardPosId;
    }

    @Override
    public void setListener(MimoRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        load(rewardPosId);
    }

    @Override
    public void load(final String posId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailed("no position id");
                } else {
                    loaded = true;
                    listener.onAdLoaded(1);
                }
            }
        });
    }

    @Override
    public void loadAndShow(String posId) {
        load(posId);
        show();
    }

    @Override
    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onAdFailed("no ad loaded");
                    return;
                }
                if (adView != null) {
                    return;
                }
                adView = new TextView(container.getContext());
                adView.setText("AD");
                adView.setTextColor(Color.WHITE);
                adView.setTextSize(24);
                adView.setGravity(Gravity.CENTER);
                adView.setBackgroundColor(COLOURS[type.ordinal()]);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove();
                        listener.onAdDismissed();
                    }
                });
                float density = container.getResources().getDisplayMetrics().density;
                container.addView(adView, type == AdType.AD_BANNER
                        ? new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density))
                        : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                listener.onAdPresent();
                if (listener instanceof MimoRewardVideoListener) {
                    ((MimoRewardVideoListener) listener).onVideoStart();
                    ((MimoRewardVideoListener) listener).onVideoComplete();
                }
            }
        });
    }

    @Override
    public void recycle() {
        remove();
        loaded = false;
    }

    private void remove() {
        if (adView != null) {
            container.removeView(adView);
            adView = null;
        }
    }
}
