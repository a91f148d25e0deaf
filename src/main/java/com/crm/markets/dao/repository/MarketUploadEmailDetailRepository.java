package com.crm.markets.dao.repository;

import com.crm.rely.backend.core.pojo.table.MarketUploadEmailDetailTable;
import com.crm.rely.backend.dao.repository.BaseRepository;

import java.util.List;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.Lock;
import org.springframework.stereotype.Repository;

/**
 * 营销_导入邮箱明细
 *
 */

@Repository
public interface MarketUploadEmailDetailRepository extends BaseRepository<MarketUploadEmailDetailTable> {

    /**
     * 根据ID查询
     *
     * @param id 导入邮箱明细ID
     * @return
     */
    MarketUploadEmailDetailTable getFirstById(Long id);

    /**
     * 根据ID查询(加锁)
     *
     * @param id 导入邮箱明细ID
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    MarketUploadEmailDetailTable findFirstById(Long id);

    /**
     * 根据ID查询(加锁)
     *
     * @param ids            导入邮件明细IDs
     * @param uploadEmailId 导入邮箱id
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    List<MarketUploadEmailDetailTable> findAllByIdInAndUploadEmailId(List<Long> ids, Long uploadEmailId);

    /**
     * 根据导入邮箱id集合查询(加锁)
     *
     * @param uploadEmailIds 导入邮箱id
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    List<MarketUploadEmailDetailTable> findAllByUploadEmailIdIn(List<Long> uploadEmailIds);

}
