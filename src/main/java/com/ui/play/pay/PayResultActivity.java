/*
 * Result screen opened after a paid bet. It reads the activity type, bet type and auto flag from
 * the launching intent and offers two ways out. Bet again relaunches play with that type and bet
 * type. The history button opens addition history when the flag is set and betting history
 * otherwise. Both finish this screen.
 */
package com.ui.play.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.ui.play.launch.PlayNavigator;
import com.ui.view.titlebar.TitleBar;

public class PayResultActivity extends ShopUIBaseActivity {
    private TitleBar titleBar;

    private int activityType;
    private int betType;
    private boolean betAuto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_play_pay_result);

        initTitleBar();

        // The defaults are type 0, auto false, and bet type 1, which is used whenever PayActivity
        // left out the bet type because the orders had mixed types.
        activityType = getIntent().getIntExtra("extra_activity_type", 0);
        betType = getIntent().getIntExtra("extra_bet_type", 1);
        betAuto = getIntent().getBooleanExtra("extra_bet_auto", false);

        final Button checkBetHistoryBtn =(Button) this.findViewById(R.id.btn_check_bet_history);
        // The button text follows the same flag that later picks which history screen opens.
        if(betAuto){
            checkBetHistoryBtn.setText("查看追号记录");
        }
        else{
            checkBetHistoryBtn.setText("查看投注记录");
        }

        findViewById(R.id.btn_bet_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayNavigator.getInstance().launchWithBet(PayResultActivity.this, activityType, betType);
                PayResultActivity.this.finish();
            }
        });
        checkBetHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(!betAuto){
                   Navigator.getInstance().openBettingHistory(PayResultActivity.this, null);
               }
               else{
                   Navigator.getInstance().openAdditionHistory(PayResultActivity.this, null);
               }
                PayResultActivity.this.finish();
            }
        });


    }

    protected void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("支付结果");
        titleBar.setLeftButtonVisible(View.VISIBLE);
    }
}
