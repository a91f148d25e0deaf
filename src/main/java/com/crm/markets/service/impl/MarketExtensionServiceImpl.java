/*
 * Serves marketing extensions: lookup, paged search, create, update and delete, each paired with
 * the extension's tracking links handled by the link service. Writes save the extension row first
 * and then hand its submitted link list to the link service inside one transaction, so the link
 * rows can use the row's id. Reads copy rows into DTOs and attach link DTOs. The paged search
 * loads the links of a whole page in one query and distributes them by extension id. Uploaded
 * files are stored under a video folder through the inherited upload helper.
 */
package com.crm.markets.service.impl;

import com.crm.markets.dao.mapper.MarketExtensionMapper;
import com.crm.markets.dao.repository.MarketExtensionRepository;
import com.crm.markets.service.MarketExtensionLinkService;
import com.crm.markets.service.MarketExtensionService;
import com.crm.markets.service.impl.base.BaseUploadServiceImpl;
import com.crm.rely.backend.core.dto.base.PageDto;
import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.extension.MarketExtensionDto;
import com.crm.rely.backend.core.dto.market.extension.link.MarketExtensionLinkDto;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionAddEntity;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionDeleteEntity;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionSearchPageEntity;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionUpdateEntity;
import com.crm.rely.backend.core.pojo.table.MarketExtensionLinkTable;
import com.crm.rely.backend.core.pojo.table.MarketExtensionTable;
import com.crm.rely.backend.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class MarketExtensionServiceImpl extends BaseUploadServiceImpl
        implements MarketExtensionService {


    /**
     * Spring Data repository for extension rows, used for single lookups and for writes.
     */
    @Autowired
    private MarketExtensionRepository repository;

    @Autowired
    private MarketExtensionLinkService linkService;

    /**
     * Query mapper used only for the paged search count and page list.
     */
    @Autowired
    private MarketExtensionMapper mapper;

    @Override
    public MarketExtensionTable getById(Long id) throws ServiceException {
        // A missing id raises activity_not_exist_error instead of returning null.
        MarketExtensionTable table = repository.getFirstById(id);
        if (table == null){
            throw new ServiceException("activity_not_exist_error");
        }
        return table;
    }

    @Override
    public MarketExtensionDto searchSingle(Long id) throws ServiceException {
        MarketExtensionTable table = this.getById(id);
        if (table == null){
            throw new ServiceException("system_error");
        }

        MarketExtensionDto marketExtensionDto = new MarketExtensionDto();
        BeanUtils.copyProperties(table, marketExtensionDto);

        // May be null when the extension has no links, which leaves linkDtos null in the result.
        List<MarketExtensionLinkDto> linkDtos = linkService.getByExtensionId(id);
        marketExtensionDto.setLinkDtos(linkDtos);

        return marketExtensionDto;
    }

    @Override
    public ResultWithPagerDto<MarketExtensionDto> pageSearchList(MarketExtensionSearchPageEntity entity) throws ServiceException {

        // Counts first so the page info can be built even when no rows follow; a null or zero
        // count returns just the pager.
        Integer count = mapper.countList(entity);
        PageDto pageDto = PageDto.format(entity, count);
        if (count != null && count > 0){
            // A positive count followed by an empty page is treated as a system error.
            List<MarketExtensionTable> tables = mapper.pageList(entity);
            if (tables != null && tables.size() > 0){
                List<MarketExtensionDto> dtos = new ArrayList<>(tables.size());
                List<Long> ids = new ArrayList<>(tables.size());
                for (MarketExtensionTable table : tables){
                    MarketExtensionDto dto = new MarketExtensionDto();
                    BeanUtils.copyProperties(table, dto);
                    dtos.add(dto);
                    // Ids are collected in page order so that all links for the page can be
                    // fetched in one call.
                    ids.add(table.getId());
                }
                setLinks(dtos, ids);
                return ResultWithPagerDto.success(pageDto, dtos);
            }else {
                throw new ServiceException("system_error");
            }

        }
        return ResultWithPagerDto.success(pageDto);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void add(MarketExtensionAddEntity entity) throws ServiceException {
        MarketExtensionTable table = new MarketExtensionTable();
        BeanUtils.copyProperties(entity, table);
        // Saving first gives the row its id, which linkService.save needs as the extension id of
        // each link.
        repository.save(table);

        // A null or empty detail list leaves the new extension with no links.
        linkService.save(entity.getDetail(), table);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(MarketExtensionUpdateEntity entity) throws ServiceException {
        MarketExtensionTable table = repository.findFirstById(entity.getId());
        if (table == null){
            throw ServiceException.exception("info_not_found");
        }
        // Submitted fields are copied onto the loaded row so it keeps its identity. The link list
        // is then synced, which deletes links the request no longer lists.
        BeanUtils.copyProperties(entity, table);
        repository.save(table);
        linkService.save(entity.getDetail(), table);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(MarketExtensionDeleteEntity entity) throws ServiceException {
        List<MarketExtensionTable> tables = repository.findAllByIdIn(entity.getIds());
        // Only a null result fails here; an empty list passes through to the deletes.
        if (tables == null){
            throw ServiceException.exception("info_not_found");
        }

        repository.delete(tables);
        // Links are deleted by the requested ids, whether or not every id matched an extension
        // row.
        linkService.delete(entity.getIds());
    }

    @Override
    public String uploadFile(MultipartFile file) throws Exception {
        // Files go under this fixed folder, and the path returned by saveFile is passed back to
        // the caller as is.
        String middlePath = "/web/video";
        String path  = saveFile(middlePath, file);
        return path;
    }

    /**
     * Attaches each DTO's links by matching extension ids against rows fetched in one query.
     * Matched rows are removed from the fetched list, so each row is attached once and later DTOs
     * scan fewer rows. DTOs with no match keep their links unset.
     */
    private void setLinks(List<MarketExtensionDto> dtos, List<Long> extensionIds) throws ServiceException {
        if (dtos != null && dtos.size() > 0 && extensionIds != null && extensionIds.size() > 0){
            List<MarketExtensionLinkTable> tables = linkService.getByExtensionIdIn(extensionIds);
            if (tables != null && tables.size() > 0){
                for (MarketExtensionDto marketExtensionDto : dtos){
                    List<MarketExtensionLinkDto> linkDtos = new ArrayList<>();
                    for (int i = 0, size = tables.size(); i < size; i++){
                        MarketExtensionLinkTable linkTable = tables.get(i);
                        // A DTO with a null id matches nothing.
                        if (marketExtensionDto.getId() != null && marketExtensionDto.getId().equals(linkTable.getExtensionId())){
                            MarketExtensionLinkDto dto = new MarketExtensionLinkDto();
                            dto.setId(linkTable.getId());
                            dto.setLink(linkTable.getLink());
                            dto.setSourceNameEn(linkTable.getSourceNameEn());
                            dto.setSourceName(linkTable.getSourceName());
                            dto.setSourceCode(linkTable.getSourceCode());
                            dto.setExtensionId(linkTable.getExtensionId());
                            linkDtos.add(dto);
                            // Trace with rows [a(ext 1), b(ext 2), c(ext 1)] for DTO 1: i=0 takes
                            // a, size becomes 2 and i returns to 0. b is skipped at 0, then c at 1
                            // is taken and size drops to 1. The loop ends with [b] left for the
                            // next DTO.
                            size--;
                            tables.remove(linkTable);
                            // the next element has shifted into position i
                            i--;
                        }
                    }
                    if (linkDtos != null && linkDtos.size() > 0){
                        marketExtensionDto.setLinkDtos(linkDtos);
                    }
                }
            }
        }
    }
}
