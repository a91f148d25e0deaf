/*
 * Abstract base for integration tests that boot the whole application with MockMvc and reach its
 * database, Redis and JMS broker directly. A static block starts a small HTTP server in place of
 * the email service and logs every supplement request, so subclasses can assert on what was sent.
 * Helpers seed rows with plain SQL, store sign-in sessions in Redis, post JSON with an optional
 * Access-Token, drain queues and push email-service callbacks. Nothing rolls back between tests,
 * so each subclass cleans and seeds its own tables first.
 */
package com.crm.markets;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.autoconfigure.web.servlet.MockMvcPrint;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The running application against MariaDB (database markets_test) and Redis, with an in-memory
 * broker; EMAIL-SERVICE is a recording HTTP double on this machine.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/markets_test",
        "spring.activemq.in-memory=true",
        "spring.activemq.broker-url=vm://localhost?broker.persistent=false&broker.useShutdownHook=false",
        "EMAIL-SERVICE.ribbon.listOfServers=localhost:" + ControllerTest.EMAIL_SERVICE_PORT,
        "web.upload-path=target/upload"})
@AutoConfigureMockMvc(print = MockMvcPrint.NONE)
public abstract class ControllerTest {

    // Fixed port the email-service server binds to; the Ribbon server-list property points
    // EMAIL-SERVICE here, so a busy port fails the class load.
    protected static final int EMAIL_SERVICE_PORT = 18091;
    /**
     * Each call to the EMAIL-SERVICE double: its body, then its Access-Token and Feign-Token headers.
     */
    protected static final List<String[]> EMAIL_SERVICE_CALLS = new CopyOnWriteArrayList<>();

    static {
        // Runs once when the class loads, before Spring builds its context, so the server is
        // listening before any Feign call; nothing stops it, so it lasts for the JVM.
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", EMAIL_SERVICE_PORT), 0);
            // Only this path is served; any other path gets the server's default 404.
            server.createContext("/email/manager/supplement/send", exchange -> {
                EMAIL_SERVICE_CALLS.add(new String[]{read(exchange.getRequestBody()),
                        exchange.getRequestHeaders().getFirst("Access-Token"), exchange.getRequestHeaders().getFirst("Feign-Token")});
                // Every call gets a 200 with a success body, so tests check only what was sent.
                byte[] answer = "{\"code\":200,\"msg\":\"success\"}".getBytes();
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The length given must equal the exact byte count written next; getBytes uses the
                // platform charset, which is enough for this ASCII body.
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected StringRedisTemplate redis;
    @Autowired
    protected JmsTemplate jms;

    /**
     * POST of a JSON body written with single quotes, under a session token (null for none).
     */
    protected ResultActions post(String token, String url, String json) throws Exception {
        // Single quotes become double quotes, so test JSON cannot hold an apostrophe inside a
        // value.
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON)
                .content(json.replace('\'', '"'));
        // Without a token the request carries no Access-Token header at all, and the overload
        // below always sends it this way.
        return mvc.perform(token == null ? request : request.header("Access-Token", token));
    }

    protected ResultActions post(String url, String json) throws Exception {
        return post(null, url, json);
    }

    /**
     * Stores a session as the sign-in service does: JSON of InfoEntity under its token.
     */
    protected void session(String token, String prefix, long userId, String stamp) {
        // For sale-11 this writes {"prefix":"PREFIX_SALE","ibInfo":{"id":11,"stamp":"S11"}}, with
        // no expiry, so the key lasts until it is overwritten.
        redis.opsForValue().set(token, "{\"prefix\":\"" + prefix + "\",\"ibInfo\":{\"id\":" + userId + ",\"stamp\":\"" + stamp + "\"}}");
    }

    protected void clean(String... tables) {
        for (String table : tables) {
            // Deletes every row without resetting auto-increment, so ids keep growing across tests
            // and must be read back, not assumed.
            jdbc.update("delete from " + table);
        }
    }

    /**
     * Customers of types 1 and 2 (Cid with a bad address, Eve not passed), two countries, and the
     * sessions sale-11 (stamp S11) and admin-1.
     */
    protected void seedRecipients() {
        // Clears the tables it fills, so each run starts from the same five customers.
        clean("custom_info", "sys_country", "sys_email_template", "market_upload_email", "market_upload_email_detail");
        jdbc.update("insert into sys_country (code, name, name_en) values ('CN', '中国', 'China'), ('US', '美国', 'United States')");
        // Of the type-1 customers with status 1, only Ann, Bob and Cid qualify: Dan is type 2 and
        // Eve has status 0. The CUSTOMERS campaign expects exactly those three.
        jdbc.update("insert into custom_info (first_name, last_name, email, country, status, type, stamp) values"
                + " ('Ann', 'Lee', 'ann@x.test', 'CN', 1, 1, 'S11'), ('Bob', 'Ray', 'bob@x.test', 'US', 1, 1, 'S12'),"
                + " ('Cid', null, 'cid-bad', 'US', 1, 1, 'S11'), ('Dan', 'Fox', 'dan@x.test', 'CN', 1, 2, 'S11'),"
                + " ('Eve', 'Kim', 'eve@x.test', 'CN', 0, 1, 'S11')");
        session("sale-11", "PREFIX_SALE", 11, "S11");
        // The admin session's stamp is empty; the tests show the admin seeing every user's rows,
        // while sale-11 sees stamp S11 only.
        session("admin-1", "PREFIX_ADMIN", 1, "");
    }

    /**
     * An uploaded list of sale-11 with one address in China and one in the United States.
     */
    protected Long uploadedList() {
        // add_user 11 ties the list to sale-11, so only that user and admins may pick it.
        jdbc.update("insert into market_upload_email (name, number, add_user) values ('fair', 2, 11)");
        // max(id) is this row only if no other writer inserts in between.
        Long id = lastId("market_upload_email");
        // Both placeholders take the same id, one for each value tuple.
        jdbc.update("insert into market_upload_email_detail (upload_email_id, name, email, country) values"
                + " (?, 'Fay', 'fay@x.test', 'CN'), (?, 'Gus', 'gus@x.test', 'US')", id, id);
        return id;
    }

    /**
     * The choices of a campaign controller's add form: templates of notification object 3, and
     * the uploaded lists of the caller (all of them for an admin).
     */
    protected void checkAddChoices(String controller) throws Exception {
        // Only the template with notification object 3 should be listed; 'notice', with object 1,
        // is there to be filtered out.
        jdbc.update("insert into sys_email_template (name, subject, content, notification_object) values ('promo', 's', 'c', 3), ('notice', 's', 'c', 1)");
        // Posted with no token and an empty body, so the template choices must come without a
        // session.
        post(controller + "/add/email/template", "").andExpect(jsonPath("$.data[*].name", contains("promo")));
        uploadedList();
        // A second list owned by user 12, with no details, visible to the admin but not to
        // sale-11.
        jdbc.update("insert into market_upload_email (name, number, add_user) values ('other', 0, 12)");
        post("sale-11", controller + "/add/upload/email", "").andExpect(jsonPath("$.data[*].name", contains("fair")));
        // containsInAnyOrder here because the admin listing's order is not asserted.
        post("admin-1", controller + "/add/upload/email", "").andExpect(jsonPath("$.data[*].name", containsInAnyOrder("fair", "other")));
    }

    protected List<Long> recordIds(String table, Long emailId) {
        // Ordered by id, so index 0 is the first record inserted for that campaign.
        return jdbc.queryForList("select id from " + table + " where email_id = ? order by id", Long.class, emailId);
    }

    protected Long lastId(String table) {
        // Returns null when the table is empty.
        return jdbc.queryForObject("select max(id) from " + table, Long.class);
    }

    /**
     * Every message waiting on a queue, as JSON.
     */
    protected List<String> drain(String queue) {
        // Each receive waits 300 ms, so an empty queue ends the loop after that time, and a
        // message arriving later is left for the next drain.
        jms.setReceiveTimeout(300);
        List<String> messages = new ArrayList<>();
        // The cast assumes text messages, which is what converting JSON strings produces.
        for (Object message = jms.receiveAndConvert(queue); message != null; message = jms.receiveAndConvert(queue)) {
            messages.add((String) message);
        }
        return messages;
    }

    /**
     * Answers for a record as the email service does, on the callback queue, and waits for the record's status.
     */
    protected void callback(String queue, String table, long id, long recordId, int status, int expected) throws Exception {
        // Builds the callback JSON: id is the service's record id, and note is this record's own
        // id as a string.
        JSONObject record = new JSONObject();
        record.put("id", recordId);
        record.put("note", String.valueOf(id));
        record.put("status", status);
        record.put("content", "sent " + id);
        // Status 1 carries no error code; any other status gets "E" plus the status, so 9 gives
        // E9.
        record.put("errorCode", status == 1 ? null : "E" + status);
        jms.convertAndSend(queue, JSON.toJSONString(record));
        // Polls up to 50 times at 100 ms, about five seconds. If the status never reaches expected
        // it returns quietly, leaving the caller's assertions to fail.
        for (int i = 0; i < 50 && !Integer.valueOf(expected).equals(statusOf(table, id)); i++) {
            Thread.sleep(100);
        }
    }

    protected Integer statusOf(String table, long id) {
        // Throws EmptyResultDataAccessException when no row has that id.
        return jdbc.queryForObject("select status from " + table + " where id = ?", Integer.class, id);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads until read returns -1 at the end of the stream, then decodes the bytes as UTF-8.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
