package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * STAND-IN for EMAIL-SERVICE, the CRM's email service, which can't be had here. It does only what
 * the markets service expects of it, worked out from markets' own calls:
 * <ul>
 * <li>takes the JSON of SysEmailSendEntity from the queue EMAIL.NEW.MARKETS, fills the placeholders
 * of subject and content from its map, keeps a record with its own id and delivers it;</li>
 * <li>delivering writes the message to the outbox folder when the address is an email address, and
 * fails with an error code otherwise; either way the record's JSON (id, note as received, content
 * as sent, status 1 delivered or 3 failed, errorCode, errorMsg, sendDate, sendType,
 * emailConfigId, fromAccount, fromAccountName) goes back on the message's callbackMq;</li>
 * <li>resends a kept record: POST /email/manager/supplement/send with {"id": record id}, and the id
 * lists put on the queue EMAIL.SUPPLEMENT.</li>
 * </ul>
 * Records live in memory only. No mail server is involved.
 */
@SpringBootApplication
@RestController
public class EmailServiceStub {

    private static final int DELIVERED = 1;
    private static final int FAILED = 3;
    private static final int FIRST_SEND = 1;
    private static final int RESEND = 2;

    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, JSONObject> records = new ConcurrentHashMap<>();

    @Autowired
    private JmsTemplate jmsTemplate;
    @Value("${outbox.path}")
    private String outbox;
    @Value("${outbox.from-account}")
    private String fromAccount;
    @Value("${outbox.from-account-name}")
    private String fromAccountName;

    public static void main(String[] args) {
        SpringApplication.run(EmailServiceStub.class, args);
    }

    @JmsListener(destination = "EMAIL.NEW.MARKETS")
    public void send(String json) throws Exception {
        JSONObject mail = JSON.parseObject(json);
        JSONObject placeholders = mail.getJSONObject("map");
        JSONObject record = new JSONObject();
        record.put("id", ids.incrementAndGet());
        record.put("note", mail.getString("note"));
        record.put("users", mail.getString("users"));
        record.put("subject", fill(mail.getString("subject"), placeholders));
        record.put("content", fill(mail.getString("content"), placeholders));
        record.put("emailConfigId", mail.getLong("emailConfigId"));
        record.put("callbackMq", mail.getString("callbackMq"));
        records.put(record.getLong("id"), record);
        deliver(record, FIRST_SEND);
    }

    @JmsListener(destination = "EMAIL.SUPPLEMENT")
    public void supplement(String json) throws Exception {
        for (Long id : JSON.parseArray(json, Long.class)) {
            resend(id);
        }
    }

    @PostMapping("/email/manager/supplement/send")
    public Map<String, Object> supplementSend(@RequestBody JSONObject body) throws Exception {
        boolean found = resend(body.getLong("id"));
        Map<String, Object> result = new HashMap<>(2);
        result.put("code", found ? 200 : 500);
        result.put("msg", found ? "success" : "info_not_found");
        return result;
    }

    private boolean resend(Long id) throws Exception {
        JSONObject record = id == null ? null : records.get(id);
        if (record == null) {
            return false;
        }
        deliver(record, RESEND);
        return true;
    }

    private static String fill(String text, JSONObject placeholders) {
        if (text == null || placeholders == null) {
            return text;
        }
        for (String key : placeholders.keySet()) {
            String value = placeholders.getString(key);
            text = text.replace(key, value == null ? "" : value);
        }
        return text;
    }

    private void deliver(JSONObject record, int sendType) throws Exception {
        String to = record.getString("users");
        record.put("sendDate", new Date());
        record.put("sendType", sendType);
        record.put("fromAccount", fromAccount);
        record.put("fromAccountName", fromAccountName);
        if (to != null && to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            Path folder = Files.createDirectories(Paths.get(outbox));
            String message = "From: " + fromAccountName + " <" + fromAccount + ">\nTo: " + to
                    + "\nSubject: " + record.getString("subject") + "\n\n" + record.getString("content") + "\n";
            Files.write(folder.resolve(record.getLong("id") + "-" + System.nanoTime() + ".eml"),
                    message.getBytes(StandardCharsets.UTF_8));
            record.put("status", DELIVERED);
            record.remove("errorCode");
            record.remove("errorMsg");
        } else {
            record.put("status", FAILED);
            record.put("errorCode", "INVALID_ADDRESS");
            record.put("errorMsg", "not an email address: " + to);
        }
        jmsTemplate.convertAndSend(record.getString("callbackMq"), record.toJSONString());
    }
}
