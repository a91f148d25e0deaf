package com.crm.markets.service;

import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.promo.code.MarketPromoCodeListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeAddEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeSearchPageEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeUpdateEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeUpdateStatusEntity;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

/**
 * Promo codes. add is overloaded for a list and for a single entity; a call with a null literal
 * cannot pick between them. Status changes go through updateStatus with their own entity rather
 * than through update, so full updates and status changes stay separate operations.
 */
public interface MarketPromoCodeService {

    /**
     * 添加优惠码
     *
     * @param entityList 新增表
     * @throws ServiceException e
     */
    void add(List<MarketPromoCodeAddEntity> entityList) throws ServiceException;

    /**
     * 添加优惠码
     *
     * @param entity 新增表
     * @throws ServiceException e
     */
    void add(MarketPromoCodeAddEntity entity) throws ServiceException;

    /**
     * 更新优惠码
     *
     * @param entity 更新表
     * @throws ServiceException e
     */
    void update(MarketPromoCodeUpdateEntity entity) throws ServiceException;

    /**
     * 更新优惠码状态
     *
     * @param entity 状态表
     * @throws ServiceException e
     */
    void updateStatus(MarketPromoCodeUpdateStatusEntity entity) throws ServiceException;

    /**
     * 分页查询
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws Exception e
     */
    ResultWithPagerDto<MarketPromoCodeListDto> searchPageList(MarketPromoCodeSearchPageEntity entity) throws Exception;

    /**
     * 查询详情
     *
     * @param entity 查询表
     * @return 查询数据
     * @throws Exception e
     */
    MarketPromoCodeListDto searchSingle(SingleLongEntity entity) throws Exception;

}
