/*
 * Checks the centroid and point containment of one right triangle, (0,0), (300,0), (0,300), given
 * once in each winding order. The centroid is (0+300+0)/3 = 100 on each axis. (50,50) and
 * (10,280), where x+y = 290 < 300, lie inside; (200,200), where the sum is 400, lies beyond the
 * hypotenuse, and (-5,50) lies left of the vertical edge.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PolygonTest {

    private static void check(Polygon p) {
        assertEquals(100, p.centroidX);
        assertEquals(100, p.centroidY);
        assertTrue(p.contains(50, 50));
        assertTrue(p.contains(10, 280));
        assertFalse(p.contains(200, 200));
        assertFalse(p.contains(-5, 50));
    }

    @Test
    public void containsAndCentroidInBothVertexOrders() {
        check(new Polygon(new int[] { 0, 300, 0 }, new int[] { 0, 0, 300 }));
        check(new Polygon(new int[] { 0, 0, 300 }, new int[] { 0, 300, 0 }));
    }
}
