package com.crm.markets.dao.mapper;

import com.crm.rely.backend.core.entity.system.source.SysSourceSearchPageEntity;
import com.crm.rely.backend.core.pojo.table.SysSourceTable;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 系统来源表
 *
 */

@Repository
public interface SysSourceMapper {

    /**
     * 分页列表总数
     *
     * @param sysSourceSearchPageEntity
     * @return
     */
    Integer countList(SysSourceSearchPageEntity sysSourceSearchPageEntity);

    /**
     * 分页列表
     *
     * @param sysSourceSearchPageEntity
     * @return
     */
    List<SysSourceTable> pageList(SysSourceSearchPageEntity sysSourceSearchPageEntity);

}
