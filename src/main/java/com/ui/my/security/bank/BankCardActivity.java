/*
 * Bank card list: it loads the user's cards from BankApi into a pull-to-refresh list whose footer
 * row opens the add-card screen. Each row reports delete taps and default-checkbox changes through
 * BankCardItemCallback, and deleting asks for confirmation first. Deleting a card, setting a
 * default and returning from a successful add all end in loadCards, which replaces the list
 * contents and redraws them.
 */
package com.ui.my.security.bank;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.a.model.BankCard;
import com.app.data.BankApi;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 银行卡
 */
public class BankCardActivity extends ShopUIBaseActivity implements BankCardItemView.BankCardItemCallback{
	
	private PullToRefreshListView listView;
	private BankCardAdapter adapter;
	
	/**
	 * Shared by the adapter and loadCards, and replaced as a whole only after a successful parse.
	 */
	List<BankCard> cards = new ArrayList<BankCard>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopui_activity_security_bankcard);
		initViews();
		loadCards();
	}
	
	private void initViews(){
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		BankCardFooterView bankCardFooterView = new BankCardFooterView(this);
		// The footer is added before setAdapter, which older ListView versions require for header
		// and footer views.
		listView.getRefreshableView().addFooterView(bankCardFooterView);
		adapter = new BankCardAdapter();
		listView.setAdapter(adapter);
	}
	
	private void loadCards(){
		BankApi.getInstance().queryUserBanks(this, new ErrorAwareCallback(){
			@Override
			public void onStart() {
			}
			@Override
			public void onResult(int code, String msg, JSONObject result) {
				
				// A missing level (no result, no data array, or a parse that returns null) leaves
				// the current list untouched, and errors are ignored as well.
				if(result != null){
					JSONArray array = result.optJSONArray("data");
					if(array != null){
						List<BankCard> banks = BankCard.listFromJson(array);
						if(banks != null){
							cards.clear();
							cards.addAll(banks);
							//排序，默认卡在前
						    Collections.sort(cards, new Comparator<BankCard>(){
					            @Override
					            public int compare(BankCard arg0, BankCard arg1)
					            {
					                return arg0.isDefault? -1 : 1;
					            }
					        });
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
			@Override
			public void onError(int code, String msg) {
			}
		});
	}

	@Override
	public void onCardClick(final BankCard card, int position) {
		// The only click a row reports comes from its delete control, so it leads straight to the
		// delete confirmation.
		confirmDelete(card);
	}
	//删除银行卡
	private void confirmDelete(final BankCard card){
		  CommonDialog dialog = new CommonDialog(this, "", "", "", new CommonDialog.DismissListener(){
		          @Override
		          public void onRightClick(Dialog dialog) {
		              // Only the right-hand button deletes, using the card captured from the
		              // enclosing call.
		              super.onRightClick(dialog);
		              BankApi.getInstance().deleteUserBank(BankCardActivity.this, card.id, new ErrorAwareCallback(){
		          		@Override
		        		public void onStart() {
		        		}
		        		@Override
		        		public void onResult(int code, String msg, JSONObject result) {
		        			Toast.makeText(BankCardActivity.this, "", Toast.LENGTH_SHORT).show();
		        			// The list is fetched again rather than the card being removed
		        			// locally.
		        			loadCards();
		        		}
		        		@Override
		        		public void onError(int code, String msg) {
		        			Toast.makeText(BankCardActivity.this, ""+msg, Toast.LENGTH_SHORT).show();
		        		}
		        	});
		          }
		      });
		      dialog.show();
	}

	//默认银行卡绑定
	@Override
	public void onCardChecked(BankCard card, int index, boolean checked) {
		// Unchecking is ignored. The default card's box is disabled, so the default changes only
		// when another card is chosen.
		if(checked){
			setDefaultCard(card, index);
		}
	}
	
	private void setDefaultCard(final BankCard card, int position){
		//设置默认银行卡
		BankApi.getInstance().setDefaultUserBank(this, card.id, new ErrorAwareCallback(){
			@Override
			public void onStart() {
			}
			@Override
			public void onResult(int code, String msg, JSONObject result) {
				loadCards();
			}
			@Override
			public void onError(int code, String msg) {
				// Redrawing rebinds each row from its card's isDefault, which puts a box the user
				// ticked back to its earlier state.
				adapter.notifyDataSetChanged();
			}
			
		});
	}
	
	private class BankCardAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return cards == null? 0 : cards.size();
		}

		@Override
		public Object getItem(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, and the adapter reports no stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if(convertView == null){
				// Recycled rows are reused and rebound each time, including their callback.
				view = new BankCardItemView(BankCardActivity.this);
			}else{
				view = convertView;
			}
			if(view instanceof BankCardItemView){
				BankCardItemView bankCardItemView = (BankCardItemView) view;
				bankCardItemView.bind(cards.get(position), position);
				bankCardItemView.setCallback(BankCardActivity.this);
			}
			return view;
		}
	}
	// 绑定成功回刷页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the code the footer uses to start the add screen, which returns
		// RESULT_OK after a card is bound.
		if(requestCode == 1 && resultCode == RESULT_OK){
			loadCards();
		}
	}
	
}
