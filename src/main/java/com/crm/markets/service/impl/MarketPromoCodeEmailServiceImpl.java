/*
 * Manages promo-code email batches: it saves a batch together with one record per recipient, pages
 * through stored batches and loads a single batch. add copies the request onto a new table row and
 * saves it first, so that every recipient record built afterwards can point back to that row's id.
 * It then hands the whole set of records to MarketPromoCodeEmailRecordService in one call, inside
 * the same transaction. searchPageList counts matching rows first and queries a page only when the
 * count is positive. Every outgoing DTO comes from transform, which is a plain property copy.
 */
package com.crm.markets.service.impl;

import com.crm.markets.dao.mapper.MarketPromoCodeEmailMapper;
import com.crm.markets.dao.repository.MarketPromoCodeEmailRepository;
import com.crm.markets.service.MarketPromoCodeEmailRecordService;
import com.crm.markets.service.MarketPromoCodeEmailService;
import com.crm.rely.backend.core.dto.base.PageDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.custom.CustomGetEmailDto;
import com.crm.rely.backend.core.dto.market.promo.code.email.MarketPromoCodeEmailListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.MarketPromoCodeEmailAddEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.MarketPromoCodeEmailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.promo.code.email.record.MarketPromoCodeEmailRecordAddEntity;
import com.crm.rely.backend.core.pojo.table.MarketPromoCodeEmailTable;
import com.crm.rely.backend.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MarketPromoCodeEmailServiceImpl implements MarketPromoCodeEmailService {

    @Autowired
    private MarketPromoCodeEmailRepository marketPromoCodeEmailRepository;
    @Autowired
    private MarketPromoCodeEmailMapper marketPromoCodeEmailMapper;
    @Autowired
    private MarketPromoCodeEmailRecordService marketPromoCodeEmailRecordService;

    /**
     * rollbackFor covers checked exceptions such as ServiceException, so a failure while the
     * record service adds the recipients also undoes the batch row saved just before.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public MarketPromoCodeEmailTable add(MarketPromoCodeEmailAddEntity entity, List<CustomGetEmailDto> customGetEmailDtos) throws ServiceException {
        MarketPromoCodeEmailTable marketPromoCodeEmailTable = new MarketPromoCodeEmailTable();
        BeanUtils.copyProperties(entity, marketPromoCodeEmailTable);
        // The save has to come before the loop, because each record's emailId is read from this
        // row's id.
        marketPromoCodeEmailRepository.save(marketPromoCodeEmailTable);
        // A null or empty recipient list still saves the batch row and returns it, just with no
        // records.
        if (customGetEmailDtos != null && customGetEmailDtos.size() > 0) {
            List<MarketPromoCodeEmailRecordAddEntity> entities = new ArrayList<>(customGetEmailDtos.size());
            for (CustomGetEmailDto customGetEmailDto : customGetEmailDtos) {
                MarketPromoCodeEmailRecordAddEntity marketPromoCodeEmailRecordAddEntity = new MarketPromoCodeEmailRecordAddEntity();
                // The shared request fields are copied onto every record first; the per-recipient
                // setters below run afterwards, so their values win over any same-named request
                // property.
                BeanUtils.copyProperties(entity, marketPromoCodeEmailRecordAddEntity);
                marketPromoCodeEmailRecordAddEntity.setName(customGetEmailDto.getName());
                marketPromoCodeEmailRecordAddEntity.setUser(customGetEmailDto.getEmail());
                marketPromoCodeEmailRecordAddEntity.setCountry(customGetEmailDto.getCountry());
                marketPromoCodeEmailRecordAddEntity.setEmailId(marketPromoCodeEmailTable.getId());
                // The address always goes into user, but it goes into email only when the saved
                // row's bindEmail equals 1; otherwise email keeps whatever the copy from the
                // request left there.
                if (marketPromoCodeEmailTable.getBindEmail() != null && marketPromoCodeEmailTable.getBindEmail().equals(1)) {
                    marketPromoCodeEmailRecordAddEntity.setEmail(customGetEmailDto.getEmail());
                }
                marketPromoCodeEmailRecordAddEntity.setCountryEnName(customGetEmailDto.getCountryEnName());
                marketPromoCodeEmailRecordAddEntity.setCountryName(customGetEmailDto.getCountryName());
                entities.add(marketPromoCodeEmailRecordAddEntity);
            }
            // The records are passed in one batch once the loop finishes, not one at a time.
            marketPromoCodeEmailRecordService.add(entities);
        }
        return marketPromoCodeEmailTable;
    }

    @Override
    public ResultWithPagerDto<MarketPromoCodeEmailListDto> searchPageList(MarketPromoCodeEmailSearchPageEntity entity) throws Exception {
        // A null or zero count skips the page query and returns a pager with no list.
        Integer count = marketPromoCodeEmailMapper.countList(entity);
        PageDto pageDto = PageDto.format(entity, count);
        if (count != null && count > 0) {
            List<MarketPromoCodeEmailListDto> marketPromoCodeEmailListDtos = getMarketPromoCodeEmailListDto(entity);
            // A positive count followed by an empty page, for example when the page is past the
            // last row, comes back as null here and is reported as system_error.
            if (marketPromoCodeEmailListDtos == null) {
                throw ServiceException.exception("system_error");
            }
            return ResultWithPagerDto.success(pageDto, marketPromoCodeEmailListDtos);
        }

        return ResultWithPagerDto.success(pageDto);
    }

    @Override
    public MarketPromoCodeEmailListDto searchSingle(SingleLongEntity entity) throws Exception {
        MarketPromoCodeEmailTable marketPromoCodeEmailTable = marketPromoCodeEmailRepository.getFirstById(entity.getId());
        if (marketPromoCodeEmailTable == null) {
            throw ServiceException.exception("info_not_found");
        }
        return transform(marketPromoCodeEmailTable);
    }

    /**
     * This returns null rather than an empty list when the mapper yields nothing, and
     * searchPageList depends on that null to detect the case.
     */
    private List<MarketPromoCodeEmailListDto> getMarketPromoCodeEmailListDto(MarketPromoCodeEmailSearchPageEntity entity) throws ServiceException {
        List<MarketPromoCodeEmailTable> marketPromoCodeEmailTables = marketPromoCodeEmailMapper.pageList(entity);
        if (marketPromoCodeEmailTables != null && marketPromoCodeEmailTables.size() > 0) {
            List<MarketPromoCodeEmailListDto> marketPromoCodeEmailListDtos = new ArrayList<>(marketPromoCodeEmailTables.size());
            for (MarketPromoCodeEmailTable marketPromoCodeEmailTable : marketPromoCodeEmailTables) {
                MarketPromoCodeEmailListDto marketPromoCodeEmailListDto = transform(marketPromoCodeEmailTable);
                marketPromoCodeEmailListDtos.add(marketPromoCodeEmailListDto);
            }
            return marketPromoCodeEmailListDtos;
        }
        return null;
    }

    /**
     * Only properties whose names and types match are copied; nothing is computed.
     */
    private MarketPromoCodeEmailListDto transform(MarketPromoCodeEmailTable marketPromoCodeEmailTable) {
        MarketPromoCodeEmailListDto marketPromoCodeEmailListDto = new MarketPromoCodeEmailListDto();
        BeanUtils.copyProperties(marketPromoCodeEmailTable, marketPromoCodeEmailListDto);
        return marketPromoCodeEmailListDto;
    }
}
