/*
 * Extends ListView with a pull-down header and a footer that loads more when pulled up or clicked.
 * onTouchEvent turns finger movement into header height or footer bottom padding. On release it
 * either starts a refresh or load and calls the IXListViewListener, or it animates back through
 * the shared Scroller, which computeScroll applies frame by frame. mPullRefreshing and
 * mPullLoading block repeat callbacks until the caller calls stopRefresh or stopLoadMore. The
 * footer joins the list only when setAdapter runs, and load-more works only after
 * setPullLoadEnable(true).
 */
package com.lanrevo.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.lanrevo.client.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * These states are shared by the header and the footer: normal, ready to release, and loading.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/** 拖动距离与头部/底部伸展距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过这个距离（px）松开即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final int SCROLL_DURATION = 400;

	private IXListViewListener mListener;
	/**
	 * One Scroller animates both the header and the footer back, and mScrollBackHeader tells
	 * computeScroll which one to drive.
	 */
	private Scroller mScroller;
	private boolean mScrollBackHeader;
	/**
	 * -1 means there is no previous touch Y, so the next move starts measuring from its own
	 * position.
	 */
	private float mLastY = -1;

	/** 头部：可变高度的容器及其中的箭头、进度条、提示、时间 */
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * The full header height, from header_height. Pulling past it arms a refresh, and a running
	 * refresh rests at this height.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	/** 底部：整体（上拉时增加底部留白）及其内容 */
	private View mFooter;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	private boolean mFooterAdded = false;
	private boolean mEnablePullLoad = false;
	private boolean mEnableAutoLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// The list listens to its own scroll for auto-load; a later setOnScrollListener call would
		// replace this listener.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.vw_header, this, false);
		mHeaderContent = header.findViewById(R.id.header_content);
		mHeaderArrow = (ImageView) header.findViewById(R.id.header_arrow);
		mHeaderProgress = header.findViewById(R.id.header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.header_hint_text);
		mHeaderTime = (TextView) header.findViewById(R.id.header_hint_time);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		// Added in the constructor so the header precedes any adapter and stays first. Passing
		// false for isSelectable keeps it from being clicked as an item.
		addHeaderView(header, null, false);

		mFooter = inflater.inflate(R.layout.vw_footer, this, false);
		mFooterContent = ((ViewGroup) mFooter).getChildAt(0);
		mFooterProgress = mFooter.findViewById(R.id.footer_progressbar);
		mFooterHint = (TextView) mFooter.findViewById(R.id.footer_hint_text);
		// The footer content starts hidden and unclickable until load-more is enabled.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在设置Adapter时才加入，保证它在最后
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Clears any load left pending, so the footer shows its normal hint again.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooter.setOnClickListener(null);
		}
	}

	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// With mPullRefreshing now false, the header animates down to zero.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Example: with the first row visible, a 90 px downward move grows the header by 90 /
			// 1.8 = 50 px. An upward move at the top shrinks a header that is already open.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：头部随手指伸展
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				if (mEnablePullRefresh && !mPullRefreshing) {
					setHeaderState(getHeaderHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				}
				// Keeps the list pinned to its top while the header grows.
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：底部留白随手指增加
				setFooterMargin(getFooterMargin() - (int) (deltaY / OFFSET_RADIO));
				if (mEnablePullLoad && !mPullLoading) {
					// Example: pulling up 180 px adds 100 px of padding, which is above 50, so the
					// footer shows the ready hint.
					setFooterState(getFooterMargin() > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
				}
			}
			break;
		default:
			// Any action other than down or move, such as up or cancel, ends the drag and decides
			// whether to refresh or load.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only if the header was dragged past its full height and no
				// refresh is already running.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The padding always animates back to zero, whether or not a load started.
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Applies the Scroller's current value to the header height or the footer padding, and
			// keeps redrawing until the animation ends.
			if (mScrollBackHeader) {
				setHeaderHeight(mScroller.getCurrY());
			} else {
				setFooterMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 自动加载：滚动停在最后一项时加载更多
		if (mEnableAutoLoad && scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startLoadMore() {
		// Guards against a second onLoadMore while one is running; callers end the load with
		// stopLoadMore.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			setFooterState(STATE_LOADING);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights are clamped to 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	/** 松手后头部缩回：正在刷新时停在完整高度，否则收起 */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		// Nothing is done when the header is closed, or when a refresh is running and the header
		// is not pulled past full height.
		if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
		mScrollBackHeader = true;
		// Animates from the current height to the target over 400 ms. For example, released at 150
		// px with a refresh running and a full height of 100 px, the header settles at 100 px.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		// 箭头图片朝上，平时转180度朝下，松开即刷新时朝上
		mHeaderArrow.setRotation(state == STATE_READY ? 0 : 180);
		mHeaderHint.setText(state == STATE_NORMAL ? R.string.header_hint_refresh_normal
				: state == STATE_READY ? R.string.header_hint_refresh_ready
						: R.string.header_hint_refresh_loading);
	}

	private int getFooterMargin() {
		return mFooter.getPaddingBottom();
	}

	private void setFooterMargin(int margin) {
		// The pull-up distance is stored as bottom padding on the footer, clamped at 0.
		mFooter.setPadding(0, 0, 0, Math.max(margin, 0));
	}

	private void resetFooterHeight() {
		int margin = getFooterMargin();
		if (margin > 0) {
			mScrollBackHeader = false;
			mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		// Loading hides the hint and shows the progress bar; there is no separate loading text.
		mFooterHint.setText(state == STATE_READY ? R.string.footer_hint_load_ready
				: R.string.footer_hint_load_normal);
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
