package com.ui.play.type_kuai_3;

import com.a.model.BetType;
import com.a.model.Order;
import com.a.model.Selection;
import com.ui.R;
import com.ui.play.base.PlayManager;
import com.ui.play.type_kuai_3.combo.AnyTripleBet;
import com.ui.play.type_kuai_3.combo.ConstantEightBet;
import com.ui.play.type_kuai_3.combo.ConstantFourBet;
import com.ui.play.type_kuai_3.combo.DoubleSingleBet;
import com.ui.play.type_kuai_3.combo.RandomSumBet;
import com.ui.play.type_kuai_3.combo.RandomTripleBet;
import com.ui.play.type_kuai_3.combo.SingleDieBet;
import com.ui.play.type_kuai_3.combo.ThreeDiceBet;
import com.ui.play.type_kuai_3.combo.TwoDiceBet;

import java.util.List;

/**
 * Routes every call to one combo singleton, chosen by config.type 1 to 9. Each switch returns null
 * or 0 when config is null or the type is not listed.
 */
public class Kuai3PlayManager extends PlayManager{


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
                RandomSumBet.getInstance().setItems(items);
                break;
            case 2:
                RandomTripleBet.getInstance().setItems(items);
                break;
            case 3:
                ConstantFourBet.getInstance().setItems(items);
                break;
            case 4:
                DoubleSingleBet.getInstance().setItems(items);
                //继续执行case 9
            case 9:
                SingleDieBet.getInstance().setItems(items);
                break;
            case 5:
                AnyTripleBet.getInstance().setItems(items);
                break;
            case 6:
                ThreeDiceBet.getInstance().setItems(items);
                break;
            case 7:
                TwoDiceBet.getInstance().setItems(items);
                break;
            case 8:
                ConstantEightBet.getInstance().setItems(items);
                break;

        }
    }

    @Override
    public long getRate() {
        long rate=0;
        if (config==null){
            return rate;
        }
        switch (config.type){
            case 1:
                rate=RandomSumBet.getInstance().getComboCount();
                break;
            case 2:
                rate=RandomTripleBet.getInstance().getComboCount();
                break;
            case 3:
                rate=ConstantFourBet.getInstance().getComboCount();
                break;
            case 4:
                rate=DoubleSingleBet.getInstance().getComboCount();
                break;
            case 5:
                rate=AnyTripleBet.getInstance().getComboCount();
                break;
            case 6:
                rate=ThreeDiceBet.getInstance().getComboCount();
                break;
            case 7:
                rate=TwoDiceBet.getInstance().getComboCount();
                break;
            case 8:
                rate=ConstantEightBet.getInstance().getComboCount();
                break;
            case 9:
                rate=SingleDieBet.getInstance().getComboCount();
                break;
        }
        return rate;
    }

    @Override
    public Order getRules() {
        Order order=null;
        if (config==null){
            return order;
        }
        switch (config.type){
            case 1:
                order= RandomSumBet.getInstance().createInfo();
                break;
            case 2:
                order=RandomTripleBet.getInstance().createInfo();
                break;
            case 3:
                order=ConstantFourBet.getInstance().createInfo();
                break;
            case 4:
                order=DoubleSingleBet.getInstance().createInfo();
                break;
            case 5:
                order=AnyTripleBet.getInstance().createInfo();
                break;
            case 6:
                order=ThreeDiceBet.getInstance().createInfo();
                break;
            case 7:
                order=TwoDiceBet.getInstance().createInfo();
                break;
            case 8:
                order=ConstantEightBet.getInstance().createInfo();
                break;
            case 9:
                order=SingleDieBet.getInstance().createInfo();
                break;
        }

        return order;
    }

    @Override
    public long getPayout() {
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
        this.config=type;

        switch (config.type){
            case 1:
                RandomSumBet.getInstance().reset();
                break;
            case 2:
                RandomTripleBet.getInstance().reset();
                break;
            case 3:
                ConstantFourBet.getInstance().reset();
                break;
            case 4:
                DoubleSingleBet.getInstance().reset();
                break;
            case 5:
                AnyTripleBet.getInstance().reset();
                break;
            case 6:
                ThreeDiceBet.getInstance().reset();
                break;
            case 7:
                TwoDiceBet.getInstance().reset();
                break;
            case 8:
                ConstantEightBet.getInstance().reset();
                break;
            case 9:
                SingleDieBet.getInstance().reset();
                break;
        }
    }

    @Override
    public Order getOptions() {
        Order order=getDisplay();
        if (config!=null){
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

        boolean needReset=false;
        if (needReset){
            selectOption(config);
        }

        switch (config.type){
            case 1:
                order=RandomSumBet.getInstance().getBetInfo();
                break;
            case 2:
                order=RandomTripleBet.getInstance().getBetInfo();
                break;
            case 3:
                order=ConstantFourBet.getInstance().getBetInfo();
                break;
            case 4:
                order=DoubleSingleBet.getInstance().getBetInfo();
                break;
            case 5:
                order=AnyTripleBet.getInstance().getBetInfo();
                break;
            case 6:
                order=ThreeDiceBet.getInstance().getBetInfo();
                break;
            case 7:
                order=TwoDiceBet.getInstance().getBetInfo();
                break;
            case 8:
                order=ConstantEightBet.getInstance().getBetInfo();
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
