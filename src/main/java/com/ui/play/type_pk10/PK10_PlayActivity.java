/*
 * Game screen for pk10 that supplies PlayBaseActivity with its game-specific parts. initContent
 * sets playId to 12 and betId to 1. createChooseView returns a Pk10ChooseView, and
 * createStatusView returns a Pk10StatusView sized with RelativeLayout params to the parent's full
 * width and its own content height.
 */
package com.ui.play.type_pk10;

import android.widget.RelativeLayout;

import com.ui.play.base.ChooseView;
import com.ui.play.base.PlayBaseActivity;
import com.ui.play.base.PlayStatusView;
import com.ui.play.type_pk10.view.Pk10ChooseView;
import com.ui.play.type_pk10.view.Pk10StatusView;

public class PK10_PlayActivity extends PlayBaseActivity{


    @Override
    protected void initContent() {
        playId = 12; //设置彩种id
        betId = 1;
    }

    @Override
    protected ChooseView createChooseView() {
        return new Pk10ChooseView(this);
    }

    @Override
    protected PlayStatusView createStatusView() {
        Pk10StatusView view = new Pk10StatusView(this);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
