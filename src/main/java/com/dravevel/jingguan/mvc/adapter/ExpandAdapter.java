/*
 * Shows a two-level expandable list. Level-0 rows from Leve0Item show a time and luname and expand
 * or collapse their children when tapped, and level-1 rows from Leve1Item show a name. addItemType
 * maps each type to its layout.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.Leve0Item;
import com.dravevel.jingguan.entity.Leve1Item;
import com.dravevel.jingguan.utils.EmptyUtils;

import java.util.List;

public class ExpandAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

	public static final int TYPE_LEVEL_0 = 0;
	public static final int TYPE_LEVEL_1 = 1;
	public ExpandAdapter(List<MultiItemEntity> data) {
		super(data);
		addItemType(TYPE_LEVEL_0, R.layout.item_expand1);
		addItemType(TYPE_LEVEL_1, R.layout.item_expand2);
	}

	@Override
	protected void convert(BaseViewHolder helper, MultiItemEntity item) {
		switch (helper.getItemViewType()) {
			case TYPE_LEVEL_0:
				// The cast assumes every type-0 entity is a Leve0Item, as the type-1 branch
				// assumes a Leve1Item.
				final Leve0Item lv0 = (Leve0Item) item;
				helper.setText(R.id.an_time, EmptyUtils.isNotEmpty(lv0.mtime)?lv0.mtime:"未知");
				helper.setText(R.id.an_content, EmptyUtils.isNotEmpty(lv0.luname)?lv0.luname:"未知");


				helper.itemView.setOnClickListener(new View.OnClickListener() {//item的点击事件
					@Override
					public void onClick(View v) {
						// The position is read at click time rather than bind time, because
						// expanding or collapsing other groups shifts it.
						int pos = helper.getAdapterPosition();
						if (lv0.isExpanded()) {
							collapse(pos);
						} else {
							expand(pos);
						}
					}
				});
				break;
			case TYPE_LEVEL_1:
				Leve1Item lv1 = (Leve1Item) item;

				helper.setText(R.id.xian_namea, EmptyUtils.isNotEmpty(lv1.name)?lv1.name:"未知");
				break;
		}
	}
}
