package com.crm.markets.dao.mapper;

import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeSearchPageEntity;
import com.crm.rely.backend.core.pojo.table.MarketPromoCodeTable;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 营销_营销码、优惠券
 *
 */

@Repository
public interface MarketPromoCodeMapper {

    /**
     * 分页列表总数
     *
     * @param marketPromoCodeSearchPageEntity
     * @return
     */
    Integer countList(MarketPromoCodeSearchPageEntity marketPromoCodeSearchPageEntity);

    /**
     * 分页列表
     *
     * @param marketPromoCodeSearchPageEntity
     * @return
     */
    List<MarketPromoCodeTable> pageList(MarketPromoCodeSearchPageEntity marketPromoCodeSearchPageEntity);

}
