// Stand-in for the Mi ad mediation SDK's feed ads (not served by any registry). It fetches
// nothing: online, it hands out config.adCount placeholder ads; offline, the request fails.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.stub.Device;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    private final Context context;
    private final String tagId;

    public MMAdFeed(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        Device.post(new Runnable() {
            @Override
            public void run() {
                if (!Device.online(context)) {
                    listener.onFeedAdLoadError(new MMAdError(MMAdError.ERROR_NO_NETWORK, "网络不可用"));
                    return;
                }
                List<MMFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < config.adCount; i++) {
                    ads.add(new MMFeedAd(tagId));
                }
                listener.onFeedAdLoaded(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
