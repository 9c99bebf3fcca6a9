/*
 * Stand-in for BRVAH (BaseRecyclerViewAdapterHelper 2.x): an item of a multi-type list; the
 * adapter picks a layout by getItemType().
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
