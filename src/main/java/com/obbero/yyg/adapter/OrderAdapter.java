/*
 * Shows the user's orders as rows with consume code, product count, total money, purchase time and
 * image, and lets each row either open a product-details screen or send a request to use that
 * order's consume code. The current user is read once in the constructor and supplies the token
 * and member id for that request. A button tap stores the row index in positionOut and starts a
 * background thread running useRunnable, which calls the HTTP API and reports the outcome to
 * mHandler by message. The handler shows a toast and, on success, finishes the hosting
 * SreachActivity.
 */
package com.obbero.yyg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;
import com.obbero.yyg.activity.ProduckInfoActivity_;
import com.obbero.yyg.activity.SreachActivity;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.HttpApiResponse;
import com.obbero.yyg.api.model.Order;
import com.obbero.yyg.api.request.UseCodeRequest;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.utils.ImageLoader;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.Util;

import java.util.List;

/**
 * 消费记录
 * 
 */
public class OrderAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private List<Order> list;

    private UserDataControl udc;
    /**
     * Read once in the constructor; useRunnable uses this same object for the token and member id.
     */
    private User userInfo;
    private int item;
    /**
     * Index of the order whose code is being used: written by the click handler just before the
     * worker thread starts, and read by useRunnable.
     */
    private int positionOut;
    private ImageLoader mImageLoader;
    /**
     * ERROR, OK and NO are the message codes that useRunnable sends to mHandler; any other code is
     * ignored there.
     */
    private static final int ERROR = 5;
    private static final int OK = 6;
    private static final int NO = 7;

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolder {

        private ImageView image;

        private TextView name;

        private TextView number;

        private TextView time;// 时间

        private TextView money;// 购买的价格

        private ImageButton btn;// 使用消费码
        private RelativeLayout layout;// 点击进入商品详情
    }

    public OrderAdapter(Context context, int item, List<Order> list) {
        this.context = context;
        this.list = list;
        this.item = item;
        inflater = LayoutInflater.from(context);
        mImageLoader = new ImageLoader(context);
        udc = new UserDataControl(context);
        userInfo = udc.getCurrentUser();
    }

    @Override
    public int getCount() {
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

    /**
     * setBackground below is an API 16 call, and the NewApi lint warning is suppressed for this
     * method.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.message_info);
            viewHolder.number = (TextView) convertView.findViewById(R.id.item_count);
            viewHolder.money = (TextView) convertView.findViewById(R.id.message_money);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_time);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.message_image);
            viewHolder.btn = (ImageButton) convertView.findViewById(R.id.share_btn);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.shop_item_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText("消费码: " + list.get(position).getConsumeCode());
        // The count is the size of the order's product list; for example, three entries display as
        // "共3件商品".
        viewHolder.number.setText("共" + list.get(position).getOrdersProduct().size() + "件商品");
        viewHolder.money.setText(list.get(position).getOrdersProductTotalMoney());
        viewHolder.time.setText("购买时间:" + list.get(position).getTime());
        mImageLoader.DisplayImage(list.get(position).getImage(), viewHolder.image, false);

        // Status 6 gets the grey icon, and any other status gets btn_confirm. The click handler
        // treats the same status 6 as a code already used and sends no request for it.
        if (6 == list.get(position).getStatus()) {
            viewHolder.btn.setBackground(context.getResources().getDrawable(
                    R.drawable.list_on_icon_03_gray));
        } else {
            viewHolder.btn.setBackground(context.getResources()
                    .getDrawable(R.drawable.btn_confirm));
        }
        // The row and the button both carry the position tag, because the shared listener reads it
        // from whichever of the two views was clicked.
        viewHolder.layout.setTag(Integer.valueOf(position));
        viewHolder.btn.setTag(Integer.valueOf(position));
        viewHolder.layout.setOnClickListener(click);
        viewHolder.btn.setOnClickListener(click);
        return convertView;
    }

    /**
     * 使用消费码，进行验证按钮
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            // The clicked view's id picks the action: the row layout opens details and the button
            // tries to use the code. Any other id does nothing.
            switch (v.getId()) {
                case R.id.shop_item_layout:
                    Logger.e("tag", "第几个==" + position);
                    Intent getin = new Intent();
                    // The order is passed as the "order" extra, so Order must be Serializable or
                    // Parcelable for this putExtra overload to apply.
                    getin.putExtra("order", list.get(position));
                    getin.setClass(context, ProduckInfoActivity_.class);
                    context.startActivity(getin);
                    break;
                case R.id.share_btn:
                    if (6 == list.get(position).getStatus()) {
                        Util.toastMessage(context, "此消费码已使用!", Toast.LENGTH_SHORT);
                    } else {
                        Logger.v("tag", "发送请求");
                        positionOut = position;
                        // The network call runs on a new thread for each tap, so the UI thread is
                        // not blocked while it waits.
                        new Thread(useRunnable).start();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // 请求使用消费码
    Runnable useRunnable = new Runnable() {

        @Override
        public void run() {
            UseCodeRequest request = new UseCodeRequest();
            HttpApiResponse response = null;
            request.setToken(userInfo.getToken());
            // The member id is sent as text; for example, 42 becomes "42".
            request.setUserId(String.valueOf(userInfo.getMemberId()));
            request.setOrderId(list.get(positionOut).getOrdersId());
            try {
                // A thrown HttpApiException sends ERROR and returns at once, so no second message
                // follows for that request.
                response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
            } catch (HttpApiException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(ERROR);
                return;
            }
            Message msg = new Message();
            Bundle data = new Bundle();
            // Only server code 0 counts as success. Any other code is reported as NO with the
            // server's message, and no response at all as ERROR.
            if (response != null && response.getCode() == 0) {
                data.putInt("code", response.getCode());
                data.putString("msg", response.getMsg());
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

    /**
     * 界面更新
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    // A failed call or an empty response shows the shop_error string resource.
                    Util.toastMessage(context, context.getResources().getString(
                            R.string.shop_error), Toast.LENGTH_SHORT);
                    break;
                case OK:
                    Bundle data = msg.getData();
                    // On success the context must be a SreachActivity, or this cast throws
                    // ClassCastException. The activity is finished, and the server's message is
                    // then shown as a toast.
                    SreachActivity act = (SreachActivity) context;
                    act.finish();
                    Util.toastMessage(context, data.getString("msg"), Toast.LENGTH_SHORT);
                    break;
                case NO:
                    Bundle datano = msg.getData();
                    // A non-zero server code shows the server's own message text.
                    Util.toastMessage(context, datano.getString("msg"), Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        };
    };
}
