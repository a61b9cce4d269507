package com.dravevel.jingguan.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravevel.jingguan.mvc.adapter.ExpandAdapter;

/**
 * Group row of the patrol-task list in ExpandAdapter: a task's plan time and name. Its one sub
 * item (Leve1Item) holds the route; tapping the row expands or collapses it.
 */
public class Leve0Item extends AbstractExpandableItem<Leve1Item> implements MultiItemEntity {

    public String mtime;
    public String luname;

    public Leve0Item(String mtime, String luname) {
        this.mtime = mtime;
        this.luname = luname;
    }

    @Override
    public int getItemType() {
        return ExpandAdapter.TYPE_LEVEL_0;
    }
}
