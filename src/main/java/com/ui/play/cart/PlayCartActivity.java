/*
 * Shows the bet cart's orders in a list and lets the user add a random order or clear the cart.
 * onCreate subscribes to two registry observables and fills the list from BetCart, and update
 * reacts to them by reloading the list or closing the screen. The random-add button and a phone
 * shake both go to addRandomNumber, which adds to the shared BetCart singleton, not to the local
 * list. The accelerometer listener is registered in onStart and removed in onPause, and a
 * one-second flag allows only one added order per shake burst.
 */
package com.ui.play.cart;

import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.app.data.BetCart;
import com.a.lottery.LotteryTypes;
import com.a.model.Order;
import com.a.observable.ClearTrigger;
import com.a.observable.ObservableRegistry;
import com.a.observable.ResetTrigger;
import com.app.utils.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.dialog.CommonDialog;
import com.ui.play.base.PlayManager;
import com.ui.play.cart.list.PlayCartAdapter;
import com.ui.play.cart.list.PlayCartFooterView;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PlayCartActivity extends ShopUIBaseActivity implements
        SensorEventListener, View.OnClickListener, Observer {
    private PullToRefreshListView listView;

    /**
     * Created on the first refreshList call and reused on later calls.
     */
    private PlayCartAdapter adapter;
    private PlayCartFooterView footerView;
    private TextView emptyView;
    /**
     * Reassigned to BetCart's list on every refreshList call.
     */
    private List<Order> items = new ArrayList<Order>();
    private TitleBar titleBar;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * True for one second after a shake is handled; while it is set, further shakes are ignored.
     */
    private boolean shakeCooling;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_play_cart);

        // ResetTrigger leads to refreshList and ClearTrigger leads to finish; see update. Both are
        // removed in onDestroy.
        ObservableRegistry.getInstance().getObservable(ResetTrigger.class).addObserver(this);
        ObservableRegistry.getInstance().getObservable(ClearTrigger.class).addObserver(this);

        initTitleBar();

        listView = (PullToRefreshListView) findViewById(R.id.list_view);


        footerView = new PlayCartFooterView(this);
        // The footer is added before refreshList calls setAdapter, the order ListView needs on
        // older Android versions for a footer to show.
        listView.getRefreshableView().addFooterView(footerView);

        // Pull gestures are turned off, so the widget behaves as a plain list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        emptyView = (TextView) findViewById(R.id.empty_view);
        // The empty view shows whenever the adapter reports no rows.
        listView.setEmptyView(emptyView);
        refreshList();
    }

    private void initTitleBar() {
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        // The lottery type from PlayManager indexes lotteryNames directly, so it must fall inside
        // that array.
        titleBar.setTitle(getString(R.string.play_cart_title_text, LotteryTypes.lotteryNames[PlayManager.getInstance().getLotteryType()]));
        titleBar.setLeftButtonVisible(View.VISIBLE);
    }


    private void refreshList() {

        // Reads the current cart items on each call, so a ResetTrigger notification shows the
        // latest cart contents.
        items = BetCart.getInstance().getItems();
        // The first call builds the adapter and attaches it; later calls only hand it the new
        // list.
        if (adapter == null) {
            adapter = new PlayCartAdapter(this,items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.btn_add_number) {
            closeActivity();
        } else if(viewId == R.id.btn_add_random_number) {
            addRandomNumber();
        } else if(viewId == R.id.btn_clear_all) {
            confirmClearAll();
        }
    }

    private void closeActivity() {
        finish();
    }

    private void addRandomNumber() {
        // A null result from getRules is skipped, so no null order reaches the cart.
        Order rules = PlayManager.getInstance().getRules();
        if (rules != null)
            BetCart.getInstance().addItem(rules);
    }

    private void confirmClearAll() {
        List<Order> orders = BetCart.getInstance().getItems();
        // The confirmation dialog appears only when the cart holds at least one order; a null or
        // empty list does nothing.
        if (orders != null && !orders.isEmpty()) {
            new CommonDialog(this,
                    "确认清空列表?",
                    "取消",
                    "确定",
                    new CommonDialog.DismissListener() {
                        @Override
                        public void onRightClick(Dialog dialog) {
                            super.onLeftClick(dialog);
                            // Clears the cart singleton; this method does not refresh the list
                            // itself.
                            BetCart.getInstance().clearItems();
                        }
                    }).show();
        }
    }


    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ResetTrigger) {
            refreshList();
        } else if (observable instanceof ClearTrigger) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the singleton observables from holding and calling a destroyed
        // activity.
        ObservableRegistry.getInstance().getObservable(ResetTrigger.class).deleteObserver(this);
        ObservableRegistry.getInstance().getObservable(ClearTrigger.class).deleteObserver(this);
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The sensor manager and accelerometer are looked up on every start; a device without an
        // accelerometer simply gets no shake handling.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (null != sensorManager) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            if (null != accelerometer) {
                sensorManager.registerListener(this,
                        accelerometer,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void onPause() {
        if (null != sensorManager) {
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = sensorEvent.values;
            float ax = values[SensorManager.DATA_X];
            float ay = values[SensorManager.DATA_Y];
            float az = values[SensorManager.DATA_Z];
            // Readings are in m/s², so 19 is roughly twice gravity: a device at rest reads about
            // 9.8 on one axis and does not trigger, while a jolt reaching 20 on any axis does.
            int threshold = 19;
            if ((Math.abs(ax) > threshold || Math.abs(ay) > threshold || Math.abs(az) > threshold)) {
                // The flag turns a burst of high readings from one shake into a single vibration
                // and a single added order.
                if (!shakeCooling) {
                    shakeCooling = true;
                    vibrateDevice();
                    addRandomNumber();
                    // Clears the flag 1000 ms later on the ViewUtils handler, which turns shake
                    // handling back on.
                    ViewUtils.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shakeCooling = false;
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public void vibrateDevice() {
        long[] pattern = {100, 500, 0, 0};   // 停止 开启 停止 开启
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Pattern entries alternate off and on durations, starting with off, so the device waits
        // 100 ms and then vibrates for 500 ms; the trailing zeros add nothing, and repeat index -1
        // plays the pattern once.
        vibrator.vibrate(pattern, -1);
    }
}
