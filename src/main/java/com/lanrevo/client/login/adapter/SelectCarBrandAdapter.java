/*
 * Feeds brand items to a ListView and marks where each first-letter group starts. changeDataSet
 * swaps in a new list and refreshes. getView reuses convertView or inflates car_brand_item.
 * bindView then passes the item, its position and a group-start flag to CarBrandView. The flag is
 * found through getPositionForSection, so the headers are right only when the list is already
 * sorted by sort letter.
 */
package com.lanrevo.client.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.client.R;
import com.lanrevo.client.login.model.CarBrand;
import com.lanrevo.client.login.view.CarBrandView;

import java.util.List;

/**
 * 按首字母分组的车辆品牌列表的Adapter
 */
public class SelectCarBrandAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater minInflater;
	private List<CarBrand.CarBrandItem> mList;

	public SelectCarBrandAdapter(Context context) {
		mContext = context;
		minInflater = LayoutInflater.from(mContext);
	}

	public void changeDataSet(List<CarBrand.CarBrandItem> mData) {
		mList = mData;
		notifyDataSetChanged();
	}

	/**
	 * 首字母为section的第一个品牌的位置，没有则为-1
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so it returns the lowest matching position. With no list set,
		// getCount is 0 and the result is -1. The section int is compared to a char, e.g. 'B' (66)
		// matches an item whose sortLetters start with "B".
		for (int i = 0; i < getCount(); i++) {
			if (mList.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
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
		// Returns null when no list is set or when position is past the end.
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
			v = convertView;
		} else {
			v = newView(position, parent);
		}
		bindView(v, position);
		return v;
	}

	private void bindView(View view, int position) {
		// Rows that are not a CarBrandView are returned unbound.
		if (view instanceof CarBrandView) {
			CarBrandView item = (CarBrandView) view;
			// Group-start flag: for sort letters B, B, C, position 1 looks up 'B' and gets 0, so
			// only positions 0 and 2 get true.
			item.bind(mList.get(position), position,
					position == getPositionForSection(mList.get(position).getSortLetters().charAt(0)));
		}
	}

	private View newView(int position, ViewGroup viewGroup) {
		return minInflater.inflate(R.layout.car_brand_item, viewGroup, false);
	}
}
