/*
 * Serves the market email endpoints: creating a campaign with its resolved recipients, listing
 * templates and uploaded address lists, sending, paging records and status counts, resending, and
 * uploading a file. getCustomGetEmailDto resolves recipients from one of two sources. One is an
 * uploaded list, read only after an ownership check. The other is approved customers filtered by
 * type and countries, and by stamp for sale users. The list endpoints share one scoping rule: sale
 * and market prefixes see only rows they added, and other prefixes get no addUser filter.
 * Persistence and sending are all delegated to the injected services.
 */
package com.crm.markets.controller;

import com.crm.markets.service.CustomInfoService;
import com.crm.markets.service.MarketEmailRecordService;
import com.crm.markets.service.MarketEmailService;
import com.crm.markets.service.MarketUploadEmailDetailService;
import com.crm.markets.service.MarketUploadEmailService;
import com.crm.markets.service.SysEmailTemplateService;
import com.crm.rely.backend.core.constant.Constants;
import com.crm.rely.backend.core.constant.FeignClientAnnotation;
import com.crm.rely.backend.core.constant.PrefixEnum;
import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.custom.CustomGetEmailDto;
import com.crm.rely.backend.core.dto.market.MarketEmailStatusNumberDto;
import com.crm.rely.backend.core.dto.market.email.MarketEmailListDto;
import com.crm.rely.backend.core.dto.market.email.record.MarketEmailRecordListDto;
import com.crm.rely.backend.core.dto.market.upload.email.MarketUploadEmailListDto;
import com.crm.rely.backend.core.dto.system.email.template.SysEmailTemplateSearchDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.custom.info.CustomSearchGetEmailEntity;
import com.crm.rely.backend.core.entity.custom.info.InfoEntity;
import com.crm.rely.backend.core.entity.market.email.MarketEmailAddEntity;
import com.crm.rely.backend.core.entity.market.email.MarketEmailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordSendEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordStatusNumberEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordSupplementSendEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailSearchGetEmailEntity;
import com.crm.rely.backend.core.entity.system.email.template.SysEmailTemplateSearchEntity;
import com.crm.rely.backend.core.pojo.table.MarketEmailTable;
import com.crm.rely.backend.exception.ControllerException;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/market/email")
public class MarketEmailController {

    @Autowired
    private MarketEmailService marketEmailService;
    @Autowired
    private MarketEmailRecordService marketEmailRecordService;
    @Autowired
    private CustomInfoService customInfoService;
    @Autowired
    private MarketUploadEmailDetailService marketUploadEmailDetailService;
    @Autowired
    private SysEmailTemplateService sysEmailTemplateService;
    @Autowired
    private MarketUploadEmailService marketUploadEmailService;

    @PostMapping("/add")
    @FeignClientAnnotation
    public synchronized BaseResultDto add(@RequestBody @Validated MarketEmailAddEntity entity,InfoEntity infoEntity) throws Exception {
        // An empty country list becomes null, so the recipient queries receive null rather than an
        // empty list.
        if(entity.getCountrys() == null || entity.getCountrys().size() <=0){
            entity.setCountrys(null);
        }
        // Recipients are resolved before the campaign is stored and are handed to the service with
        // it. The stored row's id becomes the response data.
        List<CustomGetEmailDto> customGetEmailDtos = getCustomGetEmailDto(entity, infoEntity);
        MarketEmailTable marketEmailTable = marketEmailService.add(entity,customGetEmailDtos);
        return BaseResultDto.success(marketEmailTable.getId());
    }

    @PostMapping("/add/email/template")
    @FeignClientAnnotation
    public BaseResultDto<List<SysEmailTemplateSearchDto>> getEmailTemplate() throws Exception {
        SysEmailTemplateSearchEntity entity = new SysEmailTemplateSearchEntity();
        // Filters templates by notification object 3, and the service's result is returned
        // unchanged.
        entity.setNotificationObject(3);
        return sysEmailTemplateService.searchList(entity);
    }

    @PostMapping("/add/upload/email")
    @FeignClientAnnotation
    public BaseResultDto<List<MarketUploadEmailListDto>> getUploadEmialList(InfoEntity infoEntity) throws Exception {
        MarketUploadEmailSearchPageEntity entity = new MarketUploadEmailSearchPageEntity();
        // Sale and market users see only upload lists they added. Any other prefix clears addUser.
        if(PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix())){
            entity.setAddUser(infoEntity.getIbInfo().getId());
        } else {
            entity.setAddUser(null);
        }
        return marketUploadEmailService.searchList(entity);
    }

    @PostMapping("/send/email")
    @FeignClientAnnotation
    public BaseResultDto send(@RequestBody @Validated MarketEmailRecordSendEntity entity) throws ServiceException {
        marketEmailRecordService.send(entity);
        return BaseResultDto.success();
    }

    /**
     * Builds the recipient list for a new campaign. A null type falls through to the customer
     * query with a null type. Type 6 without an uploadEmailId fails with parameter_error before
     * anything is read.
     */
    private List<CustomGetEmailDto> getCustomGetEmailDto(MarketEmailAddEntity entity, InfoEntity infoEntity) throws Exception {
        // type 6: recipients come from an uploaded email list
        if(entity.getType() != null && entity.getType().equals(6)){
            if(entity.getUploadEmailId() != null){
                // Ownership is checked before any addresses are read, and the service decides what
                // a mismatch throws.
                marketUploadEmailService.checkOwner(entity.getUploadEmailId(), infoEntity);
                MarketUploadEmailDetailSearchGetEmailEntity marketUploadEmailDetailSearchGetEmailEntity  = new MarketUploadEmailDetailSearchGetEmailEntity();
                marketUploadEmailDetailSearchGetEmailEntity.setCountrys(entity.getCountrys());
                marketUploadEmailDetailSearchGetEmailEntity.setUploadEmailId(entity.getUploadEmailId());
                // Returns the detail rows of that upload, filtered by the same countries value,
                // which may be null.
                return marketUploadEmailDetailService.getEmailList(marketUploadEmailDetailSearchGetEmailEntity);
            }else{
                throw new ControllerException("parameter_error");
            }
        }else{
            CustomSearchGetEmailEntity customSearchGetEmailEntity = new CustomSearchGetEmailEntity();
            // Only customers in PASSED_STATUS are considered.
            customSearchGetEmailEntity.setStatus(Constants.PASSED_STATUS);
            customSearchGetEmailEntity.setType(entity.getType());
            customSearchGetEmailEntity.setCountrys(entity.getCountrys());
            // Only sale users are narrowed by their stamp. Market and other prefixes query every
            // approved customer of the type.
            if(PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix())){
                customSearchGetEmailEntity.setStamp(infoEntity.getIbInfo().getStamp());
            } else {
                customSearchGetEmailEntity.setStamp(null);
            }
            List<CustomGetEmailDto> customGetEmailDtos = customInfoService.getEmailList(customSearchGetEmailEntity);
            return customGetEmailDtos;
        }
    }

    @PostMapping("/search/list")
    @FeignClientAnnotation
    public ResultWithPagerDto<MarketEmailListDto> pageList(@RequestBody @Validated MarketEmailSearchPageEntity entity, InfoEntity infoEntity) throws Exception {
        // Overwrites any addUser sent by the client. Sale and market users are limited to
        // campaigns they added, and other prefixes get null so the value is not used as a filter.
        if(PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix())){
            entity.setAddUser(infoEntity.getIbInfo().getId());
        } else{
            entity.setAddUser(null);
        }
        ResultWithPagerDto<MarketEmailListDto> result = marketEmailService.searchPageList(entity);
        return result;
    }

    @PostMapping("/search/single")
    @FeignClientAnnotation
    public BaseResultDto<MarketEmailListDto> single(@RequestBody @Validated SingleLongEntity entity) throws Exception {
        MarketEmailListDto marketEmailListDto = marketEmailService.searchSingle(entity);
        return BaseResultDto.success(marketEmailListDto);
    }

    @PostMapping("/search/list/record")
    @FeignClientAnnotation
    public ResultWithPagerDto<MarketEmailRecordListDto> pageListRecord(@RequestBody @Validated MarketEmailRecordSearchPageEntity entity, InfoEntity infoEntity) throws Exception {
        // Same addUser scoping as pageList, applied to the send records.
        if(PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix())){
            entity.setAddUser(infoEntity.getIbInfo().getId());
        } else {
            entity.setAddUser(null);
        }
        ResultWithPagerDto<MarketEmailRecordListDto> result = marketEmailRecordService.searchPageList(entity);
        return result;
    }

    @PostMapping("/search/list/record/status/number")
    @FeignClientAnnotation
    public BaseResultDto<MarketEmailStatusNumberDto> statusNumber(@RequestBody @Validated MarketEmailRecordStatusNumberEntity entity, InfoEntity infoEntity) throws Exception {
        // Same scoping, so the status counts cover only the records this user may list.
        if(PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix())){
            entity.setAddUser(infoEntity.getIbInfo().getId());
        } else {
            entity.setAddUser(null);
        }
        MarketEmailStatusNumberDto marketEmailStatusNumberDto = marketEmailRecordService.statusNumber(entity);
        return BaseResultDto.success(marketEmailStatusNumberDto);
    }

    @PostMapping("/supplement/send")
    @FeignClientAnnotation
    public BaseResultDto supplementSend(@RequestBody @Validated SingleLongEntity entity) throws Exception {
        // The single-id resend returns the service's result directly, so its success or error
        // reaches the caller unchanged.
        BaseResultDto result = marketEmailRecordService.supplementSend(entity);
        return result;
    }

    @PostMapping("/supplement/send/batch")
    @FeignClientAnnotation
    public BaseResultDto supplementSend(@RequestBody @Validated MarketEmailRecordSupplementSendEntity entity) throws Exception {
        // The batch variant always reports success unless the service throws.
        marketEmailRecordService.supplementSend(entity);
        return BaseResultDto.success();
    }

    @PostMapping("/add/upload")
    @FeignClientAnnotation
    public BaseResultDto upload(@RequestParam(value = "file",required = false) MultipartFile file) throws Exception {
        // The file is not required by the binding, so a null file reaches validated, which runs
        // before uploadFile stores the file. The stored path is returned as data with the message
        // "success".
        marketEmailRecordService.validated(file);
        String path = marketEmailRecordService.uploadFile(file);
        return  BaseResultDto.success("success",path);
    }

}
