/*
 * Configures the shared play screen for the 快3 game: initContent fixes the play and bet
 * identifiers, and the two factory overrides hand PlayBaseActivity a Kuai3ChooseView for picking
 * numbers and a status bar view.
 */
package com.ui.play.type_kuai_3;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ui.play.base.ChooseView;
import com.ui.play.base.PlayBaseActivity;
import com.ui.play.base.PlayStatusView;
import com.ui.play.type_kuai_3.chooser.Kuai3ChooseView;
import com.app.utils.ScreenUtils;

public class KuanSanPlayActivity extends PlayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContent() {
        playId = 3; //快3
        betId = 1;
    }

    @Override
    protected ChooseView createChooseView() {
        return new Kuai3ChooseView(this);
    }

    @Override
    protected PlayStatusView createStatusView() {
        PlayStatusView psv = new PlayStatusView(this);
        // The bar takes the full parent width and a fixed 65 dp height, which ScreenUtils.dp2px
        // converts to pixels for the device's density.
        psv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(65)));
        return psv;
    }


}
