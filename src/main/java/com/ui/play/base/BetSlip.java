/*
 * Holds the selections of one bet slip, replacing any earlier selection with the same code, and
 * works out whether the slip is complete and how many bets it makes. Changes are announced through
 * triggers looked up in ObservableRegistry: clear publishes reload, summary and status, while
 * addBet publishes only summary and status. Validation and the total share the getMinCount
 * threshold, which subclasses can change by override. getRules and getBetRule return null here.
 */
package com.ui.play.base;

import android.content.Context;
import android.widget.Toast;

import com.a.observable.ObservableRegistry;
import com.a.observable.ReloadTrigger;
import com.a.observable.StatusTrigger;
import com.a.observable.UpdateTrigger;
import com.a.model.Order;
import com.a.model.Selection;
import com.ui.R;

import java.util.ArrayList;
import java.util.List;

public class BetSlip {

    /**
     * Selections are kept in the order they were added, and a replaced selection moves to the end.
     */
    protected List<Selection> bets = new ArrayList<>();

    protected String[] labels = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "大", "小", "单", "双"};

    /**
     * Clearing also publishes ReloadTrigger. Adding a bet refreshes only the summary and status.
     */
    public void clear() {
        if (bets != null) {
            bets.clear();
            refreshListeners();
        }
    }

    /**
     * Each trigger is looked up at publish time and skipped when the registry returns null, so
     * publishing does nothing if no trigger is registered.
     */
    private void refreshListeners() {
        ReloadTrigger reloadTrigger = ObservableRegistry.getInstance().getObservable(ReloadTrigger.class);
        if (reloadTrigger != null) {
            reloadTrigger.publish();
        }

        refreshSummary();
        refreshStatus();
    }

    private void refreshSummary() {
        UpdateTrigger updateTrigger = ObservableRegistry.getInstance().getObservable(UpdateTrigger.class);
        if (updateTrigger != null) {
            updateTrigger.publish();
        }
    }

    private void refreshStatus() {
        StatusTrigger statusTrigger = ObservableRegistry.getInstance().getObservable(StatusTrigger.class);
        if (statusTrigger != null) {
            statusTrigger.publish();
        }
    }

    /**
     * Recreating the list when it is null or empty lets a cleared or nulled slip accept bets
     * again.
     */
    public void addBet(Selection selection) {
        if (bets == null || bets.isEmpty()) {
            bets = new ArrayList<>();
        }
        replaceBet(selection);
        refreshSummary();
        refreshStatus();
    }

    private void replaceBet(Selection selection) {
        removeExisting(selection);
        bets.add(selection);
    }

    private void removeExisting(Selection selection) {
        if (bets == null || bets.isEmpty()) {
            return;
        }

        // Only the first selection with an equal code is removed. The loop returns right after the
        // removal, so iteration never continues over the modified list, which would throw
        // ConcurrentModificationException.
        for (Selection betSelection : bets) {
            if (betSelection.code == selection.code) {
                bets.remove(betSelection);
                return;
            }
        }
    }

    /**
     * This runs the same check as validate but with no context, so no toast is shown on failure.
     */
    public boolean checkBets() {
        return validate(null);
    }

    public boolean validate(Context context) {
        boolean completed;
        // A slip is complete only if it has at least getMinCount selections and every selection
        // has a non-empty numbers list. With the base minimum of 100, any smaller slip fails.
        if (bets == null || bets.size() < getMinCount()) {
            completed = false;
        } else {
            completed = true;
            for (Selection selection : bets) {
                boolean hasNumbers = selection.numbers != null && !selection.numbers.isEmpty();
                completed = completed && hasNumbers;
            }
        }

        if (!completed) {
            showError(context);
        }

        return completed;
    }

    /**
     * A null context suppresses the toast, which is how checkBets stays silent.
     */
    protected void showError(Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.bet_error_tips_no_number, Toast.LENGTH_SHORT).show();
        }
    }

    protected int getMinCount() {
        return 100;
    }

    public Order getRules() {
        return null;
    }

    public long getTotal() {
        return calculateTotal(bets);
    }

    /**
     * The total is the product of how many numbers each selection holds. For example, selections
     * with 2, 3 and 4 numbers give 2*3*4 = 24 once the minimum count is met. A slip below the
     * minimum, or any selection with no numbers, gives 0.
     */
    public long calculateTotal(List<Selection> slip) {
        if (slip == null || slip.size() < getMinCount()) {
            return 0;
        }

        long count = 1L;
        for (Selection selection : slip) {
            if (selection.numbers == null || selection.numbers.isEmpty()) {
                return 0;
            } else {
                count *= selection.numbers.size();
            }
        }

        return count;
    }

    public Order getBetRule() {
        return null;
    }
}
