package com.crm.markets.service;

import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.system.source.SysSourceDto;
import com.crm.rely.backend.core.entity.system.source.SysSourceAddEntity;
import com.crm.rely.backend.core.entity.system.source.SysSourceDeleteEntity;
import com.crm.rely.backend.core.entity.system.source.SysSourceSearchPageEntity;
import com.crm.rely.backend.core.entity.system.source.SysSourceUpdateEntity;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

/**
 * Source records. searchSingle takes a bare Long id, while delete takes its own entity.
 * getAllSource returns every record with no filter or paging, so its size grows with the table.
 * Paged search here is named pageSearchList, unlike searchPageList in the market services.
 */
public interface SysSourceService {

    /**
     * 根据id查询
     *
     * @param id id
     * @return SysSourceDto
     * @throws ServiceException e
     */
    SysSourceDto searchSingle(Long id) throws ServiceException;

    /**
     * 分页查询
     *
     * @param entity entity
     * @return ResultWithPagerDto<SysSourceDto>
     * @throws ServiceException e
     */
    ResultWithPagerDto<SysSourceDto> pageSearchList(SysSourceSearchPageEntity entity) throws ServiceException;

    /**
     * 添加
     *
     * @param entity entity
     * @throws ServiceException e
     */
    void add(SysSourceAddEntity entity) throws ServiceException;

    /**
     * 更新
     *
     * @param entity entity
     * @throws ServiceException e
     */
    void update(SysSourceUpdateEntity entity) throws ServiceException;

    /**
     * 删除
     *
     * @param entity id
     * @throws ServiceException e
     */
    void delete(SysSourceDeleteEntity entity) throws ServiceException;

    /**
     * 获取全部数据
     *
     * @return List<SysSourceDto>
     * @throws ServiceException e
     */
    List<SysSourceDto> getAllSource() throws ServiceException;

}
