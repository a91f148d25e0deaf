/*
 * Integration tests for the /market/email endpoints, run through the base class against the real
 * database, Redis and broker. Each test starts from empty campaign and record tables and the
 * seeded customers, adds campaigns over HTTP, then checks the records and the messages left on
 * EMAIL.NEW.MARKETS. It also replays callbacks on MARKET_EMAIL_CALLBACK. Records set by hand to 1
 * are sent and become 2, and callbacks move them to 3, 4 or 5; the counts test reads 2 as
 * processing, 3 as completed and 5 as failed. Resends of single records are checked against the
 * HTTP email-service double, and resends by batch as an id list on EMAIL.SUPPLEMENT.
 */
package com.crm.markets;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.crm.markets.service.impl.MarketEmailRecordServiceImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class MarketEmailControllerTest extends ControllerTest {

    private static final String RECORDS = "market_email_record";
    private static final String CALLBACK = "MARKET_EMAIL_CALLBACK";
    /**
     * A type-1 campaign with placeholders; the sent subject keeps V_NAME_V as is, while the
     * recipient's name goes into the message map.
     */
    private static final String CUSTOMERS = "{'type':1,'subject':'Hello V_NAME_V','content':'Sent V_DATE_TIME_V','emailConfigId':4}";

    /**
     * Lets a test run the scheduled send at once.
     */
    @Autowired
    private MarketEmailRecordServiceImpl recordService;

    @Before
    public void setUp() {
        // Clears campaigns and records, seeds the recipients, then empties EMAIL.NEW.MARKETS so
        // that messages from earlier tests do not count.
        clean("market_email", RECORDS);
        seedRecipients();
        drain("EMAIL.NEW.MARKETS");
    }

    /**
     * Adds a campaign, then moves it out of the interval so that the next one may be added.
     */
    private Long addCampaign(String token, String json) throws Exception {
        // A second add soon after the first is refused, so moving every campaign two minutes back
        // lets the next add pass.
        post(token, "/market/email/add", json).andExpect(jsonPath("$.code").value(200));
        jdbc.update("update market_email set add_time = date_sub(now(), interval 2 minute)");
        // max(id) is the campaign just added, since the adds run one after another.
        return lastId("market_email");
    }

    @Test
    public void addChoicesAreTheCampaignTemplatesAndTheCallersLists() throws Exception {
        checkAddChoices("/market/email");
    }

    @Test
    public void addSendsEveryPassedCustomerOfTheType() throws Exception {
        Long emailId = addCampaign("admin-1", CUSTOMERS);
        // Cid's bad address is still queued at status 2, so add does not reject malformed
        // addresses.
        assertThat(jdbc.queryForList("select user from market_email_record where email_id = ? and status = 2", String.class, emailId),
                containsInAnyOrder("ann@x.test", "bob@x.test", "cid-bad"));
        List<String> messages = drain("EMAIL.NEW.MARKETS");
        assertEquals(3, messages.size());
        JSONObject ann = JSON.parseObject(messages.get(0));
        // The first message is Ann's, and its note is her record id as a string.
        assertEquals(String.valueOf(recordIds(RECORDS, emailId).get(0)), ann.getString("note"));
        assertEquals("ann@x.test", ann.getString("users"));
        // The name map joins first and last name with a space: Ann and Lee give "Ann Lee".
        assertEquals("Ann Lee", ann.getJSONObject("map").getString("V_NAME_V"));
        assertEquals("Hello V_NAME_V", ann.getString("subject"));
        assertEquals(CALLBACK, ann.getString("callbackMq"));
        assertEquals(4L, ann.getLongValue("emailConfigId"));
    }

    @Test
    public void addLimitsASalesUserToItsStampAndTheGivenCountries() throws Exception {
        // sale-11 with countries ['US'] leaves one record: Ann is CN and Bob has stamp S12, so
        // only Cid remains.
        Long emailId = addCampaign("sale-11", "{'type':1,'countrys':['US'],'subject':'s','content':'c'}");
        Map<String, Object> record = jdbc.queryForMap("select * from market_email_record where email_id = ?", emailId);
        assertEquals("cid-bad", record.get("user"));
        // The English country name comes from the seeded sys_country row.
        assertEquals("United States", record.get("country_en_name"));
    }

    @Test
    public void addToAnUploadedListTakesItsAddresses() throws Exception {
        Long listId = uploadedList();
        // Type 6 draws from the uploaded list filtered by country: of Fay (CN) and Gus (US), only
        // Gus is kept.
        Long emailId = addCampaign("admin-1", "{'type':6,'uploadEmailId':" + listId + ",'countrys':['US'],'subject':'s','content':'c'}");
        assertEquals("gus@x.test", jdbc.queryForObject("select user from market_email_record where email_id = ?", String.class, emailId));
        session("sale-12", "PREFIX_SALE", 12, "S12");
        // sale-12 does not own the list, which has add_user 11, so the add answers info_not_found.
        post("sale-12", "/market/email/add", "{'type':6,'uploadEmailId':" + listId + ",'subject':'s','content':'c'}").andExpect(jsonPath("$.msg").value("info_not_found"));
    }

    @Test
    public void addOfType6WithoutAListAnswersParameterError() throws Exception {
        post("/market/email/add", "{'type':6,'subject':'s','content':'c'}").andExpect(jsonPath("$.msg").value("parameter_error"));
        // The zero campaign count shows the parameter check runs before anything is stored.
        assertEquals(0, jdbc.queryForObject("select count(1) from market_email", Integer.class).intValue());
    }

    @Test
    public void aSecondCampaignWithinTheIntervalIsRefused() throws Exception {
        post("/market/email/add", CUSTOMERS).andExpect(jsonPath("$.code").value(200));
        // Without the backdating that addCampaign does, the second add falls inside the interval
        // and gets this error key.
        post("/market/email/add", CUSTOMERS).andExpect(jsonPath("$.msg").value("markets_email_interval_error"));
    }

    @Test
    public void callbackSetsEachRecordsStatusAndSendDetails() throws Exception {
        List<Long> ids = recordIds(RECORDS, addCampaign("admin-1", CUSTOMERS));
        // Service statuses 1, 2 and 9 become record statuses 3, 4 and 5.
        callback(CALLBACK, RECORDS, ids.get(0), 71, 1, 3);
        callback(CALLBACK, RECORDS, ids.get(1), 72, 2, 4);
        callback(CALLBACK, RECORDS, ids.get(2), 73, 9, 5);
        Map<String, Object> failed = jdbc.queryForMap("select * from market_email_record where id = ?", ids.get(2));
        assertEquals(5, failed.get("status"));
        // The failed record keeps service id 73, error code E9 and the content sent in the
        // callback.
        assertEquals(73L, failed.get("record_id"));
        assertEquals("E9", failed.get("error_code"));
        assertEquals("sent " + ids.get(2), failed.get("content"));
        assertEquals(3, statusOf(RECORDS, ids.get(0)).intValue());
        assertEquals(4, statusOf(RECORDS, ids.get(1)).intValue());
    }

    @Test
    public void statusNumberCountsTheRecordsOfOneCampaign() throws Exception {
        Long emailId = addCampaign("admin-1", CUSTOMERS);
        // A second campaign adds three more records, so a total of 3 shows that the counts are per
        // campaign.
        addCampaign("admin-1", CUSTOMERS);
        List<Long> ids = recordIds(RECORDS, emailId);
        // One record completed and one failed leaves the third at 2, which is counted as
        // processing.
        jdbc.update("update market_email_record set status = 3 where id = ?", ids.get(0));
        jdbc.update("update market_email_record set status = 5 where id = ?", ids.get(1));
        post("admin-1", "/market/email/search/list/record/status/number", "{'emailId':" + emailId + "}")
                .andExpect(jsonPath("$.data.totalNumber").value(3))
                .andExpect(jsonPath("$.data.completedNumber").value(1))
                .andExpect(jsonPath("$.data.failNumber").value(1))
                .andExpect(jsonPath("$.data.processingNumber").value(1));
        // sale-11 gets zero because admin-1 added this campaign.
        post("sale-11", "/market/email/search/list/record/status/number", "{'emailId':" + emailId + "}")
                .andExpect(jsonPath("$.data.totalNumber").value(0));
    }

    @Test
    public void sendEmailSendsThePendingRecords() throws Exception {
        Long emailId = addCampaign("admin-1", CUSTOMERS);
        // Draining after the add and resetting every record to 1 makes the send request the only
        // source of messages.
        drain("EMAIL.NEW.MARKETS");
        jdbc.update("update market_email_record set status = 1");
        post("/market/email/send/email", "{'emailId':" + emailId + "}").andExpect(jsonPath("$.code").value(200));
        assertEquals(3, jdbc.queryForObject("select count(1) from market_email_record where status = 2", Integer.class).intValue());
        Set<Long> sent = new HashSet<>();
        // Collects the notes into a set, so the check ignores message order.
        for (String message : drain("EMAIL.NEW.MARKETS")) {
            sent.add(JSON.parseObject(message).getLong("note"));
        }
        assertEquals(new HashSet<>(recordIds(RECORDS, emailId)), sent);
    }

    @Test
    public void aCallbackThatComesAtOnceIsNotOverwritten() throws Exception {
        Long emailId = addCampaign("admin-1", CUSTOMERS);
        drain("EMAIL.NEW.MARKETS");
        jdbc.update("update market_email_record set status = 1");
        // A thread acts as the email service and answers each queued message at once, so callbacks
        // can arrive while the send request is still running. All three records must still end at
        // 3, not fall back to 2.
        CountDownLatch listening = new CountDownLatch(1);
        // Passing true starts the connection, so the consumer receives; the latch ensures it is
        // listening before the send request.
        Thread emailService = new Thread(() -> jms.execute(session -> {
            MessageConsumer consumer = session.createConsumer(session.createQueue("EMAIL.NEW.MARKETS"));
            MessageProducer producer = session.createProducer(session.createQueue(CALLBACK));
            listening.countDown();
            for (int i = 0; i < 3; i++) {
                String note = JSON.parseObject(((TextMessage) consumer.receive(5000)).getText()).getString("note");
                producer.send(session.createTextMessage("{\"id\":" + (60 + i) + ",\"status\":1,\"note\":\"" + note + "\"}"));
            }
            return null;
        }, true));
        emailService.start();
        listening.await();
        post("/market/email/send/email", "{'emailId':" + emailId + "}");
        emailService.join();
        // Callbacks are handled asynchronously, so the test waits a second before counting.
        Thread.sleep(1000);
        assertEquals(3, jdbc.queryForObject("select count(1) from market_email_record where status = 3 and email_id = ?", Integer.class, emailId).intValue());
    }

    @Test
    public void theScheduledTaskSendsPendingRecords() throws Exception {
        addCampaign("admin-1", CUSTOMERS);
        jdbc.update("update market_email_record set status = 1");
        // Called directly rather than waiting for its schedule.
        recordService.scheduleSendTask();
        assertEquals(3, jdbc.queryForObject("select count(1) from market_email_record where status = 2", Integer.class).intValue());
    }

    @Test
    public void searchListShowsTheCallersCampaigns() throws Exception {
        addCampaign("sale-11", CUSTOMERS);
        addCampaign("admin-1", CUSTOMERS);
        // sale-11 sees its own campaign only; with no page given, the pager still reports the
        // total.
        post("sale-11", "/market/email/search/list", "{}").andExpect(jsonPath("$.pager.total").value(1));
        post("admin-1", "/market/email/search/list", "{'page':1,'size':10}")
                .andExpect(jsonPath("$.pager.total").value(2))
                .andExpect(jsonPath("$.data[0].subject").value("Hello V_NAME_V"));
    }

    @Test
    public void searchSingle() throws Exception {
        Long emailId = addCampaign("admin-1", CUSTOMERS);
        post("/market/email/search/single", "{'id':" + emailId + "}").andExpect(jsonPath("$.data.emailConfigId").value(4));
    }

    @Test
    public void searchListRecordShowsTheRecordsOfOneCampaign() throws Exception {
        Long emailId = addCampaign("admin-1", CUSTOMERS);
        addCampaign("admin-1", CUSTOMERS);
        post("/market/email/search/list/record", "{'emailId':" + emailId + "}")
                .andExpect(jsonPath("$.pager.total").value(3))
                .andExpect(jsonPath("$.data[*].emailId", contains(emailId.intValue(), emailId.intValue(), emailId.intValue())));
    }

    @Test
    public void supplementSendResendsAFailedRecordThroughTheEmailService() throws Exception {
        // Index 2 is Cid; service status 3 marks the record failed (5) and stores service id 77.
        Long id = recordIds(RECORDS, addCampaign("admin-1", CUSTOMERS)).get(2);
        callback(CALLBACK, RECORDS, id, 77, 3, 5);
        EMAIL_SERVICE_CALLS.clear();
        post("admin-1", "/market/email/supplement/send", "{'id':" + id + "}").andExpect(jsonPath("$.code").value(200));
        // The body carries the service id; Access-Token is the caller's token, and Feign-Token is
        // a Redis key whose value is that token as JSON text.
        String[] call = EMAIL_SERVICE_CALLS.get(0);
        assertEquals(77L, JSON.parseObject(call[0]).getLongValue("id"));
        assertEquals("admin-1", call[1]);
        assertEquals("\"admin-1\"", redis.opsForValue().get(call[2]));
        // After the resend the record is back at 2.
        assertEquals(2, statusOf(RECORDS, id).intValue());
    }

    @Test
    public void supplementSendOfARecordThatHasNotFailedSendsNothing() throws Exception {
        List<Long> ids = recordIds(RECORDS, addCampaign("admin-1", CUSTOMERS));
        callback(CALLBACK, RECORDS, ids.get(0), 78, 1, 3);
        EMAIL_SERVICE_CALLS.clear();
        // A completed record answers mail_success without a call, one still at 2 answers
        // system_error, and an unknown id answers info_not_found.
        post("/market/email/supplement/send", "{'id':" + ids.get(0) + "}").andExpect(jsonPath("$.data").value("mail_success"));
        post("/market/email/supplement/send", "{'id':" + ids.get(1) + "}").andExpect(jsonPath("$.msg").value("system_error"));
        post("/market/email/supplement/send", "{'id':0}").andExpect(jsonPath("$.msg").value("info_not_found"));
        // None of the three reached the HTTP double.
        assertEquals(0, EMAIL_SERVICE_CALLS.size());
    }

    @Test
    public void supplementSendBatchResendsTheFailedRecordsOfACampaign() throws Exception {
        List<Long> ids = recordIds(RECORDS, addCampaign("admin-1", CUSTOMERS));
        // Two failures (service ids 81 and 82) and one completion.
        callback(CALLBACK, RECORDS, ids.get(0), 81, 3, 5);
        callback(CALLBACK, RECORDS, ids.get(1), 82, 3, 5);
        callback(CALLBACK, RECORDS, ids.get(2), 83, 1, 3);
        // Emptied first, so the single message read next is the batch.
        drain("EMAIL.SUPPLEMENT");
        // The campaign id is read back from the record rather than kept from addCampaign.
        post("/market/email/supplement/send/batch", "{'emailId':" + jdbc.queryForObject("select email_id from market_email_record where id = ?", Long.class, ids.get(0)) + "}")
                .andExpect(jsonPath("$.code").value(200));
        // The batch goes out as one JSON array of the failed records' service ids on
        // EMAIL.SUPPLEMENT, not over HTTP.
        assertThat(JSON.parseArray(drain("EMAIL.SUPPLEMENT").get(0), Long.class), containsInAnyOrder(81L, 82L));
        // Resent records return to 2, while the completed one stays at 3.
        assertEquals(2, statusOf(RECORDS, ids.get(0)).intValue());
        assertEquals(3, statusOf(RECORDS, ids.get(2)).intValue());
    }
}
