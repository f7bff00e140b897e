/*
 * Holds one bet slip through a shared instance: a list of orders, an optional selected order that
 * the next added order replaces, and cart-wide multiplier and rate that scale payouts. Every list
 * change ends in notifyChanged, which publishes the registered ResetTrigger. The plain setters
 * change state without publishing. Totals are computed from the list on each call.
 */
package com.app.data;

import com.a.model.ActivityInfo;
import com.a.model.Order;
import com.a.observable.ObservableRegistry;
import com.a.observable.ResetTrigger;

import java.util.ArrayList;
import java.util.List;

public class BetCart {
    private static final BetCart instance = new BetCart();

    private List<Order> items;
    private Order selected;
    private int multiplier;
    private int rate;
    private int unit;
    private boolean open;
    private ActivityInfo plan;
    private boolean enabled;
    private boolean quickMode;

    public static BetCart getInstance() {
        return instance;
    }

    /**
     * Multiplier and rate start at 1, so payouts equal the raw order values until a caller changes
     * them. Open starts true, while enabled, quickMode, plan and selected keep their false or null
     * defaults.
     */
    public BetCart() {
        this.unit = 1;
        this.items = new ArrayList<Order>();
        this.multiplier = 1;
        this.rate = 1;
        this.open = true;
    }

    public void setUnit(int i) {
        this.unit = i;
    }

    public void setPlan(ActivityInfo plan) {
        this.plan = plan;
    }

    public ActivityInfo getPlan() {
        return plan;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setQuickMode(boolean quickMode) {
        this.quickMode = quickMode;
    }

    public boolean isQuickMode() {
        return quickMode;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Marks the order that the next addItem will replace; setting it publishes nothing.
     */
    public void setSelected(Order selected) {
        this.selected = selected;
    }

    public boolean hasSelected() {
        return selected != null;
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<Order> getItems() {
        return items;
    }

    /**
     * A null order is ignored and nothing is published. If an order is selected, the new one takes
     * its slot: for [A, B, C] with B selected, adding D gives [A, D, C] and clears the selection.
     * If none is selected, the order goes to the front.
     */
    public void addItem(Order order) {
        if (order == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<Order>();
        }
        int index = 0;
        if (selected != null) {
            index = items.indexOf(selected);
            items.remove(selected);
            selected = null;
        }
        items.add(index, order);
        notifyChanged();
    }

    public void removeItem(Order order) {
        if (items == null) {
            return;
        }
        items.remove(order);
        // Compared by reference, so an equal but distinct order leaves the selection in place.
        if (order == selected) {
            selected = null;
        }
        notifyChanged();
    }

    public void clearItems() {
        if (items == null) {
            return;
        }
        items.clear();
        selected = null;
        notifyChanged();
    }

    public long getTotalAmount() {
        long total = 0;
        if (items == null || items.isEmpty()) {
            return total;
        }
        for (Order order : items) {
            total += order.amount;
        }
        return total;
    }

    public long getTotalPayout() {
        return getPayout(false);
    }

    /**
     * With bid true, each order adds amount × its own multiplier × cart multiplier × rate; for
     * example amount 2, order multiplier 3, cart multiplier 5 and rate 1 give 30. Otherwise each
     * order adds its long price × multiplier × rate. The long cast makes the bid product long from
     * the first multiplication.
     */
    public long getPayout(boolean bid) {
        long total = 0;
        if (items == null || items.isEmpty()) {
            return total;
        }
        for (Order order : items) {
            if (bid) {
                total += order.amount * (long) order.multiplier * multiplier * rate;
            } else {
                total += order.getPriceAsLong() * multiplier * rate;
            }
        }
        return total;
    }

    /**
     * Looks the trigger up on each call; if none is registered, the change goes unannounced.
     */
    private void notifyChanged() {
        ResetTrigger trigger = ObservableRegistry.getInstance().getObservable(ResetTrigger.class);
        if (trigger != null) {
            trigger.publish();
        }
    }
}
