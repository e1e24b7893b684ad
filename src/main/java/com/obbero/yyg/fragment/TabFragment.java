/*
 * Shows one tab of the user's order list, chosen by the numeric title argument. That number also
 * picks the layout and the order status sent to the server. Each onStart rebuilds the adapter over
 * the shared list and runs a refresh. Refresh and load-more fetch a page on a background thread
 * through moreData, which owns the page counter, and post the response to mUIHandler, which fills
 * or appends the list on the UI thread. SendOrderAdapter draws each order, opens its details on a
 * row tap, and on a button tap sends a status change, sometimes after asking for a delivery
 * number. It then replaces the list with the orders the server returns.
 */
package com.obbero.yyg.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;
import com.obbero.yyg.activity.ProduckInfoActivity_;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.model.Order;
import com.obbero.yyg.api.request.OrderRequest;
import com.obbero.yyg.api.request.SendOrderRequest;
import com.obbero.yyg.api.response.OrderResponse;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.globel.Constants;
import com.obbero.yyg.utils.ImageLoader;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.PullDownView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment implements PullDownView.OnPullDownListener {

	/**
	 * Argument key whose value must parse as an integer; onCreateView accepts 0 to 4.
	 */
	public static final String TITLE = "title";

	/**
	 * Parsed as an int for the layout choice and the request status, and passed as-is to the
	 * adapter as its type.
	 */
	private String mTitle = "0";

	private ListView mListView;
	private SendOrderAdapter mAdapter;
	
	  /**
	   * Message codes for mUIHandler; onRefresh and onMore post the last two, each with an
	   * OrderResponse as the message object.
	   */
	  private static final int WHAT_DID_LOAD_DATA = 0;
	    private static final int WHAT_DID_REFRESH = 1;
	    private static final int WHAT_DID_MORE = 2;
	
	    private BusinessApplication application;
	    private PullDownView mPullDownView;
	    private Context context;
	    
	    private User userInfo;// 获取用户信息

		private UserDataControl udc;// 用户管理类

		private View view;
		private TextView textNoMore;
		//页码
		private int pageNum = 0;

		/**
		 * The adapter built in init holds this same list object, so changes made here by the
		 * handlers show up after notifyDataSetChanged.
		 */
		private List<Order> list = new ArrayList<Order>();

	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			
	    	if (getArguments() != null) {
	            mTitle = getArguments().getString(TITLE);
	            Logger.v("tag", mTitle);
	        }
	    	// A new view restarts paging from an empty list, so the adapter created in the next
	    	// init starts with no rows.
	    	pageNum = 0;
	    	list = new ArrayList<Order>();
	    	
				// parseInt throws on a non-numeric title. A value outside 0 to 4 leaves view
				// unchanged, which on a first creation means null, and init reads view.
				switch (Integer.parseInt(mTitle)) {
				case 0:
					view = inflater.inflate( R.layout.activity_fragment_one, null);
					break;
				case 1:
					view = inflater.inflate(R.layout.activity_fragment_tow, null);
					break;
				case 2:
					view = inflater.inflate(R.layout.activity_fragment_three, null);
					break;
				case 3:
					view = inflater.inflate(R.layout.activity_fragment_four, null);
					break;
				case 4:
					view = inflater.inflate(R.layout.activity_fragment_five, null);
					break;

				default:
					break;
				}
	    	
			Logger.v("tag", "onCreateView---" + mTitle);

	        return view;
	    }
	    
	    @Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}
	    
	    @Override
		public void onDestroy() {
			super.onDestroy();
		}
	    
	    @Override
		public void onDetach() {
			super.onDetach();
		}
	    
	    @Override
		public void onHiddenChanged(boolean hidden) {
	    	Logger.e("tag", mTitle+"--onHiddenChanged-"+hidden);
			super.onHiddenChanged(hidden);
		}
	    
	    @Override
		public void onPause() {
	    	Logger.e("tag", "onPause--" + mTitle);
			super.onPause();
		}
	    
	    @Override
		public void onResume() {
	    	Logger.e("tag", "onResume--" + mTitle);
			super.onResume();
		}
	    
	    @Override
		public void onStart() {
	    	 Logger.e("tag", "onStart--" + mTitle);
			super.onStart();
			// Init runs here rather than in onCreateView, so every return to the foreground
			// rebuilds the adapter and reloads from page 1, because onStop has reset pageNum.
			init();
		}
	    
	    @Override
		public void onStop() {
	    	 Logger.e("tag", "onStop--" + mTitle);
	    	 // Paging restarts on the next onStart instead of continuing from the last page seen.
	    	 pageNum = 0;
			super.onStop();
		}
		
		/**
		 * 初始化
		 */
		void init() {
			// Requires onCreateView to have set view. The current user is read again on each
			// start, so requests use the latest token and member id.
			context = getActivity();
			application = (BusinessApplication) context.getApplicationContext();
			udc = new UserDataControl(context);
			userInfo = udc.getCurrentUser();
			textNoMore = (TextView) view.findViewById(R.id.text);
			mPullDownView = (PullDownView) view.findViewById(R.id.pull_down_view);
			mPullDownView.setOnPullDownListener(this);
			mListView = mPullDownView.getListView();
			mAdapter=new SendOrderAdapter(context, R.layout.activity_send_order_item, list,mTitle);
			mListView.setAdapter(mAdapter);

			mPullDownView.enableAutoFetchMore(true, 1);
			mPullDownView.setHideFooter();
			mPullDownView.setShowFooter();
			mPullDownView.setHideHeader();
			mPullDownView.setShowHeader();
			// Loads the first page as soon as the list is wired up.
			onRefresh();
		}


		@Override
		public void onRefresh() {
			// A refresh starts again from page 1.
			pageNum = 0;
			// The network call runs off the UI thread; only mUIHandler touches list and the views,
			// so list changes stay on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The message carries this call's result, so the handler never reads the
					// result of another call.
					OrderResponse response = moreData();
					Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH, response);
					msg.sendToTarget();
					mPullDownView.RefreshComplete();
				}
			}).start();
		}

		@Override
		public void onMore() {
			// No reset here: moreData's increment asks for the page after the last one loaded, and
			// a failure handled in mUIHandler moves it back.
			new Thread(new Runnable() {
				@Override
				public void run() {
					OrderResponse response = moreData();
					Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE, response);
					msg.sendToTarget();
					mPullDownView.notifyDidMore();
				}
			}).start();
		}
		
		/**
		 * Keeps the last result of moreData; only the WHAT_DID_LOAD_DATA branch reads this field.
		 */
		private OrderResponse response;

		private synchronized OrderResponse moreData() {
			// Increment first: the first call after a reset asks for page 1. For example, refresh
			// gives 1, then two "more" calls give 2 and 3. One call runs at a time, and a call that
			// throws gives its page back.
			pageNum += 1;
			OrderRequest request = new OrderRequest();
				// Both values go as strings, for example page size Constants.PAGE_COUNT and page
				// "2" on the first load-more after a refresh.
				request.setPageCount(Constants.PAGE_COUNT + "");
				request.setPageNum(pageNum + "");
				request.setToken(userInfo.getToken());
				request.setUserId(String.valueOf(userInfo.getMemberId()));
				// The tab index doubles as the order status filter for the server.
				request.setStatus(Integer.parseInt(mTitle));
			
			request.setPageCount(Constants.PAGE_COUNT + "");
			request.setPageNum(pageNum + "");
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				pageNum -= 1;
				return null;
			}
			return response;
		}
		
		 // 更新UI  
	    private Handler mUIHandler = new Handler() {
	        // The no-argument Handler is bound to the looper of the thread that creates the
	        // fragment, so this runs there, not on the fetch threads.
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            // Expects a List<Order> as the object and appends it unless pageNum is 1. When no
	            // list comes, it gives the page back and shows the message held in the response
	            // field.
	            case WHAT_DID_LOAD_DATA:
					if(msg.obj != null){
						List<Order> newInfo = (List<Order>) msg.obj;
						if(newInfo != null){
							mPullDownView.setVisibility(View.VISIBLE);
							textNoMore.setVisibility(View.GONE);
							if (1 != pageNum) {
								list.addAll(newInfo);
							}
							mAdapter.notifyDataSetChanged();
						}else {
							pageNum -= 1;
							textNoMore.setText(response.getMsg());
							Util.toastMessage(context, response.getMsg(), Toast.LENGTH_SHORT);
						}
					}else{
						pageNum -= 1;
						textNoMore.setText(response.getMsg());
						Util.toastMessage(context, response.getMsg(), Toast.LENGTH_SHORT);
					}
	                break;
	            case WHAT_DID_REFRESH:
					// This call's own result, not the shared field.
					OrderResponse response = (OrderResponse) msg.obj;
					if (response != null) {
						// Code 0 is the only success case. Any other code gives the page back and
						// shows the server's message.
						if (response.getCode() == 0) {
							mPullDownView.setVisibility(View.VISIBLE);
							textNoMore.setVisibility(View.GONE);
							if (response.getOrder() != null) {
								// On page 1 the old rows are cleared first, so a refresh replaces
								// the list. For example, after a refresh and two load-mores (page
								// 3), a new refresh resets to 1 and clears. On later pages rows
								// are appended.
								if (1 != pageNum) {
									list.addAll(response.getOrder());
								}else {
									list.clear();
									list.addAll(response.getOrder());
								}

								mAdapter.notifyDataSetChanged();
							}
						} else {
							pageNum -= 1;
							textNoMore.setText(response.getMsg());
							Util.toastMessage(context, response.getMsg(), Toast.LENGTH_SHORT);
						}
					} else {
						// A null response means moreData caught an exception and has already given
						// the page back, so pageNum is not changed here.
						textNoMore.setText("系统繁忙请稍候重试~!");
						Util.toastMessage(context, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
					}
	                break;
	            case WHAT_DID_MORE:
					response = (OrderResponse) msg.obj;// the local above, for this call
					if (response != null) {
						if (response.getCode() == 0) {
							mPullDownView.setVisibility(View.VISIBLE);
							textNoMore.setVisibility(View.GONE);
							if (response.getOrder() != null) {
								// Load-more always appends; only a refresh can clear the list.
								list.addAll(response.getOrder());
								mAdapter.notifyDataSetChanged();
							}
						} else {
							pageNum -= 1;
							textNoMore.setText(response.getMsg());
							Util.toastMessage(context, response.getMsg(), Toast.LENGTH_SHORT);
						}
					} else {
						textNoMore.setText("系统繁忙请稍候重试~!");
						Util.toastMessage(context, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
					}
	                break;
	            }
	        }
	    };
		/**
		 * 订单适配
		 */
		class SendOrderAdapter extends BaseAdapter {
			/**
			 * Filled by the dialog and sent by useRunnable. Statuses that skip the dialog send
			 * whatever this still holds.
			 */
			private String deliveryCorpNums="";
			private String type;
			private Context context;
			private LayoutInflater inflater;
			private ImageLoader mImageLoader;
			private List<Order> list;
			private int item;
			private UserDataControl udc;// 用户管理类
			private User userInfo;// 获取用户信息
			private Dialog dialog;
			private Util util;
			/**
			 * Message codes for mHandler: ERROR for an exception or a null response, OK for code
			 * 0, NO for any other code.
			 */
			private static final int ERROR = 5;// API接口返回错误
			private static final int OK = 6;// 操作成功
			private static final int NO = 7;// 接口返回失败

			public SendOrderAdapter(Context context, int item,
					List<Order> list,String type) {
				this.context = context;
				this.list = list;
				this.item = item;
				this.type = type;
				inflater = LayoutInflater.from(context);
				mImageLoader = new ImageLoader(context);
				udc = new UserDataControl(context);
				userInfo = udc.getCurrentUser();
				util = new Util();
			}

			@Override
			public int getCount() {
				// A null list reports zero rows instead of failing.
				return list != null ? list.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressLint("NewApi")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				// A recycled row already holds its views in the tag, so findViewById runs only
				// when a row is first inflated.
				if (convertView == null) {
					convertView = inflater.inflate(item, null);
					viewHolder = new ViewHolder();
					viewHolder.name = (TextView) convertView
							.findViewById(R.id.message_info);
					viewHolder.number = (TextView) convertView
							.findViewById(R.id.item_count);
					viewHolder.money = (TextView) convertView
							.findViewById(R.id.message_money);
					viewHolder.time = (TextView) convertView
							.findViewById(R.id.item_time);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.message_image);
					viewHolder.share_btn_one = (ImageButton) convertView
							.findViewById(R.id.share_btn_one);
					viewHolder.btn = (ImageButton) convertView
							.findViewById(R.id.share_btn);
					viewHolder.layout = (RelativeLayout) convertView
							.findViewById(R.id.shop_item_layout);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				viewHolder.name.setText("订单号: " + list.get(position).getOrdersNum());

				// The item count is the size of the order's product list, for example "共3件商品" for
				// three products.
				viewHolder.number.setText("共"+list.get(position).getOrdersProduct().size()+"件商品");

				viewHolder.money.setText(list.get(position).getOrdersProductTotalMoney());
				
				viewHolder.time.setText("购买时间:"+list.get(position).getTime());
				mImageLoader.DisplayImage( list.get(position).getImage(),viewHolder.image, false);
				// 按订单状态切换按钮图标
				if (2 == list.get(position).getStatus()) {
					viewHolder.share_btn_one.setVisibility(View.GONE);
					viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.list_icon_01));
				}else if (3 == list.get(position).getStatus()) {
					viewHolder.share_btn_one.setVisibility(View.GONE);
					viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.list_icon_04));
				}else if (7 == list.get(position).getStatus()) {
					viewHolder.share_btn_one.setVisibility(View.GONE);
					viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.list_icon_02));
				}else if (6 == list.get(position).getStatus()) {
					viewHolder.share_btn_one.setVisibility(View.GONE);
					viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.list_icon_05));
				}else if (12 == list.get(position).getStatus()) {
					viewHolder.share_btn_one.setVisibility(View.GONE);
					viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.list_icon_06));
				}else if (22 == list.get(position).getStatus()) {
					viewHolder.share_btn_one.setVisibility(View.VISIBLE);
					viewHolder.share_btn_one.setBackground(context.getResources().getDrawable(R.drawable.icon_state_06));
					viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.icon_state_07));
				}else if (24 == list.get(position).getStatus()) {
					viewHolder.share_btn_one.setVisibility(View.GONE);
					viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.list_icon_04));
				}else {
					viewHolder.share_btn_one.setVisibility(View.GONE);
					viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.icon_state_08));
				}
				
				// The row position is stored on both clickable views so the shared listener can
				// find the order.
				viewHolder.layout.setTag(position);
				viewHolder.btn.setTag(position);
				viewHolder.layout.setOnClickListener(click);
				viewHolder.btn.setOnClickListener(click);

				return convertView;
			}

			private View.OnClickListener click = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads back the Integer tag set in getView.
					int position=(int) v.getTag();
					switch (v.getId()) {
					case R.id.shop_item_layout:
						Logger.e("tag", "第几个=="+position);
						Intent intent =new Intent();
						intent.putExtra("order", list.get(position));
						intent.putExtra("type", type);
						intent.setClass(context, ProduckInfoActivity_.class);
						context.startActivity(intent);
						break;
					case R.id.share_btn:
						// Status 2 asks for a delivery number, then sends status 3. Status 7 sends
						// 8 at once. Status 22 asks, then sends 24. Status 25 sends 6 at once.
						// Status 3 and any other status do nothing.
						if (2 == list.get(position).getStatus()) {
							Logger.v("tag", "发送请求");
							// positionOut and stuate are adapter fields that the background
							// runnable reads later, so they must be set before the thread starts
							// or the dialog opens.
							positionOut=position;
							stuate=3;
							showWindown();
						} else if(3 == list.get(position).getStatus()){
							
						}else if (7 == list.get(position).getStatus()) {
							Logger.v("tag", "发送请求");
							positionOut=position;
							stuate=8;
							new Thread(useRunnable).start();
						}else if (22 == list.get(position).getStatus()) {
							Logger.v("tag", "发送请求");
							positionOut=position;
							stuate=24;
							showWindown();
						}else if (25 == list.get(position).getStatus()) {
							Logger.v("tag", "发送请求");
							positionOut=position;
							stuate=6;
							new Thread(useRunnable).start();
						}
						break;
					}
				}
			};

			class ViewHolder {
				private TextView time;
				private TextView money;
				private TextView number;
				private TextView name;
				private ImageView image;
				private ImageButton btn;
				private RelativeLayout layout;
				private ImageButton share_btn_one;
			}
			/**
			 * Hold the chosen row and the status to request between the click and useRunnable; a
			 * second click before the send overwrites them.
			 */
			private int positionOut;
			private int stuate;

			void showWindown() {
				// The listener is set after the dialog is created, and the dialog is shown last,
				// so both buttons are wired before the user can press them.
				dialog = util.onCreateEidtDialog(context, "提示", "确定", "取消");
				util.setEditDialogListener(new Util.OnClickEditDialogListener() {

					@Override
					public void onClickBtn2(View editDialog) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onClickBtn1(View editDialog) {
						EditText editText = (EditText) editDialog;
						if (dialog != null) {
							dialog.dismiss();
						}
						Logger.e("tag", "输入的发货单号--"+editText.getText().toString());
						
						// The number is checked only after the dialog closes. Fewer than 10
						// characters is rejected, for example "123456789", while "1234567890"
						// passes and starts the send.
						if ("".equals(editText.getText().toString())||10>editText.getText().toString().length()) {
							Util.toastMessage(context, "请检查单号不能为空且长度大约10位!", Toast.LENGTH_SHORT);
							return;
						}
						deliveryCorpNums=editText.getText().toString();
						new Thread(useRunnable).start();
					}
				});
				dialog.show();
			}
			
			// 使用Runnable
			Runnable useRunnable = new Runnable() {
				@Override
				public void run() {
					SendOrderRequest request = new SendOrderRequest();
					OrderResponse response = null;
					request.setToken(userInfo.getToken());
					request.setNowStatus(type);
					request.setStatus(stuate);
					request.setUserId(String.valueOf(userInfo.getMemberId()));
					// The order is looked up by position when the thread runs, so it uses whatever
					// the list holds at that index then.
					request.setOrderId(list.get(positionOut).getOrdersId());
					request.setDeliveryCorpNums(deliveryCorpNums);
					try {
						response = DefaultHttpApiClient.getDefaulHttpApiClient()
								.executeNew(request);
					} catch (HttpApiException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(ERROR);
						return;
					}

					Message msg = new Message();
					Bundle data = new Bundle();

					// Each of the three outcomes ends in exactly one message to mHandler. Only OK
					// carries the returned orders, as a Serializable in the bundle.
					if (response != null && response.getCode() == 0) {
						data.putInt("code", response.getCode());
						data.putString("msg", response.getMsg());
						data.putSerializable("order",
								(Serializable) response.getOrder());
						msg.setData(data);
						msg.what = OK;
						mHandler.sendMessage(msg);
					} else if (response != null) {
						msg.what = NO;
						data.putInt("code", response.getCode());
						data.putString("msg", response.getMsg());
						msg.setData(data);
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(ERROR);
					}
				}
			};
			// 消息处理
			private Handler mHandler = new Handler() {
				// Created with the adapter on the fragment's thread, so the list and the toasts
				// are handled there, not on the send thread.
				@Override
				public void handleMessage(Message msg) {

					Bundle data;
					switch (msg.what) {

					case OK:
						data = msg.getData();
						// On success the shared list is filled with the orders returned by the
						// server. pageNum goes back to 0, so the next refresh asks for page 1.
						if (list != null) {
							list.clear();
							pageNum = 0;
							list.addAll((List<Order>) data.getSerializable("order"));
							mAdapter.notifyDataSetChanged();
						}
						Util.toastMessage(context, data.getString("msg"), Toast.LENGTH_SHORT);
						break;
					case NO:
						data = msg.getData();
						Util.toastMessage(context, data.getString("msg"), Toast.LENGTH_SHORT);
						break;
					case ERROR:
						// The same resource message is shown for a thrown exception and for a null
						// response.
						Util.toastMessage(context,
								context.getResources().getString(
										R.string.shop_error), Toast.LENGTH_SHORT);
						break;
					}
				}
			};
		}

}
