package com.crm.markets.dao.repository;

import com.crm.rely.backend.core.pojo.table.MarketPromoCodeTable;
import com.crm.rely.backend.dao.repository.BaseRepository;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.Lock;
import org.springframework.stereotype.Repository;

/**
 * 营销_营销码、优惠券
 *
 */

@Repository
public interface MarketPromoCodeRepository extends BaseRepository<MarketPromoCodeTable> {

    /**
     * 根据营销码查询(锁)
     *
     * @param promoCode 营销码
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    MarketPromoCodeTable findFirstByPromoCode(String promoCode);


    /**
     * 根据营销码查询(锁)
     *
     * @param promoCode 营销码
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    MarketPromoCodeTable findFirstByPromoCodeAndId(String promoCode, Long id);

    /**
     * 根据ID查询
     *
     * @param id 营销码ID
     * @return
     */
    MarketPromoCodeTable getFirstById(Long id);
}
