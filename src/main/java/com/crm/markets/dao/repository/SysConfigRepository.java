package com.crm.markets.dao.repository;

import com.crm.rely.backend.core.pojo.table.SysConfigTable;
import com.crm.rely.backend.dao.repository.BaseRepository;

import java.util.List;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.Lock;
import org.springframework.stereotype.Repository;

/**
 * 系统_系统参数配置
 *
 */

@Repository
public interface SysConfigRepository extends BaseRepository<SysConfigTable> {

    /**
     * 根据code集合查询
     *
     * @param codes
     * @return
     */
    List<SysConfigTable> getByCodeIn(List<String> codes);

    /**
     * 根据Code查询
     *
     * @param code
     * @return
     */
    SysConfigTable getByCode(String code);

    /**
     * 根据Id和code查询
     *
     * @param code
     * @return
     */
    SysConfigTable getByIdAndCode(Long id, String code);

    /**
     * 根据code查询(加锁)
     *
     * @param code
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    SysConfigTable findFirstByCode(String code);

    /**
     * 根据codes集合查询(加锁)
     *
     * @param codes 编号集合
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    List<SysConfigTable> findAllByCodeIn(List<String> codes);

    /**
     * 根据id和code查询(加锁)
     *
     * @param id   主键id
     * @param code 编号
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    SysConfigTable findFirstByIdAndCode(Long id, String code);

    /**
     * 根据编号判断是否存在
     *
     * @param code 编号
     * @return
     */
    boolean existsByCode(String code);

}
