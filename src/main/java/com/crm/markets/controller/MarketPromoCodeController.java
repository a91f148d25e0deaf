/*
 * Validates and normalizes promo code requests before storing them, and serves status changes and
 * lookups. add and update apply the same rules. Credit loss is kept only for the credit give type.
 * Expire days become an expiry time from now. bindEmail requires an email. promoType 1 keeps
 * amountProportion and amountToplimit, while type 2 keeps amountFixed. An invalid combination
 * returns parameter_error without calling the service. add also generates the code from a UUID,
 * and paged listing applies the sale/market addUser scoping.
 */
package com.crm.markets.controller;

import com.crm.markets.service.MarketPromoCodeService;
import com.crm.rely.backend.core.constant.Constants;
import com.crm.rely.backend.core.constant.FeignClientAnnotation;
import com.crm.rely.backend.core.constant.PrefixEnum;
import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.promo.code.MarketPromoCodeListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.custom.info.InfoEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeAddEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeSearchPageEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeUpdateEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeUpdateStatusEntity;
import com.crm.rely.backend.util.DateUtil;
import com.crm.rely.backend.util.UUIDUtil;
import com.google.common.base.Strings;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/market/promo/code")
public class MarketPromoCodeController {

    @Autowired
    private MarketPromoCodeService marketPromoCodeService;

    @PostMapping("/add")
    @FeignClientAnnotation
    public BaseResultDto add(@RequestBody @Validated MarketPromoCodeAddEntity entity) throws Exception {
        // A missing give type is treated like MANAGER_BALANCE, and credit loss is dropped.
        if(entity.getGiveType() == null || entity.getGiveType().equals(Constants.MANAGER_BALANCE)){
            entity.setCreditLoss(null);
        }
        // For MANAGER_CREDIT, an absent credit loss defaults to CREDIT_LOSS_NO, and a supplied
        // value is kept.
        if(entity.getGiveType() != null && entity.getGiveType().equals(Constants.MANAGER_CREDIT)){
            if(entity.getCreditLoss() == null){
                entity.setCreditLoss(Constants.CREDIT_LOSS_NO);
            }
        }
        // The promo code is always generated here, and any code sent by the client is overwritten.
        entity.setPromoCode(UUIDUtil.getUUID());
        if(entity.getExpire() == null){
            entity.setExpire(0);
        }
        // A positive expire sets expireTime through DateUtil.operationDay from now, for example
        // operationDay(now, 7) for expire 7. Zero or negative leaves expireTime as sent.
        if(entity.getExpire().compareTo(0) > 0){
            entity.setExpireTime(DateUtil.operationDay(new Date(),entity.getExpire()));
        }
        if(entity.getBindEmail() == null){
            entity.setBindEmail(0);
        }
        // bindEmail 1 needs a non-empty email. Without one, an error result is returned before
        // anything is saved.
        if(entity.getBindEmail().equals(1) && Strings.isNullOrEmpty(entity.getEmail())){
            return BaseResultDto.error("parameter_error");
        }
        // A missing promoType defaults to 1.
        if(entity.getPromoType() == null){
            entity.setPromoType(1);
        }
        if(entity.getPromoType().equals(1)){
            // Type 1 needs amountProportion of zero or more, so null or -1 fails. A missing top
            // limit becomes BigDecimal.ZERO, and amountFixed is cleared.
            if(entity.getAmountProportion() == null || entity.getAmountProportion() < 0){
                return BaseResultDto.error("parameter_error");
            }else {
                if(entity.getAmountToplimit() == null){
                    entity.setAmountToplimit(BigDecimal.ZERO);
                }
                entity.setAmountFixed(null);
            }
        }
        if(entity.getPromoType().equals(2)){
            // Type 2 needs amountFixed of zero or more. ZERO.compareTo(-5) is 1 and fails, while 0
            // passes. Proportion and top limit are then cleared. Any promoType other than 1 or 2
            // passes both checks with all amount fields as sent.
            if(entity.getAmountFixed() == null || BigDecimal.ZERO.compareTo(entity.getAmountFixed()) > 0){
                return BaseResultDto.error("parameter_error");
            }else {
                entity.setAmountProportion(null);
                entity.setAmountToplimit(null);
            }
        }
        marketPromoCodeService.add(entity);
        return BaseResultDto.success();
    }
    @PostMapping("/update")
    @FeignClientAnnotation
    public BaseResultDto update(@RequestBody @Validated MarketPromoCodeUpdateEntity entity) throws Exception {
        if(entity.getGiveType() == null || entity.getGiveType().equals(Constants.MANAGER_BALANCE)){
            entity.setCreditLoss(null);
        }
        if(entity.getGiveType() != null && entity.getGiveType().equals(Constants.MANAGER_CREDIT)){
            if(entity.getCreditLoss() == null){
                entity.setCreditLoss(Constants.CREDIT_LOSS_NO);
            }
        }
        if(entity.getExpire() == null){
            entity.setExpire(0);
        }
        if(entity.getExpire().compareTo(0) > 0){
            entity.setExpireTime(DateUtil.operationDay(new Date(),entity.getExpire()));
        }
        if(entity.getBindEmail() == null){
            entity.setBindEmail(0);
        }
        if(entity.getBindEmail().equals(1) && Strings.isNullOrEmpty(entity.getEmail())){
            return BaseResultDto.error("parameter_error");
        }
        if(entity.getPromoType() == null){
            entity.setPromoType(1);
        }
        if(entity.getPromoType().equals(1)){
            if(entity.getAmountProportion() == null || entity.getAmountProportion() < 0){
                return BaseResultDto.error("parameter_error");
            }else {
                if(entity.getAmountToplimit() == null){
                    entity.setAmountToplimit(BigDecimal.ZERO);
                }
                entity.setAmountFixed(null);
            }
        }
        if(entity.getPromoType().equals(2)){
            if(entity.getAmountFixed() == null || BigDecimal.ZERO.compareTo(entity.getAmountFixed()) > 0){
                return BaseResultDto.error("parameter_error");
            }else {
                entity.setAmountProportion(null);
                entity.setAmountToplimit(null);
            }
        }
        marketPromoCodeService.update(entity);
        return BaseResultDto.success();
    }

    @PostMapping("/status")
    @FeignClientAnnotation
    public BaseResultDto status(@RequestBody @Validated MarketPromoCodeUpdateStatusEntity entity) throws Exception {
        // Any status in the request is replaced with MARKET_PROMO_CODE_PENDING_STATUS, so this
        // endpoint can only set that one status.
        entity.setStatus(Constants.MARKET_PROMO_CODE_PENDING_STATUS);
        marketPromoCodeService.updateStatus(entity);
        return BaseResultDto.success();
    }

    @PostMapping("/search/list")
    @FeignClientAnnotation
    public ResultWithPagerDto<MarketPromoCodeListDto> pageList(@RequestBody @Validated MarketPromoCodeSearchPageEntity entity, InfoEntity infoEntity) throws Exception {
        // Sale and market users see only codes they added. Other prefixes have addUser cleared so
        // a client value is not used.
        if(PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix())){
            entity.setAddUser(infoEntity.getIbInfo().getId());
        }else {
            entity.setAddUser(null);
        }
        ResultWithPagerDto<MarketPromoCodeListDto> result = marketPromoCodeService.searchPageList(entity);
        return result;
    }

    @PostMapping("/search/single")
    @FeignClientAnnotation
    public BaseResultDto<MarketPromoCodeListDto> single(@RequestBody @Validated SingleLongEntity entity) throws Exception {
        // Looks up a single code by id and wraps it in a success result.
        MarketPromoCodeListDto marketPromoCodeListDto = marketPromoCodeService.searchSingle(entity);
        return BaseResultDto.success(marketPromoCodeListDto);
    }
}
