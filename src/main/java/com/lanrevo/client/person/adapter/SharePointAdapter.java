/*
 * Shows the share entries of one GetSharePointListItem as flat rows, one per element of its share
 * list. changeDataSet stores the item and triggers a redraw; before that the count is zero.
 * getView reuses a passed-in row if there is one and otherwise inflates share_point_item, then
 * binds the entry at that position.
 */
package com.lanrevo.client.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.client.R;
import com.lanrevo.client.person.Modelnew.GetSharePointListItem;
import com.lanrevo.client.person.view.GetSharePointListView;

/**
 * 美车分享的共享方确定的共享点数量的Adapter
 */
public class SharePointAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater minInflater;
	private GetSharePointListItem mGetSharePointListItem;

	public SharePointAdapter(Context context) {
		mContext = context;

		minInflater = LayoutInflater.from(mContext);
	}

	public void changeDataSet(GetSharePointListItem mData) {
		initListData(mData);
		notifyDataSetChanged();
	}

	private void initListData(GetSharePointListItem mData) {
		mGetSharePointListItem = mData;
	}

	@Override
	public int getCount() {
		if (mGetSharePointListItem != null) {
			return mGetSharePointListItem.getShare().size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// The bounds check returns null for an out-of-range position instead of throwing. For
		// example, with 4 shares, position 4 gives null.
		if (mGetSharePointListItem != null
				&& position < mGetSharePointListItem.getShare().size()) {
			return mGetSharePointListItem.getShare().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift whenever the share list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// A recycled row is rebound as it is, so bind must overwrite whatever the previous
		// position left behind.
		if (convertView != null) {
			v = convertView;
		} else {
			v = newView(position, parent);
		}
		bindView(v, position);
		return v;
	}

	private void bindView(View view, int position) {
		if (view instanceof GetSharePointListView) {
			GetSharePointListView item = (GetSharePointListView) view;
			// Binding only happens if the inflated share_point_item root is a
			// GetSharePointListView.
			item.bind(mGetSharePointListItem.getShare().get(position), position);
		}
	}


	private View newView(int position, ViewGroup viewGroup) {
		return minInflater.inflate(R.layout.share_point_item, viewGroup, false);
	}

}
