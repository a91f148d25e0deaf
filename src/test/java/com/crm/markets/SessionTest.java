/*
 * Checks that promo code listing is scoped by the caller's session. A sales session sees only the
 * rows it added. An admin session, and a request with no session at all, see every row. Adding a
 * row also stamps the adding user's id, the client address and a time.
 */
package com.crm.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Map;

import org.junit.Test;

public class SessionTest extends ControllerTest {

    @Test
    public void aSalesUserListsOnlyItsOwnRowsAndAnAdminAll() throws Exception {
        clean("market_promo_code");
        session("sale-11", "PREFIX_SALE", 11, "S11");
        session("sale-12", "PREFIX_SALE", 12, "S12");
        session("admin-1", "PREFIX_ADMIN", 1, "");
        post("sale-11", "/market/promo/code/add", "{'promoType':2,'amountFixed':5}");
        post("admin-1", "/market/promo/code/add", "{'promoType':2,'amountFixed':6}");

        post("sale-11", "/market/promo/code/search/list", "{}")
                .andExpect(jsonPath("$.pager.total").value(1))
                .andExpect(jsonPath("$.data[0].amountFixed").value(5.0));
        // sale-12 added nothing, so its total is 0 even though two rows exist.
        post("sale-12", "/market/promo/code/search/list", "{}").andExpect(jsonPath("$.pager.total").value(0));
        post("admin-1", "/market/promo/code/search/list", "{}").andExpect(jsonPath("$.pager.total").value(2));
        // Sent without a session name, and the expected total of 2 means this path is not scoped.
        post("/market/promo/code/search/list", "{}").andExpect(jsonPath("$.pager.total").value(2));

        Map<String, Object> row = jdbc.queryForMap("select add_user, add_ip, add_time from market_promo_code where amount_fixed = 5");
        // 11L is the user id given to the sale-11 session, which made the add with amount 5.
        assertEquals(11L, row.get("add_user"));
        assertEquals("127.0.0.1", row.get("add_ip"));
        assertNotNull(row.get("add_time"));
    }
}
