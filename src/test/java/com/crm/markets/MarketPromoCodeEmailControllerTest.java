/*
 * Tests the promo-code email campaign endpoints and the scheduled send. Each test starts with
 * empty campaign, record and promo code tables, seeded recipients and a drained EMAIL.NEW.MARKETS
 * queue. Adding a campaign writes one record per recipient of the caller, and with seniorSetting 1
 * each record also gets its own promo code bound to the recipient. That add also puts one queue
 * message per record carrying the code and the callback queue name. Callbacks, sends and
 * supplement sends then move record status; in these tests 2 follows a send, 3 and 4 come from
 * callbacks, and 5 marks a failure that may be resent.
 */
package com.crm.markets;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.crm.markets.service.impl.MarketPromoCodeEmailRecordServiceImpl;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class MarketPromoCodeEmailControllerTest extends ControllerTest {

    /**
     * Record table name, passed to the shared callback and status helpers.
     */
    private static final String RECORDS = "market_promo_code_email_record";
    /**
     * Callback queue name that every senior-setting message must carry.
     */
    private static final String CALLBACK = "MARKET_EMAIL_PROMO_CODE_CALLBACK";
    /**
     * Type 1 campaign with a fixed 20 code per recipient; the V_..._V placeholders are filled per
     * message, and V_PROMO_CODE_V gets the recipient's own code.
     */
    private static final String SENIOR = "{'type':1,'subject':'Hi V_NAME_V','content':'Code V_PROMO_CODE_V','promoType':2,'amountFixed':20,"
            + "'giveType':2,'expire':3,'bindEmail':1,'closeFunctions':['withdraw'],'seniorSetting':1}";
    /**
     * Type 2 campaign with no senior setting, so no promo codes are made.
     */
    private static final String PLAIN = "{'type':2,'subject':'Hi','content':'News','seniorSetting':0}";

    /**
     * Injected so the scheduled send can be run directly within the test.
     */
    @Autowired
    private MarketPromoCodeEmailRecordServiceImpl recordService;

    @Before
    public void setUp() {
        clean("market_promo_code_email", RECORDS, "market_promo_code");
        seedRecipients();
        // Draining first keeps message i in line with record i of the test's own campaign.
        drain("EMAIL.NEW.MARKETS");
    }

    /**
     * Asserts the add succeeded and returns the id of the campaign just added.
     */
    private Long addCampaign(String token, String json) throws Exception {
        post(token, "/market/promo/code/email/add", json).andExpect(jsonPath("$.code").value(200));
        return lastId("market_promo_code_email");
    }

    @Test
    public void addChoicesAreTheCampaignTemplatesAndTheCallersLists() throws Exception {
        checkAddChoices("/market/promo/code/email");
    }

    @Test
    public void addWithSeniorSettingGivesEachRecipientItsOwnPromoCode() throws Exception {
        Long emailId = addCampaign("admin-1", SENIOR);
        List<Map<String, Object>> records = jdbc.queryForList("select * from market_promo_code_email_record where email_id = ? order by id", emailId);
        // Caller admin-1 has three recipients, so three records and three messages.
        assertEquals(3, records.size());
        List<String> messages = drain("EMAIL.NEW.MARKETS");
        for (int i = 0; i < 3; i++) {
            Map<String, Object> record = records.get(i);
            Map<String, Object> code = jdbc.queryForMap("select * from market_promo_code where promo_code = ?", record.get("promo_code"));
            assertEquals(1, code.get("status"));
            // The code is bound to the recipient, since its email equals the record's user; the
            // record is at status 2 right after the add.
            assertEquals(record.get("user"), code.get("email"));
            assertEquals("withdraw", code.get("close_functions"));
            assertEquals(0, code.get("credit_loss"));
            assertNotNull(code.get("expire_time"));
            assertEquals(record.get("user"), record.get("email"));
            assertEquals(2, record.get("status"));
            JSONObject message = JSON.parseObject(messages.get(i));
            assertEquals(record.get("promo_code"), message.getJSONObject("map").getString("V_PROMO_CODE_V"));
            assertEquals(CALLBACK, message.getString("callbackMq"));
        }
        // Three distinct codes show that no recipient shares a code.
        assertEquals(3, jdbc.queryForObject("select count(distinct promo_code) from market_promo_code", Integer.class).intValue());
    }

    @Test
    public void addWithoutSeniorSettingMakesNoPromoCode() throws Exception {
        Long emailId = addCampaign("sale-11", PLAIN);
        Map<String, Object> record = jdbc.queryForMap("select * from market_promo_code_email_record where email_id = ?", emailId);
        assertEquals("dan@x.test", record.get("user"));
        assertNull(record.get("email"));
        assertNull(record.get("promo_code"));
        assertEquals(0, jdbc.queryForObject("select count(1) from market_promo_code", Integer.class).intValue());
    }

    @Test
    public void addToAnUploadedListTakesItsAddresses() throws Exception {
        Long listId = uploadedList();
        // Type 6 takes recipients from an uploaded list filtered by country CN; user sale-12 does
        // not own the list and gets info_not_found.
        Long emailId = addCampaign("admin-1", "{'type':6,'uploadEmailId':" + listId + ",'countrys':['CN'],'subject':'s','content':'c'}");
        assertEquals("fay@x.test", jdbc.queryForObject("select user from market_promo_code_email_record where email_id = ?", String.class, emailId));
        session("sale-12", "PREFIX_SALE", 12, "S12");
        post("sale-12", "/market/promo/code/email/add", "{'type':6,'uploadEmailId':" + listId + ",'subject':'s','content':'c'}").andExpect(jsonPath("$.msg").value("info_not_found"));
    }

    @Test
    public void addOfType6WithoutAListAnswersParameterError() throws Exception {
        // Type 6 without uploadEmailId is refused, and no campaign row is left.
        post("/market/promo/code/email/add", "{'type':6,'subject':'s','content':'c'}").andExpect(jsonPath("$.msg").value("parameter_error"));
        assertEquals(0, jdbc.queryForObject("select count(1) from market_promo_code_email", Integer.class).intValue());
    }

    @Test
    public void callbackSetsEachRecordsStatusAndSendDetails() throws Exception {
        List<Long> ids = recordIds(RECORDS, addCampaign("admin-1", SENIOR));
        // The last argument becomes the record's status, and the fourth is stored as record_id;
        // record content becomes "sent <id>".
        callback(CALLBACK, RECORDS, ids.get(0), 91, 1, 3);
        callback(CALLBACK, RECORDS, ids.get(1), 92, 2, 4);
        callback(CALLBACK, RECORDS, ids.get(2), 93, 0, 5);
        Map<String, Object> failed = jdbc.queryForMap("select * from market_promo_code_email_record where id = ?", ids.get(2));
        assertEquals(5, failed.get("status"));
        assertEquals(93L, failed.get("record_id"));
        assertEquals("sent " + ids.get(2), failed.get("content"));
        assertEquals(3, statusOf(RECORDS, ids.get(0)).intValue());
        assertEquals(4, statusOf(RECORDS, ids.get(1)).intValue());
    }

    @Test
    public void sendEmailSendsThePendingRecords() throws Exception {
        Long emailId = addCampaign("admin-1", SENIOR);
        // Putting all records back to status 1 gives the send something to process; afterwards all
        // three must be at 2.
        jdbc.update("update market_promo_code_email_record set status = 1");
        post("/market/promo/code/email/send/email", "{'emailId':" + emailId + "}").andExpect(jsonPath("$.code").value(200));
        assertEquals(3, jdbc.queryForObject("select count(1) from market_promo_code_email_record where status = 2", Integer.class).intValue());
    }

    @Test
    public void theScheduledTaskSendsPendingRecords() throws Exception {
        addCampaign("admin-1", SENIOR);
        jdbc.update("update market_promo_code_email_record set status = 1");
        // Called directly, the scheduled task must reach the same outcome as the send endpoint.
        recordService.scheduleSendTask();
        assertEquals(3, jdbc.queryForObject("select count(1) from market_promo_code_email_record where status = 2", Integer.class).intValue());
    }

    @Test
    public void searchListShowsTheCallersCampaigns() throws Exception {
        addCampaign("sale-11", PLAIN);
        addCampaign("admin-1", SENIOR);
        // sale-11 sees only its own campaign, while admin-1 sees both, the newer senior one first.
        post("sale-11", "/market/promo/code/email/search/list", "{}").andExpect(jsonPath("$.pager.total").value(1));
        post("admin-1", "/market/promo/code/email/search/list", "{}")
                .andExpect(jsonPath("$.pager.total").value(2))
                .andExpect(jsonPath("$.data[0].seniorSetting").value(1));
    }

    @Test
    public void searchSingle() throws Exception {
        Long emailId = addCampaign("admin-1", SENIOR);
        // amountFixed 20 comes back as the number 20.0.
        post("/market/promo/code/email/search/single", "{'id':" + emailId + "}")
                .andExpect(jsonPath("$.data.amountFixed").value(20.0))
                .andExpect(jsonPath("$.data.bindEmail").value(1));
    }

    @Test
    public void searchListRecordShowsTheRecordsOfOneCampaign() throws Exception {
        Long emailId = addCampaign("admin-1", SENIOR);
        addCampaign("admin-1", PLAIN);
        // sale-11 sees none of admin-1's records, while admin-1 sees all three, including the user
        // value cid-bad.
        post("sale-11", "/market/promo/code/email/search/list/record", "{'emailId':" + emailId + "}").andExpect(jsonPath("$.pager.total").value(0));
        post("admin-1", "/market/promo/code/email/search/list/record", "{'emailId':" + emailId + "}")
                .andExpect(jsonPath("$.pager.total").value(3))
                .andExpect(jsonPath("$.data[*].user", containsInAnyOrder("ann@x.test", "bob@x.test", "cid-bad")));
    }

    @Test
    public void statusNumberCountsTheRecordsOfOneCampaign() throws Exception {
        List<Long> ids = recordIds(RECORDS, addCampaign("admin-1", SENIOR));
        // After this, one record is at 4 and one at 1, with the third still at 2, which gives
        // counts of 3 total, 1 unsubscribe, 1 pending and 1 processing.
        jdbc.update("update market_promo_code_email_record set status = 4 where id = ?", ids.get(0));
        jdbc.update("update market_promo_code_email_record set status = 1 where id = ?", ids.get(1));
        post("/market/promo/code/email/search/list/record/status/number", "{'emailId':" + jdbc.queryForObject(
                "select email_id from market_promo_code_email_record where id = ?", Long.class, ids.get(0)) + "}")
                .andExpect(jsonPath("$.data.totalNumber").value(3))
                .andExpect(jsonPath("$.data.unsubscribeNumber").value(1))
                .andExpect(jsonPath("$.data.pendingNumber").value(1))
                .andExpect(jsonPath("$.data.processingNumber").value(1));
    }

    @Test
    public void supplementSendResendsOnlyAFailedRecord() throws Exception {
        List<Long> ids = recordIds(RECORDS, addCampaign("admin-1", SENIOR));
        callback(CALLBACK, RECORDS, ids.get(0), 94, 1, 3);
        callback(CALLBACK, RECORDS, ids.get(2), 95, 3, 5);
        // Clearing the recorded calls so only the supplement sends below are counted.
        EMAIL_SERVICE_CALLS.clear();
        // A record at status 3 answers mail_success without resending; one still at 2 answers code
        // 500, and id 0 answers info_not_found.
        post("/market/promo/code/email/supplement/send", "{'id':" + ids.get(0) + "}").andExpect(jsonPath("$.data").value("mail_success"));
        post("/market/promo/code/email/supplement/send", "{'id':" + ids.get(1) + "}").andExpect(jsonPath("$.code").value(500));
        post("/market/promo/code/email/supplement/send", "{'id':0}").andExpect(jsonPath("$.msg").value("info_not_found"));
        // Only the record at status 5 is resent, using its record_id 95, and it goes back to
        // status 2.
        post("/market/promo/code/email/supplement/send", "{'id':" + ids.get(2) + "}").andExpect(jsonPath("$.code").value(200));
        assertEquals(1, EMAIL_SERVICE_CALLS.size());
        assertEquals(95L, JSON.parseObject(EMAIL_SERVICE_CALLS.get(0)[0]).getLongValue("id"));
        assertEquals(2, statusOf(RECORDS, ids.get(2)).intValue());
    }

    @Test
    public void supplementSendBatchResendsTheGivenFailedRecords() throws Exception {
        List<Long> ids = recordIds(RECORDS, addCampaign("admin-1", SENIOR));
        callback(CALLBACK, RECORDS, ids.get(0), 96, 3, 5);
        callback(CALLBACK, RECORDS, ids.get(1), 97, 3, 5);
        // Draining first makes get(0) the message from the batch call.
        drain("EMAIL.SUPPLEMENT");
        Long emailId = lastId("market_promo_code_email");
        // The batch names records 1 and 2, but only record 1 is at status 5, so only its record_id
        // 97 is published; record 0 is not named and stays at 5.
        post("/market/promo/code/email/supplement/send/batch", "{'emailId':" + emailId + ",'ids':[" + ids.get(1) + "," + ids.get(2) + "]}")
                .andExpect(jsonPath("$.code").value(200));
        assertThat(JSON.parseArray(drain("EMAIL.SUPPLEMENT").get(0), Long.class), contains(97L));
        assertEquals(5, statusOf(RECORDS, ids.get(0)).intValue());
        assertEquals(2, statusOf(RECORDS, ids.get(1)).intValue());
    }
}
