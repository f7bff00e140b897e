/*
 * Singleton that sends every play operation to one of nine combo bet singletons, chosen by the
 * type of the BetType held in config. selectOption must run first: it stores the type and resets
 * that bet, and until then every method returns null, 0 or nothing. setSelectedItems feeds chosen
 * items in, and getRate and getDisplay read the count and current order back. getRules builds a
 * default order through createInfo, and getOptions reads the display order and then resets the
 * bet. getShopIconRes maps a die-face string to its drawable.
 */
package com.ui.play.type_kuai_3;

import com.a.model.BetType;
import com.a.model.Order;
import com.a.model.Selection;
import com.ui.R;
import com.ui.play.base.PlayManager;
import com.ui.play.type_kuai_3.combo.AllStraightsBet;
import com.ui.play.type_kuai_3.combo.AllTriplesBet;
import com.ui.play.type_kuai_3.combo.DoubleMultiBet;
import com.ui.play.type_kuai_3.combo.DoubleSingleBet;
import com.ui.play.type_kuai_3.combo.SingleDieBet;
import com.ui.play.type_kuai_3.combo.SumBet;
import com.ui.play.type_kuai_3.combo.ThreeDiceBet;
import com.ui.play.type_kuai_3.combo.TripleSingleBet;
import com.ui.play.type_kuai_3.combo.TwoDiceBet;

import java.util.List;

/**
 * Routes every call to one combo singleton, chosen by config.type 1 to 9. Each switch returns null
 * or 0 when config is null or the type is not listed.
 */
public class Kuai3PlayManager extends PlayManager{


    /**
     * Created eagerly at class load, so every caller shares the same config.
     */
    private static Kuai3PlayManager instance=new Kuai3PlayManager();

    public static Kuai3PlayManager getInstance(){
        return instance;
    }

    /**
     * Copies the list into the bet for the current type. Type 4 also writes the same items into
     * SingleDieBet.
     */
    public void setSelectedItems(List<Selection> items) {
        if (config==null){
            return;
        }
        switch (config.type){
            case 1:
                SumBet.getInstance().setItems(items);
                break;
            case 2:
                TripleSingleBet.getInstance().setItems(items);
                break;
            case 3:
                AllTriplesBet.getInstance().setItems(items);
                break;
            case 4:
                DoubleSingleBet.getInstance().setItems(items);
                //继续执行case 9
            case 9:
                SingleDieBet.getInstance().setItems(items);
                break;
            case 5:
                DoubleMultiBet.getInstance().setItems(items);
                break;
            case 6:
                ThreeDiceBet.getInstance().setItems(items);
                break;
            case 7:
                TwoDiceBet.getInstance().setItems(items);
                break;
            case 8:
                AllStraightsBet.getInstance().setItems(items);
                break;

        }
    }

    @Override
    public long getRate() {
        // Type 4 reads only DoubleSingleBet's count, even though setSelectedItems also filled
        // SingleDieBet.
        long rate=0;
        if (config==null){
            return rate;
        }
        switch (config.type){
            case 1:
                rate=SumBet.getInstance().getComboCount();
                break;
            case 2:
                rate=TripleSingleBet.getInstance().getComboCount();
                break;
            case 3:
                rate=AllTriplesBet.getInstance().getComboCount();
                break;
            case 4:
                rate=DoubleSingleBet.getInstance().getComboCount();
                break;
            case 5:
                rate=DoubleMultiBet.getInstance().getComboCount();
                break;
            case 6:
                rate=ThreeDiceBet.getInstance().getComboCount();
                break;
            case 7:
                rate=TwoDiceBet.getInstance().getComboCount();
                break;
            case 8:
                rate=AllStraightsBet.getInstance().getComboCount();
                break;
            case 9:
                rate=SingleDieBet.getInstance().getComboCount();
                break;
        }
        return rate;
    }

    @Override
    public Order getRules() {
        // SumBet, TripleSingleBet, AllTriplesBet, DoubleMultiBet and AllStraightsBet build a new
        // default pick in createInfo without reading the selected items.
        Order order=null;
        if (config==null){
            return order;
        }
        switch (config.type){
            case 1:
                order= SumBet.getInstance().createInfo();
                break;
            case 2:
                order=TripleSingleBet.getInstance().createInfo();
                break;
            case 3:
                order=AllTriplesBet.getInstance().createInfo();
                break;
            case 4:
                order=DoubleSingleBet.getInstance().createInfo();
                break;
            case 5:
                order=DoubleMultiBet.getInstance().createInfo();
                break;
            case 6:
                order=ThreeDiceBet.getInstance().createInfo();
                break;
            case 7:
                order=TwoDiceBet.getInstance().createInfo();
                break;
            case 8:
                order=AllStraightsBet.getInstance().createInfo();
                break;
            case 9:
                order=SingleDieBet.getInstance().createInfo();
                break;
        }

        return order;
    }

    @Override
    public long getPayout() {
        // Returns the base class result unchanged, with no type-specific payout.
        return super.getPayout();
    }




    /**
     * A null type is ignored and the previous config stays. Otherwise only the bet for the new
     * type is cleared; the other types keep their items.
     */
    public void selectOption(BetType type) {
        if (type==null){
            return;
        }
        // config is replaced before the switch, so the reset and every later call use the new
        // type.
        this.config=type;

        switch (config.type){
            case 1:
                SumBet.getInstance().reset();
                break;
            case 2:
                TripleSingleBet.getInstance().reset();
                break;
            case 3:
                AllTriplesBet.getInstance().reset();
                break;
            case 4:
                DoubleSingleBet.getInstance().reset();
                break;
            case 5:
                DoubleMultiBet.getInstance().reset();
                break;
            case 6:
                ThreeDiceBet.getInstance().reset();
                break;
            case 7:
                TwoDiceBet.getInstance().reset();
                break;
            case 8:
                AllStraightsBet.getInstance().reset();
                break;
            case 9:
                SingleDieBet.getInstance().reset();
                break;
        }
    }

    @Override
    public Order getOptions() {
        // The order is read before selectOption resets the bet, so the caller gets the selections
        // current at the call.
        Order order=getDisplay();
        if (config!=null){
            // Selecting the same config again clears the current bet's items as a side effect.
            selectOption(config);
        }
        return order;
    }

    @Override
    public Order getDisplay() {
        Order order=null;
        if (config==null){
            return order;
        }

        switch (config.type){
            case 1:
                order=SumBet.getInstance().getBetInfo();
                break;
            case 2:
                order=TripleSingleBet.getInstance().getBetInfo();
                break;
            case 3:
                order=AllTriplesBet.getInstance().getBetInfo();
                break;
            case 4:
                order=DoubleSingleBet.getInstance().getBetInfo();
                break;
            case 5:
                order=DoubleMultiBet.getInstance().getBetInfo();
                break;
            case 6:
                order=ThreeDiceBet.getInstance().getBetInfo();
                break;
            case 7:
                order=TwoDiceBet.getInstance().getBetInfo();
                break;
            case 8:
                order=AllStraightsBet.getInstance().getBetInfo();
                break;
            case 9:
                order=SingleDieBet.getInstance().getBetInfo();
                break;
        }

        return order;
    }

    //号码对应的图标，没有时返回0
    public int getShopIconRes(String playMode){
        int shoImageId=0;
        // playMode must be non-null, because a switch on a null String throws
        // NullPointerException. Only "1" to "6" map to drawables; "7" or " 1" return 0.
        switch (playMode){
            case "1":
                shoImageId= R.drawable.shopui_ic_sz_01;
                break;
            case "2":
                shoImageId=R.drawable.shopui_ic_sz_02;
                break;
            case "3":
                shoImageId=R.drawable.shopui_ic_sz_03;
                break;
            case "4":
                shoImageId=R.drawable.shopui_ic_sz_04;
                break;
            case "5":
                shoImageId=R.drawable.shopui_ic_sz_05;
                break;
            case "6":
                shoImageId=R.drawable.shopui_ic_sz_06;
                break;
        }
        return shoImageId;
    }
}
