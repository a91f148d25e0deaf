/*
 * Exercises the source endpoints against the sys_source table, covering add, paged and full
 * listing, single lookup, update and delete. Each test starts from a cleared table holding WeChat
 * and then Facebook. The assertions rely on lastId picking Facebook and on the second one-row page
 * holding WeChat.
 */
package com.crm.markets;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class SysSourceControllerTest extends ControllerTest {

    /**
     * Runs before each test, so every test starts with exactly these two rows whatever an earlier
     * test added, changed or deleted.
     */
    @Before
    public void setUp() throws Exception {
        clean("sys_source");
        post("/source/add", "{'name':'WeChat','nameEn':'WeChat EN'}");
        post("/source/add", "{'name':'Facebook','nameEn':'Facebook EN'}");
    }

    @Test
    public void addStoresAGeneratedCodeAndNumberZero() throws Exception {
        // The body supplies its own code and number, and the assertions show both are ignored: the
        // code is a generated 32-character value and the number is stored as 0.
        post("/source/add", "{'name':'Line','code':'mine','number':7}").andExpect(jsonPath("$.code").value(200));
        Map<String, Object> row = jdbc.queryForMap("select * from sys_source where id = ?", lastId("sys_source"));
        assertEquals("Line", row.get("name"));
        assertEquals(32, row.get("code").toString().length());
        assertEquals(0, row.get("number"));
    }

    @Test
    public void searchListPages() throws Exception {
        // With two rows and size 1, page 2 holds one row while total still counts both.
        post("/source/search/list", "{'page':2,'size':1}")
                .andExpect(jsonPath("$.pager.total").value(2))
                .andExpect(jsonPath("$.pager.page").value(2))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].name").value("WeChat"));
    }

    @Test
    public void listGivesEverySource() throws Exception {
        post("/source/list", "").andExpect(jsonPath("$.data[*].name", containsInAnyOrder("WeChat", "Facebook")));
    }

    @Test
    public void searchSingle() throws Exception {
        post("/source/search/single", "{'id':" + lastId("sys_source") + "}")
                .andExpect(jsonPath("$.data.name").value("Facebook"))
                .andExpect(jsonPath("$.data.nameEn").value("Facebook EN"));
    }

    @Test
    public void updateKeepsTheCode() throws Exception {
        Long id = lastId("sys_source");
        // The code is read before the update because the update body carries none, and equality
        // afterwards shows the column is left as it was.
        String code = jdbc.queryForObject("select code from sys_source where id = ?", String.class, id);
        post("/source/update", "{'id':" + id + ",'name':'Meta','nameEn':'Meta EN'}").andExpect(jsonPath("$.code").value(200));
        Map<String, Object> row = jdbc.queryForMap("select * from sys_source where id = ?", id);
        assertEquals("Meta", row.get("name"));
        assertEquals(code, row.get("code"));
    }

    @Test
    public void updateOfAnUnknownIdAnswersInfoNotFound() throws Exception {
        // No row has id -1, so the failure comes back in the JSON body as code 500 with msg
        // info_not_found.
        post("/source/update", "{'id':-1,'name':'x'}")
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("info_not_found"));
    }

    @Test
    public void deleteRemovesTheGivenIds() throws Exception {
        // Deletes Facebook by its id, so WeChat is the only source left in the full list.
        post("/source/delete", "{'ids':[" + lastId("sys_source") + "]}").andExpect(jsonPath("$.code").value(200));
        post("/source/list", "").andExpect(jsonPath("$.data[*].name", containsInAnyOrder("WeChat")));
    }
}
