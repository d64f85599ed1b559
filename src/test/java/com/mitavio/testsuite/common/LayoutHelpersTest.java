/*
 * Tests small layout helpers: barrier and guideline placement, Barrier's attribute parsing with
 * its RTL mapping, and ObjectPool. widget() makes a child of a shared parent whose horizontal
 * start and vertical end are both resolved to one value. place() sets a barrier type, runs a
 * BarrierRun through resolveChain, update and apply in that order, and then reads the result.
 */
package com.mitavio.testsuite.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mitavio.testsuite.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutHelpersTest {

    private static ConstraintWidget widget(ConstraintWidget parent, int value) {
        ConstraintWidget w = new ConstraintWidget();
        w.parent = parent;
        // One value on both axes lets the same widgets serve both a start barrier and a bottom
        // barrier.
        w.horizontalRun.start.resolve(value);
        w.verticalRun.end.resolve(value);
        return w;
    }

    private static int place(BarrierParams barrier, int type) {
        barrier.barrierType = type;
        BarrierRun run = new BarrierRun(barrier);
        run.resolveChain();
        run.update(null);
        run.apply();
        // Types 0 and 1 give an x position, and higher types give a y position.
        return type < 2 ? barrier.x : barrier.y;
    }

    @Test
    public void barrierFollowsItsWidgetsAndGuidelineItsParent() {
        ConstraintWidget parent = new ConstraintWidget();
        BarrierParams barrier = new BarrierParams();
        barrier.widgets = new ConstraintWidget[] {
                widget(parent, 40), widget(parent, 10), widget(parent, 25)};
        barrier.widgetsCount = 3;
        barrier.margin = 8;
        // Widgets at 40, 10 and 25 with margin 8 give 18, which is the smallest value, 10, plus
        // the margin.
        assertEquals(18, place(barrier, 0));
        // The gone widget (40) is left out of a bottom barrier: 25 + 8.
        barrier.widgets[0].visibility = 8;
        barrier.allowsGoneWidgets = false;
        assertEquals(33, place(barrier, 3));

        // A parent end of 101 and a guideline at 0.5 give 50.5, which lands at 51.
        parent.horizontalRun.end.resolve(101);
        GuidelineWidget guideline = new GuidelineWidget();
        guideline.parent = parent;
        guideline.orientation = 1;
        guideline.percent = 0.5f;
        ConstraintLink link = new ConstraintLink(guideline);
        link.buildDependencies();
        // The start is marked ready by hand before update() and applyToWidget().
        link.start.readyToSolve = true;
        link.update(null);
        link.applyToWidget();
        assertEquals(51, guideline.x);

        GuidelineWidget fromEnd = new GuidelineWidget();
        fromEnd.parent = parent;
        // With relativeEnd set, the guideline hangs off the parent's end: its margin is -20 and
        // its first target is the parent's vertical run end.
        fromEnd.relativeEnd = 20;
        ConstraintLink endLink = new ConstraintLink(fromEnd);
        endLink.buildDependencies();
        assertEquals(-20, endLink.start.margin);
        assertSame(parent.verticalRun.end, endLink.start.targets.get(0));
    }

    @Test
    public void barrierReadsItsAttributesAndMapsStartAndEndForRtl() {
        Barrier barrier = new Barrier(RuntimeEnvironment.getApplication());
        barrier.init(Robolectric.buildAttributeSet()
                .addAttribute(ResourceIds.attr.adts_barrierDirection, "start")
                .addAttribute(ResourceIds.attr.adts_barrierMargin, "4px")
                .addAttribute(ResourceIds.attr.adts_barrierAllowsGoneWidgets, "false")
                .build());
        BarrierParams params = barrier.barrierParams;
        // The "start" attribute reads as type 0, "4px" as margin 4, and allowsGoneWidgets as
        // false.
        assertEquals(0, params.barrierType);
        assertEquals(4, barrier.getMargin());
        assertFalse(barrier.getAllowsGoneWidget());
        // With RTL on, type 0 becomes 1; type 6 becomes 0 with RTL and 1 without; type 3 passes
        // through either way.
        barrier.updateWidget(params, true);
        assertEquals(1, params.barrierType);
        barrier.setType(6);
        barrier.updateWidget(params, true);
        assertEquals(0, params.barrierType);
        barrier.updateWidget(params, false);
        assertEquals(1, params.barrierType);
        barrier.setType(3);
        barrier.updateWidget(params, true);
        assertEquals(3, params.barrierType);
    }

    @Test
    public void objectPoolIsLastInFirstOutUpToItsCapacity() {
        // With a capacity of 2, the third push is refused with false, pops come back newest first,
        // and an empty pool pops null; a capacity of 0 throws IllegalArgumentException.
        ObjectPool<String> pool = new ObjectPool<>(2);
        assertTrue(pool.push("a"));
        assertTrue(pool.push("b"));
        assertFalse(pool.push("c"));
        assertEquals("b", pool.pop());
        assertEquals("a", pool.pop());
        assertNull(pool.pop());
        assertThrows(IllegalArgumentException.class, () -> new ObjectPool<String>(0));
    }
}
