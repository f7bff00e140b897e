/*
 * Shows one row of eleven number buttons for picking numbers, with two rows of omission item views
 * beneath them. A click toggles the button, updates the number list in the base class's ballData,
 * passes that list to Xuan5Router.applySelection, and then tells the optional SelectionListener
 * which position changed. selectNumber and the random pick in onSettingChanged follow the same
 * path through performClick. setBetType must run before onSettingChanged, because the random pick
 * switches on ballInfo.type. The omission views are built once in init, then filled by
 * updateOmission and shown or hidden by showOmissionRows.
 */
package com.ui.play.type_11Xuan5.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.a.model.BetType;
import com.a.model.Selection;
import com.app.utils.MathUtils;
import com.app.utils.ScreenUtils;
import com.ui.R;
import com.ui.play.base.BaseBallView;
import com.ui.play.omission.OmissionIndexUtil;
import com.ui.play.omission.sd11x5.Random_OmissionItemView;
import com.ui.play.type_11Xuan5.Xuan5Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class NumberBallView extends BaseBallView implements View.OnClickListener {
    /** 按钮 */
    List<Button> buttons;
    /** 偷听者 */
    private SelectionListener listener;

    /** 遗漏 - 顶部标签*/
    private Random_OmissionItemView omissionTop1;
    /**
     * A top view and the bottom view with the same number form one pair: showOmissionRows shows or
     * hides a pair together, and updateOmission fills both views of a pair from one array.
     */
    private Random_OmissionItemView omissionTop2;
    private Random_OmissionItemView omissionTop3;
    private Random_OmissionItemView omissionTop4;
    /** 遗漏 - 底部内容*/
    private Random_OmissionItemView omissionBottom1;
    private Random_OmissionItemView omissionBottom2;
    private Random_OmissionItemView omissionBottom3;
    private Random_OmissionItemView omissionBottom4;
    /**
     * These rows receive the views made in createOmissionViews, and hideOmissionRows walks both
     * rows with one shared child index.
     */
    private LinearLayout firstRow; // 第一行
    private LinearLayout secondRow; // 第二行

    public NumberBallView(Context context) {
        this(context, null);
    }

    public NumberBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /// 一些基础信息

    // 设置玩法类型
    public void setBetType(BetType betType) {
        // This is stored in the base field ballInfo. onSettingChanged reads ballInfo.type, so this
        // must be set first or that call fails on a null.
        this.ballInfo = betType;
    }

    @Override
    protected void init(Context context) {
        // The layout is inflated into this view, so every findViewById below resolves inside it.
        inflate(context, R.layout.shopui_view_play_sd_115_number_ball_view_layout, this);
        contentView = findViewById(R.id.title_view);
        titleView = findViewById(R.id.title_des);

        // btn
        this.buttons = new ArrayList<>();
        // List order fixes the position reported to the listener and used by selectNumber: btn_1
        // is position 0 and btn_11 is position 10.
        buttons.add(findViewById(R.id.btn_1));
        buttons.add(findViewById(R.id.btn_2));
        buttons.add(findViewById(R.id.btn_3));
        buttons.add(findViewById(R.id.btn_4));
        buttons.add(findViewById(R.id.btn_5));
        buttons.add(findViewById(R.id.btn_6));
        buttons.add(findViewById(R.id.btn_7));
        buttons.add(findViewById(R.id.btn_8));
        buttons.add(findViewById(R.id.btn_9));
        buttons.add(findViewById(R.id.btn_10));
        buttons.add(findViewById(R.id.btn_11));
        for (Button button : buttons) {
            button.setOnClickListener(this);
            setButtonLayoutParams(button);
        }
        // btn_12 is sized like the others but gets no click listener and is not in the list, so it
        // never takes part in selection.
        Button button = findViewById(R.id.btn_12);
        setButtonLayoutParams(button);

        // 遗漏
        firstRow = findViewById(R.id.container_omission_row1);
        secondRow = findViewById(R.id.container_omission_row2);

        // 加上所有的组建
        createOmissionViews();
    }


    // 设置按钮的参数
    private void setButtonLayoutParams(Button button) {
        // The cast requires each button's parent to be a LinearLayout; params of any other type
        // throw ClassCastException. Each button becomes a 40dp square with 10dp margins on all
        // four sides.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.width = ScreenUtils.dpToPx(40, true);
        params.height = ScreenUtils.dpToPx(40, true);
        int margin = ScreenUtils.dpToPx(10, true);
        params.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(params);
    }
    /// 选中相关的


    @Override
    public void onClick(View v) {
        // The cast holds because only the buttons in the list get this listener. The listener is
        // called after toggleButton, so isSelected() reports the new state.
        Button button = (Button) v;
        toggleButton(button);
        if (listener != null) {
            listener.onNumberClicked(this, buttons.indexOf(button),
                    button.isSelected());
        }
    }

    @Override
    protected void onRefresh() {
        // Only button state is cleared here; toggleButton clears ballData.numbers itself when it
        // needs to.
        for (View view : buttons) {
            view.setSelected(false);
        }
    }

    private void toggleButton(Button btn) {
        // In single-choice mode everything is cleared first, so the clicked button always ends up
        // selected, even if it was already selected, and it becomes the only number in ballData.
        if (!isCanMultiple()) {
            onRefresh();
            if (ballData != null) {
                ballData.numbers.clear();
            }
        }
        btn.setSelected(!btn.isSelected());
        // The button's text is the number string stored in ballData.numbers; the contains check
        // keeps at most one entry per number.
        String num = btn.getText().toString();
        toggleNumber(num);
    }

    private void toggleNumber(String num) {
        if (ballData != null) {
            if (ballData.numbers.contains(num)) {
                ballData.numbers.remove(num);
            } else {
                ballData.numbers.add(num);
            }
            // The router hears about every toggle, and nothing is recorded while ballData is null.
            Xuan5Router.getInstance().applySelection(ballData);
        }
    }

    @Override
    protected void onSettingChanged() {
        super.onSettingChanged();
        // ran stays null for types 9 and 11, which hand the random pick to the listener, and for
        // any type not listed, so then nothing is clicked.
        int[] ran = null;
        switch (ballInfo.type) {
            case 9:
            case 11:
                if (listener != null) {
                    listener.onRandomRequested(this);
                }
                break;
            case 1:
            case 10:
                // The count of random indexes follows the type; for example, type 3 asks for 4.
                // Each value indexes buttons, so it must lie in 0..10.
                ran = MathUtils.randomDistinct(2, 0, 10);
                break;
            case 2:
            case 12:
                ran = MathUtils.randomDistinct(3, 0, 10);
                break;
            case 3:
                ran = MathUtils.randomDistinct(4, 0, 10);
                break;
            case 4:
                ran = MathUtils.randomDistinct(5, 0, 10);
                break;
            case 5:
                ran = MathUtils.randomDistinct(6, 0, 10);
                break;
            case 6:
                ran = MathUtils.randomDistinct(7, 0, 10);
                break;
            case 7:
                ran = MathUtils.randomDistinct(8, 0, 10);
                break;
            case 8:
            case 13:
                ran = MathUtils.randomDistinct(1, 0, 10);
                break;
        }
        if (ran != null) {
            // performClick runs onClick, so each random pick updates ballData, the router and the
            // listener just as a tap would.
            for (int i : ran) {
                Button button = buttons.get(i);
                button.performClick();
            }
        }
    }

    // callback set
    public void setCallback(SelectionListener listener) {
        this.listener = listener;
    }

    public boolean isNumberSelected(int pos) {
        // A position outside 0..10 answers false instead of throwing.
        return !(pos < 0 || pos > buttons.size() - 1) && buttons.get(pos).isSelected();
    }

    public void selectNumber(int pos) {
        if (pos < 0 || pos > buttons.size() - 1) return;
        // performClick toggles, so calling this on a position that is already selected deselects
        // it.
        buttons.get(pos).performClick();
    }

    public void setDefaultClick(Selection selection) {
        List<String> numbers = selection.numbers;
        if (numbers != null && !numbers.isEmpty()) {
            for (String num : numbers) {
                // Stored numbers are 1-based, so "3" selects position 2. A non-numeric string
                // throws NumberFormatException, and selectNumber ignores values out of range.
                selectNumber(Integer.parseInt(num) - 1);
            }
        }
    }

    /**
     * The owner of this row gets onNumberClicked after every toggle, with the position and its new
     * state. It gets onRandomRequested when the bet type leaves the random pick to the owner.
     */
    public interface SelectionListener {
        void onNumberClicked(View view, int position, boolean selected);
        void onRandomRequested(View view);
    }

    // 隐藏底部所有的样式
    private void hideOmissionRows() {
        // secondRow is read with firstRow's child index, so it needs at least as many children;
        // createOmissionViews adds four to each row.
        for (int i = 0; i < firstRow.getChildCount(); i++) {
            firstRow.getChildAt(i).setVisibility(View.GONE);
            secondRow.getChildAt(i).setVisibility(View.GONE);
        }
    }

    // 创建View
    private void createOmissionViews() {
        // The top views get label tags "1" to "4", matching the keys that showOmissionRows
        // accepts; the bottom views hide their label and last button.
        omissionTop1 = new Random_OmissionItemView(getContext());
        omissionTop1.setLabelTag("1");
        firstRow.addView(omissionTop1);
        omissionTop2 = new Random_OmissionItemView(getContext());
        omissionTop2.setLabelTag("2");
        firstRow.addView(omissionTop2);
        omissionTop3 = new Random_OmissionItemView(getContext());
        omissionTop3.setLabelTag("3");
        firstRow.addView(omissionTop3);
        omissionTop4 = new Random_OmissionItemView(getContext());
        omissionTop4.setLabelTag("4");
        firstRow.addView(omissionTop4);

        omissionBottom1 = new Random_OmissionItemView(getContext());
        omissionBottom1.hideLabel();
        omissionBottom1.hideLastButton();
        secondRow.addView(omissionBottom1);
        omissionBottom2 = new Random_OmissionItemView(getContext());
        omissionBottom2.hideLabel();
        omissionBottom2.hideLastButton();
        secondRow.addView(omissionBottom2);
        omissionBottom3 = new Random_OmissionItemView(getContext());
        omissionBottom3.hideLabel();
        omissionBottom3.hideLastButton();
        secondRow.addView(omissionBottom3);
        omissionBottom4 = new Random_OmissionItemView(getContext());
        omissionBottom4.hideLabel();
        omissionBottom4.hideLastButton();
        secondRow.addView(omissionBottom4);
    }

    // 按照选中的遗漏类型显示
    public void showOmissionRows(Set<String> omission) {
        // Everything is hidden first, so a null or empty set leaves every pair hidden, and keys
        // other than "1" to "4" have no effect.
        hideOmissionRows();
        if (omission != null && !omission.isEmpty()) {
            for (String key : omission) {
                switch (key) {
                    case "1":
                        omissionTop1.setVisibility(View.VISIBLE);
                        omissionBottom1.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        omissionTop2.setVisibility(View.VISIBLE);
                        omissionBottom2.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        omissionTop3.setVisibility(View.VISIBLE);
                        omissionBottom3.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        omissionTop4.setVisibility(View.VISIBLE);
                        omissionBottom4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    // 设置遗漏值
    public void updateOmission(int[][][] matrix , int index) {
        // 第一组
        if (OmissionIndexUtil.isValidIndex(matrix, 0, index)) {
            // Group g of the matrix feeds pair g+1, and index picks this view's row within that
            // group; for example, matrix[0][index] fills the first pair.
            int[] omissionValues = matrix[0][index];
            // An array shorter than 11 is skipped and the old values stay. Values 0..5 (six) go to
            // the top view and 6..10 (five) to the bottom view; anything past index 10 is ignored.
            if (omissionValues != null && omissionValues.length >= 11) {
                omissionTop1.setNumbers(Arrays.copyOfRange(omissionValues, 0, 6));
                omissionBottom1.setNumbers(Arrays.copyOfRange(omissionValues, 6, 11));
            }
        }
        // 第二组
        if (OmissionIndexUtil.isValidIndex(matrix, 1, index)) {
            int[] omissionValues = matrix[1][index];
            if (omissionValues != null && omissionValues.length >= 11) {
                omissionTop2.setNumbers(Arrays.copyOfRange(omissionValues, 0, 6));
                omissionBottom2.setNumbers(Arrays.copyOfRange(omissionValues, 6, 11));
            }
        }
        // 第三组
        if (OmissionIndexUtil.isValidIndex(matrix, 2, index)) {
            int[] omissionValues = matrix[2][index];
            if (omissionValues != null && omissionValues.length >= 11) {
                omissionTop3.setNumbers(Arrays.copyOfRange(omissionValues, 0, 6));
                omissionBottom3.setNumbers(Arrays.copyOfRange(omissionValues, 6, 11));
            }
        }
        // 第四组
        if (OmissionIndexUtil.isValidIndex(matrix, 3, index)) {
            int[] omissionValues = matrix[3][index];
            if (omissionValues != null && omissionValues.length >= 11) {
                omissionTop4.setNumbers(Arrays.copyOfRange(omissionValues, 0, 6));
                omissionBottom4.setNumbers(Arrays.copyOfRange(omissionValues, 6, 11));
            }
        }

    }

}
