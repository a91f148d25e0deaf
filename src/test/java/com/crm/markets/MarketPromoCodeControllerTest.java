/*
 * Tests the promo code endpoints against the market_promo_code table: adding proportion codes
 * (promoType 1) and fixed codes (promoType 2), parameter checks, updates, status resets and
 * searches. Most tests add a code and then read the newest row through lastCode to compare its
 * columns. Amounts are compared with compareTo so a different scale in the stored decimal does not
 * fail the check. Status 1 is the pending state; a code moved to another status refuses update and
 * status calls with market_promo_code_use.
 */
package com.crm.markets;

import static org.hamcrest.Matchers.contains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class MarketPromoCodeControllerTest extends ControllerTest {

    /**
     * A proportion code valid for 7 days; its closeFunctions list is stored as one comma-joined
     * column.
     */
    private static final String PROPORTION = "{'promoType':1,'amountProportion':10,'giveType':2,'expire':7,'closeFunctions':['withdraw','transfer']}";

    @Before
    public void setUp() {
        // Only this table is emptied, so lastId always points at the code added in the current
        // test.
        clean("market_promo_code");
    }

    /**
     * Reads the row with the highest id, so callers must add a code before calling it.
     */
    private Map<String, Object> lastCode() {
        return jdbc.queryForMap("select * from market_promo_code where id = ?", lastId("market_promo_code"));
    }

    @Test
    public void addAProportionCreditCode() throws Exception {
        post("/market/promo/code/add", PROPORTION).andExpect(jsonPath("$.code").value(200));
        Map<String, Object> row = lastCode();
        // The generated code is 32 characters long, and a new code starts at status 1.
        assertEquals(32, row.get("promo_code").toString().length());
        assertEquals(1, row.get("status"));
        // credit_loss is omitted from the request yet stored as 0, and amount_toplimit is stored
        // as zero.
        assertEquals(0, row.get("credit_loss"));
        assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) row.get("amount_toplimit")));
        assertEquals("withdraw,transfer", row.get("close_functions"));
        // With expire 7 the expiry must lie past now plus 6 days (518,400,000 ms); the spare day
        // absorbs the time between the insert and this check.
        assertTrue(((Date) row.get("expire_time")).getTime() > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
    }

    @Test
    public void addAFixedBalanceCode() throws Exception {
        // For a fixed code, amountProportion and creditLoss are sent but must be stored as null;
        // with no expire given, expire_time stays null.
        post("/market/promo/code/add", "{'promoType':2,'amountFixed':50,'amountProportion':10,'giveType':1,'creditLoss':1}");
        Map<String, Object> row = lastCode();
        assertEquals(0, new BigDecimal(50).compareTo((BigDecimal) row.get("amount_fixed")));
        assertNull(row.get("amount_proportion"));
        assertNull(row.get("credit_loss"));
        assertNull(row.get("expire_time"));
    }

    @Test
    public void addRefusesMissingOrNegativeParameters() throws Exception {
        // Three invalid bodies: bindEmail 1 with no email, a negative proportion, and a fixed type
        // with no amount; each answers parameter_error.
        for (String json : new String[]{"{'promoType':2,'amountFixed':5,'bindEmail':1}", "{'promoType':1,'amountProportion':-1}", "{'promoType':2}"}) {
            post("/market/promo/code/add", json).andExpect(jsonPath("$.msg").value("parameter_error"));
        }
        // Every refused add must leave the table empty.
        assertEquals(0, jdbc.queryForObject("select count(1) from market_promo_code", Integer.class).intValue());
    }

    @Test
    public void updateChangesAPendingCode() throws Exception {
        post("/market/promo/code/add", PROPORTION);
        Map<String, Object> before = lastCode();
        // Switching to a fixed code replaces amount, email and closeFunctions, while the
        // promo_code string itself must stay the same.
        post("/market/promo/code/update", "{'id':" + before.get("id") + ",'promoType':2,'amountFixed':70,'bindEmail':1,'email':'a@x.test','closeFunctions':['a']}")
                .andExpect(jsonPath("$.code").value(200));
        Map<String, Object> row = lastCode();
        assertEquals(0, new BigDecimal(70).compareTo((BigDecimal) row.get("amount_fixed")));
        assertEquals("a@x.test", row.get("email"));
        assertEquals("a", row.get("close_functions"));
        assertEquals(before.get("promo_code"), row.get("promo_code"));
    }

    @Test
    public void updateOfACodeThatIsNotPendingAnswersMarketPromoCodeUse() throws Exception {
        post("/market/promo/code/add", PROPORTION);
        // Status 2 takes the code out of pending, so the update is refused.
        jdbc.update("update market_promo_code set status = 2");
        post("/market/promo/code/update", "{'id':" + lastId("market_promo_code") + ",'promoType':2,'amountFixed':70}")
                .andExpect(jsonPath("$.msg").value("market_promo_code_use"));
    }

    @Test
    public void statusPutsAMatchingCodeBackToPending() throws Exception {
        post("/market/promo/code/add", PROPORTION);
        Map<String, Object> row = lastCode();
        // Status 3 with use fields set; a wrong promoCode answers info_not_found, while the
        // matching one resets status to 1 and clears use_login.
        jdbc.update("update market_promo_code set status = 3, use_login = 5, use_custom_id = 6");
        post("/market/promo/code/status", "{'id':" + row.get("id") + ",'promoCode':'other'}").andExpect(jsonPath("$.msg").value("info_not_found"));
        post("/market/promo/code/status", "{'id':" + row.get("id") + ",'promoCode':'" + row.get("promo_code") + "'}").andExpect(jsonPath("$.code").value(200));
        assertEquals(1, lastCode().get("status"));
        assertNull(lastCode().get("use_login"));

        // Once the code is at status 2, the same reset is refused.
        jdbc.update("update market_promo_code set status = 2");
        post("/market/promo/code/status", "{'id':" + row.get("id") + ",'promoCode':'" + row.get("promo_code") + "'}")
                .andExpect(jsonPath("$.msg").value("market_promo_code_use"));
    }

    @Test
    public void searchListGivesCloseFunctionsAsAList() throws Exception {
        post("/market/promo/code/add", PROPORTION);
        // The comma-joined column comes back as a list in its stored order.
        post("/market/promo/code/search/list", "{'page':1,'size':10}")
                .andExpect(jsonPath("$.pager.total").value(1))
                .andExpect(jsonPath("$.data[0].closeFunctions", contains("withdraw", "transfer")));
    }

    @Test
    public void searchSingle() throws Exception {
        post("/market/promo/code/add", PROPORTION);
        post("/market/promo/code/search/single", "{'id':" + lastId("market_promo_code") + "}")
                .andExpect(jsonPath("$.data.promoCode").value(lastCode().get("promo_code")))
                .andExpect(jsonPath("$.data.closeFunctions", contains("withdraw", "transfer")));
    }
}
