package com.crm.markets.dao.repository;

import com.crm.rely.backend.core.pojo.table.MarketPromoCodeEmailRecordTable;
import com.crm.rely.backend.dao.repository.BaseRepository;

import java.util.List;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * 营销_营销邮件记录
 *
 */

@Repository
public interface MarketPromoCodeEmailRecordRepository extends BaseRepository<MarketPromoCodeEmailRecordTable> {

    /**
     * 根据ID查询
     *
     * @param id 营销邮件记录ID
     * @return
     */
    MarketPromoCodeEmailRecordTable getFirstById(Long id);

    /**
     * 根据ID查询(加锁)
     *
     * @param id 营销邮件记录ID
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    MarketPromoCodeEmailRecordTable findFirstById(Long id);

    /**
     * 根据状态查询
     *
     * @param emailId 邮件群推id
     * @param status  记录状态
     * @return
     */
    List<MarketPromoCodeEmailRecordTable> findAllByEmailIdAndStatus(Long emailId, Integer status);

    /**
     * 根据状态查询
     *
     * @param emailId 邮件群推id
     * @param status  记录状态
     * @return
     */
    List<MarketPromoCodeEmailRecordTable> findAllByEmailIdAndStatusAndIdIn(Long emailId, Integer status, List<Long> ids);

    /**
     * 根据状态查询
     *
     * @param emailId 邮件群推id
     * @param status  记录状态
     * @return
     */
    List<MarketPromoCodeEmailRecordTable> getAllByEmailIdAndStatus(Long emailId, Integer status);

    /**
     * 根据状态查询
     *
     * @param status 记录状态
     * @param limit  批次大小
     * @return
     */
    @Query(value = "select * from market_promo_code_email_record where status=?1 limit ?2", nativeQuery = true)
    List<MarketPromoCodeEmailRecordTable> findLimitByStatus(Integer status, Integer limit);

}
