package com.crm.markets.dao.mapper;

import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordSearchPageEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordStatusNumberEntity;
import com.crm.rely.backend.core.pojo.table.MarketPromoCodeEmailRecordTable;
import com.crm.rely.backend.core.pojo.view.MarketEmailStatusNumberView;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 营销_营销邮件记录
 *
 */

@Repository
public interface MarketPromoCodeEmailRecordMapper {

    /**
     * 分页列表总数
     *
     * @param marketPromoCodeEmailRecordSearchPageEntity 营销邮件记录分页
     * @return
     */
    Integer countList(MarketPromoCodeEmailRecordSearchPageEntity marketPromoCodeEmailRecordSearchPageEntity);

    /**
     * 分页列表
     *
     * @param marketPromoCodeEmailRecordSearchPageEntity 营销邮件记录分页
     * @return
     */
    List<MarketPromoCodeEmailRecordTable> pageList(MarketPromoCodeEmailRecordSearchPageEntity marketPromoCodeEmailRecordSearchPageEntity);

    /**
     * 状态数量列表
     *
     * @param marketPromoCodeEmailRecordStatusNumberEntity 营销邮件记录数量
     * @return
     */
    MarketEmailStatusNumberView statusNumber(MarketPromoCodeEmailRecordStatusNumberEntity marketPromoCodeEmailRecordStatusNumberEntity);

}
