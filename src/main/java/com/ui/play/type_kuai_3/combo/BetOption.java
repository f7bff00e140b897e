/*
 * Holds the player's current picks as a list of Selection groups and turns them into a priced
 * Order. setItems and reset change the list and then publish on the update and status triggers
 * found in ObservableRegistry, so listeners learn of each change. countCombinations multiplies the
 * group sizes to get the number of bets, isValid requires that number to be positive, and
 * getBetInfo copies the picks into an order together with PlayManager's current multiple and unit.
 * Subclasses override getMinSelectCount, countCombinations or createInfo for their own play types.
 */
package com.ui.play.type_kuai_3.combo;

import android.content.Context;

import com.a.model.Order;
import com.a.model.Selection;
import com.a.observable.ObservableRegistry;
import com.a.observable.ReloadTrigger;
import com.a.observable.StatusTrigger;
import com.a.observable.UpdateTrigger;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;

public class BetOption {

    /**
     * Each Selection is one group of picked numbers; setItems replaces the contents of this list
     * rather than the list object.
     */
    protected List<Selection> items=new ArrayList<>();

    public long getComboCount(){
        return countCombinations(items);
    }

    protected Order createInfo() {
        return null;
    }

    public Order getBetInfo(){
        // Stays null when the picks give no combination, so callers must check for null before
        // using the result.
        Order order = null;
        if (isValid(null)) {
            order = new Order();
            order.playMode = getMinSelectCount();
            order.activityType = PlayManager.getInstance().getLotteryType();
            order.multiplier = PlayManager.getInstance().getMultiple();
            order.times = PlayManager.getInstance().getUnit();
            order.betTypeInfo = PlayManager.getInstance().getConfig();
            // A new list, so a later clear in setItems or reset leaves the order's groups in
            // place; the Selection objects themselves are shared, not copied.
            order.selections=new ArrayList<>(items);
            order.amount=countCombinations(order.selections);
            // Price is bets times multiple times unit; for example, 6 combinations at multiple 2
            // and unit 1 give 12.
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    protected int getMinSelectCount() {
        return 1;
    }

    public void setItems(List<Selection> items){
        if (this.items==null){
            this.items=new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyChanged();
        notifyStatusChanged();
    }

    public void notifyChanged(){
        UpdateTrigger trigger = ObservableRegistry.getInstance().getObservable(UpdateTrigger.class);
        if (trigger!=null){
            trigger.publish();
        }
    }

    public void reset(){
        if (items!=null) {
            items.clear();
        }
        // Reset publishes a reload before the usual update and status notices; each trigger is
        // skipped when none is registered.
        ReloadTrigger trigger = ObservableRegistry.getInstance().getObservable(ReloadTrigger.class);
        if (trigger!=null){
            trigger.publish();
        }
        notifyChanged();
        notifyStatusChanged();
    }

    private void notifyStatusChanged(){
        StatusTrigger trigger= ObservableRegistry.getInstance().getObservable(StatusTrigger.class);
        if (trigger!=null){
            trigger.publish();
        }
    }

    public boolean isValid(Context context) {
        boolean flag=true;
        if (countCombinations(items)>0){
            flag=true;
        }else {
            flag=false;
        }
        return flag;
    }

    public long countCombinations(List<Selection> items){
        // Fewer groups than the play type needs means no bet; with the default minimum of 1, an
        // empty list yields 0.
        if (items==null||items.size()<getMinSelectCount()){
            return 0;
        }
        // Product of the group sizes: groups of 2 and 3 numbers give 6 bets, and any null or empty
        // group turns the whole count into 0.
        long count=1;
        for (Selection selection:items){
            if (selection.numbers==null||selection.numbers.isEmpty()){
                count=0;
                break;
            }else {
                count=count*selection.numbers.size();
            }
        }
        return count;
    }

    /**
     * 生成一个分组玩法
     */
    protected List<Selection> toSingleGroup(List<String> groupA){
        List<Selection> items=new ArrayList<>();
        Selection selection=new Selection();
        // The caller's list becomes the group itself, so later edits to that list also change this
        // selection.
        selection.numbers=groupA;
        items.add(selection);
        return items;
    }

    /**
     * 生成两个分组玩法
     */
    protected List<Selection> toTwoGroups(List<String> groupA,List<String> groupB){
        List<Selection> items=new ArrayList<>();

        Selection selection=new Selection();
        selection.numbers=groupA;
        items.add(selection);

        selection=new Selection();
        selection.numbers=groupB;
        items.add(selection);
        return items;
    }
}
