/*
 * Exposes POST endpoints under /source to add, delete, update, search and list lead sources. Each
 * endpoint passes its validated body, or nothing, to SysSourceService and wraps the result in a
 * BaseResultDto.
 */
package com.crm.markets.controller;

import com.crm.markets.service.SysSourceService;
import com.crm.rely.backend.core.constant.FeignClientAnnotation;
import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.system.source.SysSourceDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.system.source.SysSourceAddEntity;
import com.crm.rely.backend.core.entity.system.source.SysSourceDeleteEntity;
import com.crm.rely.backend.core.entity.system.source.SysSourceSearchPageEntity;
import com.crm.rely.backend.core.entity.system.source.SysSourceUpdateEntity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 线索来源
 */
@RestController
@RequestMapping("/source")
public class SysSourceController {

    @Autowired
    private SysSourceService service;

    @PostMapping("/add")
    @FeignClientAnnotation
    public BaseResultDto add(@RequestBody @Validated SysSourceAddEntity entity) throws Exception {
        service.add(entity);
        return BaseResultDto.success();
    }

    @PostMapping("/delete")
    @FeignClientAnnotation
    public BaseResultDto delete( @RequestBody @Validated SysSourceDeleteEntity entity) throws Exception {
        service.delete(entity);
        return BaseResultDto.success();
    }

    @PostMapping("/update")
    @FeignClientAnnotation
    public BaseResultDto update( @RequestBody @Validated SysSourceUpdateEntity entity) throws Exception {
        service.update(entity);
        return BaseResultDto.success();
    }

    /**
     * Returns the service's paged result object as it is, instead of wrapping it in success.
     */
    @PostMapping("/search/list")
    @FeignClientAnnotation
    public BaseResultDto list (@RequestBody @Validated SysSourceSearchPageEntity entity) throws Exception {
        return service.pageSearchList(entity);
    }

    @PostMapping("/search/single")
    @FeignClientAnnotation
    public BaseResultDto single (@RequestBody @Validated SingleLongEntity entity) throws Exception {
        // Only the id is taken from the body. Any other fields in it are ignored.
        SysSourceDto dto = service.searchSingle(entity.getId());
        return BaseResultDto.success(dto);
    }

    /**
     * Overload of list on a different path: it takes no body and returns every source from
     * getAllSource, with no paging.
     */
    @PostMapping("/list")
    @FeignClientAnnotation
    public BaseResultDto list () throws Exception {
        List<SysSourceDto> dtos = service.getAllSource();
        return BaseResultDto.success(dtos);
    }
}
