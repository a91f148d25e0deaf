package com.crm.markets.service;

import com.crm.rely.backend.core.dto.base.ResultWithPagerDto;
import com.crm.rely.backend.core.dto.market.extension.MarketExtensionDto;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionAddEntity;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionDeleteEntity;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionSearchPageEntity;
import com.crm.rely.backend.core.entity.market.extension.MarketExtensionUpdateEntity;
import com.crm.rely.backend.core.pojo.table.MarketExtensionTable;
import com.crm.rely.backend.exception.ServiceException;

import org.springframework.web.multipart.MultipartFile;

/**
 * Market extension records. searchSingle returns a DTO for display while getById returns the table
 * row for internal use; both take a bare Long id. Paged search here is named pageSearchList,
 * unlike searchPageList elsewhere. File checking and upload are separate steps; uploadFile returns
 * a String describing the stored file, and may throw any Exception.
 */
public interface MarketExtensionService {

    /**
     * 根据id查询
     *
     * @param id id
     * @return MarketExtensionDto
     * @throws ServiceException e
     */
    MarketExtensionDto searchSingle(Long id) throws ServiceException;

    /**
     * 根据id获取
     *
     * @param id id
     * @return MarketExtensionTable
     * @throws ServiceException e
     */
    MarketExtensionTable getById(Long id) throws ServiceException;

    /**
     * 分页查询
     *
     * @param entity entity
     * @return ResultWithPagerDto<MarketExtensionDto>
     * @throws ServiceException e
     */
    ResultWithPagerDto<MarketExtensionDto> pageSearchList(MarketExtensionSearchPageEntity entity) throws ServiceException;

    /**
     * 添加
     *
     * @param addEntity entity
     * @throws ServiceException e
     */
    void add(MarketExtensionAddEntity addEntity) throws ServiceException;

    /**
     * 更新
     *
     * @param updateEntity entity
     * @throws ServiceException e
     */
    void update(MarketExtensionUpdateEntity updateEntity) throws ServiceException;

    /**
     * 删除
     *
     * @param deleteEntity id
     * @throws ServiceException e
     */
    void delete(MarketExtensionDeleteEntity deleteEntity) throws ServiceException;

    /**
     * 校验文件
     *
     * @param file file
     * @throws ServiceException e
     */
    void validated(MultipartFile file) throws ServiceException;

    /**
     * 上传文件
     *
     * @param file 文件的内容
     * @return 文件信息
     * @throws Exception e
     */
    String uploadFile(MultipartFile file) throws Exception;

}
