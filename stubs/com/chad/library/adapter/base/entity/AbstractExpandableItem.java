// Stand-in for BaseRecyclerViewAdapterHelper 2.x's AbstractExpandableItem
// (com.chad.library.adapter.base.entity): an item holding sub items, shown below it while it is
// expanded (BaseMultiItemQuickAdapter.expand/collapse).
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {

    protected boolean mExpandable = false;
    protected List<T> mSubItems = new ArrayList<>();

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        mSubItems.add(subItem);
    }
}
