/*
 * Stand-in for the outside library class of the same name (not served by any registry),
 * written for this project from its callers.
 */
package com.giusy.component.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A ListView whose rows open a menu of buttons when swiped to the left. The menu shows in a
 * popup at the row's right edge; tapping a button closes it and reports the button's index.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private PopupWindow mPopup;
	private LinearLayout mOpenMenuView;
	private float mDownX;
	private float mDownY;
	private int mDownPosition = INVALID_POSITION;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	/**
	 * The button row of the menu opened last, or null if none was opened.
	 */
	public LinearLayout getOpenMenuView() {
		return mOpenMenuView;
	}

	// dispatchTouchEvent sees the gesture even when it starts on a clickable child of the row.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
			break;
		case MotionEvent.ACTION_UP:
			float dx = mDownX - ev.getX();
			float dy = Math.abs(ev.getY() - mDownY);
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (mDownPosition != INVALID_POSITION && dx > slop && dx > dy && isSwipEnable(mDownPosition)) {
				// the row was swiped, not tapped
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				smoothOpenMenu(mDownPosition);
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isSwipEnable(int position) {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof BaseSwipListAdapter) {
			return ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position);
		}
		return true;
	}

	/**
	 * Opens the menu of the row at position, as a left swipe on it does.
	 */
	public void smoothOpenMenu(final int position) {
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
		final SwipeMenu menu = new SwipeMenu(getContext(), getAdapter().getItemViewType(position));
		if (mMenuCreator != null) {
			mMenuCreator.create(menu);
		}
		if (menu.getMenuItems().isEmpty()) {
			return;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		View anchor = row != null ? row : this;

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		int totalWidth = 0;
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView button = new TextView(getContext());
			button.setText(item.getTitle());
			button.setTextSize(item.getTitleSize());
			button.setTextColor(item.getTitleColor());
			button.setBackground(item.getBackground());
			button.setGravity(Gravity.CENTER);
			layout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			totalWidth += item.getWidth();
			final int index = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopup.dismiss();
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
		}

		int height = row != null && row.getHeight() > 0 ? row.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
		mPopup = new PopupWindow(layout, totalWidth, height);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopup.setOutsideTouchable(true);
		mOpenMenuView = layout;
		// over the row, flush with its right edge
		mPopup.showAsDropDown(anchor, anchor.getWidth() - totalWidth, -anchor.getHeight());
	}
}
