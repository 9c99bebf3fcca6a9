/*
 * Stand-in for BRVAH 2.x (not served): the look of the load-more footer.
 */
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {

    public abstract int getLayoutId();
}
