/*
 * Shows picked image paths as square thumbnails in a grid, where a null entry stands for the add
 * button. The list is held and changed in place. update appends or drops the trailing null, so at
 * most five photos plus the add cell are shown. getView draws the add icon for a null entry and a
 * decoded thumbnail for a path.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.weight.loadimg.ImageUtils;

import java.util.LinkedList;

public class UploadImageAdapter extends BaseAdapter {
	private Context context;
	private LinkedList<String> imagePathList;

	/**
	 * Starts true, so the first update treats the list as already ending in the null add cell.
	 */
	private boolean isAddData = true;// 是否是添加数据
	private int imageNumber = 5;// 最大上传数量

	public UploadImageAdapter(Context context, LinkedList<String> imagePathList) {
		this.context = context;
		this.imagePathList = imagePathList;
	}

	public void update(LinkedList<String> imagePathList) {
		this.imagePathList = imagePathList;

		// 是否在队列尾部添加空行
		if(isAddData){
			// 判断是否适合移除空行
			if(imagePathList.size() == imageNumber + 1){// 已经有5张照片
				// Trace: five paths plus the null give size 6, so the null is dropped, leaving
				// five photos and no add cell.
				imagePathList.removeLast();// 移除空行
				isAddData = false;// 改变是否添加空行状态
			}
		}else{
			// Once the add cell has been dropped, the next update appends it again whatever the
			// size; for example, four remaining paths become four plus the add cell.
			imagePathList.addLast(null);// 添加空行
			isAddData = true;// 改变是否添加空行状态
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return imagePathList == null ? 0 : imagePathList.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePathList == null ? null : imagePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView imageView;
		if (view == null) {
			imageView  = new ImageView(context);
			// The cell side is one sixth of ImageUtils.getWidth less 5 pixels, and the thumbnail
			// below is decoded at the same size.
			imageView.setPadding(10, 10, 0, 0);// 左、上填充10
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					(ImageUtils.getWidth(context) / 6) - 5,
					(ImageUtils.getWidth(context) / 6) - 5));// 视图大小
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 缩放图片并居中
			view = imageView;
		} else {
			imageView = (ImageView) view;
		}

		// 获取图片显示在此控件
		if (getItem(position) ==  null) {
			imageView.setImageResource(R.mipmap.add);// 设置图片
		} else {
			// The thumbnail is decoded from the path on every bind.
			imageView.setImageBitmap(ImageUtils.getImageThumbnail(
					(String) getItem(position),
					(ImageUtils.getWidth(context) / 6) - 5,
					(ImageUtils.getWidth(context) / 6) - 5));
		}

		return view;
	}
}
