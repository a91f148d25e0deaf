package com.crm.markets.service;

import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.upload.email.MarketUploadEmailListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.custom.info.InfoEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailAddEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailDeleteEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailUpdateNumberEntity;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

/**
 * Uploaded email lists. updateNumber changes a stored count through its own entity rather than
 * through a general update. searchPageList and searchList share one search entity type; searchList
 * returns every match in a BaseResultDto without paging, so its result size grows with the data.
 */
public interface MarketUploadEmailService {

    /**
     * 添加明细
     *
     * @param entity 表
     * @throws ServiceException e
     */
    void add(MarketUploadEmailAddEntity entity) throws ServiceException;

    /**
     * 删除
     *
     * @param entity 表
     * @throws ServiceException e
     */
    void delete(MarketUploadEmailDeleteEntity entity) throws ServiceException;

    /**
     * 修改数量
     *
     * @param entity 更新表
     * @throws ServiceException e
     */
    void updateNumber(MarketUploadEmailUpdateNumberEntity entity) throws ServiceException;

    /**
     * 分页查询
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws Exception e
     */
    ResultWithPagerDto<MarketUploadEmailListDto> searchPageList(MarketUploadEmailSearchPageEntity entity) throws Exception;

    /**
     * 列表查询，不分页
     *
     * @param entity 查询表
     * @return 查询结果
     * @throws Exception e
     */
    BaseResultDto<List<MarketUploadEmailListDto>> searchList(MarketUploadEmailSearchPageEntity entity) throws Exception;

    /**
     * 查询详情
     *
     * @param entity 查询表
     * @return 查询结果
     * @throws Exception e
     */
    MarketUploadEmailListDto searchSingle(SingleLongEntity entity) throws Exception;

    /**
     * 销售和市场用户只能使用自己添加的导入邮箱
     *
     * @param id         导入邮箱id
     * @param infoEntity 当前用户
     * @throws ServiceException 不是自己添加的导入邮箱
     */
    void checkOwner(Long id, InfoEntity infoEntity) throws ServiceException;

}
