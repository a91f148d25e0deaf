/*
 * Keeps the tracking links of one marketing extension in step with a submitted list, and reads
 * them back as DTOs. save matches each stored link to a submitted entry by id. Matched rows are
 * updated, stored rows with no match are deleted, and leftover entries become new rows, all in one
 * transaction. Every saved link is the extension's own link plus an ex parameter that carries the
 * entry's source code. The read methods return null rather than an empty list when nothing is
 * stored, so callers must check for null.
 */
package com.crm.markets.service.impl;

import com.crm.markets.dao.repository.MarketExtensionLinkRepository;
import com.crm.markets.service.MarketExtensionLinkService;
import com.crm.rely.backend.core.dto.market.extension.link.MarketExtensionLinkDto;
import com.crm.rely.backend.core.entity.market.extension.link.MarketExtensionLinkSaveEntity;
import com.crm.rely.backend.core.pojo.table.MarketExtensionLinkTable;
import com.crm.rely.backend.core.pojo.table.MarketExtensionTable;
import com.crm.rely.backend.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MarketExtensionLinkServiceImpl implements MarketExtensionLinkService {


    @Autowired
    private MarketExtensionLinkRepository repository;

    @Override
    public List<MarketExtensionLinkDto> getByExtensionId(Long extensionId) throws ServiceException{
        List<MarketExtensionLinkTable> tables = repository.getAllByExtensionId(extensionId);
        if (tables != null && tables.size() > 0){
            List<MarketExtensionLinkDto> linkDtos = new ArrayList<>(tables.size());
            for (MarketExtensionLinkTable linkTable : tables){
                MarketExtensionLinkDto linkDto = new MarketExtensionLinkDto();
                linkDto.setExtensionId(linkTable.getExtensionId());
                linkDto.setLink(linkTable.getLink());
                linkDto.setSourceCode(linkTable.getSourceCode());
                linkDto.setSourceName(linkTable.getSourceName());
                linkDto.setSourceNameEn(linkTable.getSourceNameEn());
                linkDto.setId(linkTable.getId());
                linkDtos.add(linkDto);
            }
            return linkDtos;
        }
        // No stored rows, or a null result, yields null rather than an empty list; searchSingle in
        // the extension service puts this value straight into its DTO.
        return null;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void save(List<MarketExtensionLinkSaveEntity> entities, MarketExtensionTable table) throws ServiceException {
        if (entities != null && entities.size() > 0){

            // 找到和该推广有关的链接
            List<MarketExtensionLinkTable> saveTables = new ArrayList<>(entities.size());
            // Existing rows are loaded by table.getId(), so the extension must already be saved
            // and carry its id before this is called.
            List<MarketExtensionLinkTable> tables = repository.findAllByExtensionId(table.getId());
            List<MarketExtensionLinkTable> deleteTables;
            if (tables != null && tables.size() > 0){
                deleteTables = new ArrayList<>(tables.size());
                for (MarketExtensionLinkTable linkTable : tables){
                    boolean isDelete = true;
                    // Uses an index loop rather than for-each because a match is removed from
                    // entities by position; the break right after the removal keeps it from
                    // disturbing the iteration.
                    for (int i = 0, size = entities.size(); i < size; i++){
                        MarketExtensionLinkSaveEntity entity = entities.get(i);
                        if (entity != null && linkTable.getId().equals(entity.getId())){
                            // The matched row keeps its identity: the submitted fields overwrite
                            // it, and the entry's ip, time and user become the modify audit
                            // values.
                            BeanUtils.copyProperties(entity, linkTable);
                            linkTable.setModifyIp(entity.getIp());
                            linkTable.setModifyTime(entity.getTime());
                            linkTable.setModifyUser(entity.getUserId());
                            saveTables.add(linkTable);
                            isDelete = false;
                            // 将其从集合中移除之后就不用再判断
                            entities.remove(i);

                            // Set after the property copy, so this derived link wins over any link
                            // copied from the entry. Base "page" with source code 7 gives
                            // "page?ex=7", while "page?a=1" gives "page?a=1&ex=7".
                            if (table.getLink().contains("?")){
                                linkTable.setLink(table.getLink() + "&ex=" + entity.getSourceCode());
                            }else {
                                linkTable.setLink(table.getLink() + "?ex=" + entity.getSourceCode());
                            }
                            break;
                        }
                    }
                    // Stored rows that no submitted entry claimed are scheduled for deletion.
                    if (isDelete){
                        deleteTables.add(linkTable);
                    }
                }
            }else {
                deleteTables = null;
            }

            // Entries removed above were matched, so whatever is left in entities had no matching
            // stored id and becomes a new row; the caller's list is changed by those removals.
            for (MarketExtensionLinkSaveEntity entity : entities){
                // Clearing the id stops a stale or foreign id from being copied onto the new row,
                // so save stores it as a new record instead of updating another one.
                entity.setId(null);
                MarketExtensionLinkTable marketExtensionLinkTable = new MarketExtensionLinkTable();
                BeanUtils.copyProperties(entity, marketExtensionLinkTable);
                marketExtensionLinkTable.setExtensionId(table.getId());

                if (table.getLink().contains("?")){
                    marketExtensionLinkTable.setLink(table.getLink() + "&ex=" + entity.getSourceCode());
                }else {
                    marketExtensionLinkTable.setLink(table.getLink() + "?ex=" + entity.getSourceCode());
                }

                // New rows record the entry's ip, time and user as add audit values, mirroring the
                // modify values set on matched rows.
                marketExtensionLinkTable.setAddIp(entity.getIp());
                marketExtensionLinkTable.setAddTime(entity.getTime());
                marketExtensionLinkTable.setAddUser(entity.getUserId());
                saveTables.add(marketExtensionLinkTable);
            }
            if (saveTables != null && saveTables.size() > 0){
                // Saves run before deletes, and both run in the same transaction, so any exception
                // rolls back the whole sync.
                repository.save(saveTables);
            }
            if (deleteTables != null && deleteTables.size() > 0){
                repository.delete(deleteTables);
            }
        }else {
            // A null or empty list means the extension should have no links, so every stored link
            // for it is deleted.
            List<MarketExtensionLinkTable> existingTables = repository.findAllByExtensionId(table.getId());
            if (existingTables != null && existingTables.size() > 0){
                repository.delete(existingTables);
            }
        }

    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(List<Long> extensionIds) throws ServiceException {
        if (extensionIds != null && extensionIds.size() > 0){
            // Removes the links of several extensions at once; null or empty ids do nothing.
            List<MarketExtensionLinkTable> existingTables = repository.findAllByExtensionIdIn(extensionIds);
            if (existingTables != null && existingTables.size() > 0){
                repository.delete(existingTables);
            }
        }
    }

    @Override
    public List<MarketExtensionLinkTable> getByExtensionIdIn(List<Long> extensionIds) throws ServiceException {
        // Returns entity rows, not DTOs, and null when nothing is found; setLinks in the extension
        // service removes items from this list as it matches them.
        List<MarketExtensionLinkTable> tables = repository.getAllByExtensionIdIn(extensionIds);
        if (tables != null && tables.size() > 0){
            return tables;
        }
        return null;
    }
}
