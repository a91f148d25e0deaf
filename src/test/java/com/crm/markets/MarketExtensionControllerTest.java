/*
 * Tests the market extension endpoints against the market_extension and market_extension_link
 * tables. Before each test, sales user 11 adds one extension, "Spring", with two sources. The
 * tests then check the link rows, update, delete and both searches through JDBC queries and JSON
 * paths. Each source in detail yields one link row: ex=<sourceCode> is added to the base link with
 * "?", or with "&" when the base already has a query.
 */
package com.crm.markets;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class MarketExtensionControllerTest extends ControllerTest {

    /**
     * Source entries reused in add and update bodies; the sourceCode value ends up as the ex
     * parameter of the generated link.
     */
    private static final String WECHAT = "{'sourceCode':'wx','sourceName':'WeChat','sourceNameEn':'WeChat EN'}";
    private static final String FACEBOOK = "{'sourceCode':'fb','sourceName':'Facebook','sourceNameEn':'Facebook EN'}";

    @Before
    public void setUp() throws Exception {
        // Emptying both tables before each test means lastId and the ordered link queries see only
        // this test's rows.
        clean("market_extension", "market_extension_link");
        session("sale-11", "PREFIX_SALE", 11, "S11");
        // Posting under token sale-11 is what makes add_user 11 on the link rows.
        post("sale-11", "/market/extension/add", "{'name':'Spring','link':'https://x.test/land','detail':[" + WECHAT + "," + FACEBOOK + "]}");
    }

    @Test
    public void addStoresOneLinkPerSource() {
        assertEquals(Arrays.asList("https://x.test/land?ex=wx", "https://x.test/land?ex=fb"),
                jdbc.queryForList("select link from market_extension_link order by id", String.class));
        assertEquals(Arrays.asList(11L, 11L), jdbc.queryForList("select add_user from market_extension_link", Long.class));
    }

    @Test
    public void updateReconcilesTheLinksWithTheNewBaseLink() throws Exception {
        Long id = lastId("market_extension");
        // The new base already holds ?a=1, so the link becomes ?a=1&ex=wx; leaving Facebook out of
        // detail must drop its row, leaving exactly one link.
        post("/market/extension/update", "{'id':" + id + ",'name':'Autumn','link':'https://x.test/land?a=1','detail':[" + WECHAT + "]}")
                .andExpect(jsonPath("$.code").value(200));
        assertEquals(Arrays.asList("https://x.test/land?a=1&ex=wx"), jdbc.queryForList("select link from market_extension_link", String.class));
        assertEquals("Autumn", jdbc.queryForObject("select name from market_extension where id = ?", String.class, id));
    }

    @Test
    public void deleteRemovesTheExtensionAndItsLinks() throws Exception {
        // Deleting by id must cascade to the link rows, so both counts have to reach zero.
        post("/market/extension/delete", "{'ids':[" + lastId("market_extension") + "]}").andExpect(jsonPath("$.code").value(200));
        assertEquals(0, jdbc.queryForObject("select count(1) from market_extension", Integer.class).intValue());
        assertEquals(0, jdbc.queryForObject("select count(1) from market_extension_link", Integer.class).intValue());
    }

    @Test
    public void searchListGivesEachExtensionItsOwnLinks() throws Exception {
        // The newer "Winter" comes back as data[0], and its only link is its own fb one, so links
        // are not mixed between extensions; data[1] (Spring) keeps wx and fb.
        post("sale-11", "/market/extension/add", "{'name':'Winter','link':'https://y.test','detail':[" + FACEBOOK + "]}");
        post("/market/extension/search/list", "{'page':1,'size':10}")
                .andExpect(jsonPath("$.pager.total").value(2))
                .andExpect(jsonPath("$.data[0].name").value("Winter"))
                .andExpect(jsonPath("$.data[0].linkDtos[*].link", containsInAnyOrder("https://y.test?ex=fb")))
                .andExpect(jsonPath("$.data[1].linkDtos[*].sourceCode", containsInAnyOrder("wx", "fb")));
    }

    @Test
    public void searchSingleGivesItsLinks() throws Exception {
        // The single search returns Spring's two links with their English source names.
        post("/market/extension/search/single", "{'id':" + lastId("market_extension") + "}")
                .andExpect(jsonPath("$.data.name").value("Spring"))
                .andExpect(jsonPath("$.data.linkDtos[*].sourceNameEn", containsInAnyOrder("WeChat EN", "Facebook EN")));
    }
}
