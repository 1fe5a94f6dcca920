/*
 * Adapter that shows search keyword suggestions, one row per entity with the keyword and its
 * approximate result count. Rows are recycled through a holder kept in the view tag. The list is
 * held by reference, and this class has no method to add to it.
 */
package com.selmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.entity.KeywordRecommendEntity;

import java.util.List;

/**
 * 搜索关键词推荐列表适配器
 */
public class KeywordRecommendAdapter extends BaseAdapter {

	/**
	 * A null list makes getCount throw.
	 */
	private List<KeywordRecommendEntity> keywordList;
	private Context context;

	public KeywordRecommendAdapter(List<KeywordRecommendEntity> keywordList, Context context) {
		this.keywordList = keywordList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return keywordList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeywordHolder holder;
		// Only new rows are inflated; recycled rows return their holder through getTag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.keywordrecommend_list_item, parent, false);
			holder = new KeywordHolder();
			holder.keyword = (TextView) convertView.findViewById(R.id.tv_search_keywordrecommend_keyword);
			holder.recordCount = (TextView) convertView.findViewById(R.id.tv_search_keywordrecommend_recordCount);
			convertView.setTag(holder);
		} else {
			holder = (KeywordHolder) convertView.getTag();
		}

		KeywordRecommendEntity entity = keywordList.get(position);
		// 调用方把此文本填入搜索框
		holder.keyword.setText(entity.getKeyword());
		// Example: a count of 120 shows "约120个结果".
		holder.recordCount.setText("约" + entity.getLastRecordCount() + "个结果");

		return convertView;
	}

	class KeywordHolder {
		TextView keyword;//关键词
		TextView recordCount;//结果数
	}
}
