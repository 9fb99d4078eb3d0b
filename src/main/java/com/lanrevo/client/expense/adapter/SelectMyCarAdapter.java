/*
 * Adapts a list of MyCarPointItem rows for selection. Each row is inflated from select_my_car_item
 * and filled by SelectMyCarItemView.bind, which also receives the wash id, shop id and style fixed
 * at construction. The list shows nothing until changeDataSet supplies data, and passing null
 * empties it again.
 */
package com.lanrevo.client.expense.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.client.R;
import com.lanrevo.client.expense.view.SelectMyCarItemView;
import com.lanrevo.client.person.Modelnew.MyCarPointItem;

import java.util.List;

/**
 * 选择付款车辆（自己的车或别人分享的点数）列表的Adapter
 */
public class SelectMyCarAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater minInflater;
	private List<MyCarPointItem> mList;
	private String mWashId;
	private String mShopId;
	private int mStyle;

	public SelectMyCarAdapter(Context context, String washId, String shopId, int style) {
		mContext = context;
		mWashId = washId;
		mShopId = shopId;
		mStyle = style;
		minInflater = LayoutInflater.from(mContext);
	}

	public void changeDataSet(List<MyCarPointItem> mData) {
		// The list is kept by reference, not copied, and the notify call makes the list view
		// redraw from it.
		mList = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end, or no data at all, give null instead of throwing.
		if (mList != null && position < mList.size()) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// Recycled rows are used as they are, so every row, new or reused, goes through bindView.
		if (convertView != null) {
			v = convertView;
		} else {
			v = newView(position, parent);
		}
		bindView(v, position);
		return v;
	}

	private void bindView(View view, int position) {
		// A row whose inflated root is not a SelectMyCarItemView is returned unbound.
		if (view instanceof SelectMyCarItemView) {
			SelectMyCarItemView item = (SelectMyCarItemView) view;
			item.bind(mList.get(position), position, mWashId, mShopId, mStyle);
		}
	}

	private View newView(int position, ViewGroup viewGroup) {
		return minInflater.inflate(R.layout.select_my_car_item, viewGroup, false);
	}
}
