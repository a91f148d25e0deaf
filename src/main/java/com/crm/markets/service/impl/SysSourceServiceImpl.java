/*
 * Manages source records: single-row and full lookups and writes go through the repository, and
 * filtered page queries go through the mapper. Every row returned is copied into a DTO by matching
 * property names. Writes run in transactions rolled back on any exception, and a new source gets a
 * code from UUIDUtil.getUUID() and a number starting at zero.
 */
package com.crm.markets.service.impl;

import com.crm.markets.dao.mapper.SysSourceMapper;
import com.crm.markets.dao.repository.SysSourceRepository;
import com.crm.markets.service.SysSourceService;
import com.crm.rely.backend.core.dto.base.PageDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.system.source.SysSourceDto;
import com.crm.rely.backend.core.entity.system.source.SysSourceAddEntity;
import com.crm.rely.backend.core.entity.system.source.SysSourceDeleteEntity;
import com.crm.rely.backend.core.entity.system.source.SysSourceSearchPageEntity;
import com.crm.rely.backend.core.entity.system.source.SysSourceUpdateEntity;
import com.crm.rely.backend.core.pojo.table.SysSourceTable;
import com.crm.rely.backend.exception.ServiceException;
import com.crm.rely.backend.util.UUIDUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SysSourceServiceImpl implements SysSourceService
{
    @Autowired
    private SysSourceRepository repository;
    @Autowired
    private SysSourceMapper mapper;

    /**
     * A missing id is reported as system_error here, whereas update reports info_not_found.
     */
    @Override
    public SysSourceDto searchSingle(Long id) throws ServiceException {
        SysSourceTable table = repository.getFirstById(id);
        if (table == null) {throw new ServiceException("system_error");}
        SysSourceDto dto = transform(table);
        return dto;
    }

    @Override
    public ResultWithPagerDto<SysSourceDto> pageSearchList(SysSourceSearchPageEntity entity) throws ServiceException {
        Integer count = mapper.countList(entity);
        PageDto pageDto = PageDto.format(entity, count);

        // A null or zero count returns page information without running the page query.
        if (count == null || count <= 0) {
            return ResultWithPagerDto.success(pageDto);
        }
        List<SysSourceTable> tables = mapper.pageList(entity);
        // A positive count with no rows returned is treated as a system error.
        if (tables == null || tables.size() <= 0) {throw new ServiceException("system_error");}
        List<SysSourceDto> dtos = transform(tables);
        return ResultWithPagerDto.success(pageDto, dtos);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void add(SysSourceAddEntity entity) throws ServiceException {
        SysSourceTable table = new SysSourceTable();
        BeanUtils.copyProperties(entity, table);
        // Code and number are set after the copy, so whatever the add entity carries cannot
        // override them.
        table.setCode(UUIDUtil.getUUID());
        table.setNumber(0);
        repository.save(table);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(SysSourceUpdateEntity entity) throws ServiceException {
        SysSourceTable table = repository.findFirstById(entity.getId());
        if (table == null) {throw ServiceException.exception("info_not_found");}

        // Every matching property of the update entity, null ones included, is copied over the
        // loaded row, so a field left null in the request clears the stored value.
        BeanUtils.copyProperties(entity, table);
        repository.save(table);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(SysSourceDeleteEntity entity) throws ServiceException {
        List<SysSourceTable> tables = repository.findAllByIdIn(entity.getIds());
        // Only a null result counts as not found; an empty list passes on to the delete call.
        if (tables == null) {throw ServiceException.exception("info_not_found");}

        repository.delete(tables);
    }

    @Override
    public List<SysSourceDto> getAllSource() throws ServiceException {
        // Reads every row with a non-null id. An empty table yields null, not an empty list,
        // because the list transform returns null.
        List<SysSourceTable> tables = repository.getAllByIdIsNotNull();
        return transform(tables);
    }

    private SysSourceDto transform(SysSourceTable table) {
        if (table == null) {return null;}
        SysSourceDto dto = new SysSourceDto();
        BeanUtils.copyProperties(table, dto);
        return dto;
    }

    /**
     * A null or empty input gives null; otherwise each row is converted in order into a pre-sized
     * list.
     */
    private List<SysSourceDto> transform(List<SysSourceTable> tables) {
        if (tables == null || tables.size() <= 0) {return null;}
        List<SysSourceDto> dtos = new ArrayList<>(tables.size());
        for (SysSourceTable table : tables) {
            SysSourceDto dto = transform(table);
            dtos.add(dto);
        }
        return dtos;
    }
}
