package com.crm.markets.dao.mapper;

import com.crm.rely.backend.core.entity.market.promo.code.email.MarketPromoCodeEmailSearchPageEntity;
import com.crm.rely.backend.core.pojo.table.MarketPromoCodeEmailTable;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 营销_营销邮件群发
 *
 */

@Repository
public interface MarketPromoCodeEmailMapper {

    /**
     * 分页列表总数
     *
     * @param marketPromoCodeEmailSearchPageEntity 营销邮件分页
     * @return
     */
    Integer countList(MarketPromoCodeEmailSearchPageEntity marketPromoCodeEmailSearchPageEntity);

    /**
     * 分页列表
     *
     * @param marketPromoCodeEmailSearchPageEntity 营销邮件分页
     * @return
     */
    List<MarketPromoCodeEmailTable> pageList(MarketPromoCodeEmailSearchPageEntity marketPromoCodeEmailSearchPageEntity);

}
