package com.crm.markets.dao.mapper;

import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordStatusNumberEntity;
import com.crm.rely.backend.core.pojo.table.MarketEmailRecordTable;
import com.crm.rely.backend.core.pojo.view.MarketEmailStatusNumberView;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 营销_邮件群发记录
 *
 */

@Repository
public interface MarketEmailRecordMapper {

    /**
     * 分页列表总数
     *
     * @param marketEmailRecordSearchPageEntity
     * @return
     */
    Integer countList(MarketEmailRecordSearchPageEntity marketEmailRecordSearchPageEntity);

    /**
     * 分页列表
     *
     * @param marketEmailRecordSearchPageEntity
     * @return
     */
    List<MarketEmailRecordTable> pageList(MarketEmailRecordSearchPageEntity marketEmailRecordSearchPageEntity);

    /**
     * 状态数量列表
     *
     * @param marketEmailRecordStatusNumberEntity
     * @return
     */
    MarketEmailStatusNumberView statusNumber(MarketEmailRecordStatusNumberEntity marketEmailRecordStatusNumberEntity);
}
