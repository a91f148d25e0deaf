/*
 * Exposes POST endpoints under /market/promo/code/email to create promo-code email campaigns, list
 * and read them, list their send records, count send statuses, send or resend emails, and upload a
 * file. Creating a campaign first tidies the request, then resolves the recipient list in a
 * private helper, then hands the request and recipients together to the campaign service and
 * returns the new campaign id. List and count endpoints set addUser to the caller's id when the
 * caller's prefix is sale or market, and to null for any other prefix. The controller keeps no
 * state of its own beyond the injected services.
 */
package com.crm.markets.controller;

import com.crm.markets.service.CustomInfoService;
import com.crm.markets.service.MarketPromoCodeEmailRecordService;
import com.crm.markets.service.MarketPromoCodeEmailService;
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
import com.crm.rely.backend.core.dto.market.promo.code.email.MarketPromoCodeEmailListDto;
import com.crm.rely.backend.core.dto.market.promo.code.email.record.MarketPromoCodeEmailRecordListDto;
import com.crm.rely.backend.core.dto.market.upload.email.MarketUploadEmailListDto;
import com.crm.rely.backend.core.dto.system.email.template.SysEmailTemplateSearchDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.custom.info.CustomSearchGetEmailEntity;
import com.crm.rely.backend.core.entity.custom.info.InfoEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailSearchGetEmailEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.MarketPromoCodeEmailAddEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.MarketPromoCodeEmailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordSearchPageEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordSendEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordStatusNumberEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeRecordSupplementSendEntity;
import com.crm.rely.backend.core.entity.system.email.template.SysEmailTemplateSearchEntity;
import com.crm.rely.backend.core.pojo.table.MarketPromoCodeEmailTable;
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
@RequestMapping("/market/promo/code/email")
public class MarketPromoCodeEmailController {

    /**
     * Creates campaigns and serves the campaign list and single-campaign reads.
     */
    @Autowired
    private MarketPromoCodeEmailService marketPromoCodeEmailService;
    /**
     * Supplies recipients from customer records for every campaign type except 6.
     */
    @Autowired
    private CustomInfoService customInfoService;
    /**
     * Supplies recipients from an uploaded email list for campaign type 6.
     */
    @Autowired
    private MarketUploadEmailDetailService marketUploadEmailDetailService;
    /**
     * Handles send records: listing, status counts, immediate sends, resends, and file validation
     * and storage.
     */
    @Autowired
    private MarketPromoCodeEmailRecordService marketPromoCodeEmailRecordService;
    @Autowired
    private SysEmailTemplateService sysEmailTemplateService;
    /**
     * Used both to list uploads for selection and to run checkOwner on the upload chosen as a
     * recipient source.
     */
    @Autowired
    private MarketUploadEmailService marketUploadEmailService;
    /**
     * 添加活动
     * @param entity
     * @return
     * @throws Exception
     */
    @PostMapping("/add")
    @FeignClientAnnotation
    public BaseResultDto add(@RequestBody @Validated MarketPromoCodeEmailAddEntity entity, InfoEntity infoEntity) throws Exception {
        // A null give type counts as balance, so both cases drop any credit-loss value sent by the
        // client.
        if( entity.getGiveType() == null || entity.getGiveType().equals(Constants.MANAGER_BALANCE)){
            entity.setCreditLoss(null);
        }
        // For the credit give type, a missing credit-loss value defaults to CREDIT_LOSS_NO. For
        // example, giveType MANAGER_CREDIT with creditLoss null is stored with CREDIT_LOSS_NO,
        // while an explicit value is kept.
        if( entity.getGiveType() != null && entity.getGiveType().equals(Constants.MANAGER_CREDIT) && entity.getCreditLoss() == null){
            entity.setCreditLoss(Constants.CREDIT_LOSS_NO);
        }
        // An empty country list becomes null, so the recipient searches built in
        // getCustomGetEmailDto receive null rather than an empty list.
        if( entity.getCountrys() == null || entity.getCountrys().size() <= 0){
            entity.setCountrys(null);
        }
        // Recipients are resolved before the campaign is saved. Any exception thrown here, such as
        // a missing upload id for type 6, stops the request before the add runs.
        List<CustomGetEmailDto> customGetEmailDtos = getCustomGetEmailDto(entity,infoEntity);
        MarketPromoCodeEmailTable marketPromoCodeEmailTable = marketPromoCodeEmailService.add(entity, customGetEmailDtos);
        return BaseResultDto.success(marketPromoCodeEmailTable.getId());
    }

    /**
     * 添加活动发送邮件模板
     * @return
     * @throws Exception
     */
    @PostMapping("/add/email/template")
    @FeignClientAnnotation
    public BaseResultDto<List<SysEmailTemplateSearchDto>> getEmailTemplate() throws Exception {
        // Only templates matching the fixed notification-object value 3 are listed for campaign
        // emails.
        SysEmailTemplateSearchEntity entity = new SysEmailTemplateSearchEntity();
        entity.setNotificationObject(3);
        return sysEmailTemplateService.searchList(entity);
    }
    /**
     * 添加活动 自定义上传文件 选择列表
     * @param infoEntity
     * @return
     * @throws Exception
     */
    @PostMapping("/add/upload/email")
    @FeignClientAnnotation
    public BaseResultDto<List<MarketUploadEmailListDto>> getUploadEmialList(InfoEntity infoEntity) throws Exception {
        MarketUploadEmailSearchPageEntity entity = new MarketUploadEmailSearchPageEntity();
        // Sale and market callers see only the uploads they added. Any other prefix sends addUser
        // null, and the search receives no caller filter.
        if( PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix()) ){
            entity.setAddUser(infoEntity.getIbInfo().getId());
        }else{
            entity.setAddUser(null);
        }

        return marketUploadEmailService.searchList(entity);
    }

    /**
     * 立即发送
     * @param entity
     * @return
     * @throws ServiceException
     */
    @PostMapping("/send/email")
    @FeignClientAnnotation
    public BaseResultDto send(@RequestBody @Validated MarketPromoCodeEmailRecordSendEntity entity) throws ServiceException {
        // Returns success once the service call completes. Failures reach the caller only as a
        // thrown ServiceException.
        marketPromoCodeEmailRecordService.send(entity);
        return BaseResultDto.success();
    }


//========================================================调用私有方法

    /**
     * 添加活动 活动发送类型
     *
     * @param entity
     * @return
     * @throws Exception
     */
    private List<CustomGetEmailDto> getCustomGetEmailDto(MarketPromoCodeEmailAddEntity entity, InfoEntity infoEntity) throws Exception{
        // Returns recipients from one of two sources chosen by entity type. Type 6 reads the
        // uploaded email list named by uploadEmailId. Any other type, null included, reads
        // customer records with passed status. The caller's prefix and info are used for the
        // ownership check on type 6 and for the stamp filter on the other types.
        List<CustomGetEmailDto> customGetEmailDtos;
        // 类型 6：从自定义上传的邮件列表中获取
        if( entity.getType() != null && entity.getType().equals(6) ){

            // Type 6 requires an upload id. Without one the request fails with "parameter_error"
            // instead of falling back to customer records.
            if( entity.getUploadEmailId() != null ){
                // The ownership check runs before the upload's rows are read, so recipients are
                // only gathered once it returns. For example, type 6 with uploadEmailId 12 checks
                // upload 12 first, then fetches its rows filtered by the campaign's countries.
                marketUploadEmailService.checkOwner(entity.getUploadEmailId(), infoEntity);
                MarketUploadEmailDetailSearchGetEmailEntity marketUploadEmailDetailSearchGetEmailEntity = new MarketUploadEmailDetailSearchGetEmailEntity();
                marketUploadEmailDetailSearchGetEmailEntity.setCountrys(entity.getCountrys());
                marketUploadEmailDetailSearchGetEmailEntity.setUploadEmailId(entity.getUploadEmailId());

               return marketUploadEmailDetailService.getEmailList(marketUploadEmailDetailSearchGetEmailEntity);
            }else{
                throw new ControllerException("parameter_error");
            }
        }else{
            CustomSearchGetEmailEntity customSearchGetEmailEntity = new CustomSearchGetEmailEntity();
            customSearchGetEmailEntity.setStatus(Constants.PASSED_STATUS);//获取通过的
            // The type is passed through unchanged, so a null type reaches the customer search as
            // null.
            customSearchGetEmailEntity.setType(entity.getType());
            customSearchGetEmailEntity.setCountrys(entity.getCountrys());
            // Only the sale prefix narrows customers by the caller's stamp. Market and other
            // prefixes search with a null stamp.
            if( PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) ){
                customSearchGetEmailEntity.setStamp(infoEntity.getIbInfo().getStamp());
            }else{
                customSearchGetEmailEntity.setStamp(null);
            }

            customGetEmailDtos = customInfoService.getEmailList(customSearchGetEmailEntity);
        }
        return customGetEmailDtos;
    }

    /**
     * 活动列表
     * @param entity
     * @return
     * @throws Exception
     */
    @PostMapping("/search/list")
    @FeignClientAnnotation
    public ResultWithPagerDto<MarketPromoCodeEmailListDto> pageList(@RequestBody @Validated MarketPromoCodeEmailSearchPageEntity entity, InfoEntity infoEntity) throws Exception {
        // Sale and market callers are limited to campaigns they added. Other prefixes get addUser
        // null.
        if( PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix()) ){
            entity.setAddUser(infoEntity.getIbInfo().getId());
        }else{
            entity.setAddUser(null);
        }
        ResultWithPagerDto<MarketPromoCodeEmailListDto> result = marketPromoCodeEmailService.searchPageList(entity);
        return result;
    }


    /**
     * 活动单条数据
     * @param entity
     * @return
     */
    @PostMapping("/search/single")
    @FeignClientAnnotation
    public BaseResultDto<MarketPromoCodeEmailListDto> single(@RequestBody @Validated SingleLongEntity entity) throws Exception {
        // Unlike the list endpoints, this single read applies no prefix-based addUser filter.
        MarketPromoCodeEmailListDto marketPromoCodeEmailListDto = marketPromoCodeEmailService.searchSingle(entity);
        return BaseResultDto.success(marketPromoCodeEmailListDto);
    }

    /**
     * 日志列表
     * @param entity
     * @return
     * @throws Exception
     */
    @PostMapping("/search/list/record")
    @FeignClientAnnotation
    public ResultWithPagerDto<MarketPromoCodeEmailRecordListDto> pageListRecord(@RequestBody @Validated MarketPromoCodeEmailRecordSearchPageEntity entity, InfoEntity infoEntity) throws Exception {
        // Send records use the same caller scoping as the campaign list: the caller's id for sale
        // and market, null otherwise.
        if( PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix()) ){
            entity.setAddUser(infoEntity.getIbInfo().getId());
        }else{
            entity.setAddUser(null);
        }
        ResultWithPagerDto<MarketPromoCodeEmailRecordListDto> result = marketPromoCodeEmailRecordService.searchPageList(entity);
        return result;
    }

    /**
     * 邮件发送状态数量
     * @param entity
     * @return
     */
    @PostMapping("/search/list/record/status/number")
    @FeignClientAnnotation
    public BaseResultDto<MarketEmailStatusNumberDto> statusNumber(@RequestBody @Validated MarketPromoCodeEmailRecordStatusNumberEntity entity, InfoEntity infoEntity) throws Exception {
        // Status counts are scoped the same way as the record list, so the counts cover the same
        // records the list shows.
        if( PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix()) ){
            entity.setAddUser(infoEntity.getIbInfo().getId());
        }else{
            entity.setAddUser(null);
        }
        MarketEmailStatusNumberDto marketEmailStatusNumberDto = marketPromoCodeEmailRecordService.statusNumber(entity);
        return BaseResultDto.success(marketEmailStatusNumberDto);
    }

    /**
     * 补发
     * @param entity
     * @return
     */
    @PostMapping("/supplement/send")
    @FeignClientAnnotation
    public BaseResultDto supplementSend(@RequestBody @Validated SingleLongEntity entity) throws Exception {
        // Resends one record by id and returns the service's result object as it is, rather than
        // wrapping it in a new success.
        BaseResultDto result = marketPromoCodeEmailRecordService.supplementSend(entity);
        return result;
    }

    /**
     * 批量补发
     * @param entity
     * @return
     * @throws Exception
     */
    @PostMapping("/supplement/send/batch")
    @FeignClientAnnotation
    public BaseResultDto supplementSend(@RequestBody @Validated MarketPromoCodeRecordSupplementSendEntity entity) throws Exception {
        // Batch overload on a different path. It returns a plain success after the service call,
        // without the service's own result.
        marketPromoCodeEmailRecordService.supplementSend(entity);
        return BaseResultDto.success();
    }
    /**
     * 上传文件
     * @param file 文件
     * @return
     */
    @PostMapping("/add/upload")
    @FeignClientAnnotation
    public BaseResultDto upload(@RequestParam(value = "file", required = false) MultipartFile file) throws Exception {
        // The file is optional in the request, so a null file can reach this call. Validation runs
        // before storage, so a file that fails to validate is never stored.
        marketPromoCodeEmailRecordService.validated(file);
        String path = marketPromoCodeEmailRecordService.uploadFile(file);
        // The stored path is returned as the data next to the message "success".
        return BaseResultDto.success("success",path);
    }


}
