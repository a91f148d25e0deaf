/*
 * Keeps per-recipient records of marketing emails and drives them through pending, processing and
 * a final status. add and sendEmails hand each record to EmailService and mark it processing once
 * the hand-over returns. A scheduled task retries pending records in batches, and sendMqCount
 * keeps it idle while a batch is in flight. The record id travels out in the request's note.
 * sendEmailCallBack reads it back from the MARKET_EMAIL_CALLBACK queue and stores the result and
 * final status. Failed records that carry a sending-side recordId can be supplemented one at a
 * time through the Feign client, or in bulk through EmailService. The file also serves paged and
 * single lookups, status counts and file upload.
 */
package com.crm.markets.service.impl;

import com.alibaba.fastjson.JSON;
import com.crm.markets.dao.mapper.MarketEmailRecordMapper;
import com.crm.markets.dao.repository.MarketEmailRecordRepository;
import com.crm.markets.service.EmailSendFeignService;
import com.crm.markets.service.MarketEmailRecordService;
import com.crm.markets.service.impl.base.BaseUploadServiceImpl;
import com.crm.rely.backend.core.constant.Constants;
import com.crm.rely.backend.core.constant.EmailSendEnum;
import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.base.PageDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.MarketEmailStatusNumberDto;
import com.crm.rely.backend.core.dto.market.email.record.MarketEmailRecordListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordAddEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordSendEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordStatusNumberEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordSupplementSendEntity;
import com.crm.rely.backend.core.entity.system.email.SupplementSendEmailEntity;
import com.crm.rely.backend.core.entity.system.email.SysEmailSendEntity;
import com.crm.rely.backend.core.pojo.table.MarketEmailRecordTable;
import com.crm.rely.backend.core.pojo.table.SysEmailRecordTable;
import com.crm.rely.backend.core.pojo.view.MarketEmailStatusNumberView;
import com.crm.rely.backend.exception.ServiceException;
import com.crm.rely.backend.service.EmailService;
import com.crm.rely.backend.util.DateUtil;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class MarketEmailRecordServiceImpl extends BaseUploadServiceImpl implements MarketEmailRecordService {

    private final static Logger log = LoggerFactory.getLogger(MarketEmailRecordServiceImpl.class);

    @Autowired
    private MarketEmailRecordRepository marketEmailRecordRepository;
    @Autowired
    private MarketEmailRecordMapper marketEmailRecordMapper;
    /**
     * Used only by the single-record supplementSend. New sends and bulk supplements go through
     * emailService instead.
     */
    @Autowired
    private EmailSendFeignService emailSendFeignService;
    @Autowired
    private EmailService emailService;

    // counts the batches being sent, so the scheduled task skips its run while any is
    private static final AtomicInteger sendMqCount = new AtomicInteger();

    /**
     * Stores and sends one record per entity. Each record is first saved, then turned into a send
     * request, handed to EmailService and saved again as processing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void add(List<MarketEmailRecordAddEntity> entities) throws ServiceException {
        // A null or empty list returns before the counter is raised, so nothing is saved or sent.
        if (entities == null || entities.size() <= 0) {
            return;
        }
        // The count is lowered in finally so a thrown error never leaves the scheduled task
        // disabled.
        try {
            sendMqCount.incrementAndGet();
            for (MarketEmailRecordAddEntity emailRecordAddEntity : entities) {
                try {
                    MarketEmailRecordTable marketEmailRecordTable = new MarketEmailRecordTable();
                    BeanUtils.copyProperties(emailRecordAddEntity, marketEmailRecordTable);
                    // Saved as pending, and set to processing only after the hand-over, so a
                    // record whose hand-over throws is sent again by the scheduled task.
                    marketEmailRecordTable.setStatus(Constants.MARKET_PENDING_STATUS);
                    marketEmailRecordRepository.save(marketEmailRecordTable);
                    SysEmailSendEntity sysEmailSendEntity = sendEmail(marketEmailRecordTable);
                    emailService.sendEmail(sysEmailSendEntity, "EMAIL.NEW.MARKETS");
                    marketEmailRecordTable.setStatus(Constants.MARKET_PROCESSING_STATUS);
                    marketEmailRecordRepository.save(marketEmailRecordTable);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } finally {
            sendMqCount.decrementAndGet();
        }
    }

    /**
     * Retries every pending record of one email id through sendEmails. Records already processing
     * or finished are not matched by the status query.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void send(MarketEmailRecordSendEntity entity) throws ServiceException {
        List<MarketEmailRecordTable> marketEmailRecordTables = marketEmailRecordRepository.getAllByEmailIdAndStatus(entity.getEmailId(), Constants.MARKET_PENDING_STATUS);
        if (marketEmailRecordTables != null) {
            sendEmails(marketEmailRecordTables);
        }
    }

    /**
     * Retries at most 100 pending records per call, across all emails. A larger backlog is worked
     * off over later scheduled runs.
     */
    private void send() throws ServiceException {
        List<MarketEmailRecordTable> marketEmailRecordTables = marketEmailRecordRepository.findLimitByStatus(Constants.MARKET_PENDING_STATUS, 100);
        if (marketEmailRecordTables != null) {
            sendEmails(marketEmailRecordTables);
        }
    }

    /**
     * With fixedDelay, the next run starts 10 seconds after the previous one ends. synchronized
     * shares the bean's monitor with sendEmailCallBack, so a scheduled run and a callback never
     * update records at the same time.
     */
    @Scheduled(fixedDelay = 10 * 1000)
    @Transactional(rollbackFor = Exception.class)
    public synchronized void scheduleSendTask() throws ServiceException {
        // For example, while add is looping the counter is at least 1, and this run is skipped.
        // Once every batch has finished, the counter is back to 0 and pending records are picked
        // up.
        if (sendMqCount.get() == 0) {
            send();
        }
    }

    /**
     * Sends records that are already stored. Each one is set to processing and saved only after
     * its hand-over returns. A record whose build or hand-over throws keeps its pending status and
     * is caught by a later scheduled run.
     */
    private void sendEmails(List<MarketEmailRecordTable> tables) throws ServiceException {
        if (tables == null || tables.size() <= 0) {
            return;
        }
        try {
            sendMqCount.incrementAndGet();
            for (MarketEmailRecordTable table : tables) {
                try {
                    SysEmailSendEntity sysEmailSendEntity = sendEmail(table);
                    emailService.sendEmail(sysEmailSendEntity, "EMAIL.NEW.MARKETS");
                    table.setStatus(Constants.MARKET_PROCESSING_STATUS);
                    marketEmailRecordRepository.save(table);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } finally {
            sendMqCount.decrementAndGet();
        }
    }

    /**
     * Builds the send request for one record. The note holds the record id as a decimal string,
     * and sendEmailCallBack parses that string back to find the record. callbackMq names the queue
     * that the callback listens on. A null record raises system_error.
     */
    private SysEmailSendEntity sendEmail(MarketEmailRecordTable marketEmailRecordTable) throws ServiceException {
        if (marketEmailRecordTable == null) {
            throw ServiceException.exception("system_error");
        }

        SysEmailSendEntity sysEmailSendEntity = new SysEmailSendEntity();
        Map<String, String> map = new HashMap<>(3);
        // The template map carries two placeholders: the recipient name and the current time
        // formatted by DateUtil.
        map.put("V_NAME_V", marketEmailRecordTable.getName());
        map.put("V_DATE_TIME_V", DateUtil.formatTime());

        sysEmailSendEntity.setAddIp(marketEmailRecordTable.getAddIp());
        sysEmailSendEntity.setAddTime(new Date());
        sysEmailSendEntity.setNote(String.valueOf(marketEmailRecordTable.getId()));
        sysEmailSendEntity.setEmailConfigId(marketEmailRecordTable.getEmailConfigId());
        sysEmailSendEntity.setUsers(marketEmailRecordTable.getUser());
        sysEmailSendEntity.setEmailSendEnum(EmailSendEnum.MARKET_EMAIL);
        sysEmailSendEntity.setSubject(marketEmailRecordTable.getSubject());
        sysEmailSendEntity.setContent(marketEmailRecordTable.getContent());
        sysEmailSendEntity.setCallbackMq("MARKET_EMAIL_CALLBACK");
        sysEmailSendEntity.setMap(map);
        return sysEmailSendEntity;
    }

    /**
     * Receives a JSON send result and copies it onto the record named by its note. An empty
     * message, unparsable content, an empty or non-numeric note, or an unknown id each end the
     * call without a change.
     */
    @JmsListener(destination = "MARKET_EMAIL_CALLBACK")
    @Transactional(rollbackFor = Exception.class)
    public synchronized void sendEmailCallBack(String content) throws Exception {
        if (Strings.isNullOrEmpty(content)) {
            return;
        }
        SysEmailRecordTable sysEmailRecordTable = JSON.parseObject(content, SysEmailRecordTable.class);
        if (sysEmailRecordTable == null || Strings.isNullOrEmpty(sysEmailRecordTable.getNote())) {
            return;
        }

        Long id = null;
        // A note such as "12a" makes parseLong throw. The error is only logged, id stays null, and
        // the method returns on the next check.
        try {
            id = Long.parseLong(sysEmailRecordTable.getNote());
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        if (id == null) {
            return;
        }
        MarketEmailRecordTable marketEmailRecordTable = marketEmailRecordRepository.findFirstById(id);
        if (marketEmailRecordTable == null) {
            return;
        }
        // The stored content is replaced by the content reported back in the result.
        marketEmailRecordTable.setContent(sysEmailRecordTable.getContent());
        marketEmailRecordTable.setErrorCode(sysEmailRecordTable.getErrorCode());
        marketEmailRecordTable.setErrorMsg(sysEmailRecordTable.getErrorMsg());
        marketEmailRecordTable.setSendDate(sysEmailRecordTable.getSendDate());
        marketEmailRecordTable.setSendType(sysEmailRecordTable.getSendType());

        // Status 1 maps to completed and 2 to unsubscribe. Any other value, null included, marks
        // the record as failed, which makes it eligible for supplementSend.
        if (sysEmailRecordTable.getStatus() != null && sysEmailRecordTable.getStatus().equals(1)) {
            marketEmailRecordTable.setStatus(Constants.MARKET_COMPLETED_STATUS);
        } else if (sysEmailRecordTable.getStatus() != null && sysEmailRecordTable.getStatus().equals(2)) {
            marketEmailRecordTable.setStatus(Constants.MARKET_UNSUBSCRIBE_STATUS);
        } else {
            marketEmailRecordTable.setStatus(Constants.MARKET_FAIL_STATUS);
        }

        // This is the sending-side record id. Both supplementSend methods pass it on, so only
        // records that received a callback can be supplemented.
        marketEmailRecordTable.setRecordId(sysEmailRecordTable.getId());

        marketEmailRecordTable.setEmailConfigId(sysEmailRecordTable.getEmailConfigId());
        marketEmailRecordTable.setFromAccountName(sysEmailRecordTable.getFromAccountName());
        marketEmailRecordTable.setFromAccount(sysEmailRecordTable.getFromAccount());

        marketEmailRecordTable.setModifyIp("127.0.0.1");
        marketEmailRecordTable.setModifyTime(new Date());
        marketEmailRecordTable.setModifyUser(-1L);

        marketEmailRecordRepository.save(marketEmailRecordTable);
    }

    /**
     * Resends one record through the Feign client and returns its result as is. A missing id
     * throws info_not_found. A completed record returns mail_success without sending.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResultDto supplementSend(SingleLongEntity singleLongEntity) throws Exception {
        MarketEmailRecordTable marketEmailRecordTable = marketEmailRecordRepository.findFirstById(singleLongEntity.getId());
        if (marketEmailRecordTable == null) {
            throw ServiceException.exception("info_not_found");
        }
        if (Constants.MARKET_COMPLETED_STATUS.equals(marketEmailRecordTable.getStatus())) {
            return BaseResultDto.success("mail_success");
        }
        // Only a failed record with a recordId qualifies. It is saved as processing before the
        // remote call. Pending, processing and unsubscribed records, and failed ones without a
        // recordId, fall through to a system_error result.
        if (Constants.MARKET_FAIL_STATUS.equals(marketEmailRecordTable.getStatus()) && marketEmailRecordTable.getRecordId() != null) {
            marketEmailRecordTable.setStatus(Constants.MARKET_PROCESSING_STATUS);
            marketEmailRecordRepository.save(marketEmailRecordTable);
            SupplementSendEmailEntity entity = new SupplementSendEmailEntity();
            entity.setId(marketEmailRecordTable.getRecordId());
            return emailSendFeignService.managerSupplementSendEmail(entity);
        }
        return BaseResultDto.error("system_error");
    }

    /**
     * Resends failed records of one email, either those whose ids are listed or, when the list is
     * null or empty, all of them. If nothing matches, the method does nothing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void supplementSend(MarketEmailRecordSupplementSendEntity entity) throws Exception {
        List<MarketEmailRecordTable> marketEmailRecordTables = null;
        if (entity.getIds() != null && entity.getIds().size() > 0) {
            marketEmailRecordTables = marketEmailRecordRepository.findAllByEmailIdAndStatusAndIdIn(entity.getEmailId(), Constants.MARKET_FAIL_STATUS, entity.getIds());
        } else {
            marketEmailRecordTables = marketEmailRecordRepository.findAllByEmailIdAndStatus(entity.getEmailId(), Constants.MARKET_FAIL_STATUS);
        }
        if (marketEmailRecordTables != null && marketEmailRecordTables.size() > 0) {
            // The collected ids are sending-side recordIds, not this table's ids. All matched
            // records are marked processing and saved in one call before the batch is handed to
            // EmailService.
            List<Long> supplementIds = new ArrayList<>(marketEmailRecordTables.size());
            for (MarketEmailRecordTable marketEmailRecordTable : marketEmailRecordTables) {
                supplementIds.add(marketEmailRecordTable.getRecordId());
                marketEmailRecordTable.setStatus(Constants.MARKET_PROCESSING_STATUS);
            }
            marketEmailRecordRepository.save(marketEmailRecordTables);
            try {
                // A send error is thrown on, so the status change to processing is rolled back and
                // the records can be resent.
                emailService.sendEmailSupplement(supplementIds);
            } catch (ServiceException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The count runs first, and PageDto is built from the request and that count. A null or zero
     * count returns the pager without running the page query. A positive count with an empty page
     * query result throws system_error.
     */
    @Override
    public ResultWithPagerDto<MarketEmailRecordListDto> searchPageList(MarketEmailRecordSearchPageEntity entity) throws Exception {
        Integer count = marketEmailRecordMapper.countList(entity);
        PageDto pageDto = PageDto.format(entity, count);
        if (count == null || count <= 0) {
            return ResultWithPagerDto.success(pageDto);
        } else {
            List<MarketEmailRecordListDto> marketEmailRecordListDtos = getMarketEmailRecordListDto(entity);
            if (marketEmailRecordListDtos == null) {
                throw ServiceException.exception("system_error");
            }
            return ResultWithPagerDto.success(pageDto, marketEmailRecordListDtos);
        }
    }

    @Override
    public MarketEmailRecordListDto searchSingle(SingleLongEntity entity) throws Exception {
        // A missing id throws info_not_found. Otherwise the record is copied into the list DTO by
        // transform.
        MarketEmailRecordTable marketEmailRecordTable = marketEmailRecordRepository.getFirstById(entity.getId());
        if (marketEmailRecordTable == null) {
            throw ServiceException.exception("info_not_found");
        } else {
            return transform(marketEmailRecordTable);
        }
    }

    @Override
    public MarketEmailStatusNumberDto statusNumber(MarketEmailRecordStatusNumberEntity entity) throws ServiceException {
        // Same-named properties of the mapper's aggregate view are copied into the DTO unchanged.
        MarketEmailStatusNumberView marketEmailStatusNumberView = marketEmailRecordMapper.statusNumber(entity);
        MarketEmailStatusNumberDto marketEmailStatusNumberDto = new MarketEmailStatusNumberDto();
        BeanUtils.copyProperties(marketEmailStatusNumberView, marketEmailStatusNumberDto);
        return marketEmailStatusNumberDto;
    }

    @Override
    public String uploadFile(MultipartFile file) throws Exception {
        // The file is stored through the inherited saveFile under the /market/email segment, and
        // the path that saveFile returns is passed through.
        String middlePath = "/market/email";
        String path = saveFile(middlePath, file);
        return path;
    }

    /**
     * Returns null rather than an empty list when the page query finds nothing. searchPageList
     * turns that null into system_error.
     */
    private List<MarketEmailRecordListDto> getMarketEmailRecordListDto(MarketEmailRecordSearchPageEntity entity) throws ServiceException {
        List<MarketEmailRecordTable> marketEmailRecordTables = marketEmailRecordMapper.pageList(entity);
        if (marketEmailRecordTables == null || marketEmailRecordTables.size() <= 0) {
            return null;
        }
        List<MarketEmailRecordListDto> marketEmailRecordListDtos = new ArrayList<>(marketEmailRecordTables.size());
        for (MarketEmailRecordTable emailRecordTable : marketEmailRecordTables) {
            MarketEmailRecordListDto marketEmailRecordListDto = transform(emailRecordTable);
            marketEmailRecordListDtos.add(marketEmailRecordListDto);
        }
        return marketEmailRecordListDtos;
    }

    /**
     * Copies only properties whose names and types match. Any other DTO field is left at its
     * default.
     */
    private MarketEmailRecordListDto transform(MarketEmailRecordTable marketEmailRecordTable) {
        MarketEmailRecordListDto marketEmailRecordListDto = new MarketEmailRecordListDto();
        BeanUtils.copyProperties(marketEmailRecordTable, marketEmailRecordListDto);
        return marketEmailRecordListDto;
    }

}
