/*
 * Publishes mail requests as JSON strings on JMS queues through one transacted JmsTemplate.
 * sendEmail puts a serialized SysEmailSendEntity on whatever queue the caller names.
 * sendEmailSupplement puts a JSON array of record ids on the fixed supplement queue.
 */
package com.crm.rely.backend.service;

import com.alibaba.fastjson.JSON;
import com.crm.rely.backend.core.entity.system.email.SysEmailSendEntity;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

import javax.jms.ConnectionFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.stereotype.Service;

/**
 * 通过消息队列交给邮件服务发送
 */
@Service
public class EmailService {

    /**
     * 邮件服务补发记录的队列，消息为邮件服务的记录 id 列表
     */
    public static final String SUPPLEMENT_QUEUE = "EMAIL.SUPPLEMENT";

    /**
     * Outside a Spring-managed transaction, this template commits its session right after each
     * send.
     */
    private final JmsTemplate jmsTemplate;

    /**
     * 消息在调用方的事务提交之后才发出，邮件服务的回调不会先于记录状态的保存到达
     */
    @Autowired
    public EmailService(ConnectionFactory connectionFactory) {
        jmsTemplate = new JmsTemplate(connectionFactory);
        jmsTemplate.setSessionTransacted(true);
    }

    public void sendEmail(SysEmailSendEntity entity, String queue) throws ServiceException {
        // Serializing with fastjson first means the default converter sends a text message holding
        // JSON, not an object message.
        jmsTemplate.convertAndSend(queue, JSON.toJSONString(entity));
    }

    public void sendEmailSupplement(List<Long> recordIds) throws ServiceException {
        jmsTemplate.convertAndSend(SUPPLEMENT_QUEUE, JSON.toJSONString(recordIds));
    }
}
