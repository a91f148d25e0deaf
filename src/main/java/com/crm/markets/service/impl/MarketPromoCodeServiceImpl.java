/*
 * Creates promo codes one at a time or in batches, edits them while they are pending, resets their
 * status, and serves paged and single lookups. Close functions arrive as a list in requests and
 * leave as a list in DTOs, but they are stored as one comma-joined string. The add and update
 * paths do the joining, and transform does the splitting. A new code always starts in pending
 * status with no using customer. update is allowed only while the stored status is pending.
 * updateStatus accepts pending as its only target, so it acts as a reset that clears the usage
 * fields and refuses codes that are already completed.
 */
package com.crm.markets.service.impl;

import com.crm.markets.dao.mapper.MarketPromoCodeMapper;
import com.crm.markets.dao.repository.MarketPromoCodeRepository;
import com.crm.markets.service.MarketPromoCodeService;
import com.crm.rely.backend.core.constant.Constants;
import com.crm.rely.backend.core.dto.base.PageDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.promo.code.MarketPromoCodeListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeAddEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeSearchPageEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeUpdateEntity;
import com.crm.rely.backend.core.entity.market.promo.code.MarketPromoCodeUpdateStatusEntity;
import com.crm.rely.backend.core.pojo.table.MarketPromoCodeTable;
import com.crm.rely.backend.exception.ServiceException;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MarketPromoCodeServiceImpl implements MarketPromoCodeService {

    private final static Logger log = LoggerFactory.getLogger(MarketPromoCodeServiceImpl.class);



    @Autowired
    private MarketPromoCodeRepository marketPromoCodeRepository;
    @Autowired
    private MarketPromoCodeMapper marketPromoCodeMapper;


    /**
     * The whole batch is saved in one repository call, and any exception rolls back every row of
     * it.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void add(List<MarketPromoCodeAddEntity> entities) throws ServiceException {
        // A null or empty list does nothing and saves no rows.
        if (entities != null && entities.size() > 0) {
            List<MarketPromoCodeTable> tables = new ArrayList<>(entities.size());
            for (MarketPromoCodeAddEntity marketPromoCodeAddEntity : entities) {
                MarketPromoCodeTable marketPromoCodeTable = new MarketPromoCodeTable();
                BeanUtils.copyProperties(marketPromoCodeAddEntity, marketPromoCodeTable);
                // The list is joined by hand, so for example ["a","b"] is stored as "a,b". A null
                // or empty list leaves the column as the property copy left it.
                if (marketPromoCodeAddEntity.getCloseFunctions() != null && marketPromoCodeAddEntity.getCloseFunctions().size() > 0) {
                    marketPromoCodeTable.setCloseFunctions(String.join(",", marketPromoCodeAddEntity.getCloseFunctions()));
                }
                // Status and useCustomId are forced after the copy, so whatever the request
                // carries for them, a new code is always pending and unclaimed.
                marketPromoCodeTable.setStatus(Constants.MARKET_PROMO_CODE_PENDING_STATUS);
                marketPromoCodeTable.setUseCustomId(null);
                tables.add(marketPromoCodeTable);
            }
            marketPromoCodeRepository.save(tables);
        }
    }

    /**
     * Does the same as the batch add, but for a single row.
     */
    @Override
    public void add(MarketPromoCodeAddEntity entity) throws ServiceException {
        MarketPromoCodeTable marketPromoCodeTable = new MarketPromoCodeTable();
        BeanUtils.copyProperties(entity, marketPromoCodeTable);
        if (entity.getCloseFunctions() != null && entity.getCloseFunctions().size() > 0) {
            marketPromoCodeTable.setCloseFunctions(String.join(",", entity.getCloseFunctions()));
        }
        marketPromoCodeTable.setStatus(Constants.MARKET_PROMO_CODE_PENDING_STATUS);
        marketPromoCodeTable.setUseCustomId(null);
        marketPromoCodeRepository.save(marketPromoCodeTable);
    }

    @Override
    public void update(MarketPromoCodeUpdateEntity entity) throws ServiceException {
        // A missing id is reported as system_error here, whereas the lookups report
        // info_not_found.
        MarketPromoCodeTable marketPromoCodeTable = marketPromoCodeRepository.getFirstById(entity.getId());
        if (marketPromoCodeTable == null) {
            throw ServiceException.exception("system_error");
        }
        // Only codes whose stored status is pending can be edited; any other stored status is
        // rejected with market_promo_code_use.
        if (!Constants.MARKET_PROMO_CODE_PENDING_STATUS.equals(marketPromoCodeTable.getStatus())){
            throw ServiceException.exception("market_promo_code_use");
        }
        // The copy overwrites every matching property from the request; the update entity holds no
        // status or usage fields, so those keep their stored values.
        BeanUtils.copyProperties(entity, marketPromoCodeTable);
        // Unlike add, a null or empty list here explicitly sets the stored value to null, so
        // sending no close functions removes all of them.
        if (entity.getCloseFunctions() != null && entity.getCloseFunctions().size() > 0) {
            marketPromoCodeTable.setCloseFunctions(String.join(",", entity.getCloseFunctions()));
        }else {
            marketPromoCodeTable.setCloseFunctions(null);
        }
        marketPromoCodeRepository.save(marketPromoCodeTable);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updateStatus(MarketPromoCodeUpdateStatusEntity entity) throws ServiceException {
        // Any target status other than pending is rejected before the database is touched, which
        // makes this method a reset back to pending.
        if (!Constants.MARKET_PROMO_CODE_PENDING_STATUS.equals(entity.getStatus())) {
            throw ServiceException.exception("system_error");
        }
        // Both the promo code and the id must match the same row, so a pair that does not belong
        // together reads as info_not_found.
        MarketPromoCodeTable marketPromoCodeTable = marketPromoCodeRepository.findFirstByPromoCodeAndId(entity.getPromoCode(), entity.getId());
        if (marketPromoCodeTable == null) {
            throw ServiceException.exception("info_not_found");
        }
        // validDate has to run before setStatus, because it checks the stored status and not the
        // requested one.
        validDate(entity, marketPromoCodeTable);
        marketPromoCodeTable.setStatus(entity.getStatus());
        marketPromoCodeTable.setModifyIp(entity.getModifyIp());
        marketPromoCodeTable.setModifyTime(entity.getModifyTime());
        marketPromoCodeTable.setModifyUser(entity.getModifyUser());
        marketPromoCodeRepository.save(marketPromoCodeTable);
    }

    /**
     * Rejects codes whose stored status is completed. For a pending target it clears useLogin,
     * useCId and useCustomId, and since updateStatus only lets pending through, every code that
     * passes the first check is cleared.
     */
    private void validDate(MarketPromoCodeUpdateStatusEntity entity, MarketPromoCodeTable marketPromoCodeTable) throws ServiceException {
        if (Constants.MARKET_PROMO_CODE_COMPLETED_STATUS.equals(marketPromoCodeTable.getStatus())) {
            throw ServiceException.exception("market_promo_code_use");
        }
        if (Constants.MARKET_PROMO_CODE_PENDING_STATUS.equals(entity.getStatus())) {
            marketPromoCodeTable.setUseLogin(null);
            marketPromoCodeTable.setUseCId(null);
            marketPromoCodeTable.setUseCustomId(null);
        }
    }

    @Override
    public ResultWithPagerDto<MarketPromoCodeListDto> searchPageList(MarketPromoCodeSearchPageEntity entity) throws Exception {
        // Counts first and fetches a page only when the count is positive; a null or zero count
        // returns a pager with no list.
        Integer count = marketPromoCodeMapper.countList(entity);
        PageDto pageDto = PageDto.format(entity, count);
        if (count != null && count > 0) {
            List<MarketPromoCodeListDto> marketPromoCodeListDtos = getMarketPromoCodeListDto(entity);
            // A positive count with an empty page makes the helper return null, which is reported
            // as system_error.
            if (marketPromoCodeListDtos == null) {
                throw ServiceException.exception("system_error");
            }
            return ResultWithPagerDto.success(pageDto, marketPromoCodeListDtos);
        }

        return ResultWithPagerDto.success(pageDto);
    }

    @Override
    public MarketPromoCodeListDto searchSingle(SingleLongEntity singleLongEntity) throws Exception {
        MarketPromoCodeTable marketPromoCodeTable = marketPromoCodeRepository.getFirstById(singleLongEntity.getId());
        if (marketPromoCodeTable == null) {
            throw ServiceException.exception("info_not_found");
        }
        return transform(marketPromoCodeTable);
    }

    /**
     * Returns null rather than an empty list when the mapper yields nothing; searchPageList checks
     * for that null.
     */
    private List<MarketPromoCodeListDto> getMarketPromoCodeListDto(MarketPromoCodeSearchPageEntity entity) throws ServiceException {
        List<MarketPromoCodeTable> marketPromoCodeTables = marketPromoCodeMapper.pageList(entity);
        if (marketPromoCodeTables != null && marketPromoCodeTables.size() > 0) {
            List<MarketPromoCodeListDto> marketPromoCodeListDtos = new ArrayList<>(marketPromoCodeTables.size());
            for (MarketPromoCodeTable marketPromoCodeTable : marketPromoCodeTables) {
                MarketPromoCodeListDto marketPromoCodeListDto = transform(marketPromoCodeTable);
                marketPromoCodeListDtos.add(marketPromoCodeListDto);
            }
            return marketPromoCodeListDtos;
        }
        return null;
    }

    /**
     * Reverses the join done on write: a stored "a,b" becomes the list [a, b]. A null or empty
     * string leaves the DTO's list as the property copy left it.
     */
    private MarketPromoCodeListDto transform(MarketPromoCodeTable marketPromoCodeTable){
        MarketPromoCodeListDto marketPromoCodeListDto = new MarketPromoCodeListDto();
        BeanUtils.copyProperties(marketPromoCodeTable, marketPromoCodeListDto);
        if (!Strings.isNullOrEmpty(marketPromoCodeTable.getCloseFunctions())){
            marketPromoCodeListDto.setCloseFunctions(Arrays.asList(marketPromoCodeTable.getCloseFunctions().split(",")));
        }
        return marketPromoCodeListDto;
    }
}
