/*
 * Tells the ConvenientBanner library which item layout to inflate for each banner page and wraps
 * each inflated view in the header's BannerImageHolderView.
 */
package unnamed;

import android.view.View;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.obraren.callshow.R;
import com.obraren.callshow.view.TaskHeaderView;

/**
 * Makes the task centre banner's pages.
 */
public class BannerHolderCreator implements CBViewHolderCreator {

    private final TaskHeaderView header;

    public BannerHolderCreator(TaskHeaderView header) {
        this.header = header;
    }

    @Override
    public Holder createHolder(View itemView) {
        // BannerImageHolderView is an inner class of TaskHeaderView, so every holder is created
        // through the header given at construction.
        return header.new BannerImageHolderView(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_task_center_banner;
    }
}
