/*
 * Tests the uploaded email list endpoints and the attachment upload endpoints. Before each test,
 * sales user 11 uploads a list "fair" with three addresses, in a sheet built from the export DTO
 * so its columns match the template. The tests check the list and detail rows, searches that
 * filter by owner and list, and detail updates and deletes that keep the list's number in step. A
 * second sales user, 12, is refused every read, change and delete of that list. The last tests
 * cover attachments on two email endpoints: stored path, file type and the configured size limit.
 */
package com.crm.markets;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.excel.EasyExcel;
import com.crm.markets.export.MarketUploadEmailExportDto;
import com.crm.rely.backend.util.ExportUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class MarketUploadEmailControllerTest extends ControllerTest {

    /**
     * Id of the "fair" list, set again before each test.
     */
    private Long listId;

    @Before
    public void setUp() throws Exception {
        clean("market_upload_email", "market_upload_email_detail");
        session("sale-11", "PREFIX_SALE", 11, "S11");
        upload("fair", "ann@x.test", "bob@x.test", "cid@x.test");
        listId = lastId("market_upload_email");
    }

    /**
     * The exported template filled with one row per address, uploaded under a name.
     */
    private void upload(String name, String... emails) throws Exception {
        // Each row gets the name "Name of <email>" and country CN.
        List<MarketUploadEmailExportDto> rows = new ArrayList<>();
        for (String email : emails) {
            MarketUploadEmailExportDto row = new MarketUploadEmailExportDto();
            row.setName("Name of " + email);
            row.setEmail(email);
            row.setCountry("CN");
            rows.add(row);
        }
        // Sheet bytes written from the DTO class, so the header matches the exported template; no
        // content type is given.
        MockMultipartFile file = new MockMultipartFile("file", "list.xlsx", null, ExportUtil.getDataToByte(rows, MarketUploadEmailExportDto.class));
        // Multipart upload with the list name as a form parameter and sale-11's token; a response
        // code other than 200 fails the calling test.
        mvc.perform(MockMvcRequestBuilders.fileUpload("/market/upload/email/add").file(file).param("name", name).header("Access-Token", "sale-11"))
                .andExpect(jsonPath("$.code").value(200));
    }

    /**
     * A null fileName sends the multipart request with no file part; otherwise the file holds the
     * four bytes "data".
     */
    private ResultActions attach(String url, String fileName) throws Exception {
        return mvc.perform(fileName == null ? MockMvcRequestBuilders.fileUpload(url)
                : MockMvcRequestBuilders.fileUpload(url).file(new MockMultipartFile("file", fileName, null, "data".getBytes())));
    }

    @Test
    public void templateExportHasTheNameEmailAndCountryColumns() throws Exception {
        byte[] template = mvc.perform(MockMvcRequestBuilders.get("/market/upload/email/template/export")).andReturn().getResponse().getContentAsByteArray();
        // headRowNumber(0) returns the header row as data, and its values come back in column
        // order.
        List<Map<Integer, String>> rows = EasyExcel.read(new ByteArrayInputStream(template)).headRowNumber(0).sheet().doReadSync();
        assertEquals(Arrays.asList("name", "email", "country"), new ArrayList<>(rows.get(0).values()));
    }

    @Test
    public void addStoresTheListAndEveryRowOfTheSheet() {
        Map<String, Object> list = jdbc.queryForMap("select * from market_upload_email where id = ?", listId);
        assertEquals("fair", list.get("name"));
        // number equals the three rows of the sheet, and add_user is the uploader's 11.
        assertEquals(3, list.get("number"));
        assertEquals(11L, list.get("add_user"));
        // Every detail row carries both the list id and the list name.
        assertEquals(Arrays.asList("ann@x.test", "bob@x.test", "cid@x.test"),
                jdbc.queryForList("select email from market_upload_email_detail where upload_email_id = ? and upload_email_name = 'fair' order by id", String.class, listId));
    }

    @Test
    public void searchListShowsTheCallersLists() throws Exception {
        session("sale-12", "PREFIX_SALE", 12, "S12");
        post("sale-11", "/market/upload/email/search/list", "{}")
                .andExpect(jsonPath("$.pager.total").value(1))
                .andExpect(jsonPath("$.data[0].number").value(3));
        // sale-12 owns no list, so its total is 0.
        post("sale-12", "/market/upload/email/search/list", "{}").andExpect(jsonPath("$.pager.total").value(0));
    }

    @Test
    public void searchSingle() throws Exception {
        post("/market/upload/email/search/single", "{'id':" + listId + "}").andExpect(jsonPath("$.data.name").value("fair"));
    }

    @Test
    public void searchListDetailShowsTheRowsOfOneList() throws Exception {
        // A second list makes the detail search filter by uploadEmailId; total stays 3, and page 1
        // of size 2 holds cid and bob, the two newest rows.
        upload("other", "dan@x.test");
        post("sale-11", "/market/upload/email/search/list/detail", "{'uploadEmailId':" + listId + ",'page':1,'size':2}")
                .andExpect(jsonPath("$.pager.total").value(3))
                .andExpect(jsonPath("$.data[*].email", containsInAnyOrder("cid@x.test", "bob@x.test")));
        session("sale-12", "PREFIX_SALE", 12, "S12");
        // The same list id under sale-12 yields nothing.
        post("sale-12", "/market/upload/email/search/list/detail", "{'uploadEmailId':" + listId + "}").andExpect(jsonPath("$.pager.total").value(0));
    }

    @Test
    public void searchSingleDetail() throws Exception {
        // The newest detail row is cid's, and its list id comes back as a JSON integer.
        post("/market/upload/email/search/single/detail", "{'id':" + lastId("market_upload_email_detail") + "}")
                .andExpect(jsonPath("$.data.email").value("cid@x.test"))
                .andExpect(jsonPath("$.data.uploadEmailId").value(listId.intValue()));
    }

    @Test
    public void updateDetailKeepsItsList() throws Exception {
        Long id = lastId("market_upload_email_detail");
        // The body has no uploadEmailId, and the row must still belong to the same list
        // afterwards.
        post("/market/upload/email/update/detail", "{'id':" + id + ",'name':'Cid','email':'cid@y.test','country':'US'}").andExpect(jsonPath("$.code").value(200));
        Map<String, Object> row = jdbc.queryForMap("select * from market_upload_email_detail where id = ?", id);
        assertEquals("cid@y.test", row.get("email"));
        assertEquals(listId, row.get("upload_email_id"));
    }

    @Test
    public void deleteDetailLowersTheListsNumber() throws Exception {
        Long id = lastId("market_upload_email_detail");
        // Deleting the two newest rows (cid and bob) lowers number from 3 to 1.
        post("/market/upload/email/delete/detail", "{'uploadEmailId':" + listId + ",'ids':[" + id + "," + (id - 1) + "]}").andExpect(jsonPath("$.code").value(200));
        assertEquals(1, jdbc.queryForObject("select number from market_upload_email where id = ?", Integer.class, listId).intValue());
        assertEquals(1, jdbc.queryForObject("select count(1) from market_upload_email_detail", Integer.class).intValue());
    }

    @Test
    public void deleteRemovesTheListsAndTheirRows() throws Exception {
        post("/market/upload/email/delete", "{'ids':[" + listId + "]}").andExpect(jsonPath("$.code").value(200));
        assertEquals(0, jdbc.queryForObject("select count(1) from market_upload_email", Integer.class).intValue());
        assertEquals(0, jdbc.queryForObject("select count(1) from market_upload_email_detail", Integer.class).intValue());
    }

    @Test
    public void anotherSalesUserNeitherReadsNorChangesNorDeletesTheList() throws Exception {
        session("sale-12", "PREFIX_SALE", 12, "S12");
        Long id = lastId("market_upload_email_detail");
        // Each of the five calls below answers info_not_found, and the checks after them show
        // nothing changed; the owner can still read the list.
        post("sale-12", "/market/upload/email/search/single", "{'id':" + listId + "}").andExpect(jsonPath("$.msg").value("info_not_found"));
        post("sale-12", "/market/upload/email/search/single/detail", "{'id':" + id + "}").andExpect(jsonPath("$.msg").value("info_not_found"));
        post("sale-12", "/market/upload/email/update/detail", "{'id':" + id + ",'email':'cid@y.test'}").andExpect(jsonPath("$.msg").value("info_not_found"));
        post("sale-12", "/market/upload/email/delete/detail", "{'uploadEmailId':" + listId + ",'ids':[" + id + "]}").andExpect(jsonPath("$.msg").value("info_not_found"));
        post("sale-12", "/market/upload/email/delete", "{'ids':[" + listId + "]}").andExpect(jsonPath("$.msg").value("info_not_found"));
        assertEquals("cid@x.test", jdbc.queryForObject("select email from market_upload_email_detail where id = ?", String.class, id));
        assertEquals(3, jdbc.queryForObject("select count(1) from market_upload_email_detail", Integer.class).intValue());
        post("sale-11", "/market/upload/email/search/single", "{'id':" + listId + "}").andExpect(jsonPath("$.data.name").value("fair"));
    }

    @Test
    public void attachmentsAreStoredUnderTheUploadFolder() throws Exception {
        for (String url : new String[]{"/market/email/add/upload", "/market/promo/code/email/add/upload"}) {
            // The stored path comes back in data, keeps the upload's extension case, and names a
            // file under target/upload.
            String path = com.jayway.jsonpath.JsonPath.read(attach(url, "Offer.PDF").andReturn().getResponse().getContentAsString(), "$.data");
            assertTrue(path, path.endsWith(".PDF"));
            assertTrue(path, new File("target/upload" + path).isFile());
        }
    }

    @Test
    public void aLargeSizeLimitTakesAnAttachment() throws Exception {
        // The limit is raised to 3000 for this call, and the finally block sets it back to 5 even
        // when the check fails, so later tests see the usual value.
        jdbc.update("update sys_config set value = '3000' where code = 'UPLOAD_SIZE_MAX'");
        try {
            attach("/market/email/add/upload", "Offer.pdf").andExpect(jsonPath("$.code").value(200));
        } finally {
            jdbc.update("update sys_config set value = '5' where code = 'UPLOAD_SIZE_MAX'");
        }
    }

    @Test
    public void attachmentsOfAWrongTypeOrNoneAreRefused() throws Exception {
        // An .exe is refused with a message starting "The file type is not allowed", and a request
        // without a file is refused with its own message.
        attach("/market/email/add/upload", "tool.exe").andExpect(jsonPath("$.msg", startsWith("The file type is not allowed")));
        attach("/market/promo/code/email/add/upload", null).andExpect(jsonPath("$.msg").value("Please choose a file to upload"));
    }
}
