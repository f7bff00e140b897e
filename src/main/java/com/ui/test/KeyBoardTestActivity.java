/*
 * Test screen for switching between the soft keyboard and a full-screen panel with the kpswitch
 * library. onCreate sets the layout and looks up the views before it attaches the panel, so that
 * the library can follow keyboard changes; initViews must run first because the attach call and
 * the listeners use panelRoot. Touching the content, or pressing Back while the panel shows, hides
 * both the panel and the keyboard. onPause records the keyboard state in the panel.
 */
package com.ui.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

import com.a.observable.BoundedCounter;
import com.a.observable.ObservableRegistry;
import com.ui.R;

public class KeyBoardTestActivity extends Activity {

    private Button toggleButton;
    private View messageLayout;
    private ScrollView contentScroll;
    private KPSwitchFSPanelLinearLayout panelRoot;
    private EditText messageEdit;
    private ImageView plusImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ztest_activity_chatting_fullscreen_resolved);
        initViews();

        KeyboardUtil.attach(this, panelRoot);

        contentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                }
                // Returning false leaves the touch to the ScrollView, so scrolling still works
                // after the hide.
                return false;
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        panelRoot.recordKeyboardStatus(getWindow());
    }

    private void initViews() {
        toggleButton = (Button) findViewById(R.id.btn_show_hide);
        messageLayout = findViewById(R.id.sendMsgLayout);
        contentScroll = (ScrollView) findViewById(R.id.content_ryv);
        panelRoot = (KPSwitchFSPanelLinearLayout) findViewById(R.id.panel_root);
        messageEdit = (EditText) findViewById(R.id.send_edt);
        plusImage = (ImageView) findViewById(R.id.plus_iv);

        messageEdit.requestFocus();
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles nothing here; it publishes the message "test" through the
                // observable registered for BoundedCounter.
                ObservableRegistry.getInstance().getObservable(BoundedCounter.class).publishMessage("test");
            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Back is checked. When the panel is not GONE, it is hidden together
        // with the keyboard and the event is consumed; otherwise normal Back handling runs.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (panelRoot.getVisibility() != View.GONE) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);

    }
}
