package com.crm.markets.dao.mapper;

import com.crm.rely.backend.core.entity.market.email.MarketEmailSearchPageEntity;
import com.crm.rely.backend.core.pojo.table.MarketEmailTable;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 营销_邮件群发
 *
 */

@Repository
public interface MarketEmailMapper {

    /**
     * 分页列表总数
     *
     * @param marketEmailSearchPageEntity
     * @return
     */
    Integer countList(MarketEmailSearchPageEntity marketEmailSearchPageEntity);

    /**
     * 分页列表
     *
     * @param marketEmailSearchPageEntity
     * @return
     */
    List<MarketEmailTable> pageList(MarketEmailSearchPageEntity marketEmailSearchPageEntity);

    /**
     * 邮箱是否存在
     *
     * @return
     */
    Integer existsByEmail();
}
