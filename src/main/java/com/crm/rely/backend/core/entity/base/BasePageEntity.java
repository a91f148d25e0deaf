/*
 * Paging input shared by each *SearchPageEntity.
 */
package com.crm.rely.backend.core.entity.base;

import lombok.Data;

/**
 * 分页查询基类
 */
@Data
public class BasePageEntity {

    private Integer page;
    private Integer size;

    /**
     * 分页 SQL 的起始行
     */
    public Integer getOffset() {
        // Page 3 with size 20 gives 40. PageDto.format first replaces a page of 0 or null.
        return page == null || size == null ? 0 : (page - 1) * size;
    }
}
