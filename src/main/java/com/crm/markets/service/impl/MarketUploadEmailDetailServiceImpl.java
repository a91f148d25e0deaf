/*
 * Stores and serves the individual address rows of an uploaded email list. Detail rows are added
 * in batches, edited one at a time, and deleted either as chosen ids within one upload or as every
 * row of whole uploads. Deleting chosen ids also sends the negated count of removed rows to
 * MarketUploadEmailService.updateNumber for the parent upload. getEmailList turns mapper view rows
 * into CustomGetEmailDto recipients, the type MarketPromoCodeEmailServiceImpl.add takes for its
 * recipient list. Paged search counts first and queries a page only when the count is positive.
 */
package com.crm.markets.service.impl;

import com.crm.markets.dao.mapper.MarketUploadEmailDetailMapper;
import com.crm.markets.dao.repository.MarketUploadEmailDetailRepository;
import com.crm.markets.service.MarketUploadEmailDetailService;
import com.crm.markets.service.MarketUploadEmailService;
import com.crm.rely.backend.core.dto.base.PageDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.custom.CustomGetEmailDto;
import com.crm.rely.backend.core.dto.market.upload.email.detail.MarketUploadEmailDetailListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailDeleteEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailUpdateNumberEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailAddEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailDeleteEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailSearchGetEmailEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailUpdateEntity;
import com.crm.rely.backend.core.pojo.table.MarketUploadEmailDetailTable;
import com.crm.rely.backend.core.pojo.view.MarketUploadEmailDetailGetEmailView;
import com.crm.rely.backend.exception.ServiceException;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MarketUploadEmailDetailServiceImpl implements MarketUploadEmailDetailService {

    private final static Logger log = LoggerFactory.getLogger(MarketUploadEmailDetailServiceImpl.class);


    @Autowired
    private MarketUploadEmailDetailRepository marketUploadEmailDetailRepository;
    @Autowired
    private MarketUploadEmailDetailMapper marketUploadEmailDetailMapper;
    @Autowired
    private MarketUploadEmailService marketUploadEmailService;

    /**
     * All rows of the batch are saved in one repository call, and any exception rolls back every
     * one of them.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void add(List<MarketUploadEmailDetailAddEntity> entities) throws ServiceException {
        // A null or empty list does nothing.
        if (entities != null && entities.size() > 0) {
            List<MarketUploadEmailDetailTable> tables = new ArrayList<>(entities.size());
            for (MarketUploadEmailDetailAddEntity marketUploadEmailDetailAddEntity : entities) {
                MarketUploadEmailDetailTable marketUploadEmailDetailTable = new MarketUploadEmailDetailTable();
                BeanUtils.copyProperties(marketUploadEmailDetailAddEntity, marketUploadEmailDetailTable);
                tables.add(marketUploadEmailDetailTable);
            }
            marketUploadEmailDetailRepository.save(tables);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(MarketUploadEmailDetailUpdateEntity entity) throws ServiceException {
        // A missing id fails with info_not_found before anything is changed.
        MarketUploadEmailDetailTable marketUploadEmailDetailTable = marketUploadEmailDetailRepository.findFirstById(entity.getId());
        if (marketUploadEmailDetailTable == null) {
            throw ServiceException.exception("info_not_found");
        }
        // Matching request properties overwrite the loaded row in place, and the same row is then
        // saved.
        BeanUtils.copyProperties(entity, marketUploadEmailDetailTable);
        marketUploadEmailDetailRepository.save(marketUploadEmailDetailTable);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(MarketUploadEmailDetailDeleteEntity entity) throws ServiceException {
        // Rows are matched on both the given ids and the upload id, so an id that belongs to
        // another upload is neither deleted nor counted.
        List<MarketUploadEmailDetailTable> marketUploadEmailDetailTables = marketUploadEmailDetailRepository.findAllByIdInAndUploadEmailId(entity.getIds(), entity.getUploadEmailId());
        // Only null is guarded against; an empty result still calls delete and then updateNumber
        // with a number of 0.
        if (marketUploadEmailDetailTables != null) {
            marketUploadEmailDetailRepository.delete(marketUploadEmailDetailTables);
            MarketUploadEmailUpdateNumberEntity uploadEmailUpdateNumberEntity = new MarketUploadEmailUpdateNumberEntity();
            uploadEmailUpdateNumberEntity.setId(entity.getUploadEmailId());
            // The number passed is the negated count of rows actually found, so if 3 of 5
            // requested ids match, it is -3.
            uploadEmailUpdateNumberEntity.setNumber(-marketUploadEmailDetailTables.size());
            // If updateNumber throws, the exception leaves this method and rolls back the delete
            // made just above.
            marketUploadEmailService.updateNumber(uploadEmailUpdateNumberEntity);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(MarketUploadEmailDeleteEntity entity) throws ServiceException {
        // Every detail row of each listed upload is removed, and unlike the id-based delete, no
        // number update is sent here.
        List<MarketUploadEmailDetailTable> marketUploadEmailDetailTables = marketUploadEmailDetailRepository.findAllByUploadEmailIdIn(entity.getIds());
        if (marketUploadEmailDetailTables != null) {
            marketUploadEmailDetailRepository.delete(marketUploadEmailDetailTables);
        }
    }

    @Override
    public List<CustomGetEmailDto> getEmailList(MarketUploadEmailDetailSearchGetEmailEntity entity) throws Exception {
        // The mapper's rows are used directly with no null check before the loop.
        List<MarketUploadEmailDetailGetEmailView> marketUploadEmailDetailGetEmailViews = marketUploadEmailDetailMapper.searchList(entity);
        // Returns an empty list, not null, when there are no rows. add in
        // MarketPromoCodeEmailServiceImpl reads name, email, country, countryEnName and
        // countryName from these DTOs, and they are filled only where the view has matching
        // properties.
        List<CustomGetEmailDto> dtos = Lists.newArrayList();
        for (MarketUploadEmailDetailGetEmailView view :marketUploadEmailDetailGetEmailViews){
            CustomGetEmailDto dto = new CustomGetEmailDto();
            BeanUtils.copyProperties(view,dto);
            dtos.add(dto);
        }
        return dtos;
    }

    @Override
    public ResultWithPagerDto<MarketUploadEmailDetailListDto> searchPageList(MarketUploadEmailDetailSearchPageEntity entity) throws Exception {
        // A null or zero count skips the page query and returns a pager with no list.
        Integer count = marketUploadEmailDetailMapper.countList(entity);
        PageDto pageDto = PageDto.format(entity, count);
        if (count != null && count > 0) {
            List<MarketUploadEmailDetailListDto> marketUploadEmailDetailListDtos = getMarketUploadEmailDetailListDto(entity);
            // A positive count with an empty page makes the helper return null, which is reported
            // as system_error.
            if (marketUploadEmailDetailListDtos == null) {
                throw ServiceException.exception("system_error");
            }
            return ResultWithPagerDto.success(pageDto, marketUploadEmailDetailListDtos);
        }

        return ResultWithPagerDto.success(pageDto);
    }

    @Override
    public MarketUploadEmailDetailListDto searchSingle(SingleLongEntity singleLongEntity) throws Exception {
        // An unknown id fails with info_not_found instead of returning null.
        MarketUploadEmailDetailTable marketUploadEmailDetailTable = marketUploadEmailDetailRepository.getFirstById(singleLongEntity.getId());
        if (marketUploadEmailDetailTable == null) {
            throw ServiceException.exception("info_not_found");
        }
        return transform(marketUploadEmailDetailTable);
    }

    /**
     * Returns null rather than an empty list when the mapper yields nothing; searchPageList relies
     * on that null.
     */
    private List<MarketUploadEmailDetailListDto> getMarketUploadEmailDetailListDto(MarketUploadEmailDetailSearchPageEntity entity) throws ServiceException {
        List<MarketUploadEmailDetailTable> marketUploadEmailDetailTables = marketUploadEmailDetailMapper.pageList(entity);
        if (marketUploadEmailDetailTables != null && marketUploadEmailDetailTables.size() > 0) {
            List<MarketUploadEmailDetailListDto> marketUploadEmailDetailListDtos = new ArrayList<>(marketUploadEmailDetailTables.size());
            for (MarketUploadEmailDetailTable marketUploadEmailDetailTable : marketUploadEmailDetailTables) {
                MarketUploadEmailDetailListDto marketUploadEmailDetailListDto = transform(marketUploadEmailDetailTable);
                marketUploadEmailDetailListDtos.add(marketUploadEmailDetailListDto);
            }
            return marketUploadEmailDetailListDtos;
        }
        return null;
    }

    /**
     * A plain copy of properties whose names and types match, with no fields derived.
     */
    private MarketUploadEmailDetailListDto transform(MarketUploadEmailDetailTable marketUploadEmailDetailTable) {
        MarketUploadEmailDetailListDto marketUploadEmailDetailListDto = new MarketUploadEmailDetailListDto();
        BeanUtils.copyProperties(marketUploadEmailDetailTable, marketUploadEmailDetailListDto);
        return marketUploadEmailDetailListDto;
    }
}
