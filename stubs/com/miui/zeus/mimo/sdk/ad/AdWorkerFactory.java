/*
 * Stand-in (ad SDK): builds placeholder ad workers.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new PlaceholderAdWorker(container, listener, type, null);
    }

    /**
     * The video plays over the whole window of context, which is the showing activity.
     */
    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String posId, AdType type) {
        return new PlaceholderAdWorker((ViewGroup) ((Activity) context).getWindow().getDecorView(), null, type, posId);
    }
}
