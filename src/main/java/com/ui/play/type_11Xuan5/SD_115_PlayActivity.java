/*
 * Configures the shared play screen for this package. It sets the inherited playId and betId,
 * supplies an Xuan5ChooseView for picking numbers, and supplies a PlayStatusView that is full
 * width and 65dp tall.
 */
package com.ui.play.type_11Xuan5;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.utils.ScreenUtils;
import com.ui.play.base.ChooseView;
import com.ui.play.base.PlayBaseActivity;
import com.ui.play.base.PlayStatusView;
import com.ui.play.type_11Xuan5.choose.Xuan5ChooseView;

public class SD_115_PlayActivity extends PlayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContent() {
        // Only assigns the two inherited id fields; no other setup happens here.
        playId = 4;
        betId = 13;
    }

    @Override
    protected ChooseView createChooseView() {
        return new Xuan5ChooseView(this);
    }

    @Override
    protected PlayStatusView createStatusView() {
        PlayStatusView playStatusView = new PlayStatusView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(65));
        playStatusView.setLayoutParams(lp);
        return playStatusView;
    }


}
