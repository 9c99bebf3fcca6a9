/*
 * Wraps an ad position id in a SceneAdRequest for the AdWorker base class and keeps the list
 * item's BaseViewHolder alongside it, so the loaded banner can be tied to that item.
 */
package unnamed;

import android.app.Activity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * An AdWorker for a banner drawn into a list item's container.
 */
public class BannerAdWorker extends AdWorker {

    public BaseViewHolder holder;

    public BannerAdWorker(Activity activity, String adPositionId, AdWorkerParams params, BaseViewHolder holder,
                          IAdListener listener) {
        super(activity, new SceneAdRequest(adPositionId), params, listener);
        this.holder = holder;
    }
}
