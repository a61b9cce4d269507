// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity
// (com.chad.library.adapter.base.entity): an item that names its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
