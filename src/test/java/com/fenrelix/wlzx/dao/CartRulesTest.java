/*
 * Tests that DoubleUtil returns exact decimal results and that ShoppingCartItemDao updates an item
 * and groups and sorts items in the Robolectric database.
 */
package com.fenrelix.wlzx.dao;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.models.ShoppingCartItem;
import com.fenrelix.wlzx.utils.DoubleUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The cart's stored rules: DoubleUtil's sums, ShoppingCartItemDao's update and grouping. */
public class CartRulesTest extends AppTestBase {

    /**
     * Only the ware id, parent type id, parent code and ware code vary; every item starts with
     * weight "1" and description "d".
     */
    private static ShoppingCartItem item(String wareId, String parentId, String parentCode, String wareCode) {
        return new ShoppingCartItem("id-" + wareId, "T", wareId, "n", "", "", "斤", "1", "d", "",
                parentId, "p", parentCode, wareCode);
    }

    @Test
    public void decimalSums() {
        // A delta of 0 demands exact results: plain doubles give 0.1 + 0.2 = 0.30000000000000004.
        assertEquals(0.3, DoubleUtil.doubleAdd(0.1, 0.2), 0);
        assertEquals(0.2, DoubleUtil.doubleSub(0.3, 0.1), 0);
        assertEquals(1.3, DoubleUtil.doubleSub(2.3, 1), 0);
    }

    @Test
    public void updateAndGrouping() throws Exception {
        ShoppingCartItemDao dao = new ShoppingCartItemDao(RuntimeEnvironment.getApplication());
        // Inserted out of order, so the orders asserted below cannot come from insertion order.
        for (ShoppingCartItem i : Arrays.asList(item("W4", "PA", "20", "2002"), item("W3", "PB", "10", "1003"),
                item("W1", "PB", "10", "1001"), item("W2", "PA", "20", "2001"))) {
            dao.create(i);
        }
        ShoppingCartItem edit = item("W3", "PB", "10", "1003");
        edit.setWeight("2.5");
        edit.setDescription(null);
        edit.setDescriptionVoice("v.mp3");
        // The edit is a new object that shares W3's id, and exactly one row is expected to change.
        assertEquals(1, dao.update(edit));
        ShoppingCartItem w3 = dao.searchByWareId("W3");
        assertEquals("2.5 v.mp3", w3.getWeight() + " " + w3.getDescriptionVoice());
        // A null description overwrites the stored "d" instead of keeping it.
        assertNull(w3.getDescription());
        assertEquals("1 d", dao.searchByWareId("W1").getWeight() + " " + dao.searchByWareId("W1").getDescription());

        // PB (code 10) is expected before PA (code 20), even though PA was inserted first.
        assertEquals(Arrays.asList("PB", "PA"), dao.searchGroupByParentWareTypeId().stream()
                .map(ShoppingCartItem::getParentTypeID).collect(toList()));
        List<String> codes = dao.searchByParentTypeId("PB").stream().map(ShoppingCartItem::getWareCode).collect(toList());
        // 1001 is expected before 1003, even though W3 was inserted before W1.
        assertEquals(Arrays.asList("1001", "1003"), codes);
    }
}
