package com.crm.markets.dao.mapper;

import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailSearchGetEmailEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailSearchPageEntity;
import com.crm.rely.backend.core.pojo.table.MarketUploadEmailDetailTable;
import com.crm.rely.backend.core.pojo.view.MarketUploadEmailDetailGetEmailView;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 营销_导入邮箱明细
 *
 */

@Repository
public interface MarketUploadEmailDetailMapper {

    /**
     * 分页列表总数
     *
     * @param marketUploadEmailDetailSearchPageEntity 单条分页邮件群发分页个数
     * @return
     */
    Integer countList(MarketUploadEmailDetailSearchPageEntity marketUploadEmailDetailSearchPageEntity);

    /**
     * 分页列表
     *
     * @param marketUploadEmailDetailSearchPageEntity 单条分页邮件群发分页
     * @return
     */
    List<MarketUploadEmailDetailTable> pageList(MarketUploadEmailDetailSearchPageEntity marketUploadEmailDetailSearchPageEntity);

    /**
     * 根据筛选条件，获取分好批次的邮件内容
     *
     * @param marketUploadEmailDetailSearchGetEmailEntity 单条分页邮件群发记录分页
     * @return
     */
    List<MarketUploadEmailDetailGetEmailView> searchList(MarketUploadEmailDetailSearchGetEmailEntity marketUploadEmailDetailSearchGetEmailEntity);
}
