/*
 * Keeps the app-wide play state for the current lottery: its type code, the chosen play config
 * (BetType), the multiple, the unit and the last status from a latest-activity query. Rate, rules,
 * options and display data are not stored here. Each getter switches on lotteryType and forwards
 * to the singleton for that lottery family, and saveConfig pushes config into the same singleton.
 * setLotteryType therefore has to be called first. An unlisted type gives 0 or null, and
 * saveConfig then does nothing.
 */
package com.ui.play.base;

import com.a.model.BetType;
import com.a.model.Order;
import com.ui.play.type_11Xuan5.Xuan5Router;
import com.ui.play.type_cq_ssc.CQSSCBetController;
import com.ui.play.type_kuai_3.Kuai3PlayManager;
import com.ui.play.type_pk10.Pk10PlayManager;

/**
 * 彩种数据维护
 */

public class PlayManager {

    /**
     * The instance is created eagerly, so getInstance never returns null and every caller shares
     * the same state.
     */
    public static final PlayManager instance = new PlayManager();

    /**
     * 当前玩法
     */
    protected BetType config;
    /**
     * 当前彩种
     */
    private int lotteryType;

    public static PlayManager getInstance() {
        return instance;
    }

    public void setConfig(BetType config) {
        this.config = config;
    }

    public BetType getConfig() {
        return config;
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(int playType) {
        this.lotteryType = playType;
    }

    /**
     * These start at 2 and 1, the same values getDefaultMultiple and getDefaultUnit return.
     */
    private int multiple = 2;
    private int unit = 1;

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getUnit() {
        return unit;
    }

    public int getDefaultMultiple() {
        return 2;
    }

    public int getDefaultUnit() {
        return 1;
    }

    //保存最近一次获取状态
    private int lastStatus;

    /**
     * TimerView records here the status of every latest-activity answer it receives.
     */
    public void setLastStatus(int status) {
        this.lastStatus = status;
    }

    /**
     * 最近一次获取状态是否为206
     */
    public boolean isUnavailable() {
        // The initial value is 0, so this is false before any query has answered.
        return lastStatus == 206;
    }

    /**
     * 取当前赔率
     */
    public long getRate() {
        //根据彩种取赔率
        long rate = 0;
        // Types 1, 2, 5, 6 and 7 go to CQSSCBetController, 3 and 11 to Kuai3PlayManager, 4, 8, 9
        // and 10 to Xuan5Router, and 12 to Pk10PlayManager. Any other type leaves the rate at 0.
        // getRules, getOptions, getDisplay and saveConfig use the same grouping, so a new type
        // must be added to all five switches.
        switch (lotteryType) {
            //时时彩
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
                rate = CQSSCBetController.getInstance().getRate();
                break;
            //快三
            case 3:
            case 11:
                rate = Kuai3PlayManager.getInstance().getRate();
                break;
            //11选5
            case 4:
            case 8:
            case 9:
            case 10:
                rate = Xuan5Router.getInstance().getRate();
                break;
            //pk10
            case 12:
                rate = Pk10PlayManager.getInstance().getRate();
                break;
        }
        return rate;
    }

    /**
     * 取预期返奖
     */
    public long getPayout() {
        //倍数 * 单位 * 赔率
        long payout = getRate() * getMultiple() * getUnit();
        // For example, a rate of 19 with multiple 2 and unit 1 gives 38. An unknown lottery type
        // makes the payout 0.
        return payout;
    }

    public Order getRules() {
        Order order = null;
        switch (lotteryType) {
            //时时彩
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
                order = CQSSCBetController.getInstance().getRules();
                break;
            //快三
            case 3:
            case 11:
                order = Kuai3PlayManager.getInstance().getRules();
                break;
            //11选5
            case 4:
            case 8:
            case 9:
            case 10:
                order = Xuan5Router.getInstance().getRules();
                break;
            //pk10
            case 12:
                order = Pk10PlayManager.getInstance().getRules();
                break;
        }
        return order;
    }

    public Order getOptions() {
        Order order = null;
        switch (lotteryType) {
            //时时彩
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
                order = CQSSCBetController.getInstance().getOptions();
                break;
            //快三
            case 3:
            case 11:
                order = Kuai3PlayManager.getInstance().getOptions();
                break;
            //11选5
            case 4:
            case 8:
            case 9:
            case 10:
                order = Xuan5Router.getInstance().getOptions();
                break;
            //pk10
            case 12:
                order = Pk10PlayManager.getInstance().getOptions();
                break;
        }
        return order;
    }

    public Order getDisplay() {
        Order order = null;
        switch (lotteryType) {
            //时时彩
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
                order = CQSSCBetController.getInstance().getDisplay();
                break;
            //快三
            case 3:
            case 11:
                order = Kuai3PlayManager.getInstance().getDisplay();
                break;
            //11选5
            case 4:
            case 8:
            case 9:
            case 10:
                order = Xuan5Router.getInstance().getDisplay();
                break;
            //pk10
            case 12:
                order = Pk10PlayManager.getInstance().getDisplay();
                break;
        }
        return order;
    }

    /**
     * 存储
     */
    public void saveConfig() {
        // Each family stores the config through its own setter, and a null config is passed on as
        // it is.
        switch (lotteryType) {
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
                CQSSCBetController.getInstance().setCurrentBet(config);
                break;
            case 3:
            case 11:
                Kuai3PlayManager.getInstance().selectOption(config);
                break;
            case 4:
            case 8:
            case 9:
            case 10:
                Xuan5Router.getInstance().setPlayConfig(config);
                break;
            case 12:
                Pk10PlayManager.getInstance().selectPlayType(config);
                break;
        }
    }
}
