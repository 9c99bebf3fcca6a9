/*
 * Gives the adapter library's load-more footer the view_empty_load_more layout.
 */
package unnamed;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obraren.callshow.R;

/**
 * An empty load-more footer: the refresh layout's footer shows the loading state instead.
 */
public class EmptyLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_empty_load_more;
    }
}
