/*
 * Shows the orders of one track, given by the trackId and activity type from the intent, in a
 * pull-to-refresh list that pages both ways, and lets the user select orders and stop them.
 * loadData fetches page pageIndex: page 1 replaces items, later pages append, and a failed page
 * rolls pageIndex back. The selection lives in selectedItems, which each row receives through bind
 * and changes through the onSelected and onDeselected callbacks. Stopping sends the selected ids
 * to cancelOrders after a confirm dialog, then reloads from page 1 and publishes a reset on
 * RefreshTrigger.
 */
package com.ui.my.history.addition;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.app.data.LotteryApi;
import com.a.http.ErrorAwareCallback;
import com.a.model.Order;
import com.a.observable.ObservableRegistry;
import com.a.observable.RefreshTrigger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.ui.dialog.CommonDialog;
import com.ui.view.ExceptionView;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdditionHistoryDetailEditActivity extends ShopUIBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdditionDetailEditItemView.EditItemCallback {

	private TitleBar titleBar;
	private PullToRefreshListView listView;
	private ItemAdapter adapter;
	private ExceptionView exceptionView;
	private CheckBox selectAllCheckBox;
	private Button endAddButton;
	private View bottomContainer;


	/**
	 * Passed to every row through setEditMode in getView; it turns on once a loaded page holds an
	 * item with status 1, and the title button toggles it.
	 */
	private boolean editMode = false;
	/**
	 * Mirrors the select-all box; it is flipped on each box click and recomputed by
	 * updateSelectAllState after each row change.
	 */
	private boolean allSelected = false;
	/**
	 * Page that loadData requests, starting at 1; pull-up increments it before the call and the
	 * failure paths decrement it again.
	 */
	private int pageIndex = 1;

	private List<Order> items = new ArrayList<Order>();
	private String trackId;
	private int activityType;
	/**
	 * Orders picked for stopping, kept free of duplicates by contains checks; the same list object
	 * is handed to every row in getView, and its ids are what stopChasing sends.
	 */
	private List<Order> selectedItems = new ArrayList<Order>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopui_activity_addition_detail_edit);

		trackId = getIntent().getStringExtra("extra_track_id");
		activityType = getIntent().getIntExtra("extra_activity_type", 0);

		initViews();
		loadData();
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setOnRightButtonClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		selectAllCheckBox = (CheckBox) findViewById(R.id.addition_detail_checkbox);
		// Select-all is driven by this click listener and handled in onClick.
		selectAllCheckBox.setOnClickListener(this);

		bottomContainer = findViewById(R.id.addition_detail_bottom_container);
		endAddButton = (Button) findViewById(R.id.addition_detail_button_endadd);
		endAddButton.setOnClickListener(this);
		// Stays hidden until edit mode is entered or a loaded page holds an item with status 1.
		bottomContainer.setVisibility(View.GONE);

		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				// Selections from the old list are dropped because page 1 replaces items.
				selectedItems.clear();
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request and undone on failure: a failed pull-up from page
				// 2 asks for page 3 and leaves pageIndex at 2 again.
				pageIndex++;
				loadData();
			}
		});
		exceptionView = (ExceptionView) findViewById(R.id.exception_view);
		exceptionView.setListener(new ExceptionView.OnExceptionListener() {
			@Override
			public void onAction() {
				Navigator.getInstance().openShopMain(AdditionHistoryDetailEditActivity.this, 0);
			}

			@Override
			public void onRetry() {
				// Retry restarts from page 1, which replaces items on success.
				pageIndex = 1;
				loadData();
			}

			@Override
			public void onShown() {
				exceptionView.setIcon(R.drawable.shopui_ic_no_record);
				exceptionView.setMessageRes(R.string.exception_no_addition_record);
				exceptionView.setButtonText(R.string.exception_no_record_button_title);
			}
		});
		// As the list's empty view, the exception view is visible only while the adapter has no
		// rows.
		listView.setEmptyView(exceptionView);
	}

	private void loadData() {
		LotteryApi.getInstance().queryTrackRecords(this, activityType, pageIndex, trackId, new ErrorAwareCallback() {
			@Override
			public void onStart() {
				exceptionView.showLoading();
			}

			@Override
			public void onResult(int errcode, String errdesc, JSONObject root) {
				// Each response ends the pull gesture first; showError sets the no-record state,
				// which only shows while items is empty.
				listView.onRefreshComplete();
				exceptionView.showError();
				if (root != null) {
					// Page 1 replaces the list and later pages append; a missing or empty data
					// array adds nothing, yet page 1 is still cleared.
					if (pageIndex == 1) {
						items.clear();
					}
					JSONArray array = root.optJSONArray("data");
					if (array != null && array.length() > 0) {
						List<Order> orderList = Order.listFromJson(array);
						items.addAll(orderList);
					}
					// Runs after items is updated because it scans items; it can only turn edit
					// mode on, never off.
					showBottomBarIfEditable();
					adapter.notifyDataSetChanged();
				} else if (pageIndex > 1) {
					pageIndex--;
				}
			}

			@Override
			public void onError(int errcode, String errdesc) {
				listView.onRefreshComplete();
				exceptionView.showError();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}
		});
	}

	private void showBottomBarIfEditable() {
		// if list contains an editable item, show submit button.
		if (hasEditableItems()) {
			editMode = true;
			bottomContainer.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		// Leaving edit mode clears the selection and the select-all box; entering it needs at
		// least one item with status 1, otherwise the click does nothing.
		if (view == titleBar.getRightView()) {
			if (editMode) {
				editMode = false;
				titleBar.showRightButton(R.string.user_addition_history_detail_right_edit);
				bottomContainer.setVisibility(View.GONE);
				selectAllCheckBox.setChecked(false);
				selectedItems.clear();
				adapter.notifyDataSetChanged();
			} else {
				if (hasEditableItems()) {
					editMode = true;
					titleBar.showRightButton(R.string.user_addition_history_detail_right_finish);
					bottomContainer.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
		} else if (view == endAddButton) {
			stopChasing();
		} else if (view == selectAllCheckBox) {
			// The click has already toggled the box; setChecked re-applies allSelected so the two
			// stay equal.
			allSelected = !allSelected;
			selectAllCheckBox.setChecked(allSelected);
			if (allSelected) {
				if (items != null && !items.isEmpty()) {
					for (Order item : items) {
						// Select-all adds only items whose trackStatus is 1, each at most once;
						// unchecking clears the whole selection.
						if (item.trackStatus != 1) {
							continue;
						}
						// not contained in selected list.
						if (!selectedItems.contains(item)) {
							selectedItems.add(item);
						}
					}
				}
			} else {
				selectedItems.clear();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {

	}

	@Override
	public void onSelected(Order order) {
		// The contains check keeps an order from being listed twice.
		if (!selectedItems.contains(order)) {
			selectedItems.add(order);
		}
		updateSelectAllState();
	}

	@Override
	public void onDeselected(Order order) {
		selectedItems.remove(order);
		updateSelectAllState();
	}

	/**
	 * Checks the box when selectedItems holds as many orders as items has orders with status 1:
	 * with 3 such items, 3 selected checks it and 2 clears it; with no such items and nothing
	 * selected, 0 equals 0 and the box is checked.
	 */
	private void updateSelectAllState() {
		// loop all selectable items.
		int editableCount = 0;
		if (items != null && !items.isEmpty()) {
			for (Order item : items) {
				if (item.status == 1) {
					editableCount++;
				}
			}
		}
		if (editableCount == selectedItems.size()) {
			allSelected = true;
			selectAllCheckBox.setChecked(true);
		} else {
			allSelected = false;
			selectAllCheckBox.setChecked(false);
		}
	}

	private void stopChasing() {
		List<String> recordIds = new ArrayList<String>();
		// With nothing selected, a toast asks the user to choose and neither the dialog nor a
		// request follows.
		if (selectedItems.isEmpty()) {
			Toast.makeText(this, "请选择要终止的追号", Toast.LENGTH_SHORT).show();
			return;
		}

		for (Order selectedItem : selectedItems) {
			recordIds.add(String.valueOf(selectedItem.id));
		}
		// The cancel request is sent from the left button (停止追号) handler.
		new CommonDialog(this, "追号可以大大提升中奖可能性，确定停止追号么？",
				"停止追号", "继续追号", new CommonDialog.DismissListener() {
			@Override
			public void onLeftClick(Dialog dialog) {
				super.onLeftClick(dialog);
				LotteryApi.getInstance().cancelOrders(AdditionHistoryDetailEditActivity.this, activityType, recordIds, new ErrorAwareCallback() {
					@Override
					public void onStart() {

					}

					@Override
					public void onResult(int errcode, String errdesc, JSONObject root) {
						Toast.makeText(AdditionHistoryDetailEditActivity.this, "终止追号请求已提交", Toast.LENGTH_SHORT).show();
						reloadAfterStop();
					}

					@Override
					public void onError(int errcode, String errdesc) {
						Toast.makeText(AdditionHistoryDetailEditActivity.this, "终止追号异常" + errdesc, Toast.LENGTH_SHORT).show();
						// The error path also reloads page 1 and publishes the reset, just as
						// success does.
						reloadAfterStop();
					}
				});
			}
		}).show();
	}

	/**
	 * Reloads from page 1, as a pull-down does, then publishes a reset so observers such as the
	 * betting history screen reload their lists.
	 */
	private void reloadAfterStop() {
		// reload current view.
		pageIndex = 1;
		selectedItems.clear();
		loadData();
		// notify observers to refresh.
		RefreshTrigger refreshTrigger = ObservableRegistry.getInstance().getObservable(RefreshTrigger.class);
		if (refreshTrigger != null) {
			refreshTrigger.publishReset();
		}
	}

	/**
	 * True as soon as one item has status 1; false for an empty list.
	 */
	private boolean hasEditableItems() {
		boolean hasEditable = false;
		if (items != null && !items.isEmpty()) {
			for (Order item : items) {
				if (item.status == 1) {
					hasEditable = true;
					break;
				}
			}
		}
		return hasEditable;
	}

	/**
	 * Rows read items, editMode and selectedItems when bound, so every change to them is followed
	 * by notifyDataSetChanged.
	 */
	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as id, so ids shift whenever items is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Reuses convertView when given; the instanceof check skips binding for any other view
			// type.
			if (convertView == null) {
				view = new AdditionDetailEditItemView(AdditionHistoryDetailEditActivity.this);
			} else {
				view = convertView;
			}
			if (view instanceof AdditionDetailEditItemView) {
				AdditionDetailEditItemView itemView = (AdditionDetailEditItemView) view;
				itemView.setEditMode(editMode);
				// Each row gets the shared selectedItems list to show its checked state and
				// reports changes back through the callback set next.
				itemView.bind(items.get(position), selectedItems);
				itemView.setCallback(AdditionHistoryDetailEditActivity.this);
			}
			return view;
		}
	}
}
