/*
 * Handles market extension records whose detail rows are link entries. add and update stamp every
 * detail row with the caller's IP, one shared timestamp and the current user id. They clear each
 * row's id before handing the whole entity to the service. delete, the paged list and the single
 * lookup pass straight through to the service.
 */
package com.crm.markets.controller;

import com.crm.markets.service.MarketExtensionService;
import com.crm.rely.backend.core.constant.FeignClientAnnotation;
import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.market.extension.MarketExtensionDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.custom.info.InfoEntity;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionAddEntity;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionDeleteEntity;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionSearchPageEntity;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionUpdateEntity;
import com.crm.rely.backend.core.entity.market.extension.link.MarketExtensionLinkSaveEntity;
import com.crm.rely.backend.util.GetIpAndMac;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/market/extension")
public class MarketExtensionController {

    @Autowired
    private MarketExtensionService marketExtensionService;

    @PostMapping("/add")
    @FeignClientAnnotation
    public synchronized BaseResultDto add(@RequestBody @Validated MarketExtensionAddEntity entity, InfoEntity infoEntity, HttpServletRequest request) throws Exception {
        // The IP is read from the servlet request by GetIpAndMac. A single Date is taken, so all
        // rows of one request share the same time.
        String ip = GetIpAndMac.getIp(request);
        Date time = new Date();
        Long userId = infoEntity.getIbInfo().getId();
        // A null detail list would throw NullPointerException in this loop.
        for (MarketExtensionLinkSaveEntity linkSaveEntity : entity.getDetail()) {
            linkSaveEntity.setIp(ip);
            linkSaveEntity.setTime(time);
            linkSaveEntity.setUserId(userId);
            // Clearing the id means ids sent by the client on detail rows never reach the service.
            linkSaveEntity.setId(null);
        }
        marketExtensionService.add(entity);
        return BaseResultDto.success();
    }

    @PostMapping("/delete")
    @FeignClientAnnotation
    public BaseResultDto delete(@RequestBody @Validated MarketExtensionDeleteEntity entity) throws Exception {
        marketExtensionService.delete(entity);
        return BaseResultDto.success();
    }

    @PostMapping("/update")
    @FeignClientAnnotation
    public BaseResultDto update(@RequestBody @Validated MarketExtensionUpdateEntity entity,InfoEntity infoEntity, HttpServletRequest request) throws Exception {
        String ip = GetIpAndMac.getIp(request);
        Date time = new Date();
        Long userId = infoEntity.getIbInfo().getId();
        // Same stamping as add. Detail ids are cleared on update too, so the service receives link
        // rows without ids even when editing.
        for (MarketExtensionLinkSaveEntity linkSaveEntity : entity.getDetail()) {
            linkSaveEntity.setIp(ip);
            linkSaveEntity.setTime(time);
            linkSaveEntity.setUserId(userId);
            linkSaveEntity.setId(null);
        }
        marketExtensionService.update(entity);
        return BaseResultDto.success();
    }

    @PostMapping("/search/list")
    @FeignClientAnnotation
    public BaseResultDto list(@RequestBody @Validated MarketExtensionSearchPageEntity entity) throws Exception {
        // The service builds the paged result itself, and it is returned without wrapping.
        return marketExtensionService.pageSearchList(entity);
    }

    @PostMapping("/search/single")
    @FeignClientAnnotation
    public BaseResultDto single(@RequestBody @Validated SingleLongEntity entity) throws Exception {
        // Unwraps the id and wraps the found dto in a success result.
        MarketExtensionDto dto = marketExtensionService.searchSingle(entity.getId());
        return BaseResultDto.success(dto);
    }

}
