/*
 * Lottery screen that sets its play and bet ids and supplies the ball chooser and a status bar to
 * the base activity through the two factory methods.
 */
package com.ui.play.type_cq_ssc;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.app.utils.ScreenUtils;
import com.ui.play.base.ChooseView;
import com.ui.play.base.PlayBaseActivity;
import com.ui.play.base.PlayStatusView;
import com.ui.play.type_cq_ssc.betpanel.CqsscBetChooseView;

public class CQSSCPlayActivity extends PlayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContent() {
        // initContent only assigns the two id fields; when the base activity reads them is decided
        // outside this class.
        playId = 1;
        betId = 12;
    }

    @Override
    protected ChooseView createChooseView() {
        return new CqsscBetChooseView(this);
    }

    @Override
    protected PlayStatusView createStatusView() {
        PlayStatusView statusView = new PlayStatusView(this);
        // The status bar fills the parent's width and has a fixed height given as 65 dp through
        // ScreenUtils.dp2px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(65));
        statusView.setLayoutParams(lp);
        return statusView;
    }

}
