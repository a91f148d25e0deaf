package com.crm.markets.dao.repository;

import com.crm.rely.backend.core.pojo.table.SysSourceTable;
import com.crm.rely.backend.dao.repository.BaseRepository;

import java.util.List;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.Lock;
import org.springframework.stereotype.Repository;

/**
 * 系统_来源
 *
 */

@Repository
public interface SysSourceRepository extends BaseRepository<SysSourceTable> {

    /**
     * 查询所有来源
     *
     * @return
     */
    List<SysSourceTable> getAllByIdIsNotNull();

    /**
     * 根据ID查询(加锁)
     *
     * @param id
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    SysSourceTable findFirstById(Long id);

    /**
     * 根据ID查询
     *
     * @param id
     * @return
     */
    SysSourceTable getFirstById(Long id);

    /**
     * 根据ID集合查询（加锁）
     *
     * @param ids
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    List<SysSourceTable> findAllByIdIn(List<Long> ids);

    /**
     * 除了某些来源之外的其他来源
     *
     * @param ids
     * @return
     */
    List<SysSourceTable> getAllByIdNotIn(List<Long> ids);
}
