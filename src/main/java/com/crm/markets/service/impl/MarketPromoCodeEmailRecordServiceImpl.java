/*
 * Manages promo-code marketing email records through a status cycle: rows are created pending,
 * handed to an email service and marked processing, then set completed, unsubscribed or failed
 * when a result message arrives on a JMS queue. add builds one row per request, sometimes with a
 * generated promo code, saves rows and codes, and sends at once; pending rows left behind are
 * picked up per email by send(entity) or by a scheduled poll of up to 100 rows. Failed rows are
 * resent in bulk through emailService or one at a time through a Feign client, both keyed by the
 * record id the callback stored. A static counter shared by the send loops keeps the scheduled
 * poll out while any loop runs. The remaining methods page, count and read records through the
 * mapper and the repository.
 */
package com.crm.markets.service.impl;

import com.alibaba.fastjson.JSON;
import com.crm.markets.dao.mapper.MarketPromoCodeEmailRecordMapper;
import com.crm.markets.dao.repository.MarketPromoCodeEmailRecordRepository;
import com.crm.markets.service.EmailSendFeignService;
import com.crm.markets.service.MarketPromoCodeEmailRecordService;
import com.crm.markets.service.MarketPromoCodeService;
import com.crm.markets.service.impl.base.BaseUploadServiceImpl;
import com.crm.rely.backend.core.constant.Constants;
import com.crm.rely.backend.core.constant.EmailSendEnum;
import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.base.PageDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.MarketEmailStatusNumberDto;
import com.crm.rely.backend.core.dto.market.promo.code.email.record.MarketPromoCodeEmailRecordListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeAddEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordAddEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordSearchPageEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordSendEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordStatusNumberEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeRecordSupplementSendEntity;
import com.crm.rely.backend.core.entity.system.email.SupplementSendEmailEntity;
import com.crm.rely.backend.core.entity.system.email.SysEmailSendEntity;
import com.crm.rely.backend.core.pojo.table.MarketPromoCodeEmailRecordTable;
import com.crm.rely.backend.core.pojo.table.SysEmailRecordTable;
import com.crm.rely.backend.core.pojo.view.MarketEmailStatusNumberView;
import com.crm.rely.backend.exception.ServiceException;
import com.crm.rely.backend.service.EmailService;
import com.crm.rely.backend.util.DateUtil;
import com.crm.rely.backend.util.UUIDUtil;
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

/**
 * Inherits saveFile from BaseUploadServiceImpl, which uploadFile uses. The repository serves
 * lookups and saves by id, status and email id. The mapper serves the count, page and
 * status-number queries.
 */
@Service
public class MarketPromoCodeEmailRecordServiceImpl extends BaseUploadServiceImpl implements MarketPromoCodeEmailRecordService {

    private static final Logger log = LoggerFactory.getLogger(MarketPromoCodeEmailRecordServiceImpl.class);
    @Autowired
    private MarketPromoCodeEmailRecordRepository marketPromoCodeEmailRecordRepository;
    @Autowired
    private MarketPromoCodeEmailRecordMapper marketPromoCodeEmailRecordMapper;
    @Autowired
    private MarketPromoCodeService marketPromoCodeService;
    @Autowired
    private EmailSendFeignService emailSendFeignService;
    @Autowired
    private EmailService emailService;
    /**
     * Static, so one count covers every instance of this class in the JVM. It counts running
     * sendEmails loops, not messages, and only scheduleSendTask reads it.
     */
    private static final AtomicInteger sendMqCount = new AtomicInteger();

    /**
     * Creates one pending record per entity. Entities whose seniorSetting equals 1 also get a
     * generated promo code, which is stored on the record and saved through
     * marketPromoCodeService. Records are saved first, codes next and emails sent last. An
     * exception from either save rolls this transaction back. Per-row send failures are caught in
     * sendEmails and do not roll it back. Null or empty input does nothing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void add(List<MarketPromoCodeEmailRecordAddEntity> entities) throws ServiceException {
        if (entities != null && entities.size() > 0) {
            List<MarketPromoCodeEmailRecordTable> tables = new ArrayList<>(entities.size());
            List<MarketPromoCodeAddEntity> marketPromoCodeAddEntities = new ArrayList<>(entities.size());
            for (MarketPromoCodeEmailRecordAddEntity emailRecordAddEntity : entities) {
                MarketPromoCodeEmailRecordTable marketPromoCodeEmailRecordTable = createMarketPromoCodeEmailRecordTable(emailRecordAddEntity);
                // A null seniorSetting, or any value other than 1, gives a record with no
                // generated code. Such a record keeps only what copyProperties carried over.
                if (emailRecordAddEntity.getSeniorSetting() != null && emailRecordAddEntity.getSeniorSetting().equals(1)) {
                    //创建优惠券实体类
                    MarketPromoCodeAddEntity marketPromoCodeAddEntity = createMarketPromoCodeAddEntity(marketPromoCodeEmailRecordTable);
                    // The code entity was copied from this record and then given a fresh UUID, so
                    // the record takes that UUID as its promo code. expireTime is set back from
                    // the copy, which already holds the value computed for the record.
                    marketPromoCodeEmailRecordTable.setPromoCode(marketPromoCodeAddEntity.getPromoCode());
                    marketPromoCodeEmailRecordTable.setExpireTime(marketPromoCodeAddEntity.getExpireTime());
                    //赋值优惠券关闭功能
                    marketPromoCodeAddEntity.setCloseFunctions(emailRecordAddEntity.getCloseFunctions());
                    marketPromoCodeAddEntities.add(marketPromoCodeAddEntity);
                }
                tables.add(marketPromoCodeEmailRecordTable);
            }

            // Saved before sendEmails runs, because each send puts the record's id in the message
            // note, and the callback later parses that note to find the row.
            marketPromoCodeEmailRecordRepository.save(tables);

            //保存优惠券
            if (marketPromoCodeAddEntities != null && marketPromoCodeAddEntities.size() > 0) {
                marketPromoCodeService.add(marketPromoCodeAddEntities);
            }

            //发送邮件
            sendEmails(tables);
        }
    }

    /**
     * 创建邮件实体类
     *
     * @param emailRecordAddEntity 邮件数据
     * @return 邮件实体类
     */
    private MarketPromoCodeEmailRecordTable createMarketPromoCodeEmailRecordTable(MarketPromoCodeEmailRecordAddEntity emailRecordAddEntity) {
        // A null expire is written back to the caller's entity as 0 before copying, so both the
        // copy and the check below see 0. Example: expire null gives 0 and no expireTime, while
        // expire 7 gives expireTime = DateUtil.operationDay(now, 7).
        if (emailRecordAddEntity.getExpire() == null) {
            emailRecordAddEntity.setExpire(0);
        }
        MarketPromoCodeEmailRecordTable marketPromoCodeEmailRecordTable = new MarketPromoCodeEmailRecordTable();
        BeanUtils.copyProperties(emailRecordAddEntity, marketPromoCodeEmailRecordTable);
        if (emailRecordAddEntity.getExpire().compareTo(0) > 0) {
            marketPromoCodeEmailRecordTable.setExpireTime(DateUtil.operationDay(new Date(), emailRecordAddEntity.getExpire()));
        }
        // Every new record starts pending, whatever status the copied properties held. Pending is
        // the status that send(entity) and the scheduled poll select.
        marketPromoCodeEmailRecordTable.setStatus(Constants.MARKET_PENDING_STATUS);
        return marketPromoCodeEmailRecordTable;
    }

    /**
     * 创建优惠券CODE实体类
     *
     * @param marketPromoCodeEmailRecordTable 邮件实体类
     * @return 优惠券CODE实体类
     */
    private MarketPromoCodeAddEntity createMarketPromoCodeAddEntity(MarketPromoCodeEmailRecordTable marketPromoCodeEmailRecordTable) {
        MarketPromoCodeAddEntity marketPromoCodeAddEntity = new MarketPromoCodeAddEntity();
        // Copies the record's same-named properties, including the computed expireTime. It then
        // overwrites promoCode with a new UUID, so each record gets its own code.
        BeanUtils.copyProperties(marketPromoCodeEmailRecordTable, marketPromoCodeAddEntity);
        marketPromoCodeAddEntity.setPromoCode(UUIDUtil.getUUID());
        return marketPromoCodeAddEntity;
    }

    /**
     * Sends the pending records of one email id. An empty result passes through to sendEmails,
     * which ignores it.
     */
    @Override
    public void send(MarketPromoCodeEmailRecordSendEntity entity) throws ServiceException {
        List<MarketPromoCodeEmailRecordTable> marketPromoCodeEmailRecordTables = marketPromoCodeEmailRecordRepository.getAllByEmailIdAndStatus(entity.getEmailId(), Constants.MARKET_PENDING_STATUS);
        if (marketPromoCodeEmailRecordTables != null) {
            sendEmails(marketPromoCodeEmailRecordTables);
        }
    }

    /**
     * Polls up to 100 pending records of any email id, and only scheduleSendTask calls it. Rows
     * whose send threw stay pending, so they come back here on a later tick.
     */
    private void send() throws ServiceException {
        List<MarketPromoCodeEmailRecordTable> marketPromoCodeEmailRecordTables = marketPromoCodeEmailRecordRepository.findLimitByStatus(Constants.MARKET_PENDING_STATUS, 100);
        if (marketPromoCodeEmailRecordTables != null) {
            sendEmails(marketPromoCodeEmailRecordTables);
        }
    }

    /**
     * Runs 10 s after the previous run ends, never overlapping itself. The synchronized and
     * sendMqCount guards only cover this JVM instance.
     */
    @Scheduled(fixedDelay = 10000)
    @Transactional(rollbackFor = Exception.class)
    public synchronized void scheduleSendTask() throws ServiceException {
        // sendMqCount is above zero while any sendEmails loop is running, from add or send(entity)
        // too. The poll is then skipped for this tick rather than queued, and the next attempt
        // comes one delay later.
        if (sendMqCount.get() == 0) {
            send();
        }
    }

    /**
     * Resends the failed records of one email id. The values passed on are recordId, which the
     * callback copied from the email record, not this table's id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void supplementSend(MarketPromoCodeRecordSupplementSendEntity entity) throws Exception {
        List<MarketPromoCodeEmailRecordTable> marketPromoCodeEmailRecordTables = null;
        // Null and empty id lists both fall through to the email-wide query below, which resends
        // every failed record of that email.
        if (entity.getIds() != null && entity.getIds().size() > 0) {
            marketPromoCodeEmailRecordTables = marketPromoCodeEmailRecordRepository.findAllByEmailIdAndStatusAndIdIn(entity.getEmailId(), Constants.MARKET_FAIL_STATUS, entity.getIds());
        } else {
            marketPromoCodeEmailRecordTables = marketPromoCodeEmailRecordRepository.findAllByEmailIdAndStatus(entity.getEmailId(), Constants.MARKET_FAIL_STATUS);
        }

        if (marketPromoCodeEmailRecordTables != null && marketPromoCodeEmailRecordTables.size() > 0) {
            List<Long> supplementIds = new ArrayList<>(marketPromoCodeEmailRecordTables.size());
            for (MarketPromoCodeEmailRecordTable marketPromoCodeEmailRecordTable : marketPromoCodeEmailRecordTables) {
                supplementIds.add(marketPromoCodeEmailRecordTable.getRecordId());
                // Rows are marked processing and saved before the resend request, so a repeated
                // call does not pick them up again as failed. If the resend throws, the error is
                // thrown on and the rows stay failed.
                marketPromoCodeEmailRecordTable.setStatus(Constants.MARKET_PROCESSING_STATUS);
            }

            marketPromoCodeEmailRecordRepository.save(marketPromoCodeEmailRecordTables);
            try {
                emailService.sendEmailSupplement(supplementIds);
            } catch (ServiceException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * 发送邮件
     */
    private void sendEmails(List<MarketPromoCodeEmailRecordTable> tables) throws ServiceException {
        // Null or empty lists return at once without touching the counter.
        if (tables != null && tables.size() > 0) {
            try {
                // An atomic count of the running loops, so one loop ending does not let the
                // scheduled poll in while another still runs. The finally block lowers it even
                // when a send throws.
                sendMqCount.incrementAndGet();
                for (MarketPromoCodeEmailRecordTable table : tables) {
                    // Each row is built, sent and saved in its own try, so one failure is printed
                    // and skipped and the loop goes on. The failed row keeps pending status,
                    // because processing is set only after the send returns.
                    try {
                        SysEmailSendEntity sysEmailSendEntity = sendEmail(table);
                        emailService.sendEmail(sysEmailSendEntity, "EMAIL.NEW.MARKETS");
                        table.setStatus(Constants.MARKET_PROCESSING_STATUS);
                        // Saved right after its own send, so rows already handed over stay
                        // processing even when a later row fails.
                        marketPromoCodeEmailRecordRepository.save(table);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                sendMqCount.decrementAndGet();
            }
        }
    }

    /**
     * 构建邮件发送实体类
     *
     * @param marketPromoCodeEmailRecordTable 邮件实体类
     * @return 邮件发送实体类
     * @throws ServiceException 异常
     */
    private SysEmailSendEntity sendEmail(MarketPromoCodeEmailRecordTable marketPromoCodeEmailRecordTable) throws ServiceException {
        // Inside sendEmails this exception is caught and printed like any other send failure.
        if (marketPromoCodeEmailRecordTable == null) {
            throw ServiceException.exception("system_error");
        }
        SysEmailSendEntity sysEmailSendEntity = new SysEmailSendEntity();
        // Three placeholder values keyed by the V_..._V markers go out with the record's subject
        // and content. The date-time is taken when the message is built, not from the record.
        Map<String, String> map = new HashMap<>(3);
        map.put("V_NAME_V", marketPromoCodeEmailRecordTable.getName());
        map.put("V_DATE_TIME_V", DateUtil.formatTime());
        map.put("V_PROMO_CODE_V", marketPromoCodeEmailRecordTable.getPromoCode());

        sysEmailSendEntity.setAddIp(marketPromoCodeEmailRecordTable.getAddIp());
        sysEmailSendEntity.setAddTime(new Date());
        // The record's own id travels as the note, and sendEmailCallBack parses it back with
        // Long.parseLong. A record without an id gives the note "null", so its callback is
        // dropped.
        sysEmailSendEntity.setNote(String.valueOf(marketPromoCodeEmailRecordTable.getId()));
        sysEmailSendEntity.setEmailConfigId(marketPromoCodeEmailRecordTable.getEmailConfigId());
        sysEmailSendEntity.setUsers(marketPromoCodeEmailRecordTable.getUser());
        sysEmailSendEntity.setEmailSendEnum(EmailSendEnum.MARKET_PROMO_CODE_EMAIL);
        sysEmailSendEntity.setSubject(marketPromoCodeEmailRecordTable.getSubject());
        sysEmailSendEntity.setContent(marketPromoCodeEmailRecordTable.getContent());
        // Names the same destination that sendEmailCallBack listens on, so results for these sends
        // come back to this class.
        sysEmailSendEntity.setCallbackMq("MARKET_EMAIL_PROMO_CODE_CALLBACK");
        sysEmailSendEntity.setMap(map);
        return sysEmailSendEntity;
    }

    /**
     * Applies one send result to its record. The content is JSON of a SysEmailRecordTable. Empty
     * content, a blank or non-numeric note, or an id with no record makes the method return
     * quietly, so the message is consumed with no change. synchronized serializes callbacks within
     * this instance.
     */
    @JmsListener(destination = "MARKET_EMAIL_PROMO_CODE_CALLBACK")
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

        // A parse failure only logs the message and leaves id null, which the next check turns
        // into a return.
        try {
            id = Long.parseLong(sysEmailRecordTable.getNote());
        } catch (Exception e) {
            log.error(e.getMessage());
        }

        if (id == null) {
            return;
        }

        MarketPromoCodeEmailRecordTable marketPromoCodeEmailRecordTable = marketPromoCodeEmailRecordRepository.findFirstById(id);
        if (marketPromoCodeEmailRecordTable == null) {
            return;
        }

        // Content, error details, send date and type, sender and recordId are all overwritten from
        // the result. recordId is what both supplementSend methods use later to resend.
        marketPromoCodeEmailRecordTable.setContent(sysEmailRecordTable.getContent());
        marketPromoCodeEmailRecordTable.setErrorCode(sysEmailRecordTable.getErrorCode());
        marketPromoCodeEmailRecordTable.setErrorMsg(sysEmailRecordTable.getErrorMsg());
        marketPromoCodeEmailRecordTable.setSendDate(sysEmailRecordTable.getSendDate());
        marketPromoCodeEmailRecordTable.setSendType(sysEmailRecordTable.getSendType());
        // Status 1 maps to completed and 2 to unsubscribed. Anything else, null included, maps to
        // failed, which makes the row eligible for supplementSend.
        if (sysEmailRecordTable.getStatus() != null && sysEmailRecordTable.getStatus().equals(1)) {
            marketPromoCodeEmailRecordTable.setStatus(Constants.MARKET_COMPLETED_STATUS);
        } else if (sysEmailRecordTable.getStatus() != null && sysEmailRecordTable.getStatus().equals(2)) {
            marketPromoCodeEmailRecordTable.setStatus(Constants.MARKET_UNSUBSCRIBE_STATUS);
        } else {
            marketPromoCodeEmailRecordTable.setStatus(Constants.MARKET_FAIL_STATUS);
        }
        marketPromoCodeEmailRecordTable.setRecordId(sysEmailRecordTable.getId());
        marketPromoCodeEmailRecordTable.setEmailConfigId(sysEmailRecordTable.getEmailConfigId());
        marketPromoCodeEmailRecordTable.setFromAccountName(sysEmailRecordTable.getFromAccountName());
        marketPromoCodeEmailRecordTable.setFromAccount(sysEmailRecordTable.getFromAccount());
        // Modifier fields get fixed values, a loopback IP and user -1, since the change comes from
        // a queue message.
        marketPromoCodeEmailRecordTable.setModifyIp("127.0.0.1");
        marketPromoCodeEmailRecordTable.setModifyTime(new Date());
        marketPromoCodeEmailRecordTable.setModifyUser(-1L);

        marketPromoCodeEmailRecordRepository.save(marketPromoCodeEmailRecordTable);
    }


    /**
     * Resends one record by id. Completed records get a success result with no resend. Failed
     * records that have a recordId are marked processing, saved and passed to the Feign client,
     * whose result is returned as is.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResultDto supplementSend(SingleLongEntity singleLongEntity) throws Exception {
        MarketPromoCodeEmailRecordTable marketPromoCodeEmailRecordTable = marketPromoCodeEmailRecordRepository.findFirstById(singleLongEntity.getId());
        if (marketPromoCodeEmailRecordTable == null) {
            throw ServiceException.exception("info_not_found");
        }
        if (Constants.MARKET_COMPLETED_STATUS.equals(marketPromoCodeEmailRecordTable.getStatus())) {
            return BaseResultDto.success("mail_success");
        }

        if (Constants.MARKET_FAIL_STATUS.equals(marketPromoCodeEmailRecordTable.getStatus())) {
            if (marketPromoCodeEmailRecordTable.getRecordId() != null) {
                marketPromoCodeEmailRecordTable.setStatus(Constants.MARKET_PROCESSING_STATUS);
                // Saved before the remote call inside the transaction, so an exception from the
                // Feign call rolls the row back to failed.
                marketPromoCodeEmailRecordRepository.save(marketPromoCodeEmailRecordTable);

                SupplementSendEmailEntity entity = new SupplementSendEmailEntity();
                entity.setId(marketPromoCodeEmailRecordTable.getRecordId());
                return emailSendFeignService.managerSupplementSendEmail(entity);
            }
        }
        // Every status other than completed, and failed rows without a record id, fall through to
        // this "system_error" error. No resend happens.
        return BaseResultDto.error("system_error");
    }

    /**
     * Counts first and builds the pager from the count, and fetches rows only when the count is
     * above zero. A null count gives an empty page.
     */
    @Override
    public ResultWithPagerDto<MarketPromoCodeEmailRecordListDto> searchPageList(MarketPromoCodeEmailRecordSearchPageEntity entity) throws Exception {
        Integer count = marketPromoCodeEmailRecordMapper.countList(entity);
        PageDto pageDto = PageDto.format(entity, count);
        if (count != null && count > 0) {
            List<MarketPromoCodeEmailRecordListDto> marketPromoCodeEmailRecordListDtos = getMarketPromoCodeEmailRecordListDto(entity);
            // Null means the page query found no rows although the count was positive, for example
            // a page past the end or rows removed between the two queries. That case is reported
            // as system_error.
            if (marketPromoCodeEmailRecordListDtos == null) {
                throw ServiceException.exception("system_error");
            }
            return ResultWithPagerDto.success(pageDto, marketPromoCodeEmailRecordListDtos);
        } else {
            return ResultWithPagerDto.success(pageDto);
        }
    }

    @Override
    public MarketPromoCodeEmailRecordListDto searchSingle(SingleLongEntity entity) throws Exception {
        // Throws info_not_found when no row has the id. Otherwise returns a property copy.
        MarketPromoCodeEmailRecordTable promoCodeEmailRecordTable = marketPromoCodeEmailRecordRepository.getFirstById(entity.getId());
        if (promoCodeEmailRecordTable == null) {
            throw ServiceException.exception("info_not_found");
        }
        return transform(promoCodeEmailRecordTable);
    }

    @Override
    public MarketEmailStatusNumberDto statusNumber(MarketPromoCodeEmailRecordStatusNumberEntity entity) throws ServiceException {
        // Spring's copyProperties rejects a null source, so a null view from the mapper ends in an
        // IllegalArgumentException rather than an empty result.
        MarketEmailStatusNumberView marketEmailStatusNumberView = marketPromoCodeEmailRecordMapper.statusNumber(entity);
        MarketEmailStatusNumberDto marketEmailStatusNumberDto = new MarketEmailStatusNumberDto();
        BeanUtils.copyProperties(marketEmailStatusNumberView, marketEmailStatusNumberDto);
        return marketEmailStatusNumberDto;
    }

    @Override
    public String uploadFile(MultipartFile file) throws Exception {
        // Files go under this sub-path, and the method returns whatever path saveFile reports.
        String middlePath = "/market/promo/code";
        String path = saveFile(middlePath, file);
        return path;
    }

    /**
     * Returns null, not an empty list, when the page has no rows. searchPageList relies on that to
     * detect the empty page.
     */
    private List<MarketPromoCodeEmailRecordListDto> getMarketPromoCodeEmailRecordListDto(MarketPromoCodeEmailRecordSearchPageEntity entity) throws ServiceException {
        List<MarketPromoCodeEmailRecordTable> marketPromoCodeEmailRecordTables = marketPromoCodeEmailRecordMapper.pageList(entity);
        if (marketPromoCodeEmailRecordTables != null && marketPromoCodeEmailRecordTables.size() > 0) {
            List<MarketPromoCodeEmailRecordListDto> marketPromoCodeEmailRecordListDtos = new ArrayList<>(marketPromoCodeEmailRecordTables.size());
            for (MarketPromoCodeEmailRecordTable marketPromoCodeEmailRecordTable : marketPromoCodeEmailRecordTables) {
                MarketPromoCodeEmailRecordListDto marketPromoCodeEmailRecordListDto = transform(marketPromoCodeEmailRecordTable);
                marketPromoCodeEmailRecordListDtos.add(marketPromoCodeEmailRecordListDto);
            }
            return marketPromoCodeEmailRecordListDtos;
        }
        return null;
    }


    /**
     * 类型转换
     */
    private MarketPromoCodeEmailRecordListDto transform(MarketPromoCodeEmailRecordTable marketPromoCodeEmailRecordTable) {
        // Copies same-named properties only. DTO fields with no match in the table keep their
        // defaults.
        MarketPromoCodeEmailRecordListDto marketPromoCodeEmailRecordListDto = new MarketPromoCodeEmailRecordListDto();
        BeanUtils.copyProperties(marketPromoCodeEmailRecordTable, marketPromoCodeEmailRecordListDto);
        return marketPromoCodeEmailRecordListDto;
    }
}
