package com.crm.markets.service;

import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.MarketEmailStatusNumberDto;
import com.crm.rely.backend.core.dto.market.promo.code.email.record.MarketPromoCodeEmailRecordListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordAddEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordSearchPageEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordSendEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordStatusNumberEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeRecordSupplementSendEntity;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * Promo code email records, mirroring MarketEmailRecordService with promo code entity types. The
 * two supplementSend overloads are chosen by parameter type at compile time: the SingleLongEntity
 * version returns a BaseResultDto for one record, the other is the synchronous resend with no
 * return. statusNumber returns the same MarketEmailStatusNumberDto type as the plain market email
 * records, so both kinds share one count shape.
 */
public interface MarketPromoCodeEmailRecordService {

    /**
     * 添加
     *
     * @param entity 新增表
     * @throws ServiceException e
     */
    void add(List<MarketPromoCodeEmailRecordAddEntity> entity) throws ServiceException;

    /**
     * 发送邮件
     *
     * @param entity 查询表
     * @throws ServiceException e
     */
    void send(MarketPromoCodeEmailRecordSendEntity entity) throws ServiceException;

    /**
     * 补发邮件信息
     *
     * @param entity 操作的id
     * @return 操作结果
     * @throws Exception e
     */
    BaseResultDto supplementSend(SingleLongEntity entity) throws Exception;

    /**
     * 同步补发邮件信息
     *
     * @param entity 操作的id
     * @throws Exception e
     */
    void supplementSend(MarketPromoCodeRecordSupplementSendEntity entity) throws Exception;


    /**
     * 分页查询
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws Exception e
     */
    ResultWithPagerDto<MarketPromoCodeEmailRecordListDto> searchPageList(MarketPromoCodeEmailRecordSearchPageEntity entity) throws Exception;

    /**
     * 查询详情
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws Exception e
     */
    MarketPromoCodeEmailRecordListDto searchSingle(SingleLongEntity entity) throws Exception;

    /**
     * 获取各种状态的邮件数量
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws ServiceException e
     */
    MarketEmailStatusNumberDto statusNumber(MarketPromoCodeEmailRecordStatusNumberEntity entity) throws ServiceException;

    /**
     * 校验文件
     *
     * @param file 文件内容
     * @throws ServiceException e
     */
    void validated(MultipartFile file) throws ServiceException;

    /**
     * 上传文件
     *
     * @param file 文件的内容
     * @return 文件信息
     * @throws Exception e
     */
    String uploadFile(MultipartFile file) throws Exception;

}
