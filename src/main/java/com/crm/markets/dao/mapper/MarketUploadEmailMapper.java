package com.crm.markets.dao.mapper;

import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailSearchPageEntity;
import com.crm.rely.backend.core.pojo.table.MarketUploadEmailTable;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 营销_导入邮箱头部
 *
 */

@Repository
public interface MarketUploadEmailMapper {

    /**
     * 分页列表总数
     *
     * @param marketUploadEmailSearchPageEntity
     * @return
     */
    Integer countList(MarketUploadEmailSearchPageEntity marketUploadEmailSearchPageEntity);

    /**
     * 分页列表
     *
     * @param marketUploadEmailSearchPageEntity
     * @return
     */
    List<MarketUploadEmailTable> pageList(MarketUploadEmailSearchPageEntity marketUploadEmailSearchPageEntity);

}
