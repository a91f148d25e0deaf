package com.crm.markets.service;

import com.crm.rely.backend.core.dto.custom.CustomGetEmailDto;
import com.crm.rely.backend.core.entity.custom.info.CustomSearchGetEmailEntity;

import java.util.List;

/**
 * Looks up email details for customers matching the search; results share the CustomGetEmailDto
 * shape used when creating market and promo code email batches.
 */
public interface CustomInfoService {

    /**
     * 查询邮件信息
     *
     * @param search 查询条件
     * @return 查询结果
     * @throws Exception e
     */
    List<CustomGetEmailDto> getEmailList(CustomSearchGetEmailEntity search) throws Exception;

}
