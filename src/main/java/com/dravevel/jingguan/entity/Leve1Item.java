package com.dravevel.jingguan.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravevel.jingguan.mvc.adapter.ExpandAdapter;

/**
 * Child row of the patrol-task list in ExpandAdapter: the task's route (its stops).
 */
public class Leve1Item implements MultiItemEntity {

    public String name;

    public Leve1Item(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return ExpandAdapter.TYPE_LEVEL_1;
    }
}
