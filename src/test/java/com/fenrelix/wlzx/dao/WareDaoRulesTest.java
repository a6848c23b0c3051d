/*
 * Checks two lookup rules of the ware DAOs against rows parsed from inline JSON. The first rule is
 * how WareTypeDao.searchParentByChildId resolves a type's parent. The second is which wares
 * WareDao.searchByText returns and in what order. Each test fills its DAO with create before
 * querying it.
 */
package com.fenrelix.wlzx.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrelix.wlzx.AppTestBase;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.models.WareType;
import com.fenrelix.wlzx.utils.GSONUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WareDaoRulesTest extends AppTestBase {

    @Test
    public void parentOfChildRootUnknownAndOrphan() throws Exception {
        WareTypeDao dao = new WareTypeDao(RuntimeEnvironment.getApplication());
        // Three types: R is a root with an empty ParentId, C is a child of R, and O names a parent
        // M that is never inserted, so O is an orphan.
        for (WareType type : GSONUtils.getListFromJson("[{Id:'R',ParentId:'',Code:'1',Name:'r'},"
                + "{Id:'C',ParentId:'R',Code:'11',Name:'c'},{Id:'O',ParentId:'M',Code:'21',Name:'o'}]",
                WareType[].class)) {
            dao.create(type);
        }
        assertEquals("R", dao.searchParentByChildId("C").getId());
        // A root resolves to itself: asking for R's parent returns R rather than null.
        assertEquals("R", dao.searchParentByChildId("R").getId());
        // An unknown id gives null, and so does the orphan O, whose parent M has no row.
        assertNull(dao.searchParentByChildId("X"));
        assertNull(dao.searchParentByChildId("O"));
    }

    @Test
    public void searchByTextMatchesEachNameFieldOrderedByCode() throws Exception {
        WareDao dao = new WareDao(RuntimeEnvironment.getApplication());
        // Each of a, b and c holds "ki" in a different field: a in Name (kiwi), b in EnName (Kiln,
        // so the match ignores case), c in AliasName (ski). d has "k" and "i" only in separate
        // fields.
        for (Ware ware : GSONUtils.getListFromJson("[{Id:'a',Code:'30',Name:'kiwi',EnName:'',AliasName:''},"
                + "{Id:'b',Code:'20',Name:'x',EnName:'Kiln',AliasName:''},"
                + "{Id:'c',Code:'10',Name:'y',EnName:'',AliasName:'ski'},"
                + "{Id:'d',Code:'05',Name:'z',EnName:'k',AliasName:'i'}]", Ware[].class)) {
            dao.create(ware);
        }
        List<String> ids = new ArrayList<>();
        for (Ware ware : dao.searchByText("ki")) {
            ids.add(ware.getId());
        }
        // The order follows Code ascending: c (10), b (20), a (30). d is absent despite the lowest
        // Code, 05, because no single field contains "ki".
        assertEquals(Arrays.asList("c", "b", "a"), ids);
    }
}
