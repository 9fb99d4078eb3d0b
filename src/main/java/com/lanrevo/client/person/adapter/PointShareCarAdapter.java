/*
 * Feeds an ExpandableListView with a two-level list. Each ShareCarPointItem is a group row, and
 * the shop list inside its share car supplies that group's child rows. The caller hands in a list
 * through changeDataSet, which swaps the reference and asks the list to redraw; until then every
 * count is zero. Rows are inflated from share_car_item and share_car_child_item, reused when the
 * list passes one back, and filled by calling bind on the ShareCarView or ShareCarChildView they
 * turn out to be.
 */
package com.lanrevo.client.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lanrevo.client.R;
import com.lanrevo.client.person.model.ShareCarPointItem;
import com.lanrevo.client.person.view.ShareCarChildView;
import com.lanrevo.client.person.view.ShareCarView;
import com.lanrevo.client.utils.LogUtil;

import java.util.List;

public class PointShareCarAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater minInflater;
	/**
	 * Held by reference and not copied, so changes the caller makes to this list appear on the
	 * next redraw; null until changeDataSet runs.
	 */
	List<ShareCarPointItem> mList;

	public PointShareCarAdapter(Context context) {
		mContext = context;
		minInflater = LayoutInflater.from(mContext);
	}

	public void changeDataSet(List<ShareCarPointItem> mData) {
		initListData(mData);
		// Swapping the list and then notifying is what makes the list re-query getGroupCount and
		// getChildrenCount.
		notifyDataSetChanged();
		LogUtil.e("size", "size" + mData.size());
	}

	private void initListData(List<ShareCarPointItem> mData) {
		mList = mData;
	}

	@Override
	public Object getChild(int i, int j) {
		if (mList != null && mList.get(i) != null
				&& mList.get(i).getShareCar().getShopList().size() > 0) {
			return mList.get(i).getShareCar().getShopList().get(j);
		}
		return null;
	}

	@Override
	public long getChildId(int i, int j) {
		// Ids are plain positions, and hasStableIds returns false, so rows keep no identity across
		// a data change.
		return j;
	}

	@Override
	public int getChildrenCount(int i) {
		// A group with no share car or an empty shop list reports zero children. For example, a
		// shop list of 3 gives 3 child rows, and an empty one gives 0, so that group expands to
		// nothing.
		if (mList != null && mList.get(i) != null
				&& mList.get(i).getShareCar() != null
				&& mList.get(i).getShareCar().getShopList().size() > 0) {
			return mList.get(i).getShareCar().getShopList().size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int i) {
		if (mList != null && mList.get(i) != null) {
			return mList.get(i);
		} else {
			return null;
		}
	}

	@Override
	public int getGroupCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = null;
		// A recycled child row is rebound rather than inflated again, so bind has to overwrite
		// every field the previous position set.
		if (convertView != null) {
			v = convertView;
		} else {
			v = newChildView(childPosition, parent);
		}
		bindChildView(v, groupPosition, childPosition);
		return v;
	}

	private void bindChildView(View view, int groupPosition, int childPosition) {
		// If the inflated root is not a ShareCarChildView, the row is returned unbound.
		if (view instanceof ShareCarChildView) {
			ShareCarChildView item = (ShareCarChildView) view;
			item.bind(mList.get(groupPosition).getShareCar().getShopList()
					.get(childPosition), groupPosition, childPosition);
		}
	}

	private View newChildView(int position, ViewGroup viewGroup) {
		// Passing the parent with attachToRoot false applies the item root's layout params but
		// leaves attaching to the list.
		return minInflater.inflate(R.layout.share_car_child_item, viewGroup,
				false);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = null;
		if (convertView != null) {
			v = convertView;
		} else {
			v = newView(groupPosition, parent);
		}
		LogUtil.e("getGroupView", "getGroupView" + groupPosition);
		bindView(v, groupPosition);
		return v;
	}

	private View newView(int position, ViewGroup viewGroup) {
		return minInflater.inflate(R.layout.share_car_item, viewGroup, false);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Every child reports not selectable, so the list treats child rows as not clickable.
		return false;
	}

	private void bindView(View view, int position) {
		if (view instanceof ShareCarView) {
			ShareCarView item = (ShareCarView) view;
			// The group row gets the whole ShareCarPointItem plus its position, not just the share
			// car.
			item.bind(mList.get(position), position);
		}
	}
	
}
