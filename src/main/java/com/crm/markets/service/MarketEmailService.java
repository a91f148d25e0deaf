package com.crm.markets.service;

import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.custom.CustomGetEmailDto;
import com.crm.rely.backend.core.dto.market.email.MarketEmailListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.email.MarketEmailAddEntity;
import com.crm.rely.backend.core.entity.market.email.MarketEmailSearchPageEntity;
import com.crm.rely.backend.core.pojo.table.MarketEmailTable;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

/**
 * Creates a market email and its recipient list in one call. The returned MarketEmailTable is the
 * created row, so callers needing its id for follow-up records must take it from this return
 * value. Paging and single lookups return MarketEmailListDto rather than the table type.
 */
public interface MarketEmailService {

    /**
     * 新增明细
     *
     * @param entity      表
     * @param customEmail 邮件
     * @return 创建的市场邮件
     * @throws ServiceException e
     */
    MarketEmailTable add(MarketEmailAddEntity entity, List<CustomGetEmailDto> customEmail) throws ServiceException;

    /**
     * 分页查询
     *
     * @param entity 查询表
     * @return 查询结果
     * @throws Exception e
     */
    ResultWithPagerDto<MarketEmailListDto> searchPageList(MarketEmailSearchPageEntity entity) throws Exception;

    /**
     * 查询详情
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws Exception e
     */
    MarketEmailListDto searchSingle(SingleLongEntity entity) throws Exception;

}
