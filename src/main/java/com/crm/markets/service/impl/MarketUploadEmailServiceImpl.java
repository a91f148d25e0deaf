/*
 * Manages marketing upload-email records and their detail rows. A repository handles single-record
 * reads and writes, a mapper handles filtered counts and page queries, and a detail service owns
 * the child rows. Writes run in transactions rolled back on any exception, so a failing detail add
 * or delete also undoes the parent change. Reads turn each table row into a list DTO by copying
 * same-named bean properties, and checkOwner limits sales and market users to records they added
 * themselves.
 */
package com.crm.markets.service.impl;

import com.crm.markets.dao.mapper.MarketUploadEmailMapper;
import com.crm.markets.dao.repository.MarketUploadEmailRepository;
import com.crm.markets.service.MarketUploadEmailDetailService;
import com.crm.markets.service.MarketUploadEmailService;
import com.crm.rely.backend.core.constant.PrefixEnum;
import com.crm.rely.backend.core.dto.base.BaseResultDto;
import com.crm.rely.backend.core.dto.base.PageDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.upload.email.MarketUploadEmailListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.custom.info.InfoEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailAddEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailDeleteEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.upload.MarketUploadEmailUpdateNumberEntity;
import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailAddEntity;
import com.crm.rely.backend.core.pojo.table.MarketUploadEmailTable;
import com.crm.rely.backend.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MarketUploadEmailServiceImpl implements MarketUploadEmailService
{
    private static final Logger log = LoggerFactory.getLogger(MarketUploadEmailServiceImpl.class);

    @Autowired
    private MarketUploadEmailRepository marketUploadEmailRepository;
    @Autowired
    private MarketUploadEmailMapper marketUploadEmailMapper;
    @Autowired
    private MarketUploadEmailDetailService marketUploadEmailDetailService;

    /**
     * Copies matching properties into a new table row and saves it before touching the details,
     * because each detail entity is then stamped with the id and name read back from that saved
     * row before the whole list goes to the detail service.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void add(MarketUploadEmailAddEntity entity) throws ServiceException {
        MarketUploadEmailTable marketUploadEmailTable = new MarketUploadEmailTable();
        BeanUtils.copyProperties(entity, marketUploadEmailTable);
        marketUploadEmailRepository.save(marketUploadEmailTable);

        // A null or empty detail list stores only the parent row.
        if (entity.getDetailAddEntities() != null && entity.getDetailAddEntities().size() > 0) {
            for (MarketUploadEmailDetailAddEntity marketUploadEmailDetailAddEntity : entity.getDetailAddEntities()) {
                marketUploadEmailDetailAddEntity.setUploadEmailId(marketUploadEmailTable.getId());
                marketUploadEmailDetailAddEntity.setUploadEmailName(marketUploadEmailTable.getName());
            }
            marketUploadEmailDetailService.add(entity.getDetailAddEntities());
        }
    }

    /**
     * Deletes the parent rows whose ids are listed, then hands the same delete entity to the
     * detail service. Ids with no matching row are skipped, and the detail delete still runs.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(MarketUploadEmailDeleteEntity entity) throws ServiceException{
        List<MarketUploadEmailTable> marketUploadEmailTables = marketUploadEmailRepository.findAllByIdIn(entity.getIds());
        if (marketUploadEmailTables != null) {
            marketUploadEmailRepository.delete(marketUploadEmailTables);
        }

        marketUploadEmailDetailService.delete(entity);
    }

    /**
     * Adds a signed delta to the stored counter, treating a null delta or a null stored value as
     * zero, and clamps the sum at zero. For example, stored 3 with delta -5 gives -2 and saves 0,
     * while stored 3 with delta 4 saves 7.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateNumber(MarketUploadEmailUpdateNumberEntity entity) throws ServiceException {
        if (entity.getNumber() == null) {
            entity.setNumber(0);
        }
        MarketUploadEmailTable marketUploadEmailTable = marketUploadEmailRepository.getFirstById(entity.getId());
        if (marketUploadEmailTable == null) {
            throw ServiceException.exception("info_not_found");
        }
        if (marketUploadEmailTable.getNumber() == null) {
            marketUploadEmailTable.setNumber(0);
        }
        Integer number = marketUploadEmailTable.getNumber() + entity.getNumber();
        if (number.compareTo(0) < 0) {
            number = 0;
        }
        marketUploadEmailTable.setNumber(number);
        marketUploadEmailRepository.save(marketUploadEmailTable);
    }

    /**
     * Counts first so the page DTO is built from the total, and fetches rows only when that count
     * is positive.
     */
    @Override
    public ResultWithPagerDto<MarketUploadEmailListDto> searchPageList(MarketUploadEmailSearchPageEntity entity) throws Exception {
        Integer count = marketUploadEmailMapper.countList(entity);
        PageDto pageDto = PageDto.format(entity, count);
        if (count != null && count > 0) {
            List<MarketUploadEmailListDto> marketUploadEmailListDtos = getMarketUploadEmailListDto(entity);
            // A positive count with no rows returned is treated as a system error, since the
            // helper reports no rows as null.
            if (marketUploadEmailListDtos == null) throw ServiceException.exception("system_error");
            return ResultWithPagerDto.success(pageDto, marketUploadEmailListDtos);
        }
        // A null or zero count returns page information with no data.
        return ResultWithPagerDto.success(pageDto);
    }

    /**
     * Unlike the paged search, no rows here is not an error: the helper's null is wrapped as
     * success data.
     */
    @Override
    public BaseResultDto<List<MarketUploadEmailListDto>> searchList(MarketUploadEmailSearchPageEntity entity) throws Exception {
        List<MarketUploadEmailListDto> marketUploadEmailListDtos = getMarketUploadEmailListDto(entity);
        return BaseResultDto.success(marketUploadEmailListDtos);
    }

    @Override
    public MarketUploadEmailListDto searchSingle(SingleLongEntity entity) throws Exception {
        MarketUploadEmailTable marketUploadEmailTable = marketUploadEmailRepository.getFirstById(entity.getId());
        if (marketUploadEmailTable == null) {
            throw ServiceException.exception("info_not_found");
        }
        return transform(marketUploadEmailTable);
    }

    /**
     * Users with any other prefix pass with no lookup.
     */
    @Override
    public void checkOwner(Long id, InfoEntity infoEntity) throws ServiceException {
        // Sales and market users reach only the uploads they added, as in the list; to them an
        // upload of another user is not found.
        if (PrefixEnum.PREFIX_SALE.equals(infoEntity.getPrefix()) || PrefixEnum.PREFIX_MARKET.equals(infoEntity.getPrefix())) {
            MarketUploadEmailTable marketUploadEmailTable = marketUploadEmailRepository.getFirstById(id);
            if (marketUploadEmailTable == null || !infoEntity.getIbInfo().getId().equals(marketUploadEmailTable.getAddUser())) {
                throw ServiceException.exception("info_not_found");
            }
        }
    }

    /**
     * Returns null rather than an empty list when nothing matches. searchPageList turns that null
     * into an error, while searchList passes it on as data.
     */
    private List<MarketUploadEmailListDto> getMarketUploadEmailListDto(MarketUploadEmailSearchPageEntity entity) throws ServiceException {
        List<MarketUploadEmailTable> marketUploadEmailTables = marketUploadEmailMapper.pageList(entity);
        if (marketUploadEmailTables != null && marketUploadEmailTables.size() > 0) {
            List<MarketUploadEmailListDto> marketUploadEmailListDtos = new ArrayList<>(marketUploadEmailTables.size());
            for (MarketUploadEmailTable marketUploadEmailTable : marketUploadEmailTables) {
                MarketUploadEmailListDto marketUploadEmailListDto = transform(marketUploadEmailTable);
                marketUploadEmailListDtos.add(marketUploadEmailListDto);
            }
            return marketUploadEmailListDtos;
        }
        return null;
    }

    /**
     * Only properties with the same name and a compatible type are copied; the rest keep their
     * defaults in the new DTO.
     */
    private MarketUploadEmailListDto transform(MarketUploadEmailTable marketUploadEmailTable) {
        MarketUploadEmailListDto marketUploadEmailListDto = new MarketUploadEmailListDto();
        BeanUtils.copyProperties(marketUploadEmailTable, marketUploadEmailListDto);
        return marketUploadEmailListDto;
    }
}
