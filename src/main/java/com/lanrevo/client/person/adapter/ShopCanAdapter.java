/*
 * Lists the shops where points can be used, from MyCarShopCanUsed.MyCarShopCanWashList entries.
 * changeDataSet replaces the data and notifies the list. getView reuses or inflates shop_can_item
 * and passes the matching entry to a ShopCanView root.
 */
package com.lanrevo.client.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.client.R;
import com.lanrevo.client.person.Modelnew.MyCarShopCanUsed;
import com.lanrevo.client.person.view.ShopCanView;

import java.util.List;

/**
 * 可使用点数的洗车店列表的Adapter
 */
public class ShopCanAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater minInflater;
	private List<MyCarShopCanUsed.MyCarShopCanWashList> mList;

	public ShopCanAdapter(Context context) {
		mContext = context;
		minInflater = LayoutInflater.from(mContext);
	}

	public void changeDataSet(List<MyCarShopCanUsed.MyCarShopCanWashList> mData) {
		mList = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list has zero rows until changeDataSet supplies a non-null list; an empty list also
		// gives zero.
		if (mList != null) {
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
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
		if (convertView != null) {
			// convertView comes from the ListView's recycler and already has the shop_can_item
			// layout, because this adapter has only one view type, so only the binding is redone.
			v = convertView;
		} else {
			v = newView(position, parent);
		}
		bindView(v, position);
		return v;
	}

	private void bindView(View view, int position) {
		if (view instanceof ShopCanView) {
			ShopCanView item = (ShopCanView) view;
			item.bind(mList.get(position), position);
		}
	}

	private View newView(int position, ViewGroup viewGroup) {
		return minInflater.inflate(R.layout.shop_can_item, viewGroup, false);
	}
}
