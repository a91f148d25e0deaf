/*
 * Creates marketing emails and lists them. add saves the email first, so that its generated id
 * exists. It then builds one record entity per recipient DTO and hands the whole list to
 * MarketEmailRecordService, which stores and sends them. Paged search counts first and loads rows
 * only when the count is positive. A positive count with no rows is reported as system_error.
 * Single lookup throws info_not_found for an unknown id.
 */
package com.crm.markets.service.impl;

import com.crm.markets.dao.mapper.MarketEmailMapper;
import com.crm.markets.dao.repository.MarketEmailRepository;
import com.crm.markets.service.MarketEmailRecordService;
import com.crm.markets.service.MarketEmailService;
import com.crm.rely.backend.core.dto.base.PageDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.custom.CustomGetEmailDto;
import com.crm.rely.backend.core.dto.market.email.MarketEmailListDto;
import com.crm.rely.backend.core.entity.base.SingleLongEntity;
import com.crm.rely.backend.core.entity.market.email.MarketEmailAddEntity;
import com.crm.rely.backend.core.entity.market.email.MarketEmailSearchPageEntity;
import com.crm.rely.backend.core.entity.market.email.record.MarketEmailRecordAddEntity;
import com.crm.rely.backend.core.pojo.table.MarketEmailTable;
import com.crm.rely.backend.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MarketEmailServiceImpl implements MarketEmailService {

    @Autowired
    private MarketEmailRepository marketEmailRepository;
    @Autowired
    private MarketEmailMapper marketEmailMapper;
    @Autowired
    private MarketEmailRecordService marketEmailRecordService;

    @Override
    public MarketEmailTable add(MarketEmailAddEntity entity, List<CustomGetEmailDto> customGetEmailDtos) throws ServiceException {
        // When the mapper's check returns 1, creation is rejected with
        // markets_email_interval_error before anything is saved. Null or any other value lets it
        // proceed.
        Integer existEmail = marketEmailMapper.existsByEmail();
        if (existEmail != null && existEmail.equals(1)) {
            throw ServiceException.exception("markets_email_interval_error");
        }
        MarketEmailTable marketEmailTable = new MarketEmailTable();
        BeanUtils.copyProperties(entity, marketEmailTable);
        // Saved before the records are built, because each record takes marketEmailTable.getId()
        // as its emailId.
        marketEmailRepository.save(marketEmailTable);
        // one record per recipient
        if (customGetEmailDtos != null && customGetEmailDtos.size() > 0) {
            List<MarketEmailRecordAddEntity> entities = new ArrayList<>(customGetEmailDtos.size());
            for (CustomGetEmailDto customGetEmailDto : customGetEmailDtos) {
                MarketEmailRecordAddEntity marketEmailRecordAddEntity = new MarketEmailRecordAddEntity();
                // Copying the add entity first gives each record the email's shared same-named
                // fields. The lines after it then set the per-recipient name, address and country
                // fields.
                BeanUtils.copyProperties(entity, marketEmailRecordAddEntity);
                marketEmailRecordAddEntity.setName(customGetEmailDto.getName());
                marketEmailRecordAddEntity.setUser(customGetEmailDto.getEmail());
                marketEmailRecordAddEntity.setCountry(customGetEmailDto.getCountry());
                marketEmailRecordAddEntity.setEmailId(marketEmailTable.getId());
                marketEmailRecordAddEntity.setCountryEnName(customGetEmailDto.getCountryEnName());
                marketEmailRecordAddEntity.setCountryName(customGetEmailDto.getCountryName());

                entities.add(marketEmailRecordAddEntity);
            }
            // Every record entity goes in a single call. With no recipients, the email is saved
            // and no records are created.
            marketEmailRecordService.add(entities);
        }
        return marketEmailTable;
    }

    @Override
    public ResultWithPagerDto<MarketEmailListDto> searchPageList(MarketEmailSearchPageEntity entity) throws Exception {
        // A null or zero count returns the pager alone and skips the page query.
        Integer count = marketEmailMapper.countList(entity);
        PageDto pageDto = PageDto.format(entity, count);
        if (count == null || count <= 0) {
            return ResultWithPagerDto.success(pageDto);
        } else {
            List<MarketEmailListDto> marketEmailListDtos = getMarketEmailListDto(entity);
            if (marketEmailListDtos == null) {
                throw ServiceException.exception("system_error");
            }
            return ResultWithPagerDto.success(pageDto, marketEmailListDtos);
        }
    }

    @Override
    public MarketEmailListDto searchSingle(SingleLongEntity entity) throws Exception {
        MarketEmailTable marketEmailTable = marketEmailRepository.getFirstById(entity.getId());
        if (marketEmailTable == null) {
            throw ServiceException.exception("info_not_found");
        } else {
            return transform(marketEmailTable);
        }
    }

    /**
     * Returns null when the page query is empty, which searchPageList reports as system_error.
     * Otherwise each table row is copied into a list DTO in query order.
     */
    private List<MarketEmailListDto> getMarketEmailListDto(MarketEmailSearchPageEntity entity) throws ServiceException {
        List<MarketEmailTable> marketEmailTables = marketEmailMapper.pageList(entity);
        if (marketEmailTables == null || marketEmailTables.size() <= 0) {
            return null;
        }
        List<MarketEmailListDto> marketEmailListDtos = new ArrayList<>(marketEmailTables.size());
        for (MarketEmailTable marketEmailTable : marketEmailTables) {
            MarketEmailListDto marketEmailListDto = transform(marketEmailTable);
            marketEmailListDtos.add(marketEmailListDto);
        }
        return marketEmailListDtos;
    }

    private MarketEmailListDto transform(MarketEmailTable marketEmailTable) {
        MarketEmailListDto marketEmailListDto = new MarketEmailListDto();
        BeanUtils.copyProperties(marketEmailTable, marketEmailListDto);
        return marketEmailListDto;
    }

}
