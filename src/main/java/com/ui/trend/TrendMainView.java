/*
 * Draws a digit trend table on a canvas: a header row, one row per period holding a shortened term
 * and the drawn digits, and optionally four statistics rows. The label column is as wide as five
 * wide characters, and the rest of the screen width is split into ten square columns, one per
 * digit 0 to 9. loadData fetches periodCount records, and fillData writes them into the cells
 * tables and resizes the view. onConfirm applies the dialog's options and then loads again. Only
 * table 0 of the cells is drawn.
 */
package com.ui.trend;
import com.ui.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.a.d.history.HistoryApi;
import com.a.model.ActivityInfo;

import java.util.List;

public class TrendMainView extends View implements OptionsDialog.OnConfirmListener {

    private int extraRows = 4;//除趋势表格数据外额外的行数
    private int periodCount = 30;//期数

    private float screenWidth = 0;
    private float labelWidth = 0;
    private float rowHeight = 0;
    private float totalHeight = 1000;

    /**
     * Set by onConfirm when any option changed; fillData invalidates only when it is true, and it
     * starts true so the first load draws.
     */
    private boolean needRedraw = true;

    private boolean showLine = true;
    private boolean showEmpty = true;
    private boolean showStats = true;

    private float textSize;
    private TextPaint textPaint;

    private String[][][] cells;
    private OptionsDialog pickerDialog;

    public TrendMainView(Context context) {
        this(context, null);
    }

    public TrendMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Five tables, periodCount periods and 11 columns. Column 0 holds the term and columns 1 to
        // 10 hold digits 0 to 9. onConfirm reallocates them when the period count changes.
        cells = new String[5][periodCount][11];
        init(context);
    }

    private void init(Context context) {
        textSize = getResources().getDimensionPixelSize(R.dimen.trend_text_size);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        labelWidth = measureTextWidth(textSize, "国国国国国");

        // Ten digit columns share the width beside the label column, and each row is as tall as a
        // column is wide; with a 1080px screen and a 180px label width, rowHeight is 90.
        rowHeight = (screenWidth - labelWidth) / 10;

        // Header, period rows and statistics rows together: at 90px per row and 30 periods, 90 ×
        // 35 = 3150px.
        totalHeight = rowHeight * (periodCount + 1 + extraRows);

        clearCells();
    }

    private void clearCells() {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                for (int k = 0; k < cells[i][j].length; k++) {
                    cells[i][j][k] = "";
                }
            }
        }
    }


    @Override
    public LinearLayout.LayoutParams getLayoutParams() {
        // Recomputed on every call so the height matches the current period count and statistics
        // option; without statistics, 30 periods at 90px give 90 × 31 = 2790px.
        if (showStats) {
            totalHeight = rowHeight * (periodCount + 1 + extraRows);
        } else {
            totalHeight = rowHeight * (periodCount + 1);
        }


        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clearCanvas(canvas);
        drawContent(canvas);
        super.onDraw(canvas);
    }

    private void clearCanvas(Canvas canvas) {
        canvas.drawARGB(0, 0, 0, 0);
    }


    /**
     * 精确计算指定文本的长度
     */
    private float measureTextWidth(float textSize, String text) {
        if (textPaint == null) {
            textPaint = new TextPaint();
        }

        textPaint.setTextSize(textSize);
        return textPaint.measureText(text);
    }

    private void drawContent(Canvas canvas) {
        drawGrid(canvas);

    }

    /**
     * 画网格
     */
    private void drawGrid(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffeff9fb);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, screenWidth, rowHeight, paint);

        // Rows 1 to periodCount are filled on even indices, and the statistics rows after them on
        // odd indices, which gives alternating stripes. The loop covers the statistics rows even
        // when they are hidden.
        for (int i = 1; i < (periodCount + 1 + extraRows); i++) {
            paint.setStyle(Paint.Style.FILL);
            if (i <= periodCount) {
                if (i % 2 == 0) {
                    paint.setColor(0xffFBF8EF);
                    canvas.drawRect(0, rowHeight * i, screenWidth, rowHeight * (i + 1), paint);
                }
            } else {
                if ((i % 2) > 0) {
                    paint.setColor(0xffFBF1EF);
                    canvas.drawRect(0, rowHeight * i, screenWidth, rowHeight * (i + 1), paint);
                }
            }
        }

        paint.setColor(0xffaaaaaa);
        // Vertical lines mark the left edges of the ten digit columns and run the full view
        // height.
        canvas.drawLine(labelWidth, 0, labelWidth, totalHeight, paint);
        for (int i = 1; i < 10; i++) {
            canvas.drawLine(labelWidth + rowHeight * i, 0, labelWidth + rowHeight * i, totalHeight, paint);
        }

        float xLabel = labelWidth / 2;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        // 文字居中
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // top is negative and bottom positive, so subtracting their mean from the row middle puts
        // the text's vertical center on the row's center line; each later row adds rowHeight.
        float y = rowHeight / 2 - (fontMetrics.bottom + fontMetrics.top) / 2;

        canvas.drawText("期数", xLabel, y, paint);
        for (int i = 0; i < periodCount; i++) {
            canvas.drawText(cells[0][i][0], xLabel, y + rowHeight * (i + 1), paint);

            for(int j = 1; j < 11; j++){
                String text = cells[0][i][j];
                // Column j holds digit j − 1, so with the 180/90 example digit 3 in column 4 is
                // centered at x = 180 + 270 + 45 = 495.
                canvas.drawText(text, labelWidth + rowHeight * (j - 1) + rowHeight / 2, y + rowHeight * (i + 1), paint);
            }
        }

        if (showStats) {
            canvas.drawText("出现次数", xLabel, y + rowHeight * (periodCount + 1), paint);
            canvas.drawText("平均遗漏", xLabel, y + rowHeight * (periodCount + 2), paint);
            canvas.drawText("最大遗漏", xLabel, y + rowHeight * (periodCount + 3), paint);
            canvas.drawText("最大连出", xLabel, y + rowHeight * (periodCount + 4), paint);
        }
    }


    /**
     * 弹出配置选项
     */
    public void showPicker() {
        if (pickerDialog == null) {
            pickerDialog = new OptionsDialog(getContext());
            pickerDialog.setOnConfirmListener(this);
        }
        pickerDialog.show();
    }


    /* OnConfirmListener methods */
    @Override
    public void onConfirm(int count, boolean selectedLine, boolean selectedEmpty, boolean stats) {
        // Any change among the four options marks the view for redraw; an unchanged confirm still
        // reloads data but skips invalidate.
        if(count != periodCount ||
                selectedLine != showLine ||
                selectedEmpty != showEmpty ||
                stats != showStats){
            needRedraw = true;
        }else{
            needRedraw = false;
        }

        periodCount = count;
        // New tables are allocated only when the period count changes; otherwise fillData refills
        // the existing ones.
        if (cells[0].length != periodCount) {
            cells = new String[5][periodCount][11];
            clearCells();
        }
        showLine = selectedLine;
        showEmpty = selectedEmpty;
        showStats = stats;
        loadData();
    }
    /* End OnConfirmListener methods */


    public void loadData() {
        HistoryApi.getInstance().fetchHistory(getContext(), periodCount, new HistoryApi.HistoryCallback() {
            @Override
            public void onHistoryLoaded(List<ActivityInfo> results) {
                // A null or empty answer leaves the table as it is and shows a load-failure toast.
                if (results != null && !results.isEmpty()) {
                    fillData(results);
                } else {
                    Toast.makeText(getContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 填充矩阵数据
     */
    private void fillData(List<ActivityInfo> records) {
        // Record i fills row i of every table. The tables hold periodCount rows, the count requested;
        // an answer to an earlier, larger request fills only those rows.
        final int length = Math.min(records.size(), cells[0].length);
        // Marks of an earlier load are cleared, as each row marks only its own digits.
        clearCells();

        // 从第1行开始填入数据
        for (int i = 0; i < length; i++) {
            ActivityInfo record = records.get(i);

            // 期数
            String term = record.term;
            if (!TextUtils.isEmpty(term) && term.length() > 3) {
                // Terms longer than three characters keep only their last three, so "1234567"
                // shows as "567"; the same term labels the row in all five tables.
                term = term.substring(term.length() - 3);
            }

            for (int j = 0; j < 5; j++) {
                cells[j][i][0] = term;
            }

            // 开奖结果
            int[] digits = parseDigits(record.number);
            for (int j = 0; j < digits.length; j++) {
                int digit = digits[j];
                // Digit j of the draw marks table j at column digit + 1; for "38", row i gets "3"
                // in column 4 of table 0 and "8" in column 9 of table 1.
                cells[j][i][digit + 1] = String.valueOf(digit);
            }
        }

        setLayoutParams(getLayoutParams());
        if(needRedraw){
            invalidate();
        }
    }


    private int[] parseDigits(String number) {
        int[] digits;

        if (TextUtils.isEmpty(number)) {
            digits = new int[0];
        } else {
            int length = number.length();
            digits = new int[length];
            for (int i = 0; i < length; i++) {
                char ch = number.charAt(i);
                // Each character maps to its value by subtracting '0', so "07" gives {0, 7}; an
                // empty or null string gives an empty array.
                digits[i] = ch - '0';
            }
        }

        return digits;
    }

}
