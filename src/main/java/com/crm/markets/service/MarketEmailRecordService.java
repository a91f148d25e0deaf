package com.crm.markets.service;

import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.MarketEmailStatusNumberDto;
import com.crm.rely.backend.core.dto.market.email.record.MarketEmailRecordListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordAddEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordSendEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordStatusNumberEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordSupplementSendEntity;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * Records for individual market emails. The two supplementSend overloads differ only by parameter
 * type: the SingleLongEntity one returns a result for a single record id, while the supplement
 * entity one returns nothing and is the synchronous resend. Overload resolution depends on the
 * static argument type, so passing a null literal is ambiguous. validated and uploadFile both take
 * the uploaded file; validated declares only ServiceException while uploadFile may throw any
 * Exception.
 */
public interface MarketEmailRecordService {

    /**
     * 添加新邮件发送记录
     *
     * @param entityList 新增表
     * @throws ServiceException e
     */
    void add(List<MarketEmailRecordAddEntity> entityList) throws ServiceException;

    /**
     * 发送邮件
     *
     * @param entity 查询表
     * @throws ServiceException e
     */
    void send(MarketEmailRecordSendEntity entity) throws ServiceException;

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
    void supplementSend(MarketEmailRecordSupplementSendEntity entity) throws Exception;

    /**
     * 分页查询
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws Exception e
     */
    ResultWithPagerDto<MarketEmailRecordListDto> searchPageList(MarketEmailRecordSearchPageEntity entity) throws Exception;

    /**
     * 查询详情
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws Exception e
     */
    MarketEmailRecordListDto searchSingle(SingleLongEntity entity) throws Exception;

    /**
     * 获取各种状态的邮件数量
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws ServiceException e
     */
    MarketEmailStatusNumberDto statusNumber(MarketEmailRecordStatusNumberEntity entity) throws ServiceException;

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
