/*
 * Serves endpoints under /market/upload/email to import an email list from a spreadsheet, browse
 * and edit its detail rows, delete uploads or rows, and download a blank template. An import
 * parses the file into detail rows with EasyExcelUti and saves them together with their count.
 * List endpoints limit sale and market callers to their own uploads through addUser.
 * Single-record, update and delete endpoints call checkOwner on the relevant upload id before the
 * service acts.
 */
package com.crm.markets.controller;

import com.crm.markets.excel.MarketUploadEmailExcelEntity;
import com.crm.markets.export.MarketUploadEmailExportDto;
import com.crm.markets.service.MarketUploadEmailDetailService;
import com.crm.markets.service.MarketUploadEmailService;
import com.crm.rely.backend.core.constant.FeignClientAnnotation;
import com.crm.rely.backend.core.constant.PrefixEnum;
import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.upload.email.MarketUploadEmailListDto;
import com.crm.rely.backend.core.dto.market.upload.email.detail.MarketUploadEmailDetailListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.custom.info.InfoEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailAddEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailDeleteEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailAddEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailDeleteEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailUpdateEntity;
import com.crm.rely.backend.util.EasyExcelUti;
import com.crm.rely.backend.util.ExportUtil;
import com.google.common.collect.Lists;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/market/upload/email")
public class MarketUploadEmailController {

    /**
     * Owns the upload headers and the checkOwner call that the single-record, update and delete
     * endpoints run first.
     */
    @Autowired
    private MarketUploadEmailService marketUploadEmailService;
    /**
     * Reads, updates and deletes the individual email rows of an upload.
     */
    @Autowired
    private MarketUploadEmailDetailService marketUploadEmailDetailService;

    /**
     * 添加上传数据
     * @param file
     * @param name
     * @return
     * @throws Exception
     */
    @PostMapping("/add")
    @FeignClientAnnotation
    public BaseResultDto add(@RequestParam(value = "file", required = false) MultipartFile file,
                             @RequestParam("name") String name) throws Exception {

        // Only the name comes from the request. The count and rows are filled from the parsed file
        // below.
        MarketUploadEmailAddEntity entity = new MarketUploadEmailAddEntity();
        entity.setName(name);

        // Each spreadsheet row becomes one detail add-entity, mapped through
        // MarketUploadEmailExcelEntity.
        List<MarketUploadEmailDetailAddEntity> marketUploadEmailDetailAddEntities = EasyExcelUti.readExcel(file, new MarketUploadEmailExcelEntity(), 1, MarketUploadEmailDetailAddEntity.class);
        // The upload's number is the parsed row count. For example, a sheet that yields 250 rows
        // stores number 250 along with those 250 rows in the same add call.
        entity.setNumber(marketUploadEmailDetailAddEntities.size());
        entity.setDetailAddEntities(marketUploadEmailDetailAddEntities);
        marketUploadEmailService.add(entity);
        return BaseResultDto.success();
    }

    /**
     * 上传数据列表
     * @param entity
     * @return
     * @throws Exception
     */
    @PostMapping("/search/list")
    @FeignClientAnnotation
    public ResultWithPagerDto<MarketUploadEmailListDto> pageList(@RequestBody @Validated MarketUploadEmailSearchPageEntity entity, InfoEntity infoEntity) throws Exception {
        // Sale and market callers see only uploads they added. Other prefixes search with addUser
        // null.
        if( PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix()) ){
            entity.setAddUser(infoEntity.getIbInfo().getId());
        }else{
            entity.setAddUser(null);
        }

        ResultWithPagerDto<MarketUploadEmailListDto> result = marketUploadEmailService.searchPageList(entity);
        return result;
    }

    /**
     * 获取单条数据
     * @param entity
     * @return
     */
    @PostMapping("/search/single")
    @FeignClientAnnotation
    public BaseResultDto<MarketUploadEmailListDto> single(@RequestBody @Validated SingleLongEntity entity, InfoEntity infoEntity) throws Exception {
        // Single reads, updates and deletes reach only the uploads the list shows the caller.
        marketUploadEmailService.checkOwner(entity.getId(), infoEntity);
        MarketUploadEmailListDto marketUploadEmailListDto = marketUploadEmailService.searchSingle(entity);
        return BaseResultDto.success(marketUploadEmailListDto);
    }

    /**
     * 获取详情列表
     * @param entity
     * @return
     * @throws Exception
     */
    @PostMapping("/search/list/detail")
    @FeignClientAnnotation
    public ResultWithPagerDto<MarketUploadEmailDetailListDto> pageListDetail(@RequestBody @Validated MarketUploadEmailDetailSearchPageEntity entity, InfoEntity infoEntity) throws Exception {
        // Detail rows are scoped by addUser in the same way as the upload list.
        if( PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix())){
            entity.setAddUser(infoEntity.getIbInfo().getId());
        }else{
            entity.setAddUser(null);
        }
        ResultWithPagerDto<MarketUploadEmailDetailListDto> result = marketUploadEmailDetailService.searchPageList(entity);
        return result;
    }

    /**
     * 获取详情单条数据
     * @param entity
     * @return
     */
    @PostMapping("/search/single/detail")
    @FeignClientAnnotation
    public BaseResultDto<MarketUploadEmailDetailListDto> singleDetail(@RequestBody @Validated SingleLongEntity entity, InfoEntity infoEntity) throws Exception {
        // The row is loaded first because its uploadEmailId is the id checkOwner needs. The row is
        // returned only after that check returns.
        MarketUploadEmailDetailListDto marketUploadEmailDetailListDto = marketUploadEmailDetailService.searchSingle(entity);
        marketUploadEmailService.checkOwner(marketUploadEmailDetailListDto.getUploadEmailId(), infoEntity);
        return BaseResultDto.success(marketUploadEmailDetailListDto);
    }

    /**
     * 修改详情数据
     * @param entity
     * @return
     * @throws Exception
     */
    @PostMapping("/update/detail")
    @FeignClientAnnotation
    public BaseResultDto updateDetail(@RequestBody @Validated MarketUploadEmailDetailUpdateEntity entity, InfoEntity infoEntity) throws Exception {
        // The parent upload id is taken from the stored row, looked up by the detail id, rather
        // than from the request.
        SingleLongEntity singleLongEntity = new SingleLongEntity();
        singleLongEntity.setId(entity.getId());
        // The ownership check completes before the update runs, so the row is changed only after
        // checkOwner returns.
        marketUploadEmailService.checkOwner(marketUploadEmailDetailService.searchSingle(singleLongEntity).getUploadEmailId(), infoEntity);
        marketUploadEmailDetailService.update(entity);
        return BaseResultDto.success();
    }

    /**
     * 删除
     * @param entity
     * @return
     */
    @PostMapping("/delete")
    @FeignClientAnnotation
    public BaseResultDto delete(@RequestBody @Validated MarketUploadEmailDeleteEntity entity, InfoEntity infoEntity) throws Exception {
        // Every requested id is checked before delete is called, so the delete runs only after the
        // whole loop has finished.
        for (Long id : entity.getIds()) {
            marketUploadEmailService.checkOwner(id, infoEntity);
        }
        marketUploadEmailService.delete(entity);
        return BaseResultDto.success();
    }

    /**
     * 删除详情数据
     * @param entity
     * @return
     */
    @PostMapping("/delete/detail")
    @FeignClientAnnotation
    public BaseResultDto deleteDetail(@RequestBody @Validated MarketUploadEmailDetailDeleteEntity entity, InfoEntity infoEntity) throws Exception {
        // The check uses the uploadEmailId carried in the request body, and it runs before any row
        // is deleted.
        marketUploadEmailService.checkOwner(entity.getUploadEmailId(), infoEntity);
        marketUploadEmailDetailService.delete(entity);
        return BaseResultDto.success();
    }
    /**
     * 模版导出
     *
     * @param response
     * @return 模版文件数据
     * @throws Exception
     */
    @GetMapping("/template/export")
    public byte[] templateExport(HttpServletResponse response) throws Exception {
        // An empty list is passed, so the exported bytes carry no data rows, only what ExportUtil
        // writes for MarketUploadEmailExportDto.
        List<MarketUploadEmailExportDto> dtos = Lists.newArrayList();
        byte[] data = ExportUtil.getDataToByte(dtos, MarketUploadEmailExportDto.class);
        return data;
    }



}
