package com.crm.markets.service;

import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.custom.CustomGetEmailDto;
import com.crm.rely.backend.core.dto.market.promo.code.email.MarketPromoCodeEmailListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.MarketPromoCodeEmailAddEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.MarketPromoCodeEmailSearchPageEntity;
import com.crm.rely.backend.core.pojo.table.MarketPromoCodeEmailTable;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

/**
 * Creates a promo code email and its recipients together, returning the created
 * MarketPromoCodeEmailTable row so callers can use its generated values. The recipient list uses
 * the same CustomGetEmailDto type produced by CustomInfoService and
 * MarketUploadEmailDetailService.
 */
public interface MarketPromoCodeEmailService {

    /**
     * 新增明细
     *
     * @param entity      表
     * @param customEmail 邮件
     * @return 创建的市场邮件
     * @throws ServiceException e
     */
    MarketPromoCodeEmailTable add(MarketPromoCodeEmailAddEntity entity, List<CustomGetEmailDto> customEmail) throws ServiceException;

    /**
     * 分页查询
     *
     * @param entity 查询表
     * @return 查询结果
     * @throws Exception e
     */
    ResultWithPagerDto<MarketPromoCodeEmailListDto> searchPageList(MarketPromoCodeEmailSearchPageEntity entity) throws Exception;

    /**
     * 查询详情
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws Exception e
     */
    MarketPromoCodeEmailListDto searchSingle(SingleLongEntity entity) throws Exception;

}
