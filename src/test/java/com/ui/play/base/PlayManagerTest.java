/*
 * Checks that PlayManager's shared instance sends each lottery id to the family manager that holds
 * its selection. The CQSSC, Kuai3, 11选5 and PK10 singletons are each given a pick, and getRate on
 * PlayManager must report that family's bet count. choose must run before each pick, because it
 * sets the lottery and play type on the shared manager and saves the config that the family
 * managers receive. An id outside every family gives a rate of 0 and no display.
 */
package com.ui.play.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.a.model.BetType;
import com.a.model.Selection;
import com.ui.play.type_11Xuan5.Xuan5Router;
import com.ui.play.type_cq_ssc.CQSSCBetController;
import com.ui.play.type_kuai_3.Kuai3PlayManager;
import com.ui.play.type_pk10.Pk10PlayManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PlayManager hands each lottery to its family's manager (it used to call itself forever). */
@RunWith(RobolectricTestRunner.class)
public class PlayManagerTest {

    @Test
    public void eachLotteryReachesItsFamilysManagerAndAnUnknownOneNone() {
        PlayManager pm = PlayManager.getInstance();
        for (int lottery : new int[]{1, 2, 5, 6, 7}) {
            choose(lottery, 1); // 一星单选: one bet per digit
            CQSSCBetController.getInstance().dispatchBet(pick("1"));
            // One digit under a one-bet-per-digit type is one bet.
            assertEquals(1, pm.getRate());
        }
        for (int lottery : new int[]{3, 11}) {
            choose(lottery, 9); // 猜一个号: one bet per face
            Kuai3PlayManager.getInstance().setSelectedItems(Collections.singletonList(pick("1", "2")));
            // Two faces are two bets.
            assertEquals(2, pm.getRate());
        }
        for (int lottery : new int[]{4, 8, 9, 10}) {
            choose(lottery, 13); // 任选一: one bet per ball
            Xuan5Router.getInstance().applySelection(pick("01", "02", "03"));
            // Three balls under 任选一 are three bets.
            assertEquals(3, pm.getRate());
        }
        choose(12, 1); // 猜冠军: one bet per car
        Pk10PlayManager.getInstance().applyBall(pick("01", "02", "03", "04"));
        assertEquals(4, pm.getRate());
        // The display's amount follows the same four bets.
        assertEquals(4, pm.getDisplay().amount);

        // Id 13 falls in no family, so nothing answers for it.
        choose(13, 1);
        assertEquals(0, pm.getRate());
        assertNull(pm.getDisplay());
    }

    /** As the play screen does on a type change: the shared manager stores it and hands it on. */
    private static void choose(int lottery, int playType) {
        BetType type = new BetType();
        type.type = playType;
        // The lottery is set before the config so the save hands the type to the right family.
        PlayManager.getInstance().setLotteryType(lottery);
        PlayManager.getInstance().setConfig(type);
        PlayManager.getInstance().saveConfig();
    }

    private static Selection pick(String... numbers) {
        // The numbers are added to the selection's own list rather than replacing it.
        Selection s = new Selection();
        s.numbers.addAll(Arrays.asList(numbers));
        return s;
    }
}
