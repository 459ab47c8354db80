/*
 * Walks the stage list and the stage screen in the running app. The list must show the stages in
 * priority order. Opening the first stage shows its two day lists, which days() joins with "/".
 * stageLeft from the first stage wraps to the last and stageRight wraps back, a further stageRight
 * moves to the second stage, and SOFT2 returns to the list.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Stages in priority order, the stage screen, previous/next with wrap at both ends, back. */
public class StagesTest extends AppTestBase {

    /**
     * Joins the texts of the stage screen's two day lists.
     */
    private static String days() {
        return texts(list(0)) + "/" + texts(list(1));
    }

    @Test
    public void stageScreenWithDayListsAndWrappingNavigation() throws Exception {
        activate(withAction("stages"));
        assertEquals("MAIN STAGE|THE HANGAR|GARDEN|RED TENT|CLUB DOME|", texts(list(0)));
        // Opens the first row of the first list, MAIN STAGE.
        activate(row(0, 0));
        String main = "NOVA PULSE|20:00-22:00|ZED|22:00-23:30|/KILOWATT TWINS|14:00-16:00|ORBIT NINE|22:00-0:00|";
        assertEquals(main, days());
        activate(withAction("stageLeft")); // first -> last
        assertEquals("DEEP FIELD|2:00-5:00|/QUARTZ|20:00-22:00|NIGHT FERRY|2:00-5:00|", days());
        activate(withAction("stageRight")); // last -> first
        assertEquals(main, days());
        activate(withAction("stageRight"));
        assertEquals("LOW TIDE|21:00-23:00|ARC THEORY|23:00-1:00|/SABLE|23:00-1:30|", days());
        key(SOFT2);
        assertEquals("MAIN STAGE|THE HANGAR|GARDEN|RED TENT|CLUB DOME|", texts(list(0)));
    }
}
