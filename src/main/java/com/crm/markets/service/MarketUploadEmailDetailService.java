package com.crm.markets.service;

import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.custom.CustomGetEmailDto;
import com.crm.rely.backend.core.dto.market.upload.email.detail.MarketUploadEmailDetailListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailDeleteEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailAddEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailDeleteEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailSearchGetEmailEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailUpdateEntity;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

/**
 * Rows inside an uploaded email list. The two delete overloads take different entity types: the
 * detail delete entity targets single rows, while MarketUploadEmailDeleteEntity is the same type
 * the parent upload service deletes with. Overload choice depends on the declared type.
 * getEmailList returns CustomGetEmailDto so uploaded addresses can feed the same email creation
 * paths as customer addresses.
 */
public interface MarketUploadEmailDetailService {

    /**
     * 添加新上传明细邮件
     *
     * @param entityList 新增表
     * @throws ServiceException e
     */
    void add(List<MarketUploadEmailDetailAddEntity> entityList) throws ServiceException;

    /**
     * 更新
     *
     * @param entity 更新表
     * @throws ServiceException e
     */
    void update(MarketUploadEmailDetailUpdateEntity entity) throws ServiceException;

    /**
     * 删除
     *
     * @param entity 操作的id
     * @throws ServiceException e
     */
    void delete(MarketUploadEmailDetailDeleteEntity entity) throws ServiceException;

    /**
     * 删除
     *
     * @param entity 操作的id
     * @throws ServiceException e
     */
    void delete(MarketUploadEmailDeleteEntity entity) throws ServiceException;

    /**
     * 获取上传的邮件数据
     *
     * @param entity 查询条件
     * @return 查询结果
     * @throws Exception e
     */
    List<CustomGetEmailDto> getEmailList(MarketUploadEmailDetailSearchGetEmailEntity entity) throws Exception;

    /**
     * 分页查询
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws Exception e
     */
    ResultWithPagerDto<MarketUploadEmailDetailListDto> searchPageList(MarketUploadEmailDetailSearchPageEntity entity) throws Exception;

    /**
     * 查询详情
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws Exception e
     */
    MarketUploadEmailDetailListDto searchSingle(SingleLongEntity entity) throws Exception;

}
